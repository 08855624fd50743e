package com.melneza.livemall.entity;

/**
 * Where to open a goods item in its outside store: the short urls, and for Taobao the
 * auth need and the promotion ids.
 */
public class PddInfo {

    private String src;
    private String mobile_short_url;
    private String we_app_web_view_short_url;
    private boolean need_tb_auth;
    private String auth_url;
    private String pid;
    private String adzone_id;

    public String getSrc() {
        return src;
    }

    public String getMobile_short_url() {
        return mobile_short_url;
    }

    public String getWe_app_web_view_short_url() {
        return we_app_web_view_short_url;
    }

    public boolean isNeed_tb_auth() {
        return need_tb_auth;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public String getPid() {
        return pid;
    }

    public String getAdzone_id() {
        return adzone_id;
    }
}
