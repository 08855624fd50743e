/*
 * Models one child task inside a group entry and builds it from JSON. fromJSON reads every
 * optional key first with opt calls, which do not throw for missing keys. It then requires
 * "title"; when title is absent the JSONException is printed and null is returned, which
 * TaskDataItem's parser uses to drop the child. create_time and need_count have accessors but
 * fromJSON never fills them.
 */
package com.melneza.livemall.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDataItemLevelTwo {

    private String button_text;

    /**
     * Amounts are kept as the strings received; no numeric parsing happens here.
     */
    private String coin_amount;
    private String cash_amount;

    private String create_time;

    private String description;

    private String need_count;

    /**
     * optBoolean yields false when "online" is missing.
     */
    private boolean online;

    private String percent_status;

    private String redirect_target;

    private String redirect_type;

    /**
     * Holds -1 when the JSON has no task_status, so a missing status can be told apart from 0.
     */
    private int task_status;

    /**
     * Defaults to 0 when the JSON has no task_type, which is indistinguishable from an explicit 0.
     */
    private int task_type;

    private String title;

    private String title_en;

    /**
     * Reads the optional fields up front, then builds the object only if "title" can be read, so a
     * returned object always has a title taken from the JSON.
     */
    public static TaskDataItemLevelTwo fromJSON(JSONObject task_object) {
        String button_text = task_object.optString("button_text");
        String coin_amount = task_object.optString("coin_amount");
        String description = task_object.optString("description");
        boolean online = task_object.optBoolean("online");
        String percent_status = task_object.optString("percent_status");
        String redirect_target = task_object.optString("redirect_target");
        String redirect_type = task_object.optString("redirect_type");
        // The -1 fallback is explicit while task_type uses optInt's 0; e.g. {"title":"a"} gives
        // task_status -1 and task_type 0.
        int task_status = task_object.optInt("task_status", -1);
        int task_type = task_object.optInt("task_type");

        TaskDataItemLevelTwo info = null;
        String cash_amount = task_object.optString("cash_amount");

        try {
            // title is the one required key; if it throws, construction is skipped and info stays
            // null.
            String title = task_object.getString("title");

            info = new TaskDataItemLevelTwo();
            info.setButton_text(button_text);
            info.setCoin_amount(coin_amount);
            info.setDescription(description);
            info.setOnline(online);
            info.setPercent_status(percent_status);
            info.setRedirect_target(redirect_target);
            info.setRedirect_type(redirect_type);
            info.setTask_status(task_status);
            info.setTask_type(task_type);
            info.setTitle(title);
            info.setCash_amount(cash_amount);
            // title_en is read inside the try only after title succeeded; it falls back to an
            // empty string when absent.
            String title_en = task_object.optString("title_en");
            info.setTitle_en(title_en);

        } catch (JSONException e) {
            // The failure is printed and the null result is the only signal to the caller.
            e.printStackTrace();
        }

        return info;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(String coin_amount) {
        this.coin_amount = coin_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNeed_count() {
        return need_count;
    }

    public void setNeed_count(String need_count) {
        this.need_count = need_count;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPercent_status() {
        return percent_status;
    }

    public void setPercent_status(String percent_status) {
        this.percent_status = percent_status;
    }

    public String getRedirect_target() {
        return redirect_target;
    }

    public void setRedirect_target(String redirect_target) {
        this.redirect_target = redirect_target;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCash_amount() {
        return cash_amount;
    }

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }
}
