/*
 * Dialog anchored to the bottom of the screen with a cancel button and an allow button. Each
 * button dismisses the dialog first and then reports to an optional DialogClickListener. All three
 * constructors inflate the layout and wire both buttons. Only the single-argument constructor also
 * stores the context and makes the window background transparent.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class OpenNotifyForAVChatDialog extends Dialog {
    private TextView tv_cancel,tv_allow;
    private Context mContext;
    private String userId;
    /**
     * setmListener and setDialogClickListener both write this field, so whichever is called last
     * wins.
     */
    private DialogClickListener mListener;

    public DialogClickListener getmListener() {
        return mListener;
    }

    public void setmListener(DialogClickListener mListener) {
        this.mListener = mListener;
    }

    public OpenNotifyForAVChatDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

        // A transparent background lets the layout draw its own background in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initListener();
    }

    public OpenNotifyForAVChatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        initListener();
    }

    protected OpenNotifyForAVChatDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        initListener();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog closes whether or not a listener
                // is set.
                dismiss();
                if (mListener != null) mListener.cancel();
            }
        });
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.sure();
            }
        });
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.dialog_open_notify_for_av_chat);
        // Full width plus bottom gravity make the dialog span the screen width along its bottom
        // edge.
        getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_allow = (TextView) findViewById(R.id.tv_allow);
    }

    /**
     * cancel is called from tv_cancel and sure from tv_allow, each after the dialog has been
     * dismissed.
     */
    public interface DialogClickListener {
        void cancel();
        void sure();
    }
}
