/*
 * A placeholder attachment for custom type 2. It drops the incoming data and packs null, so only
 * its type number is kept.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 2
 */

public class ReservedAttachment extends CustomAttachment {
    public ReservedAttachment() {
        super(2);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
