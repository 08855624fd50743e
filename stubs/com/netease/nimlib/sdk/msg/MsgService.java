/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;

/** P2P and team messages: send, history, revoke. */
public interface MsgService {
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    /** Parser for the JSON of custom attachments, used on every custom message delivered. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Keeps the message; its status goes sending, then success (or fail), reported to the status observers. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Up to limit kept messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) it. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<Void> revokeMessageEx(IMMessage message, String postscript, Map<String, Object> pushPayload);

    /** Keeps the message on the device only (it reaches no one), at the given time; notify tells the receive observers. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    void deleteChattingHistory(IMMessage message);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    InvocationFuture<Void> cancelUploadAttachment(IMMessage message);

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void updateIMMessageStatus(IMMessage message);

    void updateRecent(RecentContact recent);
}
