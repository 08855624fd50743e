/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

/** Chat rooms: enter, leave, send. */
public interface ChatRoomService {
    /** Fails with 404 for an empty room id and 1000 when not logged in. */
    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    void exitChatRoom(String roomId);

    /** The code of the last failed entry into this room, 0 if none. */
    int getEnterErrorCode(String roomId);

    /** Fails with 1000 when the room was not entered. */
    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
