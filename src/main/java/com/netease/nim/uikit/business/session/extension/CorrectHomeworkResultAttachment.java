/*
 * Homework-correction result payload: a text message plus a list of HomeWorkStatusBean entries,
 * stored in a flat JSON object under msg and result.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;

import java.util.List;

public class CorrectHomeworkResultAttachment extends CustomAttachment {
    private final String KEY_MSG = "msg";
    private final String KEY_RESULT = "result";

    private String msg;
    private List<HomeWorkStatusBean> result;


    public CorrectHomeworkResultAttachment() {
        super(CustomAttachmentType.CORRECT_HOME_WORK);
    }

    /**
     * Sending-side constructor; the parser uses the no-arg one and then parseData.
     */
    public CorrectHomeworkResultAttachment(String msg, List<HomeWorkStatusBean> result) {
        this();
        this.msg = msg;
        this.result = result;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.msg = data.getString(KEY_MSG);
        // The result array is read back as JSON text and re-parsed with a TypeReference, so each
        // element becomes a HomeWorkStatusBean rather than a generic JSON object.
        this.result = JSON.parseObject(data.getString(KEY_RESULT), new TypeReference<List<HomeWorkStatusBean>>() {});
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_MSG, this.msg);
        data.put(KEY_RESULT, this.result);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeWorkStatusBean> getResult() {
        return result;
    }
}
