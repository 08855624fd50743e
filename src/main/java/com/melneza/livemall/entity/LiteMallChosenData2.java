package com.melneza.livemall.entity;

import org.json.JSONObject;

/**
 * One value of a goods specification group, e.g. specification "color", value "red".
 */
public class LiteMallChosenData2 {

    private String specification;
    private String value;

    /**
     * Reads "specification" and "value"; a missing key reads as "".
     */
    public static LiteMallChosenData2 fromJSON(JSONObject obj) {
        LiteMallChosenData2 item = new LiteMallChosenData2();
        item.specification = obj.optString("specification");
        item.value = obj.optString("value");
        return item;
    }

    public String getSpecification() {
        return specification;
    }

    public String getValue() {
        return value;
    }
}
