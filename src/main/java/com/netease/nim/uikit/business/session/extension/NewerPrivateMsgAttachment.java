/*
 * Carries a newcomer private message as an attachment of type NEWER_RECEIPT_MSG: a text string
 * under "msg" plus a list of NewMsgDescData under "desc_list". packData writes both values and
 * parseData reads them back from the same keys.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.entiy.NewMsgDescData;

import java.util.List;

/**
 * 新人私信消息
 */

public class NewerPrivateMsgAttachment extends CustomAttachment {
    private final String KEY_MSG = "msg";
    private final String KEY_DESC_LIST = "desc_list";
    private String msg;
    private List<NewMsgDescData> desc_list;

    public NewerPrivateMsgAttachment() {
        super(CustomAttachmentType.NEWER_RECEIPT_MSG);
    }

    public NewerPrivateMsgAttachment(String msg, List<NewMsgDescData> desc_list) {
        this();
        this.msg = msg;
        this.desc_list = desc_list;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.msg = data.getString(KEY_MSG);
        // Reads the list as a string and reparses it with a TypeReference, so its elements are
        // typed as NewMsgDescData rather than left as generic JSON objects.
        this.desc_list = JSON.parseObject(data.getString(KEY_DESC_LIST), new TypeReference<List<NewMsgDescData>>() {
        });
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_MSG, this.msg);
        data.put(KEY_DESC_LIST, this.desc_list);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewMsgDescData> getDesc_list() {
        return desc_list;
    }
}
