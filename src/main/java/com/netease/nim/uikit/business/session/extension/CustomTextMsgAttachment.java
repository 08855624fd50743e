/*
 * Rich-text message payload: a main msg string plus a list of CustomTextMsgDescData items, stored
 * in a flat JSON object under msg and desc_list and rebuilt from it by parseData.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.entiy.CustomTextMsgDescData;

import java.util.List;

/**
 * 自定义文本消息
 */
public class CustomTextMsgAttachment extends CustomAttachment {
    private final String KEY_MSG = "msg";
    private final String KEY_DESC_LIST = "desc_list";

    private String msg;
    private List<CustomTextMsgDescData> desc_list;


    public CustomTextMsgAttachment() {
        super(CustomAttachmentType.CUSTOM_MULTI_TEXT_MSG);
    }

    /**
     * Sending-side constructor; received messages go through the no-arg constructor and parseData
     * instead.
     */
    public CustomTextMsgAttachment(String msg, List<CustomTextMsgDescData> desc_list) {
        this();
        this.msg = msg;
        this.desc_list = desc_list;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.msg = data.getString(KEY_MSG);
        // desc_list is taken as JSON text and re-parsed with a TypeReference, so the getter
        // returns typed CustomTextMsgDescData items.
        this.desc_list = JSON.parseObject(data.getString(KEY_DESC_LIST), new TypeReference<List<CustomTextMsgDescData>>() {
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

    public List<CustomTextMsgDescData> getDesc_list() {
        return desc_list;
    }

}
