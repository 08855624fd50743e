package com.melneza.livemall.entity;

/**
 * The product picked by the chosen specification values.
 */
public class LiteMallChosenDetailData2 {

    private String id;
    private String goodsId;
    private String imgUrl;
    private double price;
    private double coin;
    private double postage;
    private double originprice;
    private String[] specifications;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public void setOriginprice(double originprice) {
        this.originprice = originprice;
    }

    public String[] getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String[] specifications) {
        this.specifications = specifications;
    }
}
