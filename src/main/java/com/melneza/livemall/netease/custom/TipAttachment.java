/*
 * The attachment the parser builds for type 8. parseData discards the data and packData returns
 * null, so only the type remains.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 8
 */

public class TipAttachment extends CustomAttachment {
    public TipAttachment() {
        super(8);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
