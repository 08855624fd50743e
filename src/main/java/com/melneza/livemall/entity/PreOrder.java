/*
 * Holds the figures shown before an order is placed: prices, postage, coupon count, product name
 * and picture, a default address and a list of key/value specifications, each behind a plain
 * getter and setter. actual_price is stored, not computed, so nothing here derives it from
 * retail_price, postage or coupon_num.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class PreOrder {

    /**
     * Prices and postage are doubles, so values such as 0.1 have no exact binary form; round
     * before comparing or displaying.
     */
    private double actual_price;
    private int coupon_num;
    private String goods_name;
    private double postage;
    private String product_pic_url;
    private double retail_price;
    private String trace_id;
    /**
     * Same address type as OrderDetail's address; null when no default address was set.
     */
    private UserAddressList.UserAddress user_default_address;
    private List<ProductSpecificationsBean> product_specifications;

    public double getActual_price() {
        return actual_price;
    }

    public void setActual_price(double actual_price) {
        this.actual_price = actual_price;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public String getProduct_pic_url() {
        return product_pic_url;
    }

    public void setProduct_pic_url(String product_pic_url) {
        this.product_pic_url = product_pic_url;
    }

    public double getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(double retail_price) {
        this.retail_price = retail_price;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public UserAddressList.UserAddress getUser_default_address() {
        return user_default_address;
    }

    public void setUser_default_address(UserAddressList.UserAddress user_default_address) {
        this.user_default_address = user_default_address;
    }

    public List<ProductSpecificationsBean> getProduct_specifications() {
        return product_specifications;
    }

    public void setProduct_specifications(List<ProductSpecificationsBean> product_specifications) {
        this.product_specifications = product_specifications;
    }

    /**
     * One specification as a spec_key and spec_value pair, both plain Strings. Nothing here
     * enforces unique keys, so a list may hold the same spec_key twice.
     */
    public static class ProductSpecificationsBean {

        private String spec_key;
        private String spec_value;

        public String getSpec_key() {
            return spec_key;
        }

        public void setSpec_key(String spec_key) {
            this.spec_key = spec_key;
        }

        public String getSpec_value() {
            return spec_value;
        }

        public void setSpec_value(String spec_value) {
            this.spec_value = spec_value;
        }
    }
}
