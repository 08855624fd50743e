/*
 * Keeps the data of an unrecognised custom type as a JSON string under type 0, and parses it back
 * when the message is packed.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * 该自定义消息附件，说明了App如何保留SDK不认识的自定义消息的内容。
 */
public class UnknownAttachment extends CustomAttachment {

    private String rawJson;

    public UnknownAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null data object throws here; the parser catches that and returns this attachment with
        // rawJson unset.
        this.rawJson = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            // Text that is invalid or absent packs as null, because any parse exception is caught.
            object = JSONObject.parseObject(rawJson);
        } catch (Exception e) {
            // rawJson不符合json格式
        }

        return object;
    }
}
