package com.netease.nim.uikit.business.chatroom.model;

/**
 * Reports how far the user has read in one chat room channel.
 */
public interface ChatRoomMessageModel {

    /**
     * 位置上报
     * @param lastMsgIdClient  最后一条消息的唯一id
     * @param lastMsgTimestamp 最后一条消息的时间戳
     * @param channelId        频道id
     */
    void uploadChatLocation(String lastMsgIdClient, String lastMsgTimestamp, int channelId);
}
