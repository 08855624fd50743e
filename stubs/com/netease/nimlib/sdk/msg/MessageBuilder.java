/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.p.a_2;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Makes outgoing P2P and team messages; sessionId is the peer account or the team id. */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        a_2 message = new a_2(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        a_2 message = new a_2(sessionId, sessionType, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(fileJson(file)));
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        a_2 message = new a_2(sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    /** A message sent by the user to a robot; the robot reply is no concern of the stand-in. */
    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum sessionType, String robotAccount,
                                               String text, String type, String content, String target, String params) {
        a_2 message = new a_2(sessionId, sessionType, MsgTypeEnum.robot);
        message.setContent(text);
        message.setAttachment(new RobotAttachment(robotAccount, false));
        return message;
    }

    /** A message with no content, used as the anchor of a history query at the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        a_2 message = new a_2(sessionId, sessionType, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }

    /** A copy of the message for another session; null for kinds that cannot be forwarded. */
    public static IMMessage createForwardMessage(IMMessage source, String sessionId, SessionTypeEnum sessionType) {
        MsgTypeEnum type = source.getMsgType();
        if (type == null || type == MsgTypeEnum.undef || type == MsgTypeEnum.notification || type == MsgTypeEnum.tip
                || type == MsgTypeEnum.robot) {
            return null;
        }
        a_2 message = new a_2(sessionId, sessionType, type);
        message.setContent(source.getContent());
        message.setAttachment(source.getAttachment());
        Map<String, Object> ext = source.getRemoteExtension();
        message.setRemoteExtension(ext == null ? null : new HashMap<>(ext));
        return message;
    }

    /** The JSON form of a file attachment for a local file. */
    public static String fileJson(File file) {
        try {
            return new JSONObject().put("path", file.getAbsolutePath()).put("size", file.length()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
