/*
 * Holds one purchasable variant of a product: price, coin, postage, quantity, image, ids and a
 * list of spec key and value pairs. Its only builder, fromJSON, is strict: every scalar key and
 * the "specifications" array must be present and convertible, or it returns null. The nested
 * SpecificationsData holds one pair.
 */
package com.melneza.livemall.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiteMallProductData2 {
    private double price;
    private double coin;
    private double postage;
    private int number;
    private String url;
    private String id;
    private String goodsId;
    private double originprice;
    private List<SpecificationsData> specifications;

    /**
     * Returns null for an instance that was not built by fromJSON.
     */
    public List<SpecificationsData> getSpecifications() {
        return specifications;
    }

    /**
     * A missing key or a value that cannot be converted throws JSONException, which is caught and
     * printed before null is returned. A non-null result always has a non-null specifications
     * list, which is empty for an empty array.
     */
    public static LiteMallProductData2 fromJSON(JSONObject obj) {
        try {
            String id = obj.getString("_id");
            String goods_id = obj.getString("goods_id");

            // JSON keys map to fields as "retail_price" to price, "retail_coin" to coin,
            // "quantity" to number, "pic_url" to url and "origin_price" to originprice.
            double price = obj.getDouble("retail_price");
            double coin = obj.getDouble("retail_coin");
            double postage = obj.getDouble("postage");
            int number = obj.getInt("quantity");
            String url = obj.getString("pic_url");
            double originprice = obj.getDouble("origin_price");

            LiteMallProductData2 item = new LiteMallProductData2();
            item.setPrice(price);
            item.setCoin(coin);
            item.setPostage(postage);
            item.setNumber(number);
            item.setUrl(url);
            item.setId(id);
            item.setGoodsId(goods_id);
            item.setOriginprice(originprice);

            JSONArray arr = obj.getJSONArray("specifications");
            item.specifications = new ArrayList<>();

            // Array order is kept. An absent "spec_key" or "spec_value" becomes an empty string.
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject object = arr.optJSONObject(i);
                SpecificationsData data = new SpecificationsData();
                data.spec_key = object.optString("spec_key");
                data.spec_value = object.optString("spec_value");
                item.specifications.add(data);
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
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

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public double getOriginprice() {
        return originprice;
    }

    public void setOriginprice(double originprice) {
        this.originprice = originprice;
    }

    /**
     * Both fields start as empty strings, so a bare instance never holds null.
     */
    public static class SpecificationsData {
        public String spec_key = "";
        public String spec_value = "";
    }
}
