/*
 * Starts a voice or video call with the set user from the chat panel. On Android 10 and above it
 * first checks the "chat" notification channel; if that check fails, it shows a prompt whose
 * cancel button goes on with the call and whose confirm button asks about notifications instead of
 * calling. The call then branches on the account's role: a group head picks audio or video from a
 * dialog that posts an EventBus result, while other accounts get a separate dialog that is given
 * the user id.
 */
package com.netease.nim.uikit.business.session.actions;

import android.os.Build;

import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.NotificationUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.lannevel.stat.boxtracker.util.CountdownUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.common.ui.dialog.OpenNotifyForAVChatDialog;
import com.netease.nim.uikit.common.ui.dialog.PhoneCallSelectDialog;
import com.netease.nim.uikit.common.ui.dialog.SuperPromoterPhoneCallDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起音视频通话
 */
public class PhoneCallAction extends BaseAction {
    private String userId;
    private PhoneCallSelectDialog dialog;
    private SuperPromoterPhoneCallDialog superPromoterPhoneCallDialog;

    public PhoneCallAction() {
        super(R.drawable.livemall_phone_call, R.string.phone_call);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick() {
        // Without an attached activity no dialog can be created, so the click is ignored.
        if (getActivity() == null) {
            return;
        }
        // The notification check runs only on API 29 and above, so on older versions the call
        // proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!NotificationUtils.ensureNotificationEnabled(getActivity(), "chat", "聊天消息通知(音视频通话等)", false)) {
                OpenNotifyForAVChatDialog openNotifyForAVChatDialog = new OpenNotifyForAVChatDialog(getActivity());
                openNotifyForAVChatDialog.setDialogClickListener(new OpenNotifyForAVChatDialog.DialogClickListener() {
                    @Override
                    public void cancel() {
                        //发起音视频通话
                        lanchAVChat();
                    }

                    @Override
                    public void sure() {
                        NotificationUtils.ensureNotificationEnabled(getActivity(), "chat", "聊天消息通知(音视频通话等)", true);
                    }
                });
                openNotifyForAVChatDialog.show();
                // Returning here means the call starts only if the user dismisses the prompt with
                // cancel; choosing sure does not start it.
                return;
            }
        }
        //发起音视频通话
        lanchAVChat();
    }

    private void lanchAVChat() {
        // Both dialogs are created once and reused. The group-head dialog's listener reads the
        // userId field when it fires, so a later setUserId still takes effect.
        if (AccountUtil.getInstance().isGroupHead()) {
            if (dialog == null) {
                dialog = new PhoneCallSelectDialog(getActivity());
                dialog.setDialogClickListener(new PhoneCallSelectDialog.DialogClickListener() {
                    @Override
                    public void videoCall() {
                        // Video posts result code 106 and audio posts 105, each carrying the
                        // target user id for an EventBus subscriber.
                        EventBus.getDefault().post(new ResultData(106, userId));
                    }

                    @Override
                    public void audioCall() {
                        EventBus.getDefault().post(new ResultData(105, userId));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            dialog.show();
        } else {
            if (superPromoterPhoneCallDialog == null) {
                superPromoterPhoneCallDialog = new SuperPromoterPhoneCallDialog(getActivity());
            }
            superPromoterPhoneCallDialog.setUserId(userId);
            superPromoterPhoneCallDialog.show();
        }
    }

    /**
     * Returns true only when the stamp saved by setTodayRequestNotifyAuth under the same file and
     * key equals today's date string, so the flag lapses by itself once the date changes.
     */
    public boolean isTodayRequestNotifyAuth() {
        String requestNotifyAuthStamp = PreferenceUtils.getString("file_local_identification", "key_identifi_is_request_notify_auth", "");
        String today = CountdownUtils.todayDate();
        return requestNotifyAuthStamp.equals(today);
    }

    public void setTodayRequestNotifyAuth() {
        PreferenceUtils.putString("file_local_identification", "key_identifi_is_request_notify_auth", CountdownUtils.todayDate());
    }
}
