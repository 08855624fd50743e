/*
 * Dialog that offers to start a phone call for a stored user id. The close icon only dismisses.
 * The launch button dismisses and then posts a ResultData carrying code 106 and the user id on the
 * default EventBus. The call itself is left to whichever subscriber handles that event. Every
 * constructor runs initView before initListener, since the listener setup uses the views that
 * initView finds.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;

import org.greenrobot.eventbus.EventBus;

public class SuperPromoterPhoneCallDialog extends Dialog {
    private ImageView closeSpPhoneCallDialog;
    private TextView launchPhoneCall;
    private DialogClickListener mListener;
    private String userId;

    private Context mContext;

    public SuperPromoterPhoneCallDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initListener();
    }

    public SuperPromoterPhoneCallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        initListener();
    }

    protected SuperPromoterPhoneCallDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
        initListener();
    }

    /**
     * Call this before the launch button is pressed; otherwise the posted event carries a null id.
     */
    public void setUserId(String id) {
        userId = id;
    }

    private void initListener() {
        closeSpPhoneCallDialog.setOnClickListener(v -> dismiss());
        launchPhoneCall.setOnClickListener(v -> {
            dismiss();
            // userId is read at click time, so the most recent setUserId value is the one sent.
            EventBus.getDefault().post(new ResultData(106, userId));
        });
    }

    public void setDialogClickListener(DialogClickListener listeners) {
        this.mListener = listeners;
    }

    private void initView() {
        setContentView(R.layout.super_promoter_phone_call_dialog);
        // Full width, with height wrapped to the content.
        getWindow().setLayout(-1, -2);
        closeSpPhoneCallDialog = (ImageView) findViewById(R.id.close_sp_phone_call_dialog);
        launchPhoneCall = (TextView) findViewById(R.id.launch_phone_call);
    }


    public interface DialogClickListener {

    }
}
