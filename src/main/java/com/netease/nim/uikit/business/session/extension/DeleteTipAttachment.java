/*
 * Deletion-notice payload whose only serialized field is msgId, written and read under the key
 * msgId.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 删除时发送提醒
 */
public class DeleteTipAttachment extends CustomAttachment {
    public int type;
    public String msgId;
    private String MSG_ID = "msgId";

    public DeleteTipAttachment() {
        super(CustomAttachmentType.DELETE_TIP);
    }

    @Override
    protected void parseData(JSONObject data) {
        msgId = data.getString(MSG_ID);
    }

    @Override
    protected JSONObject packData() {
        // Only msgId is sent, and a null msgId is put as a null value.
        JSONObject data = new JSONObject();
        data.put(MSG_ID, msgId);
        return data;
    }
}
