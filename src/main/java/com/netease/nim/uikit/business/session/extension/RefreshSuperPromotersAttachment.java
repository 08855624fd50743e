/*
 * Triggers a refresh of super promoter information with no data: the packed object is always empty
 * and parsing reads nothing, so the REFRESH_SUPER_PROMOTERS type alone drives the receiver.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 刷新高级推手信息的消息，不带数据
 */

public class RefreshSuperPromotersAttachment extends CustomAttachment {
    public RefreshSuperPromotersAttachment() {
        super(CustomAttachmentType.REFRESH_SUPER_PROMOTERS);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
