/*
 * Shows a dialog with video-call, audio-call and cancel buttons. Each press forwards to an
 * optional DialogClickListener and then closes the dialog. Every constructor runs initView before
 * initListener, because the listener setup uses the three TextViews that initView looks up. The
 * single-argument constructor also makes the window background transparent and sets its gravity to
 * bottom. The click lambdas read mListener at click time, so the listener can be set or replaced
 * at any point before a press.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class PhoneCallSelectDialog extends Dialog {
    private TextView cancelCallPhone, audioCallPhone, videoCallPhone;
    private DialogClickListener mListener;
    private Context mContext;

    public PhoneCallSelectDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Changes the gravity on the window's own attributes object, placing the dialog at the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        initView();
        initListener();
    }

    public PhoneCallSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        initListener();
    }

    protected PhoneCallSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        initListener();
    }

    private void initListener() {
        videoCallPhone.setOnClickListener(v -> {
            // A null listener is allowed; the press still dismisses the dialog.
            if (mListener != null)
                mListener.videoCall();
            dismiss();
        });
        audioCallPhone.setOnClickListener(v -> {
            if (mListener != null)
                mListener.audioCall();
            dismiss();
        });
        cancelCallPhone.setOnClickListener(v -> {
            if (mListener != null)
                mListener.cancel();
            dismiss();
        });
    }

    public void setDialogClickListener(DialogClickListener listeners) {
        this.mListener = listeners;
    }

    private void initView() {
        setContentView(R.layout.phone_call_select_dialog);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the full width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        videoCallPhone = (TextView) findViewById(R.id.video_phone_call);
        audioCallPhone = (TextView) findViewById(R.id.audio_phone_call);
        cancelCallPhone = (TextView) findViewById(R.id.cancel_phone_call);
    }


    public interface DialogClickListener {
        void videoCall();

        void audioCall();

        void cancel();
    }
}
