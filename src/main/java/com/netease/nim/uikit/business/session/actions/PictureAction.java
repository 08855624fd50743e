/*
 * Photo-sending action that takes a picture through the inherited camera flow and sends it as an
 * image message. In a chat room container it builds a chat-room image message; in every other
 * case, including a null container, it builds an ordinary image message for the current account
 * and session type.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 发照片
 */
public class PictureAction extends TakePictureAction {

    public PictureAction() {
        super(R.drawable.livemall_take_picture, R.string.input_panel_picture, true);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = null;
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
        } else {
            message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        }
        sendMessage(message);
    }
}
