/*
 * Logistics progress entry holding an accept station and an accept time, both read as strings from
 * a JSON object by getJson.
 */
package com.melneza.livemall.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *        物流进度实体类
 */

public class LogicsticsData {

    /**
     * Capitalised to match the "AcceptStation" and "AcceptTime" keys that getJson reads.
     */
    private String AcceptStation;
    private String AcceptTime;



    /**
     * Returns the filled entry only when both keys read successfully. If either is missing, the
     * JSONException is printed and null is returned, and the object created above is discarded.
     */
    public static LogicsticsData getJson(JSONObject json) {
        LogicsticsData data = new LogicsticsData();

        try {
            String AcceptStation = json.getString("AcceptStation");
            String AcceptTime = json.getString("AcceptTime");

            data.setAcceptStation(AcceptStation);
            data.setAcceptTime(AcceptTime);
            return data;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getAcceptStation() {
        return AcceptStation;
    }

    /**
     * The field and parameter names differ only in case, so the plain assignment targets the
     * field.
     */
    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

}
