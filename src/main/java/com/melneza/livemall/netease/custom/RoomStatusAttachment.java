/*
 * The attachment the parser creates for type 201. It stores nothing from data and packs null when
 * sent, leaving only the type number.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 201
 */

public class RoomStatusAttachment extends CustomAttachment {
    public RoomStatusAttachment() {
        super(201);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }
}
