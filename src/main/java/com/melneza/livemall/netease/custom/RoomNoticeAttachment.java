/*
 * The attachment the parser creates for type 200. It keeps none of the incoming data and packs
 * null, so it carries only its type.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

/**
 * Type 200
 */

public class RoomNoticeAttachment extends CustomAttachment {
    public RoomNoticeAttachment() {
        super(200);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }

}
