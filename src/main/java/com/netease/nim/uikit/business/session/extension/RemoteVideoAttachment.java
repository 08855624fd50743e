/*
 * Carries a single video URL as a custom message attachment, writing it under the "video_url" key
 * in packData and reading it back from the same key in parseData.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息--视频
 */
public class RemoteVideoAttachment extends CustomAttachment {

    private final String VIDEO_URL = "video_url";

    private String videoUrl;

    public RemoteVideoAttachment() {
        super(CustomAttachmentType.REMOTE_VIDEO);
    }


    public RemoteVideoAttachment(String videoUrl) {
        this();
        this.videoUrl = videoUrl;
    }


    @Override
    protected void parseData(JSONObject data) {
        // A payload without the key leaves videoUrl null.
        videoUrl = data.getString(VIDEO_URL);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(VIDEO_URL, videoUrl);
        return data;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
