/*
 * A placeholder attachment for custom type 16: parseData ignores the incoming data and packData
 * returns null, so it carries only its type.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 16
 */

public class CustomTipAttachment extends CustomAttachment {
    public CustomTipAttachment() {
        super(16);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
