/*
 * Groups a list of Goods, a trace id, two text fields and two ShareResInfo blocks. The same
 * ShareResInfo type is used both for hot_goods_list_image and for mini_program_card.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class HotGoodsShareInfo {

    public List<Goods> hot_goods_info_list;
    public String trace_id;
    public ShareResInfo hot_goods_list_image;

    public String comment_desc;
    public String recommend_desc;
    public ShareResInfo mini_program_card;   //共用bean


    /**
     * Besides the three values its comment lists, it also defines TWO. These are plain string
     * constants, and no field in this class is typed to them or checked against them.
     */
    public static class ShareResInfo {
//        商品品牌类型 one:单品牌；两个及以上 multi:多品牌；无商品 zero
        public static final String ZERO = "zero";
        public static final String ONE = "one";
        public static final String TWO = "two";
        public static final String MULTI = "multi";

        public String button_content;
        public String mini_program_title;
        public String mini_program_tip;
        public List<Goods> goods_info_list;
        public double min_price;
        public double total_coupon_discount;
        public String friend_buy_desc;
        public String title_1;
        public String title_2;
        public String sale_desc; // 其他安利数
        public String test_group;
        public String image_label;
    }


}
