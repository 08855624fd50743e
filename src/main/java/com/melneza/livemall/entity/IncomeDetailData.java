/*
 * Parses one income record from an org.json JSONObject through fromJSON, and otherwise stores four
 * strings plus a view_type behind plain accessors. Only _id is required; the other three keys are
 * optional.
 */
package com.melneza.livemall.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailData {

    /**
     * _id : 59d3dd92bff6910001d55600
     * amount : 11111.00
     * operate_time : 1508377490
     * desc : 达人提现保证金
     */

    private String id;
    private String amount;
    private String operate_time;
    private String desc;

    private String view_type;

    /**
     * getString throws JSONException when _id is missing, and the catch turns that into a null
     * return; the other keys use optString, which yields an empty string instead of failing. Only
     * JSONException is caught, so a null jsonObject raises a NullPointerException to the caller.
     * view_type is never set here and stays null.
     */
    public static IncomeDetailData fromJSON(JSONObject jsonObject){

        try {
            String _id = jsonObject.getString("_id");
            String amount = jsonObject.optString("amount");
            String desc = jsonObject.optString("desc");
            String operate_time =  jsonObject.optString("operate_time");

            IncomeDetailData incomeDetailData = new IncomeDetailData();
            incomeDetailData.setAmount(amount);
            incomeDetailData.setDesc(desc);
            incomeDetailData.setId(_id);
            incomeDetailData.setOperate_time(operate_time);

            return incomeDetailData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    @Override
    public String toString() {
        // Leaves out view_type, so two records that differ only in that field print the same.
        return "IncomeDetailData{" +
                "id=" + id +
                ", amount='" + amount + '\'' +
                ", operate_time='" + operate_time + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }


}
