/*
 * Carries a status code and message as a custom attachment, using the same two keys in parseData
 * and packData.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class WholeRefreshAttachment extends CustomAttachment {
    public WholeRefreshAttachment() {
        super(CustomAttachmentType.WHOLE_REFRESH_MSG);
    }

    private int status;
    private String msg;
    private final String KEY_MSG = "msg";
    private final String KEY_STATUS = "status";


    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString(KEY_MSG);
        // status must be present, because a missing key makes getInteger return null, and unboxing
        // it into the int throws NullPointerException.
        status = data.getInteger(KEY_STATUS);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_STATUS, status);
        data.put(KEY_MSG, msg);
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
