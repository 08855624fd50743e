/*
 * In-memory IMMessage for a peer-to-peer message, filled from a JSON object by parseJson.
 * parseJson sets the sender, timestamp, room, raw type, client message id and remote extension. It
 * works out the direction by comparing the sender with the account held by AccountUtil, and it
 * picks the status from the blacklist flag. The raw type string then selects both the MsgTypeEnum
 * and the attachment. Only a few setters keep what they are given (remote extension, attachment,
 * content, status). The other IMMessage members do nothing, or return null, 0 or false.
 */
package com.netease.nim.uikit.business.contact.module;

import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.extension.ChatRoomCustomAttachParser;
import com.netease.nim.uikit.business.session.extension.DefaultCustomAttachment;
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

public class P2PMessageImpl implements IMMessage {


    /**
     * 动态解析
     */
    private MsgTypeEnum msgTypeEnum;  //消息类型的枚举
    private String roomId; //房间id
    /**
     * Taken from msgidClient, and isTheSame compares messages by this value.
     */
    private String uuid; //内置的消息id
    private String content; //文本内容
    private MsgAttachment attachment; //消息附件
    private String fromNick;  //昵称
    /**
     * Read with optLong, so it is 0 when the key is missing; getTime returns it as is.
     */
    private long msgTimestamp; //消息的时间戳
    private MsgDirectionEnum msgDirectionEnum;  //枚举In Out
    private Map<String, Object> extension; //远程扩展内容

    @Override
    public void setPushContent(String pushContent) {

    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {

    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        // parseJson replaces this whole map whenever it finds a non-empty ext string.
        this.extension = remoteExtension;

    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {

    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {

    }

    @Override
    public void setAttachment(MsgAttachment msgAttachment) {
        this.attachment = msgAttachment;

    }

    @Override
    public String getAttachStr() {
        // Returns a fixed string and does not serialize the attachment field.
        return "这个是扩展字段";
    }

    @Override
    public void setChecked(Boolean isChecked) {

    }

    @Override
    public Boolean isChecked() {
        return null;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public boolean hasSendAck() {
        return false;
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
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public long getServerId() {
        return 0;
    }

    @Override
    public void setForceUploadFile(boolean isForce) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setClientAntiSpam(boolean isClientAntiSpam) {

    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return this.extension;
    }

    @Override
    public String getSessionId() {
        // The room id from the JSON is used as the session id.
        return this.roomId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return this.msgTypeEnum;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return msgStatusEnum;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.msgStatusEnum = status;

    }

    /**
     * Set by parseJson or setStatus; it stays null until one of them runs.
     */
    private MsgStatusEnum msgStatusEnum;

    @Override
    public MsgDirectionEnum getDirect() {
        return this.msgDirectionEnum;
    }

    /**
     * Does nothing: direction comes only from parseJson's account comparison.
     */
    @Override
    public void setDirect(MsgDirectionEnum direct) {

    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public long getTime() {
        return this.msgTimestamp;
    }

    @Override
    public String getFromAccount() {
        return this.fromAccount;
    }

    /**
     * Does nothing, so fromAccount changes only through parseJson.
     */
    @Override
    public void setFromAccount(String account) {

    }

    private String fromAccount;

    @Override
    public MsgAttachment getAttachment() {
        return this.attachment;
    }

    @Override
    public String getFromNick() {
        return this.fromNick;
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns the raw type string, such as "PICTURE", which getMsgType folds into image.
     */
    public String getOriginMsgType() {
        return this.msgType;
    }

    /**
     * Read from the JSON "blacklist" flag, and used only by parseJson's status choice.
     */
    private boolean isBlackList;//黑名单
    private String msgType;

    /**
     * 从JSON解析消息，被拉黑的接收消息返回false
     */
    public boolean parseJson(JSONObject jsonObject) {

        try {
            // optString returns an empty string for a missing key, so fromAccount is never null
            // below and the equals call on it is safe from a null receiver.
            fromAccount = jsonObject.optString("fromAccount");
            fromNick = jsonObject.optString("fromNick");
            msgTimestamp = jsonObject.optLong("msgTimestamp");
            roomId = jsonObject.optString("roomId");
            msgType = jsonObject.optString("msgType");
            String body = jsonObject.optString("body");//文本消息的内容
            String ext = jsonObject.optString("ext");
            isBlackList = jsonObject.optBoolean("blacklist");
            // A missing ext key yields "", which skips this block and leaves extension unchanged.
            if (ext != null && !"".equals(ext)) {

                // Malformed ext JSON throws here and is caught below, so parseJson returns false.
                JSONObject ex = new JSONObject(ext);
                // Only these four keys are stored. Readers that ask for other keys, such as
                // toHeadMember in P2PChatMessageHelper, get null.
                extension = new HashMap<>();
                extension.put("fromNick", ex.optString("fromNick"));
                extension.put("toNick", ex.optString("toNick"));
                extension.put("fromAvatar", ex.optString("fromAvatar"));
                extension.put("toAvatar", ex.optString("toAvatar"));

            }

            String attach = jsonObject.optString("attach");
            // Starts as success; the blacklist check below may turn it into fail.
            msgStatusEnum = MsgStatusEnum.success;

            uuid = jsonObject.optString("msgidClient");

            // With no user info, msgDirectionEnum keeps its previous value, which is null on a
            // fresh object. A blacklisted message then matches neither blacklist branch and ends
            // as success.
            if (AccountUtil.getInstance().getUserInfo() != null) {
                if (fromAccount.equals(AccountUtil.getInstance().getUserInfo().getAccount())) {
                    msgDirectionEnum = MsgDirectionEnum.Out;

                } else {
                    msgDirectionEnum = MsgDirectionEnum.In;

                }
            }


            // Blacklisted and sent by the current account: the message is kept but marked fail.
            if (isBlackList && msgDirectionEnum == MsgDirectionEnum.Out) {
                msgStatusEnum = MsgStatusEnum.fail;
            } else {
                // Blacklisted and received: returning false tells the caller to drop the message.
                if (isBlackList && msgDirectionEnum == MsgDirectionEnum.In) {
                    return false;
                } else {
                    msgStatusEnum = MsgStatusEnum.success;
                }
            }

            // A missing msgType arrives as "" and falls to default. Matching is case-sensitive, so
            // "text" also lands in default.
            switch (msgType) {


                // Both spellings map to the same image type.
                case "PICTURE":
                case "IMAGE":
                    msgTypeEnum = MsgTypeEnum.image;

                    // The attachment constructors parse the attach string; any exception they
                    // throw ends in the catch below.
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

                case "TEXT":
                    msgTypeEnum = MsgTypeEnum.text;
                    // Only text messages use body; for every other type, content is left as it
                    // was.
                    content = body;
                    break;
                case "CUSTOM":
                    msgTypeEnum = MsgTypeEnum.custom;
                    // Custom attachments are parsed from attach by ChatRoomCustomAttachParser.
                    attachment = new ChatRoomCustomAttachParser().parse(attach);
                    break;

                default:
                    // Unknown types still get a non-null attachment, so callers reading
                    // getAttachment after a true result on this path do not see null.
                    msgTypeEnum = MsgTypeEnum.undef;
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // Reached for every message that was not dropped, including ones with type undef.
            return true;


        } catch (Exception e) {
            // Any exception, from bad ext JSON or from an attachment parse, is logged, and the
            // message is rejected.
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean isTheSame(IMMessage imMessage) {
        // A null uuid never matches, not even this same object.
        if (imMessage == null || this.uuid == null) {
            return false;
        }
        // Two parsed messages that both lack msgidClient have uuid "" and so compare as the same
        // message.
        return this.uuid.equals(imMessage.getUuid());
    }

    @Override
    public int getFromClientType() {
        return 0;
    }


    public P2PMessageImpl() {

    }
}
