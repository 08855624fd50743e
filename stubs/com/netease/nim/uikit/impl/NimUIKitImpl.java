/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.util.DisplayMetrics;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The kit's state: context, account, options, observables, providers and holder registrations. */
public final class NimUIKitImpl {
    private static Context context;
    private static String account;
    private static UIKitOptions options = new UIKitOptions();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new LinkedHashMap<>();
    private static final Set<String> chatRooms = new LinkedHashSet<>();
    private static CustomPushContentProvider customPushContentProvider;
    private static MsgRevokeFilter msgRevokeFilter = new MsgRevokeFilter() {
        @Override
        public boolean shouldIgnore(IMMessage message) {
            return false;
        }
    };
    /** The stand-in keeps no teams on the device: every member lookup finds none. */
    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public TeamMember getTeamMember(String teamId, String account) {
            return null;
        }
    };
    private static final OnlineStateContentProvider onlineStateContentProvider = new OnlineStateContentProvider() {
        @Override
        public String getDetailDisplay(String account) {
            return "";
        }
    };

    private NimUIKitImpl() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.context = context.getApplicationContext();
        if (options != null) {
            NimUIKitImpl.options = options;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenUtil.screenWidth = metrics.widthPixels;
        ScreenUtil.screenHeight = metrics.heightPixels;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    /** The account given to setAccount, else the account logged in to the IM stand-in. */
    public static String getAccount() {
        return account != null ? account : NimServer.loginAccount();
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /** Online states are not shown by the stand-in. */
    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    /** The holder registered for this attachment class or its nearest registered superclass; null if none. */
    public static Class<? extends MsgViewHolderBase> getViewHolder(MsgAttachment attachment) {
        for (Class<?> type = attachment.getClass(); type != null; type = type.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = holders.get(type);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /** Opens the contact picker; the chosen ids come back to onActivityResult under "RESULT_DATA". */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }

    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        chatRooms.add(data.getRoomId());
    }

    public static void exitedChatRoom(String roomId) {
        chatRooms.remove(roomId);
    }

    /** Chat rooms the kit was told it is in. */
    public static Set<String> getChatRooms() {
        return new LinkedHashSet<>(chatRooms);
    }
}
