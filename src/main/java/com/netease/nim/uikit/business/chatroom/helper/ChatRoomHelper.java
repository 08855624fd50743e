/*
 * Caches member types per group from the server and writes sender details into the remote
 * extension of outgoing chat room messages, reading them back from incoming ones. memberTypes maps
 * a group ID to the member_type returned by getGroupMemberType. setGroupId records the current
 * group and group-head flag, and outgoing messages are answered from this shared static state
 * rather than from their own extension. The requests are asynchronous, so a lookup made before a
 * response arrives finds no cached type.
 */
package com.netease.nim.uikit.business.chatroom.helper;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.melneza.retrofithttp.net.RspModel;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.business.chatroom.model.GroupMemeberType;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 聊天室成员辅助信息工具类，通过remote extension 携带一些成员信息。
 */
public class ChatRoomHelper {
    /**
     * Key names inside the remote extension map. Readers look up the same strings writers used, so
     * renaming a key makes messages built with the old name unreadable by the new code.
     */
    private static final String MEMBER_TYPE = "member_type";
    private static final String MEMBER_LEVEL = "member_level";
    private static final String NICK_NAME = "nick_name";
    private static final String FROM_AVATAR = "fromAvatar";
    private static final String AT_ACCIDS = "at_accids";

    private static final String GROUP_HEAD = "group_head";

    /**
     * Current group, set by setGroupId. getGroupMemberType falls back to it for a null ID, and
     * getMemberTypeByRemoteExt uses it for outgoing messages.
     */
    private static String mGroupId;

    /**
     * Group-head flag used for outgoing messages. Both setGroupId and the five-argument
     * buildMemberTypeInRemoteExt overwrite it, so the last of either call wins.
     */
    private static boolean mGroup_head;

    /**
     * Maps group ID to member type. Entries are added or replaced only by successful responses and
     * are never removed.
     */
    private static Map<String, Integer> memberTypes = new HashMap<>();

    public static void setGroupId(String groupId, boolean group_head) {
        mGroupId = groupId;
        mGroup_head = group_head;
        // Always refetches, even for a cached group, replacing the stored type on success; only
        // the success path writes, so an earlier entry is kept otherwise.
        ApiClient.getInstance().create(HttpInterface.class).getGroupMemberType(groupId).enqueue(new NetDataCallback<GroupMemeberType>() {
            @Override
            protected void success(GroupMemeberType groupMemeberType) {
                memberTypes.put(groupId, groupMemeberType.member_type);
            }
        });
    }

    public static void getUserMemberType(String groupId) {
        // Fetches only when the group has no cached type, so once a response has arrived later
        // calls make no request. Calls made while a request is still pending each start another
        // one.
        if(memberTypes.get(groupId) != null){
            return;
        }

        ApiClient.getInstance().create(HttpInterface.class).getGroupMemberType(groupId).enqueue(new NetDataCallback<GroupMemeberType>() {
            @Override
            protected void success(GroupMemeberType groupMemeberType) {
                memberTypes.put(groupId, groupMemeberType.member_type);
            }
        });
    }


    /**
     * For an incoming message the flag comes from its extension, and is false when the key is
     * absent. For a message sent locally it is mGroup_head, the value from the last setGroupId or
     * build call, not anything stored on the message.
     */
    public static boolean getTeamTypeInRemoteExt(ChatRoomMessage message) {
        //如果是接收到的消息,直接从消息中获取
        if (message.getDirect() == MsgDirectionEnum.In) {
            Map<String, Object> ext = message.getRemoteExtension();
            if (ext != null && ext.containsKey(GROUP_HEAD)) {
                return (Boolean) ext.get(GROUP_HEAD);
            }
            return false;
        }
        //如果是自己发送的消息,直接获取全局变量
        return mGroup_head;
    }


    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String groupId, boolean group_head, String fromAvater, String aitIds) {
        mGroup_head = group_head;
        final Map<String, Object> ext = new HashMap<>();
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            ext.put(NICK_NAME, userInfo.getName());
        }
        // The at_accids key is written only for a non-empty value, so readers must treat its
        // absence as the normal case.
        if (!"".equals(aitIds)) {
            ext.put(AT_ACCIDS, aitIds);
        }
        ext.put(GROUP_HEAD, group_head);
        ext.put(FROM_AVATAR, fromAvater);
        // With no cached type, the extension is attached at once without member_type, and the same
        // map is attached again with member_type when the request succeeds. A message sent before
        // then carries no member type.
        if (memberTypes.get(groupId) == null) {
            message.setRemoteExtension(ext);
            ApiClient.getInstance().create(HttpInterface.class).getGroupMemberType(groupId).enqueue(new NetDataCallback<GroupMemeberType>() {
                @Override
                protected void success(GroupMemeberType groupMemeberType) {
                    ext.put(MEMBER_TYPE, groupMemeberType.member_type);
                    message.setRemoteExtension(ext);
                    memberTypes.put(groupId, groupMemeberType.member_type);
                }
            });
        } else {
            ext.put(MEMBER_TYPE, memberTypes.get(groupId));
            message.setRemoteExtension(ext);
        }
    }

    /**
     * A null groupId falls back to the current group. The listener receives the member type on
     * success, and -1 on either a server-reported failure (fail) or a transport failure
     * (onFailure).
     */
    public static void getGroupMemberType(String groupId, final MessageListPanelEx.OnMemberTypeListener listener) {
        if (groupId == null) {
            groupId = mGroupId;
        }
        // Copied into a final local because the anonymous callback needs an effectively final
        // variable and groupId may have been reassigned above.
        final String finalGroupId = groupId;
        ApiClient.getInstance().create(HttpInterface.class).getGroupMemberType(groupId).enqueue(new NetDataCallback<GroupMemeberType>() {
            @Override
            protected void success(GroupMemeberType groupMemeberType) {
                //本地做缓存
                if (listener != null) {
                    listener.onMemberType(groupMemeberType.member_type);
                    memberTypes.put(finalGroupId, groupMemeberType.member_type);
                }
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (listener != null) {
                    listener.onMemberType(-1);
                }
            }

            @Override
            public void onFailure(Call<RspModel<GroupMemeberType>> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.onMemberType(-1);
                }
            }
        });
    }


    /**
     * 聊天室成员身份存取
     */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, int memberType) {
        // Builds a new map that replaces any existing extension, so nick name, group-head and
        // other keys set earlier are dropped.
        Map<String, Object> ext = new HashMap<>();
        ext.put(MEMBER_TYPE, memberType);
        message.setRemoteExtension(ext);
    }

    /**
     * Incoming messages use their own member_type, or -1000 when it is missing. Outgoing ones use
     * the cached type for mGroupId, also -1000 when not yet fetched. Example: after
     * setGroupId("g1"), an outgoing message yields -1000 until the g1 response arrives.
     */
    public static int getMemberTypeByRemoteExt(ChatRoomMessage message) {
        //如果是接收到的消息,直接从消息中获取
        if (message.getDirect() == MsgDirectionEnum.In) {
            Map<String, Object> ext = message.getRemoteExtension();
            if (ext != null && ext.containsKey(MEMBER_TYPE)) {
                return (Integer) ext.get(MEMBER_TYPE);
            }else{
                return -1000;
            }
        }
        //如果是自己发送的消息,直接获取全局变量
        if(memberTypes.get(mGroupId) == null){
            return -1000;
        }
        return memberTypes.get(mGroupId);
    }

    /**
     * 聊天室成员昵称存取
     */
    public static String getNickNameFromRemoteExt(ChatRoomMessage message) {
        // The nick is read from the chat room message extension's sender nick, not from the
        // NICK_NAME key in the remote extension; an empty string is returned when there is no
        // extension.
        ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
        if (chatRoomMessageExtension != null) {
            return chatRoomMessageExtension.getSenderNick();
        }
        return "";
    }

    /**
     * 聊天室成员等级存取
     */
    public static void buildMemberLevelInRemoteExt(ChatRoomMessage message, String level) {
        // Unlike the member-type builders, this adds to the existing extension map, so keys set
        // earlier are kept.
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(MEMBER_LEVEL, level);
        message.setRemoteExtension(ext);
    }

    public static String getMemberLevelFromRemoteExt(ChatRoomMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext != null && ext.containsKey(MEMBER_LEVEL)) {
            // The cast expects a String, which is what buildMemberLevelInRemoteExt stores; null is
            // returned when there is no extension or no level key.
            return (String) ext.get(MEMBER_LEVEL);
        } else {
            return null;
        }
    }
}
