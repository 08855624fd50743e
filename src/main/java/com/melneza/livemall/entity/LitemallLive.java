/*
 * Describes one live broadcast item, built from a JSON object by fromJSON and extending
 * BaseFavoriteItem. Required keys are read with get* calls, so any missing one makes fromJSON
 * return null. Optional keys use opt* defaults. The owner's avatar and nickname are flattened out
 * of a nested "owner_info" object. An area classification is attached only when has_more is 1.
 * viewType and rec_trace_id are never read from JSON and must be set through their setters.
 */
package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LitemallLive extends BaseFavoriteItem {

    private int _id;
    private int broad_cast_room_id;
    private String award_desc;
    private String broad_cast_url;
    private String cover_image;
    private int flash_amount;
    private int im_room_id;
    private String name;
    /**
     * Kept as a String exactly as the JSON gives it, not parsed to a number.
     */
    private String online_count;
    private String avatar_image;
    private String nick_name;
    private int status;
    private String status_desc;
    /**
     * Filled from the "goods_type" key in fromJSON.
     */
    private String type;
    /**
     * fromJSON stores -1 when the key is absent, so an absent key can be told apart from an
     * explicit 0.
     */
    private int has_more;
    private String rec_trace_id;
    /**
     * Stays null unless has_more is 1 and a "live_area" object is present.
     */
    private AreaClassify areaClassify;

    /**
     * Not part of the JSON. Callers set it with setViewType, and toString includes it.
     */
    private int viewType;

    /**
     * A missing or mistyped broad_cast_url, cover_image, flash_amount, im_room_id, name,
     * online_count, status or owner_info throws JSONException. The stack trace is printed and null
     * is returned. _id and broad_cast_room_id fall back to 0, and award_desc and status_desc fall
     * back to the empty string from optString.
     */
    public static LitemallLive fromJSON(JSONObject jsonObject) {
        LitemallLive litemallLive = null;
        try {
            int _id = jsonObject.optInt("_id");
            int broad_cast_room_id = jsonObject.optInt("broad_cast_room_id");
            String award_desc = jsonObject.optString("award_desc");
            String broad_cast_url = jsonObject.getString("broad_cast_url");
            String cover_image = jsonObject.getString("cover_image");
            int flash_amount = jsonObject.getInt("flash_amount");
            int im_room_id = jsonObject.getInt("im_room_id");
            String name = jsonObject.getString("name");
            String online_count = jsonObject.getString("online_count");
            int status = jsonObject.getInt("status");
            String status_desc = jsonObject.optString("status_desc");
            // The -1 default is what the has_more == 1 check below compares against when the key
            // is missing.
            int has_more = jsonObject.optInt("has_more", -1);
            AreaClassify areaClassify = null;
            // For example, has_more 1 with a live_area object parses an AreaClassify. has_more 0,
            // or a missing key giving -1, leaves areaClassify null even if live_area is present.
            if (has_more == 1) {
                JSONObject areaObj = jsonObject.optJSONObject("live_area");
                if (areaObj != null) {
                    areaClassify = AreaClassify.fromJSON(areaObj);
                }
            }

            // owner_info is required and its absence yields null. Inside it, avatar_image and
            // nick_name are optional and default to "".
            JSONObject owerObj = jsonObject.getJSONObject("owner_info");
            String avatar_image = owerObj.optString("avatar_image");
            String nick_name = owerObj.optString("nick_name");
            String type = jsonObject.optString("goods_type");
            // Built only after all reads succeed, so no partially filled item escapes.
            litemallLive = new LitemallLive();
            litemallLive.set_id(_id);
            litemallLive.setBroad_cast_room_id(broad_cast_room_id);
            litemallLive.setAward_desc(award_desc);
            litemallLive.setBroad_cast_url(broad_cast_url);
            litemallLive.setCover_image(cover_image);
            litemallLive.setFlash_amount(flash_amount);
            litemallLive.setIm_room_id(im_room_id);
            litemallLive.setName(name);
            litemallLive.setOnline_count(online_count);
            litemallLive.setAvatar_image(avatar_image);
            litemallLive.setNick_name(nick_name);
            litemallLive.setStatus(status);
            litemallLive.setStatus_desc(status_desc);
            litemallLive.setType(type);
            litemallLive.setHas_more(has_more);
            litemallLive.setAreaClassify(areaClassify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return litemallLive;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }

    public String getBroad_cast_url() {
        return broad_cast_url;
    }

    public void setBroad_cast_url(String broad_cast_url) {
        this.broad_cast_url = broad_cast_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public int getFlash_amount() {
        return flash_amount;
    }

    public void setFlash_amount(int flash_amount) {
        this.flash_amount = flash_amount;
    }

    public int getIm_room_id() {
        return im_room_id;
    }

    public void setIm_room_id(int im_room_id) {
        this.im_room_id = im_room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnline_count() {
        return online_count;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    public int getBroad_cast_room_id() {
        return broad_cast_room_id;
    }

    public void setBroad_cast_room_id(int broad_cast_room_id) {
        this.broad_cast_room_id = broad_cast_room_id;
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public AreaClassify getAreaClassify() {
        return areaClassify;
    }

    public void setAreaClassify(AreaClassify areaClassify) {
        this.areaClassify = areaClassify;
    }

    @Override
    public String toString() {
        // Lists every field, including viewType and rec_trace_id. areaClassify is printed through
        // its own toString, or as "null".
        return "LitemallLive{" +
                "_id=" + _id +
                ", broad_cast_room_id=" + broad_cast_room_id +
                ", award_desc='" + award_desc + '\'' +
                ", broad_cast_url='" + broad_cast_url + '\'' +
                ", cover_image='" + cover_image + '\'' +
                ", flash_amount=" + flash_amount +
                ", im_room_id=" + im_room_id +
                ", name='" + name + '\'' +
                ", online_count='" + online_count + '\'' +
                ", avatar_image='" + avatar_image + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", status=" + status +
                ", status_desc='" + status_desc + '\'' +
                ", type='" + type + '\'' +
                ", has_more=" + has_more +
                ", rec_trace_id='" + rec_trace_id + '\'' +
                ", areaClassify=" + areaClassify +
                ", viewType=" + viewType +
                '}';
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
