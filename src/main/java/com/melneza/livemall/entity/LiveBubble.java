/*
 * Live bubble message: an event type, the user's nick name and uid, a content string, link text
 * segments and extra goods parameters. Gson's @SerializedName maps the JSON key "event_type" onto
 * the type field.
 */
package com.melneza.livemall.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播 泡泡消息
 */

public class LiveBubble {

    /**
     * Values expected in type, which is read from "event_type".
     */
    public static final int TYPE_BUY = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_MONEY = 3;

    @SerializedName("event_type")
    public int type;
    public String nick_name;
    public String uid;
    public String event_content;
    public List<LinkText> link_str_list;
    public ExtParams ext_params;

    public static class LinkText {
        public static final int TYPE_NONE = -1;
        /**
         * 跳转商品详情页
         */
        public static final int TYPE_TO_GOODS_DETAIL = 1;
        /**
         * 跳转分享页
         */
        public static final int TYPE_TO_SHARE = 2;
        /**
         * 打开商品列表
         */
        public static final int TYPE_OPEN_GOODS_LIST = 3;

        /**
         * Defaults to TYPE_NONE (-1), so segments built with the no-argument or string-only
         * constructor carry no link.
         */
        public int link_type = TYPE_NONE;
        public String link_str;

        public LinkText() {
        }

        /**
         * Sets both the link kind (one of the TYPE_* constants) and its text.
         */
        public LinkText(int link_type, String link_str) {
            this.link_type = link_type;
            this.link_str = link_str;
        }

        public LinkText(String link_str) {
            this.link_str = link_str;
        }
    }

    /**
     * Every field, including goods_id, is held as a String.
     */
    public static class ExtParams {
        public String source;
        public String goods_id;
        public String goods_src;
        public String goods_name;
    }
}
