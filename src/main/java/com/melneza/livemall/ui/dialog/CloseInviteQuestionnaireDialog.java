/*
 * Shows a confirmation dialog for closing the invite-questionnaire floating window, and after the
 * user confirms it asks the server to hide that entry before removing the floating views. The
 * constructor first inflates the layout and looks up the three views, then attaches the click
 * handlers that use them, so those two calls must stay in that order. Only the confirm button does
 * network work; the close icon and the stay button just dismiss.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.ui.custom.InviteQuestionnaireWindowView;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.common.ToastHelper;

public class CloseInviteQuestionnaireDialog extends Dialog {

    /**
     * Kept so the toast can still be shown from the confirm handler after the dialog itself has
     * been dismissed.
     */
    private Context context;

    //关闭
    private ImageView closeIcon;
    //确定关闭
    private TextView confirmCloseText;
    //继续逗留
    private TextView continueStayText;

    public CloseInviteQuestionnaireDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Outside touches do not close the dialog, but the back key still can because cancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置window背景
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        continueStayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so the toast is the user's only
                // feedback. Only success is handled here, so the floating views stay up unless the
                // server call succeeds.
                dismiss();
                ToastHelper.showToast(context, "关闭中");
                ApiClient.getInstance().create(LiveMallApi.class)
                        .hideSuperPromoter("sp_invite_questionnaire")
                        .enqueue(new NetDataCallback<Object>() {
                            @Override
                            protected void success(Object data) {
                                // Runs only after the server accepts the hide request, and removes
                                // the questionnaire floating views through the shared float window
                                // manager.
                                FloatWindowManager.getInstance().dismissViewsOfType(InviteQuestionnaireWindowView.class);
                            }
                        });
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.close_invite_questionnaire_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIcon = findViewById(R.id.close);
        confirmCloseText = findViewById(R.id.tv_sure_close);
        continueStayText = findViewById(R.id.tv_continue_stay);
    }
}
