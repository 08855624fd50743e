package com.melneza.baseutils.entity;

/**
 * One goods item of a goods-list chat message (parsed by fastjson).
 */
public class GoodsListParams {

    private String name;
    private String goods_image_url;
    private String min_group_price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(String min_group_price) {
        this.min_group_price = min_group_price;
    }
}
