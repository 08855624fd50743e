package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;

import java.io.Serializable;
import java.util.List;

/**
 * A promoted goods item as the goods lists, shares and chat cards use it. The fields are
 * read directly; the getters serve the callers that use them.
 */
public class Goods implements Serializable {

    public String _id;
    public String name;
    public String src;
    public String src_desc;
    public String sn;
    public String recall_mark;
    public String goods_image_url;
    public List<String> goods_gallery_urls;
    public String image_label;
    public String mall_name;
    public double min_group_price;
    public double coupon_discount;
    public double post_coupon_price;
    public String rebate_count;
    public String base_rebate_count;
    public String goods_rebate_count;
    public String extra_rebate_count;
    public String newbie_rebate_count;
    public boolean extra_active;
    public String share_reward_desc;
    public String cate_ids;
    public String cate_name;
    public ProductNameConf product_name_conf;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSn() {
        return sn;
    }

    public String getRecall_mark() {
        return recall_mark;
    }

    public String getGoods_image_url() {
        return goods_image_url;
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

    public String getNewbie_rebate_count() {
        return newbie_rebate_count;
    }

    public ProductNameConf getProduct_name_conf() {
        return product_name_conf;
    }
}
