/*
 * Homework-submission message payload carrying a text message, a list of image strings and an int
 * status, packed into a flat JSON object and parsed back under the same keys.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class CommitHomeworkAttachment extends CustomAttachment {
    private final String KEY_IMAGE_LIST = "image_list";
    private final String KEY_MSG = "msg";
    private final String KEY_STATUS = "status";

    private List<String> imageList;
    private String msg;
    private int status;

    public CommitHomeworkAttachment() {
        super(CustomAttachmentType.COMMIT_HOME_WORK);
    }

    /**
     * The parameter order differs from the field order: the message comes first, then the image
     * list, then the status.
     */
    public CommitHomeworkAttachment(String msg, List<String> image_list, int status) {
        this();
        this.imageList = image_list;
        this.msg = msg;
        this.status = status;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The image list is read as JSON text and re-parsed into a List of String.
        this.imageList = JSON.parseObject(data.getString(KEY_IMAGE_LIST), new TypeReference<List<String>>() {});
        this.msg = data.getString(KEY_MSG);
        // An absent status key gives null from getInteger, and unboxing that null into the int
        // field throws.
        this.status = data.getInteger(KEY_STATUS);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_MSG, this.msg);
        data.put(KEY_STATUS, this.status);
        data.put(KEY_IMAGE_LIST, this.imageList);
        return data;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
