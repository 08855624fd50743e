package com.netease.nim.uikit.business.chatroom.listener;

/**
 * Description: Fragment的action监听器
 */
public interface FragmentActionListenr {

    /**
     * 调到换频道界面
     */
    void jumpToChangeChannelActivity();
}
