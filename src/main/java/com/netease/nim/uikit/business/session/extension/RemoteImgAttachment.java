/*
 * Sends a remote image as an attachment of type REMOTE_IMG holding one URL string. packData writes
 * it and parseData reads it under the single key held in IMG_URL.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 远程图片消息
 */

public class RemoteImgAttachment extends CustomAttachment {

    /**
     * The wire key is the literal "video_url" even for images, so any payload builder must use
     * that exact key for the URL to be read.
     */
    private final String IMG_URL = "video_url"; //URL

    private String imgUrl; //!<< url


    public RemoteImgAttachment() {
        super(CustomAttachmentType.REMOTE_IMG);
    }

    public RemoteImgAttachment(String imgUrl) {
        this();
        this.imgUrl = imgUrl;
    }


    @Override
    protected void parseData(JSONObject data) {
        this.imgUrl = data.getString(IMG_URL);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(IMG_URL, this.imgUrl);
        return data;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
