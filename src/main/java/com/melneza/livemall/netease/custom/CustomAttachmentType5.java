/*
 * Custom chat attachment with type code 5, passed to the base class; packData returns null and
 * parseData ignores the data it is given.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;

public class CustomAttachmentType5 extends CustomAttachment {
    public CustomAttachmentType5() {
        super(5);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
