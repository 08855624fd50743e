/*
 * Turns the JSON body of a custom IM message into an attachment object. It reads an integer type
 * and a data object, picks the attachment class for that type in one switch, and lets that class
 * read the data through fromJson. Types with no matching case get an UnknownAttachment, which
 * keeps the raw data so the message is not lost. Any exception during parsing is swallowed, so
 * callers receive null or a possibly unfilled attachment instead of an error.
 */
package com.melneza.livemall.netease.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melneza.baseutils.LogUtils;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nim.uikit.business.session.extension.AnswerMsgAttachment;
import com.netease.nim.uikit.business.session.extension.ChoiceGoodsAttachment;
import com.netease.nim.uikit.business.session.extension.CommitHomeworkAttachment;
import com.netease.nim.uikit.business.session.extension.CommitSignUpMaterialAttachment;
import com.netease.nim.uikit.business.session.extension.CorrectHomeworkResultAttachment;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;
import com.netease.nim.uikit.business.session.extension.CustomAttachmentType;
import com.netease.nim.uikit.business.session.extension.CustomTextMsgAttachment;
import com.netease.nim.uikit.business.session.extension.DealAddGroupAttachment;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nim.uikit.business.session.extension.GoodAttachment;
import com.netease.nim.uikit.business.session.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.extension.JTGoodAttachment;
import com.netease.nim.uikit.business.session.extension.NewerPrivateMsgAttachment;
import com.netease.nim.uikit.business.session.extension.NotifySuperPromotersAttachment;
import com.netease.nim.uikit.business.session.extension.RTSAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.business.session.extension.RedPacketOpenedAttachment;
import com.netease.nim.uikit.business.session.extension.RefreshSuperPromotersAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteImgAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteVideoAttachment;
import com.netease.nim.uikit.business.session.extension.SearchGoodAttachment;
import com.netease.nim.uikit.business.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTaskAttachment;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTipAttachment;
import com.netease.nim.uikit.business.session.extension.UrgeHomeworkAttachment;
import com.netease.nim.uikit.business.session.extension.WelcomeNewerAttachment;
import com.netease.nim.uikit.business.session.extension.WholeRefreshAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器，根据type创建对应的附件并解析data
 */
public class CustomAttachmentParser implements MsgAttachmentParser {

    /**
     * The expected input is an object with "type" and "data" keys.
     */
    @Override
    public MsgAttachment parse(String json) {
        // Logs every raw payload under its own tag before any parsing.
        LogUtils.logDebugWithTag("CustomAttachParser",json);
        CustomAttachment attachment = null;
        try {
            // A null or malformed string makes this line or the next throw, and the catch below
            // turns that into a null result.
            JSONObject object = JSON.parseObject(json);
            // Unboxing a missing type field throws a NullPointerException, so a message without
            // "type" yields null.
            int type = object.getInteger("type");
            // Null when "data" is absent; the chosen attachment's fromJson then receives null.
            JSONObject data = object.getJSONObject("data");
            // Literal labels and CustomAttachmentType constants share one switch, so no constant
            // may equal a literal used here, or the class will not compile.
            switch (type) {
                case 1:
                    attachment = new CustomAttachmentType1();
                    break;
                case 2:
                    attachment = new ReservedAttachment();
                    break;
                case 3:
                    attachment = new CustomAttachmentType3();
                    break;
                case 4:
                    attachment = new CustomAttachmentType4();
                    break;
                case 5:
                    attachment = new CustomAttachmentType5();
                    break;
                case 7:
                    attachment = new CustomAttachmentType7();
                    break;
                case 8:
                    attachment = new TipAttachment();
                    break;
                case 9:
                    attachment = new CustomAttachmentType9();
                    break;
                case 10:
                    attachment = new CustomAttachmentType10();
                    break;
                case 11:
                    attachment = new CustomAttachmentType11();
                    break;
                case 13:
                    attachment = new CustomAttachmentType13();
                    break;
                case 14:
                    attachment = new LinkAttachment();
                    break;
                case 15:
                    attachment = new CustomAttachmentType15();
                    break;
                case 16:
                    attachment = new CustomTipAttachment();
                    break;
                case CustomAttachmentType.DELETE_TIP:
                    attachment = new DeleteTipAttachment();
                    break;
                case CustomAttachmentType.ANSWER_MSG:
                    attachment = new AnswerMsgAttachment();
                    break;
                case CustomAttachmentType.Good:
                    attachment = new GoodAttachment();
                    break;
                case CustomAttachmentType.Search_Good:
                    attachment = new SearchGoodAttachment();
                    break;
                case CustomAttachmentType.Welcome_Newer:
                    attachment = new WelcomeNewerAttachment();
                    break;
                case CustomAttachmentType.REMOTE_VIDEO:
                    attachment = new RemoteVideoAttachment();
                    break;
                case CustomAttachmentType.REMOTE_IMG:
                    attachment = new RemoteImgAttachment();
                    break;
                case CustomAttachmentType.JT_GOODS:
                    attachment = new JTGoodAttachment();
                    break;
                case CustomAttachmentType.Choic_Good:
                    attachment = new ChoiceGoodsAttachment();
                    break;
                case CustomAttachmentType.INVITE_TO_GROUP:
                    attachment = new AddGroupAttachment();
                    break;
                case CustomAttachmentType.DEAL_ADD_GROUP:
                    attachment = new DealAddGroupAttachment();
                    break;
                case CustomAttachmentType.COMMIT_HOME_WORK:
                    attachment = new CommitHomeworkAttachment();
                    break;
                case CustomAttachmentType.CORRECT_HOME_WORK:
                    attachment = new CorrectHomeworkResultAttachment();
                    break;
                case CustomAttachmentType.URGE_HOME_WORK:
                    attachment = new UrgeHomeworkAttachment();
                    break;
                case CustomAttachmentType.NEWER_RECEIPT_MSG:
                    attachment = new NewerPrivateMsgAttachment();
                    break;
                case CustomAttachmentType.CUSTOM_MULTI_TEXT_MSG:
                    attachment = new CustomTextMsgAttachment();
                    break;
                case CustomAttachmentType.SUPER_PROMOTER_TASK:
                    attachment = new SuperPromoterTaskAttachment();
                    break;
                case CustomAttachmentType.SYSTEM_MSG_NOTIFY:
                    attachment = new SuperPromoterTipAttachment();
                    break;
                case CustomAttachmentType.COMMIT_SIGN_UP_MATERIAL:
                    attachment = new CommitSignUpMaterialAttachment();
                    break;
                case CustomAttachmentType.AV_CHAT:
                    attachment = new AVChatAttachment();
                    break;
                // Types 200 and 201 map to room classes in this package that read nothing from
                // data.
                case 200:
                    attachment = new RoomNoticeAttachment();
                    break;
                case 201:
                    attachment = new RoomStatusAttachment();
                    break;
                case CustomAttachmentType.NOTIFY_SUPER_PROMOTERS:
                    attachment = new NotifySuperPromotersAttachment();
                    break;
                case CustomAttachmentType.REFRESH_SUPER_PROMOTERS:
                    attachment = new RefreshSuperPromotersAttachment();
                    break;
                case CustomAttachmentType.WHOLE_REFRESH_MSG:
                    attachment = new WholeRefreshAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                // Unlike the other cases, SnapChat receives data through its constructor and
                // returns at once, so it skips the fromJson call below.
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                // Any unmatched type keeps its data in UnknownAttachment instead of dropping the
                // message.
                default:
                    attachment = new UnknownAttachment();
                    break;
            }

            // Always true when reached, because every case that falls through to here has assigned
            // an attachment.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }

        // Null when parsing failed before a type was chosen; if fromJson threw, the created
        // attachment is returned as it stood.
        return attachment;
    }
}
