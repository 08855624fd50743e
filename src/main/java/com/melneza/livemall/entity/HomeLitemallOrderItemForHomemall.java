/*
 * Follows the same parsing pattern as the plain order item, but with eight fields and no comment
 * flags. The class extends BaseFavoriteItem, so an instance can be used wherever that base type is
 * expected. fromJson is the only code here that fills it from JSON, and its accessors do no
 * checks.
 */
package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

import org.json.JSONObject;

public class HomeLitemallOrderItemForHomemall extends BaseFavoriteItem {

    private int _id;
    private String order_id;
    private double price;
    private String goods_name;
    private String goods_thumbnail_url;
    private int count;
    private double rebate_count;
    private double order_amount;


    /**
     * Every key is required: getInt, getString and getDouble throw when a key is missing or cannot
     * be converted, and the catch prints the trace and leaves the result null. Example: if
     * order_amount is absent, the last read fails, so even though seven values were already read,
     * no bean is built and null is returned. A null argument also yields null, since the catch
     * takes any Exception.
     */
    public static HomeLitemallOrderItemForHomemall fromJson(JSONObject jsonObject) {
        HomeLitemallOrderItemForHomemall homeLitemallOrderItem = null;

        try {
            int _id = jsonObject.getInt("_id");
            String order_id = jsonObject.getString("order_id");
            String goods_name = jsonObject.getString("goods_name");
            String goods_thumbnail_url = jsonObject.getString("goods_thumbnail_url");
            double price = jsonObject.getDouble("price");
            int count = jsonObject.getInt("count");
            double rebate_count = jsonObject.getDouble("rebate_count");
            double order_amount = jsonObject.getDouble("order_amount");

            // Constructed only after all reads succeed, so the caller never sees a half-filled
            // item.
            homeLitemallOrderItem = new HomeLitemallOrderItemForHomemall();
            homeLitemallOrderItem.set_id(_id);
            homeLitemallOrderItem.setOrder_id(order_id);
            homeLitemallOrderItem.setGoods_name(goods_name);
            homeLitemallOrderItem.setGoods_thumbnail_url(goods_thumbnail_url);
            homeLitemallOrderItem.setPrice(price);
            homeLitemallOrderItem.setCount(count);
            homeLitemallOrderItem.setRebate_count(rebate_count);
            homeLitemallOrderItem.setOrder_amount(order_amount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeLitemallOrderItem;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getRebate_count() {
        return rebate_count;
    }

    public void setRebate_count(double rebate_count) {
        this.rebate_count = rebate_count;
    }


    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }


}
