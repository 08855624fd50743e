package com.netease.nim.uikit.business.session.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 私聊消息的扩展字段(发送方和接收方的昵称、头像、身份)存取, 以及撤回后的提示消息。
 */
public class MessageHelper {
    private static final String FROM_NICK = "fromNick";
    private static final String TO_NICK = "toNick";
    private static final String FROM_GROUP_HEAD = "fromGroupHead";
    private static final String FROM_HEAD_MEMBER = "fromHeadMember";
    private static final String TO_GROUP_HEAD = "toGroupHead";
    private static final String TO_HEAD_MEMBER = "toHeadMember";
    private static final String FROM_AVATAR = "fromAvatar";
    private static final String TO_AVATAR = "toAvatar";
    private static final String SESSION_TYPE = "sessionType";
    private static final String ENROLL_MSG_ID = "enrollMsgId";
    private static final String SUPER_PROMOTER = "isShowSuperPromoterStatus";
    private static final String TO_SUPER_PROMOTER = "isShowToSuperPromoterStatus";
    private static final String SP_MSG_ID = "spMsgId";

    private static final MessageHelper instance = new MessageHelper();

    public static MessageHelper getInstance() {
        return instance;
    }

    /**
     * 把双方的昵称、头像和身份写入消息的扩展字段(已有的其他字段保留)。空值不写入。
     */
    public static void putNickNameToRemoteExt(String fromNick, String toNick, boolean fromGroupHead, boolean fromHeadMember,
                                              boolean toGroupHead, boolean toHeadMember, String toAvatar, String fromAvatar,
                                              int sessionType, String enrollMsgId, boolean isSuperPromoter,
                                              boolean isToSuperPromoter, IMMessage message) {
        Map<String, Object> ext = message.getRemoteExtension() == null
                ? new HashMap<String, Object>() : new HashMap<>(message.getRemoteExtension());
        putIfNotNull(ext, FROM_NICK, fromNick);
        putIfNotNull(ext, TO_NICK, toNick);
        ext.put(FROM_GROUP_HEAD, fromGroupHead);
        ext.put(FROM_HEAD_MEMBER, fromHeadMember);
        ext.put(TO_GROUP_HEAD, toGroupHead);
        ext.put(TO_HEAD_MEMBER, toHeadMember);
        putIfNotNull(ext, TO_AVATAR, toAvatar);
        putIfNotNull(ext, FROM_AVATAR, fromAvatar);
        ext.put(SESSION_TYPE, sessionType);
        putIfNotNull(ext, ENROLL_MSG_ID, enrollMsgId);
        ext.put(SUPER_PROMOTER, isSuperPromoter);
        ext.put(TO_SUPER_PROMOTER, isToSuperPromoter);
        message.setRemoteExtension(ext);
    }

    /**
     * 发送方的昵称, 没有时为 null。
     */
    public static String getNickNameFromRemoteExt(IMMessage message) {
        return getString(message, FROM_NICK);
    }

    /**
     * 发送方的头像地址, 没有时为 null。
     */
    public static String getAvatarImageFromRemoteExt(IMMessage message) {
        return getString(message, FROM_AVATAR);
    }

    /**
     * 超级推广员邀请消息的 id(服务端下发的消息才带), 没有时为 null。
     */
    public static String getSpMsgIdFromRemoteExt(IMMessage message) {
        return getString(message, SP_MSG_ID);
    }

    /**
     * 消息撤回成功后, 在它原来的位置留下一条撤回提示(删除提醒, 显示为"您撤回了一条消息",
     * 别人撤回的为"对方撤回了一条消息")。提示只存在本地, 并加到打开着的消息列表里。
     *
     * @param revokeAccount 撤回消息的账号
     */
    public void onRevokeMessage(IMMessage item, String revokeAccount) {
        if (item == null) {
            return;
        }
        DeleteTipAttachment attachment = new DeleteTipAttachment();
        attachment.msgId = item.getUuid();
        IMMessage tip = MessageBuilder.createCustomMessage(item.getSessionId(), item.getSessionType(), attachment);
        tip.setFromAccount(revokeAccount);
        boolean mine = revokeAccount != null && revokeAccount.equals(NimUIKit.getAccount());
        tip.setDirect(mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, false, item.getTime());
        MessageListPanelHelper.getInstance().notifyAddMessage(tip);
    }

    private static void putIfNotNull(Map<String, Object> ext, String key, Object value) {
        if (value != null) {
            ext.put(key, value);
        }
    }

    private static String getString(IMMessage message, String key) {
        Map<String, Object> ext = message == null ? null : message.getRemoteExtension();
        Object value = ext == null ? null : ext.get(key);
        return value == null ? null : value.toString();
    }
}
