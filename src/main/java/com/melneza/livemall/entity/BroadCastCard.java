/*
 * Builds a card from a JSON object. The static fromJSON reads each scalar key leniently, copies
 * the nested extra_info object into a string map, and only then creates the card through its
 * setters. The getters and setters are plain field access, so the map handed back by getExtra_info
 * is the same map the card holds.
 */
package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadCastCard extends BaseFavoriteItem {
    private String icon_image;
    private String product_name;
    private String target;
    private String target_type;
    /**
     * Filled by fromJSON with one entry per key of the JSON extra_info object; it is an empty map
     * when that object has no keys.
     */
    private HashMap<String, String> extra_info;
    private String prefecture_name;
    private String corner_desc;
    private String cover_image;
    private String name;
    private int flash_amount;
    private String award_desc;
    /**
     * Read with optInt, so a missing or unconvertible _id becomes 0 rather than failing the parse.
     */
    private int _id;
    private String type;

    /**
     * Returns null instead of a card when reading extra_info throws JSONException, so callers must
     * check the result. Example: {"name":"A"} with no extra_info key makes getJSONObject throw and
     * yields null, while {"name":"A","extra_info":{}} yields a card named A with an empty map,
     * flash_amount 0 and empty strings for the other text keys.
     */
    public static BroadCastCard fromJSON(JSONObject jsonObject) {
        // optString and optInt do not throw for a missing key; they fall back to an empty string
        // or 0, so these reads never reach the catch block.
        String icon_image = jsonObject.optString("icon_image");
        String product_name = jsonObject.optString("product_name");
        String target = jsonObject.optString("target");
        String target_type = jsonObject.optString("target_type");
        String corner_desc = jsonObject.optString("corner_desc");
        String prefecture_name = jsonObject.optString("prefecture_name");
        String cover_image = jsonObject.optString("cover_image");
        String name = jsonObject.optString("name");
        int flash_amount = jsonObject.optInt("flash_amount");
        String award_desc = jsonObject.optString("award_desc");
        int _id = jsonObject.optInt("_id");
        String type = jsonObject.optString("type");
        try {
            HashMap<String, String> extra_info = new HashMap<>();
            // getJSONObject throws when the key is absent or its value is not an object, which
            // leads to the null return below.
            JSONObject ex_object = jsonObject.getJSONObject("extra_info");
            if (ex_object != null) {
                Iterator<String> iterator = ex_object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extra_info.put(key, ex_object.getString(key));
                }
            }
            // The card is created only after extra_info has been read in full, so a failed parse
            // never hands back a partly filled card.
            BroadCastCard card = new BroadCastCard();
            card.setIcon_image(icon_image);
            card.setProduct_name(product_name);
            card.setTarget(target);
            card.setTarget_type(target_type);
            card.setExtra_info(extra_info);
            card.setPrefecture_name(prefecture_name);
            card.setCorner_desc(corner_desc);
            card.setName(name);
            card.setCover_image(cover_image);
            card.setFlash_amount(flash_amount);
            card.setAward_desc(award_desc);
            card.set_id(_id);
            card.setType(type);
            return card;
        } catch (JSONException e) {
            // The error is only printed; nothing is rethrown.
            e.printStackTrace();
            return null;
        }
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public HashMap<String, String> getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(HashMap<String, String> extra_info) {
        this.extra_info = extra_info;
    }

    public String getPrefecture_name() {
        return prefecture_name;
    }

    public void setPrefecture_name(String prefecture_name) {
        this.prefecture_name = prefecture_name;
    }

    public String getCorner_desc() {
        return corner_desc;
    }

    public void setCorner_desc(String corner_desc) {
        this.corner_desc = corner_desc;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlash_amount() {
        return flash_amount;
    }

    public void setFlash_amount(int flash_amount) {
        this.flash_amount = flash_amount;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
