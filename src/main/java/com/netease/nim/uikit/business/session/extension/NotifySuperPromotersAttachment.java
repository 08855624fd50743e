/*
 * Signals a notification to super promoters with no payload: packData always returns an empty
 * object and parseData ignores its input, so only the NOTIFY_SUPER_PROMOTERS type carries meaning.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 通知高级推手的消息，不带数据
 */

public class NotifySuperPromotersAttachment extends CustomAttachment {

    public NotifySuperPromotersAttachment() {
        super(CustomAttachmentType.NOTIFY_SUPER_PROMOTERS);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
