/*
 * Holds a prompt message and its button label as a custom attachment, built directly with the
 * two-argument constructor or filled by parseData from the "msg" and "button_msg" keys that
 * packData writes.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 提醒卖家填写资料
 */
public class UrgeHomeworkAttachment extends CustomAttachment {
    private final String KEY_MSG = "msg";
    private final String KEY_BUTTON_MSG = "button_msg";

    private String msg;
    private String buttonMsg;

    public UrgeHomeworkAttachment() {
        super(CustomAttachmentType.URGE_HOME_WORK);
    }

    /**
     * Arguments go in message-then-label order; both are stored as given.
     */
    public UrgeHomeworkAttachment(String msg, String buttonMsg) {
        this();
        this.msg = msg;
        this.buttonMsg = buttonMsg;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Either key missing from the payload leaves its field null.
        msg = data.getString(KEY_MSG);
        buttonMsg = data.getString(KEY_BUTTON_MSG);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_MSG, msg);
        data.put(KEY_BUTTON_MSG, buttonMsg);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }
}
