package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 不认识的自定义消息(或不认识的消息类型): 类型为 0, 原样保留 data。消息列表不显示它。
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private JSONObject data;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
