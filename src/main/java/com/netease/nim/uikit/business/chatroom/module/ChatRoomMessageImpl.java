/*
 * Builds a chat room message from a JSON object so it can be handled wherever the SDK's
 * ChatRoomMessage or IMMessage is expected. parseJson must run first. It fills the sender, room,
 * timestamp, client id, remote extension map, message type and attachment, and it sets direction
 * by comparing the sender account with the account from AccountUtil. The getters then return those
 * parsed values. Status, attachment, content and remote extension can still be replaced through
 * their setters, while many other interface members return fixed null, false or 0.
 */
package com.netease.nim.uikit.business.chatroom.module;

import com.netease.nim.uikit.business.session.extension.ChatRoomCustomAttachParser;
import com.netease.nim.uikit.business.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomMessageImpl implements ChatRoomMessage {
    private String fromAccount;
    private String fromNick;
    /**
     * Null until parseJson reaches the type switch.
     */
    private MsgTypeEnum msgTypeEnum;
    private MsgStatusEnum msgStatusEnum;
    private MsgDirectionEnum msgDirectionEnum;
    private MsgAttachment attachment;
    private ChatRoomMessageExtension chatRoomMessageExtension;
    private CustomChatRoomMessageConfig chatRoomMessageConfig;

    /**
     * The client-side message id from "msgidClient"; isTheSame compares messages by this value
     * alone.
     */
    private String uuid;

    /**
     * During parsing only TEXT messages set this, to the raw attach string; other types leave it
     * null unless setContent is called.
     */
    private String content;

    private String roomId;

    private long msgTimestamp;

    /**
     * Remote extension built from the nested "ext" JSON. It holds member_type, nick_name,
     * group_head and fromAvatar when ext is present, and is an empty map otherwise.
     */
    private Map<String, Object> extension;

    /**
     * The raw type string is kept so getOriginMsgType can still tell "PICTURE" from "IMAGE" after
     * both map to the same enum value.
     */
    private String msgType;

    private static final String TAG = "ChatRoomMessageImpl";

    public ChatRoomMessageImpl() {
    }

    public String getOriginMsgType() {
        return msgType;
    }

    /**
     * Returns true once all fields are filled and false if any step throws. Missing keys do not
     * cause a failure, because the opt getters return "", 0 or false. After a failure, the object
     * holds only the fields set before the exception.
     */
    public boolean parseJson(JSONObject jsonObject) {
        try {
            fromAccount = jsonObject.optString("fromAccount");
            // The top-level avatar goes into the SDK extension object, while the nested ext's own
            // fromAvatar goes into the map.
            String fromAvator = jsonObject.optString("fromAvator");
            fromNick = jsonObject.optString("fromNick");
            msgTimestamp = jsonObject.optLong("msgTimestamp");
            long roleInfoTimeTag = jsonObject.optLong("roleInfoTimetag");
            String resendFlag = jsonObject.optString("resendFlag");
            roomId = jsonObject.optString("roomId");
            msgType = jsonObject.optString("msgType");
            String fromClientType = jsonObject.optString("fromClientType");
            String eventType = jsonObject.optString("eventType");
            String ext = jsonObject.optString("ext");

            // A fresh map on each call replaces any earlier one, so parsing again keeps no stale
            // keys.
            extension = new HashMap<>();
            if (!StringUtil.isEmpty(ext)) {
                // ext is itself a JSON string; if it is not valid JSON this constructor throws and
                // parseJson returns false.
                JSONObject jsonObject1 = new JSONObject(ext);
                extension.put("member_type", jsonObject1.optInt("member_type"));
                extension.put("nick_name", jsonObject1.optString("nick_name"));
                extension.put("group_head", jsonObject1.optBoolean("group_head"));
                String fromAvatar = jsonObject1.optString("fromAvatar");
                extension.put("fromAvatar", fromAvatar);
            }

            String attach = jsonObject.optString("attach");

            chatRoomMessageExtension = new ChatRoomMessageExtension();
            chatRoomMessageExtension.setSenderAvatar(fromAvator);
            chatRoomMessageExtension.setSenderNick(fromNick);
            chatRoomMessageExtension.setRoleInfoTimeTag(roleInfoTimeTag);
            chatRoomMessageConfig = new CustomChatRoomMessageConfig();
            msgStatusEnum = MsgStatusEnum.success;
            uuid = jsonObject.optString("msgidClient");

            // optString always returns a string, so this cannot throw on a missing key. For
            // example, fromAccount "a1" with getAccid() "a1" gives Out, and any other value gives
            // In.
            if (fromAccount.equals(AccountUtil.getInstance().getAccid())) {
                msgDirectionEnum = MsgDirectionEnum.Out;
            } else {
                msgDirectionEnum = MsgDirectionEnum.In;
            }

            // Maps the raw type string to an SDK type and attachment. "PICTURE" and "IMAGE" both
            // become image with an ImageAttachment built from attach, and any unlisted string
            // falls to undef with a DefaultCustomAttachment.
            switch (msgType) {
                case "TEXT":
                    msgTypeEnum = MsgTypeEnum.text;
                    // Text has no SDK attachment class, so an anonymous one returns the raw attach
                    // string from toJson, and the same string becomes the content.
                    attachment = new MsgAttachment() {
                        @Override
                        public String toJson(boolean b) {
                            return attach;
                        }
                    };
                    content = attach;
                    break;
                case "PICTURE":
                case "IMAGE":
                    msgTypeEnum = MsgTypeEnum.image;
                    attachment = new ImageAttachment(attach);
                    break;
                case "VIDEO":
                    msgTypeEnum = MsgTypeEnum.video;
                    attachment = new VideoAttachment(attach);
                    break;
                case "AUDIO":
                    msgTypeEnum = MsgTypeEnum.audio;
                    attachment = new AudioAttachment(attach);
                    break;
                case "CUSTOM":
                    msgTypeEnum = MsgTypeEnum.custom;
                    // Custom payloads are turned into an attachment by ChatRoomCustomAttachParser
                    // from the raw attach string.
                    attachment = new ChatRoomCustomAttachParser().parse(attach);
                    break;
                default:
                    msgTypeEnum = MsgTypeEnum.undef;
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomMessageConfig;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig customChatRoomMessageConfig) {

    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage imMessage) {
        // Gives false when the other message or this uuid is null; otherwise matching client ids
        // mean the same message.
        if (imMessage != null && uuid != null) {
            return uuid.equals(imMessage.getUuid());
        } else {
            return false;
        }
    }

    @Override
    public String getSessionId() {
        // The room id parsed from "roomId" serves as the session id.
        return roomId;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgTypeEnum;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return msgStatusEnum;
    }

    /**
     * Parsing sets the status to success; after that, only this setter changes it.
     */
    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {
        this.msgStatusEnum = msgStatusEnum;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return msgDirectionEnum;
    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public void setContent(String s) {
        this.content = s;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        // The message time is the parsed "msgTimestamp" value, or 0 when that key is absent.
        return msgTimestamp;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String s) {

    }

    @Override
    public void setAttachment(MsgAttachment msgAttachment) {
        this.attachment = msgAttachment;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // Null before parseJson or setRemoteExtension runs; after parsing, the map built from ext,
        // which may be empty.
        return extension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        // Always null, so callers must null-check the local extension.
        return null;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {
        this.extension = map;
    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig customMessageConfig) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public String getAttachStr() {
        // Returns a fixed literal, not the parsed attach string; the payload is reachable only
        // through getAttachment.
        return "这个是扩展字段";
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public void setClientAntiSpam(boolean b) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    @Override
    public boolean isHighPriorityMessage() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    /**
     * A chat room message; getSessionId returns the room id.
     */
    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.ChatRoom;
    }

    @Override
    public long getServerId() {
        // Always 0, so messages are told apart by uuid, as isTheSame does.
        return 0;
    }

    @Override
    public Boolean isChecked() {
        return null;
    }

    @Override
    public void setChecked(Boolean aBoolean) {

    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public int getFromClientType() {
        // Returns 0 for every message.
        return 0;
    }
}
