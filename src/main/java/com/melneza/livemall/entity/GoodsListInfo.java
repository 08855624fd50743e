package com.melneza.livemall.entity;

import java.util.List;

/**
 * A page of promoted goods. The promote list fills goods_list, the search fills
 * goods_info_list. share is the viewer's role (1 may share).
 */
public class GoodsListInfo {

    private List<Goods> goods_list;
    private List<Goods> goods_info_list;
    private String last_id;
    private int share;
    private String trace_id;

    public List<Goods> getGoods_list() {
        return goods_list;
    }

    public List<Goods> getGoods_info_list() {
        return goods_info_list;
    }

    public String getLast_id() {
        return last_id;
    }

    public int getShare() {
        return share;
    }

    public String getTrace_id() {
        return trace_id;
    }
}
