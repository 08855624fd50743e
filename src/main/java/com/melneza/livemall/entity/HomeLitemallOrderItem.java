/*
 * Parses one order line from an org.json JSONObject into a bean with ten fields through the static
 * fromJson, and otherwise acts as a plain getter-and-setter holder. fromJson reads every value
 * first and builds the bean only after all reads succeed. So it returns either a fully filled
 * object or null, never a partial one.
 */
package com.melneza.livemall.entity;

import org.json.JSONObject;

public class HomeLitemallOrderItem {

    private int _id;
    private String order_id;
    private double price;
    private String goods_name;
    private String goods_thumbnail_url;
    private int count;
    private double rebate_count;
    /**
     * has_comment and can_comment are ints, not booleans, and are copied exactly as read, with no
     * range check.
     */
    private int has_comment;
    private int can_comment;
    private double order_amount;

    /**
     * Each key is read with a get method, which throws when the key is missing or cannot be
     * converted, and the catch turns any such failure into a printed stack trace and a null
     * return. Example: a JSONObject holding every key except can_comment fails at that read, so
     * nothing is built and the caller gets null. A null jsonObject also ends in null, because the
     * NullPointerException is caught too. Callers must check the result for null.
     */
    public static HomeLitemallOrderItem fromJson(JSONObject jsonObject){
        HomeLitemallOrderItem homeLitemallOrderItem = null;

        try {
            int _id = jsonObject.getInt("_id");
            String order_id = jsonObject.getString("order_id");
            String goods_name = jsonObject.getString("goods_name");
            String goods_thumbnail_url = jsonObject.getString("goods_thumbnail_url");
            double price = jsonObject.getDouble("price");
            int count = jsonObject.getInt("count");
            double rebate_count = jsonObject.getDouble("rebate_count");
            int has_comment = jsonObject.getInt("has_comment");
            int can_comment = jsonObject.getInt("can_comment");
            double order_amount = jsonObject.getDouble("order_amount");

            // Built only after all ten reads pass, so an exception above leaves
            // homeLitemallOrderItem null.
            homeLitemallOrderItem = new HomeLitemallOrderItem();
            homeLitemallOrderItem.set_id(_id);
            homeLitemallOrderItem.setOrder_id(order_id);
            homeLitemallOrderItem.setGoods_name(goods_name);
            homeLitemallOrderItem.setGoods_thumbnail_url(goods_thumbnail_url);
            homeLitemallOrderItem.setPrice(price);
            homeLitemallOrderItem.setCount(count);
            homeLitemallOrderItem.setRebate_count(rebate_count);
            homeLitemallOrderItem.setCan_comment(can_comment);
            homeLitemallOrderItem.setHas_comment(has_comment);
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

    public int getHas_comment() {
        return has_comment;
    }

    public void setHas_comment(int has_comment) {
        this.has_comment = has_comment;
    }

    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }
}
