/*
 * Chat attachment that registers type code 7 with the base class; packData returns null and
 * parseData leaves the incoming data unread.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 *
 * 自定义消息类型Type7
 */

public class CustomAttachmentType7 extends CustomAttachment {

    public CustomAttachmentType7() {
        super(7);
    }
    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
