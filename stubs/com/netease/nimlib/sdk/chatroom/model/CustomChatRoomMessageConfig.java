/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** Chat-room delivery options; the stand-in keeps the object only. */
public class CustomChatRoomMessageConfig implements Serializable {
}
