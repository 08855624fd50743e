/*
 * Pairs a product's goods_info with a list of AgencyBuyNeederData members.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class AgencyBuyNeederBean {

    public GoodsInfo goods_info;
    public List<AgencyBuyNeederData> group_member_info_list;

    public static class GoodsInfo {

        public String product_id;
        public String name;
        public String sell_price;
        public String spec;
        public List<String> image_url_list;

    }

}
