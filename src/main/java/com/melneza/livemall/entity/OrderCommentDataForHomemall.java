package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

/**
 * An order comment row of the mall home list.
 */
public class OrderCommentDataForHomemall extends BaseFavoriteItem {

    private int _id;
    private String goods_name;

    public int get_id() {
        return _id;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
