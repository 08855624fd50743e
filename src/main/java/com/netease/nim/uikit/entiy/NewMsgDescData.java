package com.netease.nim.uikit.entiy;

// 新课通知消息里的一个链接: msg 为链接文字
public class NewMsgDescData {
    private String msg;
    private String url;
    private String source;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
