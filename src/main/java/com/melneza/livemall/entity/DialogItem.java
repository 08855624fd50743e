/*
 * Serializable dialog entry parsed by the static fromJSON, where type is required and the other
 * keys are optional.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class DialogItem implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6470574927973900913L;
    private String des;
    private String img;
    private String type;
    private int coin_amount;

    /**
     * Returns null rather than throwing. getString throws when type is missing, and a null
     * jsonObject fails at that same call; both cases land in the catch. Example: {"des":"x"} gives
     * null, while {"type":"t"} gives an item with type t, empty des and img, and coin_amount 0.
     */
    public static DialogItem fromJSON(JSONObject jsonObject) {
        try {
            String type = jsonObject.getString("type");
            DialogItem item = new DialogItem();
            String des = jsonObject.optString("des");
            String img = jsonObject.optString("img");
            int coin_amount = jsonObject.optInt("coin_amount");
            item.setType(type);
            item.setDes(des);
            item.setImg(img);
            item.setCoin_amount(coin_amount);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }
}
