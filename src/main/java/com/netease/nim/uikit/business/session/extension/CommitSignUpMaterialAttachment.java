/*
 * Sign-up-material message payload of three strings: content, button content and a group head id.
 * They are written to and read from a flat JSON object under matching keys. Only the no-arg
 * constructor exists, so the fields here are set solely by parseData from a received message, and
 * packData on a fresh instance puts three null values.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CommitSignUpMaterialAttachment extends CustomAttachment {
    private final String KEY_CONTENT = "content";
    private final String KEY_BUTTON_CONTENT = "button_content";
    private final String KEY_GROUP_HEAD_ID = "group_head_id";

    private String content;
    private String buttonContent;
    private String groupHeadId;

    public CommitSignUpMaterialAttachment() {
        super(CustomAttachmentType.COMMIT_SIGN_UP_MATERIAL);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        buttonContent = data.getString(KEY_BUTTON_CONTENT);
        groupHeadId = data.getString(KEY_GROUP_HEAD_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, this.content);
        data.put(KEY_BUTTON_CONTENT, this.buttonContent);
        data.put(KEY_GROUP_HEAD_ID, this.groupHeadId);
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getGroupHeadId() {
        return groupHeadId;
    }
}
