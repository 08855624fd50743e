/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** Sender details carried by a chat-room message. */
public class ChatRoomMessageExtension implements Serializable {
    private String senderNick;
    private String senderAvatar;
    private long roleInfoTimeTag;

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setRoleInfoTimeTag(long roleInfoTimeTag) {
        this.roleInfoTimeTag = roleInfoTimeTag;
    }
}
