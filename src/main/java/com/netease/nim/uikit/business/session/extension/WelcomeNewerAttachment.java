/*
 * Carries a user id and display name as a custom attachment, round-tripped through the "user_id"
 * and "nick_name" keys.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息--欢迎消息
 */
public class WelcomeNewerAttachment extends CustomAttachment {
    private final String KEY_NICK_NAME = "nick_name";
    private final String KEY_USER_ID = "user_id";

    private String userName;
    private String userId;

    public WelcomeNewerAttachment() {
        super(CustomAttachmentType.Welcome_Newer);
    }

    /**
     * Takes the id first and the name second, the reverse of the field declarations; both are
     * Strings, so swapped arguments still compile.
     */
    public WelcomeNewerAttachment(String userId, String userName) {
        this();
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    protected void parseData(JSONObject data) {
        // userName is read from the "nick_name" key, not a key named after the field.
        userName = data.getString(KEY_NICK_NAME);
        userId = data.getString(KEY_USER_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_NICK_NAME, userName);
        data.put(KEY_USER_ID, userId);
        return data;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
