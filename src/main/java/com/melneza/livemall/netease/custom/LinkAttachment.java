/*
 * The attachment the parser builds for type 14. It reads none of the data and packs null, so only
 * the type number survives.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 14
 */

public class LinkAttachment extends CustomAttachment {

    public LinkAttachment() {
        super(14);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
