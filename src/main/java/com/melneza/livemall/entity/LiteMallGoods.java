/*
 * Holds one product as read from a JSON object, together with extra fields for ranking, coupon and
 * sharing data. fromJSON is the only builder here: it requires two keys and fills the rest with
 * the org.json opt defaults. Fields such as trace_id, index, rr_sid, rr_mark, roomName, roomId and
 * productNameConf are never read from JSON and stay at their Java defaults until a caller sets
 * them. The class extends BaseFavoriteItem, so instances can go wherever that base type is
 * accepted.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.share.base.BaseFavoriteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiteMallGoods extends BaseFavoriteItem {
    public String id;
    public String name;//商品名称
    public String picUrl;
    /**
     * Filled from "counter_price", which is NaN when the key is absent.
     */
    public double counterPrice;
    /**
     * Holds the raw "is_hot" integer, which is 0 when absent.
     */
    public int isHot;
    public double goods_rebate_count;
    public double retailCoin;
    /**
     * Filled from "min_group_price", the same key that feeds pdd_min_group_price.
     */
    public double retailPrice;
    public double rebate_count;
    /**
     * fromJSON does not set roomName or roomId, so they stay null unless assigned.
     */
    public String roomName;
    public String roomId;

    public double post_coupon_price;//券后价
    /**
     * fromJSON does not set this, so it is null until assigned.
     */
    public String trace_id;
    public String src;
    public boolean has_first_cashback;
    public String newbie_rebate_count;
    /**
     * fromJSON does not set this, so it is 0 until assigned.
     */
    public int index;
    public String rr_sid;
    public String rr_mark;
    /**
     * Kept as the raw string, which is empty when "num" is absent.
     */
    public String num;
    public String base_rebate_count;
    public String extra_rebate_count;
    public boolean extra_active;
    public double first_cashback;
    public String type;

    /**
     * The pdd_ fields are filled from keys without the prefix; for example, "promotion_rate"
     * becomes pdd_promotion_rate.
     */
    public double pdd_promotion_rate;//佣金比例
    public double pdd_min_normal_price;
    /**
     * optLong yields 0 when "coupon_end_time" is absent.
     */
    public long pdd_coupon_end_time;//优惠券结束时间
    public double pdd_min_group_price;//拼多多最小团购价格
    public int pdd_coupon_min_order_amount;//优惠券最小金额
    public double pdd_coupon_discount;//优惠券金额
    public int pdd_sold_quantity;//销量
    public int pdd_coupon_remain_quantity;//优惠券余量
    public ProductNameConf productNameConf;
    public int is_no_sample;
    public String goods_image_url;
    public String share_reward_desc;
    public boolean share;
    /**
     * Starts empty, so fromJSON can append to it and the list is never null on that path.
     */
    public ArrayList<String> goods_gallery_urls = new ArrayList<>();

    public ProductNameConf getProductNameConf() {
        return productNameConf;
    }

    public void setProductNameConf(ProductNameConf productNameConf) {
        this.productNameConf = productNameConf;
    }

    /**
     * Only "_id" and "share_reward_desc" are required. If either is missing, getString throws, the
     * exception's stack trace is printed and null is returned, so callers must check for null.
     * Every other key is optional: a missing double becomes NaN, int and long become 0, a string
     * becomes empty and a boolean becomes false.
     */
    public static LiteMallGoods fromJSON(JSONObject obj) {
        try {
            String id = obj.getString("_id");
            String num = obj.optString("num");
            String share_reward_desc = obj.getString("share_reward_desc");
            // "min_group_price" is read twice, here and as group_price. A value of 19.9 ends up in
            // both retailPrice and pdd_min_group_price.
            double min_group_price = obj.optDouble("min_group_price");
            // The same image URL is stored in both picUrl and goods_image_url.
            String goods_image_url = obj.optString("goods_image_url");
            String name = obj.optString("name");
            String src = obj.optString("src");

            String base_rebate_count = obj.optString("base_rebate_count");
            String extra_rebate_count = obj.optString("extra_rebate_count");
            boolean extra_active = obj.optBoolean("extra_active");

            // An absent "first_cashback" gives NaN, so use Double.isNaN rather than comparing with
            // 0 to detect it.
            double first_cashback = obj.optDouble("first_cashback");

            double counter_price = obj.optDouble("counter_price");
            int isHot = obj.optInt("is_hot");
            double retail_coin = obj.optDouble("retail_coin");


            double promotion_rate = obj.optDouble("promotion_rate");
            double min_normal_price = obj.optDouble("min_normal_price");
            long coupon_end_time = obj.optLong("coupon_end_time");
            double group_price = obj.optDouble("min_group_price");
            int coupon_min_order_amount = obj.optInt("coupon_min_order_amount");
            double coupon_discount = obj.optDouble("coupon_discount");
            double post_coupon_price = obj.optDouble("post_coupon_price");
            int sold_quantity = obj.optInt("sold_quantity");
            int coupon_remain_quantity = obj.optInt("coupon_remain_quantity");
            double rebate_count = obj.optDouble("rebate_count");
            int is_no_sample = obj.optInt("is_no_sample");
            double goods_rebate_count = obj.optDouble("goods_rebate_count");
            String newbie_rebate_count = obj.optString("newbie_rebate_count");

            LiteMallGoods item = new LiteMallGoods();
            item.setId(id);
            item.setNum(num);
            item.setPicUrl(goods_image_url);
            item.setName(name);
            item.setSrc(src);
            item.setGoods_rebate_count(goods_rebate_count);
            item.setFirst_cashback(first_cashback);
            item.setCounterPrice(counter_price);
            item.setRetailPrice(min_group_price);
            item.setHot(isHot);
            item.setRetailCoin(retail_coin);

            item.setNewbie_rebate_count(newbie_rebate_count);

            item.setPdd_promotion_rate(promotion_rate);
            item.setPdd_min_normal_price(min_normal_price);
            item.setPdd_coupon_end_time(coupon_end_time);
            item.setPdd_min_group_price(group_price);
            item.setPdd_coupon_min_order_amount(coupon_min_order_amount);
            item.setPdd_coupon_discount(coupon_discount);
            item.setPost_coupon_price(post_coupon_price);
            item.setPdd_sold_quantity(sold_quantity);
            item.setPdd_coupon_remain_quantity(coupon_remain_quantity);

            item.setBase_rebate_count(base_rebate_count);
            item.setExtra_active(extra_active);
            item.setExtra_rebate_count(extra_rebate_count);
            item.is_no_sample = is_no_sample;
            item.rebate_count = rebate_count;

            item.share_reward_desc = share_reward_desc;
            item.goods_image_url = goods_image_url;

            // Gallery URLs are copied in array order. A missing or empty array leaves the list
            // empty.
            JSONArray urls = obj.optJSONArray("goods_gallery_urls");
            if (urls != null && urls.length() > 0) {
                for (int i = 0; i < urls.length(); i++) {
                    item.goods_gallery_urls.add(urls.optString(i));
                }
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCounterPrice() {
        return counterPrice;
    }

    public void setCounterPrice(double counterPrice) {
        this.counterPrice = counterPrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getGoods_rebate_count() {
        return goods_rebate_count;
    }

    public void setGoods_rebate_count(double goods_rebate_count) {
        this.goods_rebate_count = goods_rebate_count;
    }

    /**
     * Returns the raw int, not a boolean.
     */
    public int isHot() {
        return isHot;
    }

    public void setHot(int hot) {
        isHot = hot;
    }

    public double getRetailCoin() {
        return retailCoin;
    }

    public void setRetailCoin(double retailCoin) {
        this.retailCoin = retailCoin;
    }

    public double getPdd_promotion_rate() {
        return pdd_promotion_rate;
    }

    public void setPdd_promotion_rate(double pdd_promotion_rate) {
        this.pdd_promotion_rate = pdd_promotion_rate;
    }

    public double getPdd_min_normal_price() {
        return pdd_min_normal_price;
    }

    public void setPdd_min_normal_price(double pdd_min_normal_price) {
        this.pdd_min_normal_price = pdd_min_normal_price;
    }

    public String getNewbie_rebate_count() {
        return newbie_rebate_count;
    }

    public void setNewbie_rebate_count(String newbie_rebate_count) {
        this.newbie_rebate_count = newbie_rebate_count;
    }

    public long getPdd_coupon_end_time() {
        return pdd_coupon_end_time;
    }

    public void setPdd_coupon_end_time(long pdd_coupon_end_time) {
        this.pdd_coupon_end_time = pdd_coupon_end_time;
    }

    public double getPdd_min_group_price() {
        return pdd_min_group_price;
    }

    public void setPdd_min_group_price(double pdd_min_group_price) {
        this.pdd_min_group_price = pdd_min_group_price;
    }

    public int getPdd_coupon_min_order_amount() {
        return pdd_coupon_min_order_amount;
    }

    public void setPdd_coupon_min_order_amount(int pdd_coupon_min_order_amount) {
        this.pdd_coupon_min_order_amount = pdd_coupon_min_order_amount;
    }

    public double getPdd_coupon_discount() {
        return pdd_coupon_discount;
    }

    public void setPdd_coupon_discount(double pdd_coupon_discount) {
        this.pdd_coupon_discount = pdd_coupon_discount;
    }

    public int getPdd_sold_quantity() {
        return pdd_sold_quantity;
    }

    public void setPdd_sold_quantity(int pdd_sold_quantity) {
        this.pdd_sold_quantity = pdd_sold_quantity;
    }

    public int getPdd_coupon_remain_quantity() {
        return pdd_coupon_remain_quantity;
    }

    public void setPdd_coupon_remain_quantity(int pdd_coupon_remain_quantity) {
        this.pdd_coupon_remain_quantity = pdd_coupon_remain_quantity;
    }

    public double getRebate_count() {
        return rebate_count;
    }

    public void setRebate_count(double rebate_count) {
        this.rebate_count = rebate_count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public double getPost_coupon_price() {
        return post_coupon_price;
    }

    public void setPost_coupon_price(double post_coupon_price) {
        this.post_coupon_price = post_coupon_price;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public double getFirst_cashback() {
        return first_cashback;
    }

    public void setFirst_cashback(double first_cashback) {
        this.first_cashback = first_cashback;
    }

    public String getRr_sid() {
        return rr_sid;
    }

    public void setRr_sid(String rr_sid) {
        this.rr_sid = rr_sid;
    }

    public String getRr_mark() {
        return rr_mark;
    }

    public void setRr_mark(String rr_mark) {
        this.rr_mark = rr_mark;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBase_rebate_count() {
        return base_rebate_count;
    }

    public void setBase_rebate_count(String base_rebate_count) {
        this.base_rebate_count = base_rebate_count;
    }

    public String getExtra_rebate_count() {
        return extra_rebate_count;
    }

    public void setExtra_rebate_count(String extra_rebate_count) {
        this.extra_rebate_count = extra_rebate_count;
    }

    public boolean isExtra_active() {
        return extra_active;
    }

    public void setExtra_active(boolean extra_active) {
        this.extra_active = extra_active;
    }
}
