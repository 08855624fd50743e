/* Stand-in for the AliRTC SDK (not served by any registry): the credentials for joining a channel. */
package com.alivc.rtc;

public class AliRtcAuthInfo {
    private String appid;
    private String conferenceId;
    private String userId;
    private String nonce;
    private String token;
    private long timestamp;
    private String[] gslb;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGslb(String[] gslb) {
        this.gslb = gslb;
    }

    public String getAppid() {
        return appid;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
