package com.melneza.livemall.netease.im;

import android.content.Context;
import android.content.Intent;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.ui.activity.RtcChatActivity;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.entiy.AVChatParam;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 音视频通话信令：对方的邀请打开被叫的 RtcChatActivity，拒绝、挂断、接听、取消、忙线以事件 100、101、102、103、107
 * 交给正在通话的 RtcChatActivity。
 */
public class AVChatSignalObserver implements Observer<List<IMMessage>> {
    private final Context context;

    private AVChatSignalObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void install(Context context) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new AVChatSignalObserver(context), true);
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (!(message.getAttachment() instanceof AVChatAttachment)) {
                continue;
            }
            AVChatParam param = ((AVChatAttachment) message.getAttachment()).getAvChatParam();
            switch (param.getAction_type()) {
                case AVChatParam.ACTION_INVITE:
                    Intent intent = new Intent(context, RtcChatActivity.class);
                    intent.putExtra(RtcChatActivity.AV_CHAT_PARAM, param.setCallFrom(false));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case AVChatParam.ACTION_REFUSE:
                    EventBus.getDefault().post(new ResultData(100));
                    break;
                case AVChatParam.ACTION_HANG_UP:
                    EventBus.getDefault().post(new ResultData(101));
                    break;
                case AVChatParam.ACTION_ANSWER:
                    EventBus.getDefault().post(new ResultData(102));
                    break;
                case AVChatParam.ACTION_CANCEL:
                    EventBus.getDefault().post(new ResultData(103));
                    break;
                case AVChatParam.ACTION_BUSY:
                    EventBus.getDefault().post(new ResultData(107));
                    break;
                default:
                    break;
            }
        }
    }
}
