package com.melneza.livemall.entity;

/**
 * Call room credentials returned when a call is started or accepted.
 */
public class AVChatInfo {

    private String rtc_id;
    private String app_id;
    private String channel_id;
    private String nonce;
    private long timestamp;
    private String token;

    public String getRtc_id() {
        return rtc_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }
}
