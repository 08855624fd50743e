/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.p.a_2;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in only, no part of the real SDK: the IM server of the stand-in, in memory, and the one
 * entry point through which runs and tests play the server's part (deliver messages and
 * notifications, kick out, read what the app sent, reset). The state lives here; the services the
 * app gets from NIMClient act on it. Every callback and observer event is posted to the main
 * looper, in order (under Robolectric: idle the main looper to run them).
 */
public final class NimServer {
    static final String ONLINE = "online";
    static final String RECEIVE = "receive";
    static final String MSG_STATUS = "msgStatus";
    static final String PROGRESS = "progress";
    static final String CUSTOM = "custom";
    static final String REVOKE = "revoke";
    static final String ROOM_STATUS = "roomStatus";
    static final String ROOM_KICK = "roomKick";
    static final String ROOM_RECEIVE = "roomReceive";
    static final String ROOM_MSG_STATUS = "roomMsgStatus";

    private static final Map<String, List<Observer<Object>>> observers = new HashMap<>();

    /** The logged-in account, null when logged out. */
    static String account;
    static StatusCode status = StatusCode.UNLOGIN;
    static MsgAttachmentParser parser;
    /** Messages of every session (sent and delivered) in order: the history queries read these. */
    static final List<IMMessage> kept = new ArrayList<>();
    static final List<IMMessage> sent = new ArrayList<>();
    static final List<IMMessage> revoked = new ArrayList<>();
    static final Map<String, NimUserInfo> serverUsers = new HashMap<>();
    /** Profiles fetched to the device. */
    static final Map<String, NimUserInfo> deviceUsers = new HashMap<>();
    /** Entered chat rooms and the nick given on entry. */
    static final Map<String, String> rooms = new LinkedHashMap<>();
    static final Map<String, Integer> refusedRooms = new HashMap<>();
    static final Map<String, Integer> enterErrors = new HashMap<>();
    static final Set<String> canceledUploads = new HashSet<>();
    static final Set<String> mutedAccounts = new HashSet<>();
    static int sendFailure;
    static long lastTime;
    static String chattingAccount;
    static boolean notificationOn = true;
    static SDKOptions options;
    static StatusBarNotificationConfig notificationConfig;

    private NimServer() {
    }

    /**
     * Forgets everything: login, messages, users, rooms, observers, parser, failures. Call it after
     * each test (the app registers its parser and observers when it starts, before a test's own
     * set-up runs), so that nothing of one test reaches the next.
     */
    public static synchronized void reset() {
        observers.clear();
        account = null;
        status = StatusCode.UNLOGIN;
        parser = null;
        kept.clear();
        sent.clear();
        revoked.clear();
        serverUsers.clear();
        deviceUsers.clear();
        rooms.clear();
        refusedRooms.clear();
        enterErrors.clear();
        canceledUploads.clear();
        mutedAccounts.clear();
        sendFailure = 0;
        chattingAccount = null;
        notificationOn = true;
        options = null;
        notificationConfig = null;
    }

    /** Gives the server a profile for this account (what fetchUserInfo returns). */
    public static void putUser(String account, String name, String avatar) {
        serverUsers.put(account, new User(account, name, avatar));
    }

    /** The logged-in account, null when logged out. */
    public static String loginAccount() {
        return account;
    }

    /** Messages that reached the server from the app, in order (failed sends are not here). */
    public static List<IMMessage> sentMessages() {
        return new ArrayList<>(sent);
    }

    /** Messages the app revoked, in order. */
    public static List<IMMessage> revokedMessages() {
        return new ArrayList<>(revoked);
    }

    /** Chat rooms the app is in now. */
    public static Set<String> enteredRooms() {
        return new HashSet<>(rooms.keySet());
    }

    /** From now on every send fails with this code (e.g. 13004, muted); 0 makes them succeed again. */
    public static void failSends(int code) {
        sendFailure = code;
    }

    /** From now on entering this room fails with this code (e.g. 404, 13003); 0 lets it in again. */
    public static void refuseChatRoom(String roomId, int code) {
        if (code == 0) {
            refusedRooms.remove(roomId);
        } else {
            refusedRooms.put(roomId, code);
        }
    }

        /** The user taps a push notification carrying this payload: the app's registered handler gets it. */
    public static boolean tapNotification(android.content.Context context, java.util.Map<String, String> payload) {
        com.netease.nimlib.sdk.mixpush.MixPushMessageHandler handler =
                com.netease.nimlib.sdk.mixpush.NIMPushClient.getMixPushMessageHandler();
        return handler != null && handler.onNotificationClicked(context, payload);
    }

/** Another login took the account: reports KICKOUT to the online status observers. */
    public static void kickOut() {
        if (account == null) {
            return;
        }
        account = null;
        rooms.clear();
        setStatus(StatusCode.KICKOUT);
    }

    /** Puts the app out of a chat room it is in and tells the kick-out observers. */
    public static void kickOutOfChatRoom(String roomId) {
        if (rooms.remove(roomId) != null) {
            notifyObservers(ROOM_KICK, new ChatRoomKickOutEvent(roomId));
        }
    }

    /** A text from this account to the logged-in user. */
    public static IMMessage deliverP2PText(String from, String text) {
        return deliver(MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text), from, nickOf(from));
    }

    /** A custom message from this account to the logged-in user. */
    public static IMMessage deliverP2PCustom(String from, MsgAttachment attachment) {
        return deliver(MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, attachment), from, nickOf(from));
    }

    /** A text said in a chat room the app is in. */
    public static ChatRoomMessage deliverChatRoomText(String roomId, String from, String nick, String text) {
        return (ChatRoomMessage) deliver(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text), from, nick);
    }

    /** A custom message sent to a chat room the app is in. */
    public static ChatRoomMessage deliverChatRoomCustom(String roomId, String from, String nick, MsgAttachment attachment) {
        return (ChatRoomMessage) deliver(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment), from, nick);
    }

    /**
     * Delivers a message built with MessageBuilder (P2P: sessionId is the sender; Team: the team
     * id) or ChatRoomMessageBuilder (a room the app is in) as coming from this account. It is kept
     * for history and reported to the receive observers; a custom attachment goes through the
     * registered parser as its JSON, so receivers get the app's own type back.
     */
    public static IMMessage deliver(IMMessage message, String from, String fromNick) {
        boolean room = message instanceof ChatRoomMessage;
        if (room && !rooms.containsKey(message.getSessionId())) {
            throw new IllegalStateException("the app is not in chat room " + message.getSessionId());
        }
        message.setFromAccount(from);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        if (message instanceof a_2) {
            ((a_2) message).setTime(nextTime());
            ((a_2) message).setFromNick(fromNick);
        }
        if (room) {
            ((ChatRoomMessage) message).getChatRoomMessageExtension().setSenderNick(fromNick);
        }
        decode(message);
        kept.add(message);
        List<IMMessage> batch = new ArrayList<>();
        batch.add(message);
        notifyObservers(room ? ROOM_RECEIVE : RECEIVE, batch);
        return message;
    }

    /** A custom notification (not kept) for the custom notification observers. */
    public static void deliverCustomNotification(String sessionId, SessionTypeEnum sessionType, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(sessionType);
        notification.setContent(content);
        notifyObservers(CUSTOM, notification);
    }

    /** The sender revokes a kept message: it is removed and the revoke observers are told. */
    public static void revoke(IMMessage message) {
        removeKept(message);
        notifyObservers(REVOKE, new RevokeMsgNotification(message, 1));
    }

    /** The other side read the app's messages of this P2P session (sets isRemoteRead). */
    public static void readReceipt(String sessionId) {
        for (IMMessage message : kept) {
            if (message instanceof a_2 && message.getDirect() == MsgDirectionEnum.Out
                    && sessionId.equals(message.getSessionId())) {
                ((a_2) message).setRemoteRead(true);
            }
        }
    }

    // ---- for the services ----

    static String nickOf(String account) {
        NimUserInfo user = serverUsers.get(account);
        return user == null ? null : user.getName();
    }

    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static void decode(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (parser != null && attachment != null && message.getMsgType() == MsgTypeEnum.custom) {
            message.setAttachment(parser.parse(attachment.toJson(false)));
        }
    }

    /** Same message: equal uuids (a message without uuid is the same as no other). */
    static boolean same(IMMessage a, IMMessage b) {
        return a.getUuid() != null && a.getUuid().equals(b.getUuid());
    }

    static void removeKept(IMMessage message) {
        for (Iterator<IMMessage> it = kept.iterator(); it.hasNext(); ) {
            if (same(it.next(), message)) {
                it.remove();
            }
        }
    }

    static void setStatus(StatusCode code) {
        status = code;
        notifyObservers(ONLINE, code);
    }

    @SuppressWarnings("unchecked")
    static synchronized void observe(String event, Observer<?> observer, boolean register) {
        List<Observer<Object>> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.remove(observer);
        if (register) {
            list.add((Observer<Object>) observer);
        }
    }

    /** Posts the event to the observers registered when it runs. */
    static void notifyObservers(final String event, final Object value) {
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(event, value);
            }
        });
    }

    /** Tells the observers now; for code already running on the main looper. */
    static void dispatch(String event, Object value) {
        List<Observer<Object>> list;
        synchronized (NimServer.class) {
            List<Observer<Object>> registered = observers.get(event);
            list = registered == null ? Collections.<Observer<Object>>emptyList() : new ArrayList<>(registered);
        }
        for (Observer<Object> observer : list) {
            observer.onEvent(value);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A profile as the server keeps it. */
    private static final class User implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        User(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
