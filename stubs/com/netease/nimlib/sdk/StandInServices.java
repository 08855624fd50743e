/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.p.a_2;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The services NIMClient hands out, acting on the state NimServer keeps. */
final class StandInServices {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, new AuthObserver());
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserver());
        services.put(ChatRoomService.class, new ChatRoom());
        services.put(ChatRoomServiceObserver.class, new ChatRoomObserver());
        services.put(UserService.class, new Users());
        services.put(FriendService.class, new Friends());
        services.put(TeamService.class, new Teams());
    }

    private StandInServices() {
    }

    static <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new IllegalArgumentException("the IM stand-in has no " + type.getName());
        }
        return type.cast(service);
    }

    /** A request whose outcome is settled on the main looper; the callback runs once. */
    static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean fired;
        private boolean aborted;
        private int code;
        private T value;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                NimServer.post(new Runnable() {
                    @Override
                    public void run() {
                        fire();
                    }
                });
            }
        }

        @Override
        public boolean abort() {
            aborted = true;
            return !done;
        }

        /** Settles the request now: 200 is success with the value, any other code a failure. */
        void finish(int code, T value) {
            if (done) {
                return;
            }
            done = true;
            this.code = code;
            this.value = value;
            fire();
        }

        /** Settles the request on the main looper. */
        void finishLater(final int code, final T value) {
            NimServer.post(new Runnable() {
                @Override
                public void run() {
                    finish(code, value);
                }
            });
        }

        private void fire() {
            if (fired || aborted || callback == null) {
                return;
            }
            fired = true;
            if (code == 200) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static final class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final Call<LoginInfo> call = new Call<>();
            if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                call.finishLater(302, null);
                return call;
            }
            NimServer.setStatus(StatusCode.LOGINING);
            NimServer.post(new Runnable() {
                @Override
                public void run() {
                    if (call.aborted) {
                        NimServer.status = StatusCode.UNLOGIN;
                        NimServer.dispatch(NimServer.ONLINE, StatusCode.UNLOGIN);
                        return;
                    }
                    NimServer.account = info.getAccount();
                    NimServer.status = StatusCode.LOGINED;
                    NimServer.dispatch(NimServer.ONLINE, StatusCode.LOGINED);
                    call.finish(200, info);
                }
            });
            return call;
        }

        @Override
        public void logout() {
            NimServer.account = null;
            NimServer.rooms.clear();
            NimServer.setStatus(StatusCode.UNLOGIN);
        }
    }

    static final class AuthObserver implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            NimServer.observe(NimServer.ONLINE, observer, register);
        }
    }

    /**
     * Keeps the message and reports it sending; on the main looper it is uploaded (file
     * attachments: progress, then the url of the file itself), reaches the server and is reported
     * success, or fail with the code.
     */
    static InvocationFuture<Void> send(final IMMessage message, String nick, int refusal, final String statusEvent) {
        final Call<Void> call = new Call<>();
        message.setFromAccount(NimServer.account);
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        if (message instanceof a_2) {
            ((a_2) message).setTime(NimServer.nextTime());
            ((a_2) message).setFromNick(nick);
        }
        final FileAttachment file = message.getAttachment() instanceof FileAttachment
                && isEmpty(((FileAttachment) message.getAttachment()).getUrl()) ? (FileAttachment) message.getAttachment() : null;
        if (file != null) {
            message.setAttachStatus(AttachStatusEnum.transferring);
        }
        NimServer.removeKept(message);
        NimServer.kept.add(message);
        NimServer.canceledUploads.remove(message.getUuid());
        final int failure = NimServer.account == null ? 1000 : refusal != 0 ? refusal : NimServer.sendFailure;
        NimServer.notifyObservers(statusEvent, message);
        NimServer.post(new Runnable() {
            @Override
            public void run() {
                int code = failure != 0 ? failure
                        : NimServer.canceledUploads.remove(message.getUuid()) ? 400 : 200;
                if (file != null) {
                    if (code == 200 && file.getPath() != null) {
                        long size = new File(file.getPath()).length();
                        NimServer.dispatch(NimServer.PROGRESS, new AttachmentProgress(message.getUuid(), size, size));
                        file.setUrl("file://" + file.getPath());
                    }
                    message.setAttachStatus(code == 200 ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
                }
                message.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (code == 200) {
                    NimServer.sent.add(message);
                }
                NimServer.dispatch(statusEvent, message);
                call.finish(code, null);
            }
        });
        return call;
    }

    static final class Msg implements MsgService {
        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            NimServer.parser = parser;
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            return send(message, NimServer.nickOf(NimServer.account), 0, NimServer.MSG_STATUS);
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            List<IMMessage> session = new ArrayList<>();
            int index = -1;
            int before = 0;
            for (IMMessage message : NimServer.kept) {
                if (sameSession(message, anchor)) {
                    if (NimServer.same(message, anchor)) {
                        index = session.size();
                    }
                    if (anchor.getTime() == 0 || message.getTime() < anchor.getTime()) {
                        before = session.size() + 1;
                    }
                    session.add(message);
                }
            }
            int from;
            int to;
            if (direction == QueryDirectionEnum.QUERY_OLD) {
                to = index >= 0 ? index : before;
                from = Math.max(0, to - limit);
            } else {
                from = index >= 0 ? index + 1 : anchor.getTime() == 0 ? 0 : before;
                to = Math.min(session.size(), from + limit);
            }
            List<IMMessage> result = new ArrayList<>(session.subList(from, Math.max(from, to)));
            if (!asc) {
                Collections.reverse(result);
            }
            Call<List<IMMessage>> call = new Call<>();
            call.finishLater(200, result);
            return call;
        }

        private static boolean sameSession(IMMessage a, IMMessage b) {
            SessionTypeEnum typeA = a.getSessionType() == null ? SessionTypeEnum.P2P : a.getSessionType();
            SessionTypeEnum typeB = b.getSessionType() == null ? SessionTypeEnum.P2P : b.getSessionType();
            return typeA == typeB && a.getSessionId() != null && a.getSessionId().equals(b.getSessionId());
        }

        @Override
        public InvocationFuture<Void> revokeMessageEx(IMMessage message, String postscript, Map<String, Object> pushPayload) {
            Call<Void> call = new Call<>();
            if (NimServer.account == null) {
                call.finishLater(1000, null);
                return call;
            }
            NimServer.removeKept(message);
            NimServer.revoked.add(message);
            call.finishLater(200, null);
            return call;
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
            if (message instanceof a_2) {
                ((a_2) message).setTime(time);
            }
            message.setStatus(MsgStatusEnum.success);
            NimServer.removeKept(message);
            int index = NimServer.kept.size();
            while (index > 0 && NimServer.kept.get(index - 1).getTime() > time) {
                index--;
            }
            NimServer.kept.add(index, message);
            if (notify) {
                NimServer.notifyObservers(NimServer.RECEIVE, new ArrayList<>(Collections.singletonList(message)));
            }
            Call<Void> call = new Call<>();
            call.finishLater(200, null);
            return call;
        }

        @Override
        public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
            Call<Void> call = new Call<>();
            call.finishLater(NimServer.account == null ? 1000 : 200, null);
            return call;
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            NimServer.removeKept(message);
        }

        /** The stand-in's files are on the device already: reports the transfer done. */
        @Override
        public AbortableFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
            final Call<Void> call = new Call<>();
            if (!(message.getAttachment() instanceof FileAttachment)) {
                call.finishLater(414, null);
                return call;
            }
            message.setAttachStatus(AttachStatusEnum.transferring);
            NimServer.post(new Runnable() {
                @Override
                public void run() {
                    message.setAttachStatus(AttachStatusEnum.transferred);
                    NimServer.dispatch(NimServer.MSG_STATUS, message);
                    call.finish(200, null);
                }
            });
            return call;
        }

        /** A send whose upload has not finished fails (code 400). */
        @Override
        public InvocationFuture<Void> cancelUploadAttachment(IMMessage message) {
            if (message.getAttachStatus() == AttachStatusEnum.transferring) {
                NimServer.canceledUploads.add(message.getUuid());
            }
            Call<Void> call = new Call<>();
            call.finishLater(200, null);
            return call;
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            NimServer.chattingAccount = account;
        }

        /** Messages are kept as the objects themselves, so a changed status is kept already. */
        @Override
        public void updateIMMessageStatus(IMMessage message) {
            for (IMMessage kept : NimServer.kept) {
                if (kept != message && NimServer.same(kept, message)) {
                    kept.setStatus(message.getStatus());
                }
            }
        }

        /** The contact object carries its own extension; the stand-in keeps no other copy. */
        @Override
        public void updateRecent(RecentContact recent) {
        }
    }

    static final class MsgObserver implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            NimServer.observe(NimServer.RECEIVE, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            NimServer.observe(NimServer.MSG_STATUS, observer, register);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            NimServer.observe(NimServer.PROGRESS, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            NimServer.observe(NimServer.CUSTOM, observer, register);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
            NimServer.observe(NimServer.REVOKE, observer, register);
        }
    }

    static final class ChatRoom implements ChatRoomService {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            final Call<EnterChatRoomResultData> call = new Call<>();
            final String roomId = data.getRoomId();
            final String nick = data.getNick();
            Integer refused = roomId == null ? null : NimServer.refusedRooms.get(roomId);
            final int code = isEmpty(roomId) ? 404 : NimServer.account == null ? 1000 : refused != null ? refused : 200;
            NimServer.post(new Runnable() {
                @Override
                public void run() {
                    if (call.aborted) {
                        return;
                    }
                    if (code != 200) {
                        NimServer.enterErrors.put(roomId, code);
                        call.finish(code, null);
                        return;
                    }
                    NimServer.enterErrors.remove(roomId);
                    NimServer.rooms.put(roomId, nick);
                    NimServer.dispatch(NimServer.ROOM_STATUS, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
                    call.finish(200, new EnterChatRoomResultData(roomId));
                }
            });
            return call;
        }

        @Override
        public void exitChatRoom(String roomId) {
            NimServer.rooms.remove(roomId);
        }

        @Override
        public int getEnterErrorCode(String roomId) {
            Integer code = NimServer.enterErrors.get(roomId);
            return code == null ? 0 : code;
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            String roomId = message.getSessionId();
            String nick = NimServer.rooms.get(roomId);
            if (message.getChatRoomMessageExtension() != null && nick != null) {
                message.getChatRoomMessageExtension().setSenderNick(nick);
            }
            return send(message, nick, NimServer.rooms.containsKey(roomId) ? 0 : 1000, NimServer.ROOM_MSG_STATUS);
        }
    }

    static final class ChatRoomObserver implements ChatRoomServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            NimServer.observe(NimServer.ROOM_STATUS, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            NimServer.observe(NimServer.ROOM_KICK, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            NimServer.observe(NimServer.ROOM_RECEIVE, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
            NimServer.observe(NimServer.ROOM_MSG_STATUS, observer, register);
        }
    }

    static final class Users implements UserService {
        @Override
        public NimUserInfo getUserInfo(String account) {
            return NimServer.deviceUsers.get(account);
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            List<NimUserInfo> found = new ArrayList<>();
            for (String account : accounts) {
                NimUserInfo user = NimServer.serverUsers.get(account);
                if (user != null) {
                    found.add(user);
                }
            }
            Call<List<NimUserInfo>> call = new Call<>();
            if (NimServer.account == null) {
                call.finishLater(1000, null);
                return call;
            }
            for (NimUserInfo user : found) {
                NimServer.deviceUsers.put(user.getAccount(), user);
            }
            call.finishLater(200, found);
            return call;
        }
    }

    static final class Friends implements FriendService {
        @Override
        public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
            if (notify) {
                NimServer.mutedAccounts.remove(account);
            } else {
                NimServer.mutedAccounts.add(account);
            }
            Call<Void> call = new Call<>();
            call.finishLater(200, null);
            return call;
        }
    }

    /** The stand-in keeps no team read receipts, so a refresh has nothing to report. */
    static final class Teams implements TeamService {
        @Override
        public void refreshTeamMessageReceipt(List<IMMessage> messages) {
        }
    }
}
