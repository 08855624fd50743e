/*
 * Describes one entry of a prefecture area: icon image, product name, target and target type,
 * corner text, prefecture name and a string map of extra_info. fromJSON builds one from a
 * JSONObject. It reads each string field, copies extra_info key by key into a new map, and returns
 * null if reading extra_info throws JSONException.
 */
package com.melneza.livemall.entity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaClassify {
    private String icon_image;//专区图
    private String product_name;
    private String target;
    private String target_type;
    private HashMap<String, String> extra_info;
    private String  prefecture_name;//专区分类
    private String corner_desc;


    public static AreaClassify fromJSON(JSONObject source) {
        // optString returns a default instead of null for a missing key, so these string fields
        // are set even when the JSON lacks them.
        String icon_image = source.optString("icon_image");
        String product_name = source.optString("product_name");
        String target = source.optString("target");
        String target_type = source.optString("target_type");
        String corner_desc = source.optString("corner_desc");
        String prefecture_name = source.optString("prefecture_name");
        try {
            // The map is created even when extra_info is absent, so objects built here hold an
            // empty map, not null.
            HashMap<String,String> extra_info = new HashMap<>();
            JSONObject jsonObject = source.optJSONObject("extra_info");
            if (jsonObject != null) {
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    // keys() yields an iterator of unknown element type, so each key is cast to
                    // String.
                    String key = (String) keys.next();
                    // getString may throw JSONException. The catch below then drops everything
                    // read so far, and fromJSON returns null.
                    String value = jsonObject.getString(key);
                    extra_info.put(key, value);
                }
            }
            AreaClassify areaClassify = new AreaClassify();
            areaClassify.setIcon_image(icon_image);
            areaClassify.setProduct_name(product_name);
            areaClassify.setTarget(target);
            areaClassify.setTarget_type(target_type);
            areaClassify.setExtra_info(extra_info);
            areaClassify.setPrefecture_name(prefecture_name);
            areaClassify.setCorner_desc(corner_desc);
            return areaClassify;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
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

    /**
     * Returns the stored map itself, so changes made through it show in this object.
     */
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
}
