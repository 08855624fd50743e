/*
 * Wraps a single byte flag in an attachment of type RTS, written and read under the key "flag".
 * getContent always returns null, so this attachment provides no text.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class RTSAttachment extends CustomAttachment {
    private byte flag;

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
    }

    public RTSAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("flag", flag);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The stored flag is whatever byte the payload holds under "flag"; no range is checked.
        flag = data.getByte("flag");
    }

    public byte getFlag() {
        return flag;
    }

    public String getContent() {
        return null;
    }
}
