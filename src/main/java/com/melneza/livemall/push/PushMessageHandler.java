/*
 * Turns a tap on a mix-push notification into the launch of a chat session. When the payload has
 * both a session id and a numeric session type, it builds one empty message for that session and
 * copies the push title and avatar URL into its remote extension through MessageHelper. It then
 * starts WelcomeActivity with that one-element list under the notify-content extra. If either key
 * is missing, the tap is reported as not handled.
 */
package com.melneza.livemall.push;

import android.content.Context;
import android.content.Intent;

import com.melneza.livemall.ui.activity.WelcomeActivity;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

public class PushMessageHandler implements MixPushMessageHandler {
	@Override
	public boolean onNotificationClicked(Context context, Map<String, String> message) {
		// banner/notification 点击事件回调，由应用决定如何处理
		// 开启应用
		String sessionID = message.get("sessionID");
		String sessionType = message.get("sessionType");
		if (sessionID != null && sessionType != null) {
			int type = Integer.valueOf(sessionType);
			ArrayList<IMMessage> messages = new ArrayList<>();
			IMMessage im = MessageBuilder.createEmptyMessage(sessionID,
					SessionTypeEnum.typeOfValue(type), 0);

			// 把推送标题和头像写入消息的扩展字段
			MessageHelper.putNickNameToRemoteExt(message.get("pushTitle"),null,false,
					false, false,false, null, message.get("avatar_url"),
					0, null, false, false, im);

			messages.add(im);
			Intent intent = new Intent(context, WelcomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a WelcomeActivity already on top of the stack.
			// NEW_TASK is added because the given context need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction("android.intent.action.VIEW");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
			context.startActivity(intent);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean cleanMixPushNotifications(int types) {
		// Clearing is reported as done without touching any notification.
		return true;
	}
}
