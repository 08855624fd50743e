/*
 * Carries audio/video call data as a custom message attachment, mapping the whole data object to a
 * single AVChatParam bean in both directions.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.entiy.AVChatParam;

public class AVChatAttachment extends CustomAttachment {

    private AVChatParam avChatParam;


    public AVChatAttachment() {
        super(CustomAttachmentType.AV_CHAT);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Any mapping failure is swallowed, so avChatParam keeps whatever value it had before.
        try {
            this.avChatParam = data.toJavaObject(AVChatParam.class);
        } catch (Exception e) {

        }
    }

    @Override
    protected JSONObject packData() {
        try {
            return  (JSONObject)JSONObject.toJSON(avChatParam);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Creates the bean and its invite user on first access, so callers can fill fields in place
     * and packData later sends them.
     */
    public AVChatParam getAvChatParam() {
        if(avChatParam == null){
            avChatParam = new AVChatParam();
        }
        if(avChatParam.getInvite_user() == null){
            avChatParam.setInvite_user(new AVChatParam.User());
        }
        return avChatParam;
    }
}
