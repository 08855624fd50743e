/*
 * Turns a banner JSON object into a banner entry whose values are read by plain getters. fromJson
 * reads the id, image url, product name, target and target type. It also flattens one level of
 * extra info into a string-valued map. trace_id is never read from JSON and is filled only through
 * setTrace_id.
 */
package com.melneza.livemall.entity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LiteMallRecyclerViewDataBanner {
    protected int id;
    protected String url;
    private String product_name;
    private String target;
    private String target_type;
    private String trace_id;
    /**
     * Typed Object, but every value fromJson puts here is a String from getString.
     */
    private HashMap<String, Object> extra_info;

    /**
     * Every required read comes before the object is built. So any JSONException, such as a
     * missing "_id", "icon_image", "product_name", "target", "target_type" or "extra_info", prints
     * the stack trace and returns null rather than a half-filled entry.
     */
    public static LiteMallRecyclerViewDataBanner fromJson(JSONObject obj) {
        LiteMallRecyclerViewDataBanner data = null;
        try {
            int _id = obj.getInt("_id");
            // The url field is taken from the "icon_image" key, not a key named url.
            String url = obj.getString("icon_image");
            String productName = obj.getString("product_name");
            String target = obj.getString("target");
            String targetType = obj.getString("target_type");
            HashMap<String, Object> extraInfo = new HashMap<>();
            JSONObject extraInfoJson = obj.getJSONObject("extra_info");
            // When a nested "goods_info" object exists, only its entries are copied and the outer
            // keys are ignored. For example, {"goods_info":{"a":"1"},"b":"2"} yields {a=1}.
            // Without goods_info, the same input minus that key yields {b=2}.
            JSONObject goodsInfoObj = extraInfoJson.optJSONObject("goods_info");
            if (goodsInfoObj != null) {
                Iterator<String> keys = goodsInfoObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A value that getString rejects aborts the whole parse, so the method returns
                    // null.
                    extraInfo.put(key, goodsInfoObj.getString(key));
                }
            } else {
                Iterator<String> keys = extraInfoJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extraInfo.put(key, extraInfoJson.getString(key));
                }
            }
            // Reached only after every read has succeeded.
            data = new LiteMallRecyclerViewDataBanner();
            data.setId(_id);
            data.setUrl(url);
            data.setExtra_info(extraInfo);
            data.setProduct_name(productName);
            data.setTarget(target);
            data.setTarget_type(targetType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public HashMap<String, Object> getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(HashMap<String, Object> extra_info) {
        this.extra_info = extra_info;
    }
}
