/*
 * Turns the raw attachment string of a custom message into the matching CustomAttachment subclass,
 * and builds that string when sending. The wire form is a JSON object with an integer type and an
 * optional data object. parse reads the type, picks a class through the switch, then lets the new
 * object fill itself from data through fromJson. packData is the inverse and is what
 * CustomAttachment.toJson calls, so both directions share the same two keys.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melneza.baseutils.LogUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

@SuppressWarnings("all")
public class ChatRoomCustomAttachParser implements MsgAttachmentParser {
    /**
     * Top-level keys of the envelope; parse and packData must use the same two names.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private static final String TAG = "ChatRoomCustomAttachParser";

    @Override
    public MsgAttachment parse(String raw) {
        // Logs the raw text before parsing, so malformed payloads still appear in the debug log.
        LogUtils.logDebugWithTag(TAG, raw);
        CustomAttachment attachment = null;
        try {
            // If raw is not valid JSON, or the type key is missing so that unboxing the null from
            // getInteger throws, control jumps to the catch and null is returned.
            JSONObject object = JSON.parseObject(raw);
            int type = object.getInteger(KEY_TYPE);
            // data may be null when its key is absent; fromJson then skips parsing and the fields
            // keep their defaults.
            JSONObject data = object.getJSONObject(KEY_DATA);

            // Each case maps one CustomAttachmentType code to a new empty attachment, so a new
            // message type needs a case here as well as a subclass.
            switch (type) {
                // The only case that returns directly: data goes to the constructor, and the
                // fromJson step below is not run.
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.AV_CHAT:
                    attachment = new AVChatAttachment();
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
                case CustomAttachmentType.DELETE_TIP:
                    attachment = new DeleteTipAttachment();
                    break;
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;


                /*********************  分销模块START *******************/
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
                case CustomAttachmentType.NOTIFY_SUPER_PROMOTERS:
                    attachment = new NotifySuperPromotersAttachment();
                    break;
                case CustomAttachmentType.REFRESH_SUPER_PROMOTERS:
                    attachment = new RefreshSuperPromotersAttachment();
                    break;
                case CustomAttachmentType.WHOLE_REFRESH_MSG:
                    attachment = new WholeRefreshAttachment();
                    break;
                /*********************  分销模块END *******************/
                default:
                    // Unknown type codes still yield an object, a DefaultCustomAttachment, instead
                    // of null.
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            if (attachment != null) {
                // Runs after the switch, so every type except SnapChat is filled the same way. If
                // parseData throws, the catch keeps the object already created, and a partly
                // filled attachment is returned.
                attachment.fromJson(data);
            }

        } catch (Exception e) {

        }

        return attachment;
    }

    /**
     * Builds the envelope string. For example, type 152 with data holding apply_id "7" gives an
     * object with type 152 and that data under the data key. A null data leaves the data key out,
     * which parse then reads back as null data.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
