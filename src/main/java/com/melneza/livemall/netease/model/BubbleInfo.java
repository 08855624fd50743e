/*
 * A mutable holder for one live-room bubble's settings: text, display time, tap link, icon,
 * position, text links and extra parameters. Each has a plain getter and setter with no
 * validation.
 */
package com.melneza.livemall.netease.model;

import com.melneza.livemall.entity.LiveBubble;

import java.util.List;

/**
 * 气泡配置信息
 */

public class BubbleInfo {
    private String content; //气泡显示的文本内容
    private int duration; //气泡显示时长
    private String link; //气泡点击跳转链接地址
    private String iconUrl; //气泡展示的小图标
    private int position; //气泡位置
    private List<LiveBubble.LinkText> links; //文字链接信息
    private LiveBubble.ExtParams extParams; //扩展参数

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object too.
     */
    public List<LiveBubble.LinkText> getLinks() {
        return links;
    }

    public void setLinks(List<LiveBubble.LinkText> links) {
        this.links = links;
    }

    public LiveBubble.ExtParams getExtParams() {
        return extParams;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setExtParams(LiveBubble.ExtParams extParams) {
        this.extParams = extParams;
    }
}
