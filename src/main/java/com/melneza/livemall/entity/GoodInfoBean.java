package com.melneza.livemall.entity;

import java.util.List;

/**
 * Goods fields of a goods detail response (GoodDetailBean.info).
 */
public class GoodInfoBean {

    private String name;
    private String brief;
    private String detail;
    private String goods_image_url;
    private List<String> goods_gallery_urls;
    private double min_group_price;
    private double coupon_discount;
    public double post_coupon_price;
    private String rebate_count;
    private String base_rebate_count;
    private String extra_rebate_count;
    private String newbie_rebate_count;
    private boolean extra_active;
    private float first_cashback;
    private String shop_id;
    public String share_reward_desc;
    public String cate_ids;
    public String cate_name;

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getDetail() {
        return detail;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public List<String> getGoods_gallery_urls() {
        return goods_gallery_urls;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public double getCoupon_discount() {
        return coupon_discount;
    }

    public String getRebate_count() {
        return rebate_count;
    }

    public String getBase_rebate_count() {
        return base_rebate_count;
    }

    public String getExtra_rebate_count() {
        return extra_rebate_count;
    }

    public String getNewbie_rebate_count() {
        return newbie_rebate_count;
    }

    public boolean isExtra_active() {
        return extra_active;
    }

    public float getFirst_cashback() {
        return first_cashback;
    }

    public String getShop_id() {
        return shop_id;
    }
}
