/*
 * Accept-or-reject group-join message payload holding an apply id string and an int status, packed
 * to and read from a flat JSON object under status and apply_id.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class DealAddGroupAttachment extends CustomAttachment {
    private final String KEY_STATUS = "status";
    private final String KEY_APPLY_ID = "apply_id";

    private String applyId;
    private int status;

    public DealAddGroupAttachment() {
        super(CustomAttachmentType.DEAL_ADD_GROUP);
    }

    public DealAddGroupAttachment(int status, String applyId) {
        this();
        this.applyId = applyId;
        this.status = status;
    }

    @Override
    protected void parseData(JSONObject data) {
        // status is read first; if its key is missing, unboxing the null from getInteger throws
        // before applyId is read.
        status = data.getInteger(KEY_STATUS);
        applyId = data.getString(KEY_APPLY_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_STATUS, this.status);
        data.put(KEY_APPLY_ID, this.applyId);
        return data;
    }


    public String getApplyId() {
        return applyId;
    }

    public int getStatus() {
        return status;
    }
}
