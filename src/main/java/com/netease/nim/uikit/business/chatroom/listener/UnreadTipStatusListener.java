/*
 * Callback that reports whether an unread-message tip should be shown, along with an int source
 * value.
 */
package com.netease.nim.uikit.business.chatroom.listener;

public interface UnreadTipStatusListener {
    void changeUnreadMsgTipStatus(boolean isShow, int from);
}
