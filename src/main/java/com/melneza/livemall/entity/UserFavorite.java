/*
 * Represents a favourited goods item and builds it from JSON. fromJSON requires "_id", reads the
 * rest leniently, and stores the JSON key "coupon_discount" in pdd_coupon_discount. Any exception
 * makes it return null without logging. trace_id is never set by fromJSON, so callers must set it
 * themselves. toString lists all ten fields.
 */
package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

import org.json.JSONObject;

/**
 * 用户收藏的商品
 */

public class UserFavorite extends BaseFavoriteItem {

    private String id;

    private String goods_image_url;

    private String name;

    /**
     * Read with optDouble and no fallback, so a missing key leaves NaN, not 0.
     */
    private double min_group_price;

    /**
     * Filled from the JSON key "coupon_discount", not from a key with this field's name.
     */
    private int pdd_coupon_discount;

    private int remaining_time;

    /**
     * Holds -1 when the JSON lacks rebate_count, so a missing value differs from 0.
     */
    private double rebate_count;

    private String price;

    private String remaining_time_desc;

    /**
     * Only set through its setter; fromJSON leaves it null.
     */
    private String  trace_id;


    /**
     * Returns a fully built object or null; there is no partial result, because the object is
     * created only after every read has succeeded.
     */
    public static UserFavorite fromJSON(JSONObject json) {
        try {
            // "_id" is the one required key; getString throws when it is absent, and the catch
            // turns that into a null return.
            String id = json.getString("_id");
            String goods_image_url = json.optString("goods_image_url");
            String goods_name = json.optString("name");
            double min_group_price = json.optDouble("min_group_price");
            int remaining_time = json.optInt("remaining_time");
            int coupon_discount = json.optInt("coupon_discount");
            // Worked case: {"_id":"a"} gives rebate_count -1.0, min_group_price NaN,
            // remaining_time 0, and empty strings for the text fields.
            double rebate_count = json.optDouble("rebate_count",-1);
            String price = json.optString("price");
            String remain_time_desc = json.optString("remaining_time_desc");

            final UserFavorite data = new UserFavorite();
            data.setId(id);
            data.setGoods_image_url(goods_image_url);
            data.setName(goods_name);
            data.setPdd_coupon_discount(coupon_discount);
            data.setRemaining_time(remaining_time);
            data.setMin_group_price(min_group_price);
            data.setRebate_count(rebate_count);
            data.setPrice(price);
            data.setRemaining_time_desc(remain_time_desc);
            return data;
        } catch (Exception e) {

        }
        // Reached only when parsing failed; the empty catch leaves no trace of the cause.
        return null;
    }

    public int getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(int remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(double min_group_price) {
        this.min_group_price = min_group_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPdd_coupon_discount() {
        return pdd_coupon_discount;
    }

    public void setPdd_coupon_discount(int pdd_coupon_discount) {
        this.pdd_coupon_discount = pdd_coupon_discount;
    }

    public double getRebate_count() {
        return rebate_count;
    }

    public void setRebate_count(double rebate_count) {
        this.rebate_count = rebate_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemaining_time_desc() {
        return remaining_time_desc;
    }

    public void setRemaining_time_desc(String remaining_time_desc) {
        this.remaining_time_desc = remaining_time_desc;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    @Override
    public String toString() {
        // Concatenates every field, quoting the string ones; null strings print as null and a
        // missing price prints as NaN.
        return "UserFavorite{" +
                "id='" + id + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", name='" + name + '\'' +
                ", min_group_price=" + min_group_price +
                ", pdd_coupon_discount=" + pdd_coupon_discount +
                ", remaining_time=" + remaining_time +
                ", rebate_count=" + rebate_count +
                ", price='" + price + '\'' +
                ", remaining_time_desc='" + remaining_time_desc + '\'' +
                ", trace_id='" + trace_id + '\'' +
                '}';
    }
}
