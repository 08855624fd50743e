/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Shows the text of a voice message. The stand-in recognises no speech: it shows the message's text, if any. */
public class VoiceTrans {
    private final Activity activity;
    private Dialog dialog;

    public VoiceTrans(Activity activity) {
        this.activity = activity;
    }

    public void voiceToText(IMMessage message) {
        TextView text = new TextView(activity);
        text.setText(TextUtils.isEmpty(message.getContent()) ? "未识别出文字" : message.getContent());
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        hide();
        dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
