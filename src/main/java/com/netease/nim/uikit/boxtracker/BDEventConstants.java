/*
 * Holds the string names used when reporting analytics events. The top-level constants are event
 * IDs, Position holds a parameter value, and Key holds the parameter names that go into the map
 * sent with an event.
 */
package com.netease.nim.uikit.boxtracker;

/**
 * Each value is the lowercase snake_case form of its constant's name, so a report can be matched
 * back to its constant by text. Changing a value changes the event name that is reported, not just
 * the Java identifier.
 */
public class BDEventConstants {

    /**
     * 用户点击 【邀请入群】
     */
    public static final String U_INVITE_JOIN_CHANNEL = "u_invite_join_channel";

    /**
     * 用户点击 【同意入群】
     */
    public static final String U_AGREE_JOIN_CHANNEL = "u_agree_join_channel";

    /**
     * 用户点击发送消息
     */
    public static final String U_CLICK_SEND_MESSAGE = "u_click_send_message";

    /**
     * 用户点击进入【畅销榜】
     */
    public static final String U_MESSAGE_HOT_PRODUCT_CLICK = "u_message_hot_product_click";

    /**
     * 用户点击进入赚佣金指南
     */
    public static final String U_MESSAGE_MAKE_MONEY_TIPS_CLICK = "u_message_make_money_tips_click";

    /**
     * 用户点击消息中的链接
     */
    public static final String U_MESSAGE_CLICK_LINK = "u_message_click_link";

    /**
     * 点击发送私信
     */
    public static final String U_CLICK_P2P_SEND_MESSAGE = "u_click_p2p_send_message";

    /**
     * 频道头部批改
     */
    public static final String U_CHANNEL_HEADER_CORRECT = "u_channel_header_correct";

    /**
     * 用户点击批改图片
     */
    public static final String U_CORRECT_IMAGE_CLICK = "u_correct_image_click";

    /**
     * 用户提交图片
     */
    public static final String U_SUBMIT_IMAGE = "u_submit_image";

    /**
     * 直播商品曝光
     */
    public static final String U_LIVE_GOODS_EXPOSURE = "u_live_goods_exposure";

    /**
     * 分享商品列表曝光
     */
    public static final String U_SHARE_GOODS_LIST_EXPOSURE = "u_share_goods_list_exposure";

    /**
     * 分享商品列表点击
     */
    public static final String U_SHARE_GOODS_LIST_CLICK = "u_share_goods_list_click";

    /**
     * 私信曝光
     */
    public static final String U_PRIVATE_MESSAGE_EXPOSURE = "u_private_message_exposure";

    /**
     * 私信点击
     */
    public static final String U_PRIVATE_MESSAGE_CLICK = "u_private_message_click";

    /**
     * 发送私信
     */
    public static final String U_SEND_PRIVATE_MESSAGE = "u_send_private_message";

    /**
     * Unlike Key, Position holds a parameter value rather than a parameter name; it has one entry.
     */
    public static class Position {
        public static final String USER_MESSAGE = "user_message";
    }

    /**
     * Parameter names for event maps. USER_ID and PAGE_PATH match the keys MultiProcessBoxTracker
     * writes into every map after the caller's entries, so a value a caller sets under either key
     * is overwritten.
     */
    public static class Key {
        public static final String CHANNEL_ID = "channel_id";
        public static final String CHANNEL_NAME  = "channel_name";
        public static final String GROUP_ID = "group_id";
        public static final String GROUP_NAME = "group_name";
        public static final String ROOM_NAME = "room_name";
        public static final String POSITION = "position";
        public static final String FROM_GROUP_HEAD = "from_group_head";
        public static final String FROM_HEAD_MEMBER = "from_head_member";
        public static final String TO_GROUP_HEAD = "to_group_head";
        public static final String TO_HEAD_MEMBER = "to_head_member";
        public static final String TO_USER_ID = "to_user_id";
        public static final String ENTRANCE = "entrance";
        public static final String REC_TRACE_ID = "rec_trace_id";
        public static final String USER_ID = "user_id";
        public static final String PAGE_PATH = "page_path";
    }

}
