/*
 * Parses a JSON object into one task entry and keeps its display fields. fromJSON requires
 * show_type and reads the other keys leniently. When show_type matches GROUP_VIEW_TYPE, it also
 * turns each element of task_list into a TaskDataItemLevelTwo through that class's fromJSON.
 * Exceptions are printed and swallowed. The caller gets null when show_type is missing, or
 * otherwise an object filled as far as parsing got.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDataItem {

    /**
     * Builds the entry in order: show_type first, then the optional strings, then the nested list
     * for group entries. Data is assigned right after show_type succeeds, so any later failure
     * still returns a partly filled object rather than null.
     */
    public static TaskDataItem fromJSON(JSONObject json) {
        TaskDataItem data = null;
        try {
            // getString throws when "show_type" is absent. Data is still null at that point, so
            // the catch makes the method return null.
            String show_type = json.getString("show_type");
            data = new TaskDataItem();
            data.setShow_type(show_type);
            // optString gives an empty string for a missing key, so these fields are not null
            // after a successful parse even when the server omits them.
            data.setBtn_text(json.optString("btn_text"));
            data.setExpire_time(json.optString("expire_time"));
            data.setImg_url(json.optString("img_url"));
            data.setName(json.optString("name"));
            data.setName_extra(json.optString("name_extra"));
            data.setFavor_count(json.optString("favor_count"));
            String redirect_target = json.optString("redirect_target");
            String redirect_type = json.optString("redirect_type");
            data.setRedirect_target(redirect_target);
            data.setRedirect_type(redirect_type);
            data.setTitle_en(json.optString("title_en"));

            // Only entries of the group type get a nested list parsed; for any other show_type,
            // mList keeps its initial empty list.
            if (StringUtils.isEqual(GROUP_VIEW_TYPE, show_type)) {
                // optJSONArray returns null when task_list is missing; the length call then
                // throws, and the catch returns data with its flat fields set and its list still
                // empty.
                JSONArray task_list = json.optJSONArray("task_list");
                ArrayList<TaskDataItemLevelTwo> list = new ArrayList<>();
                for (int i = 0; i < task_list.length(); i++) {
                    JSONObject task_object = task_list.getJSONObject(i);
                    TaskDataItemLevelTwo info = TaskDataItemLevelTwo.fromJSON(task_object);
                    // Children without a title come back null and are dropped, so the list can be
                    // shorter than the array; e.g. three elements with one lacking "title" give a
                    // list of two.
                    if (info != null) {
                        list.add(info);
                    }
                }
                // The parsed list replaces the default only after the loop finishes; an exception
                // part-way leaves the default empty list in place.
                data.setList(list);
            }

        } catch (Exception jsonException) {
            // The error is only printed; callers cannot tell a partial parse from a full one.
            jsonException.printStackTrace();
        }
        return data;
    }

    public static String getGroupViewType() {
        return GROUP_VIEW_TYPE;
    }

    public static String getProgressBarType() {
        return PROGRESS_BAR_TYPE;
    }

    //进度条
    public static final String PROGRESS_BAR_TYPE = "progress_bar";

    //群组
    public static final String GROUP_VIEW_TYPE = "group_view";

    //收益
    public static final String BALANCE_TYPE = "balance_type";

    private String btn_text;

    private String expire_time;

    private String img_url;

    private String name;

    /**
     * Starts as an empty list, so getList is non-null unless setList is called with null.
     */
    private ArrayList<TaskDataItemLevelTwo> mList = new ArrayList<>();

    private String name_extra;

    private String show_type;

    private String favor_count;

    private String redirect_target;

    private String redirect_type;

    private String title_en;

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getName_extra() {
        return name_extra;
    }

    public void setName_extra(String name_extra) {
        this.name_extra = name_extra;
    }

    public ArrayList<TaskDataItemLevelTwo> getList() {
        return mList;
    }

    public void setList(ArrayList<TaskDataItemLevelTwo> mList) {
        // Stores the given list reference as is; later changes made through either reference are
        // visible to both.
        this.mList = mList;
    }

    public String getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(String favor_count) {
        this.favor_count = favor_count;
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

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }
}
