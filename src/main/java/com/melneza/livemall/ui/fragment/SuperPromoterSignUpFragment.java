/*
 * Shows a centered sign-up dialog built from a SuperPromoterSignUp read from the arguments: a
 * description with chosen phrases in red, the current status and a button label. Tapping the
 * button shows a loading view and sends the room id to the server. If the reply carries a chat
 * target, the dialog closes, a chat with that account opens and the click is logged. The loading
 * view is hidden when the request completes, and updateStatus lets outside code refresh the status
 * text while the dialog is open.
 */
package com.melneza.livemall.ui.fragment;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.SuperPromoterSignUp;
import com.melneza.livemall.entity.SuperPromoterSignUpJumpInfo;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;

/**
 * 描述：超级推广员报名弹窗
 */
public class SuperPromoterSignUpFragment extends BaseDialogFragment {
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvSignUp;
    private SuperPromoterSignUp signUpData;
    private TextView currentTaskStatus;
    private LoadingLayout loadingLayout;
    private RelativeLayout rlLoadingContainer;

    @Override
    protected void initViews() {
        rlLoadingContainer = contentView.findViewById(R.id.rl_loadding_contanier);
        ivClose = contentView.findViewById(R.id.iv_close);
        tvSignUp = contentView.findViewById(R.id.tv_sign_up);
        tvTitle = contentView.findViewById(R.id.tv_title);
        // The loading view is created in code and added to the container, so it exists only after
        // initViews; until then showLoading and hideLoading do nothing.
        loadingLayout = new LoadingLayout(context);
        rlLoadingContainer.addView(loadingLayout);
        currentTaskStatus = contentView.findViewById(R.id.current_task_status);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            signUpData = (SuperPromoterSignUp) getArguments().getSerializable("super_promoter_sign_up");
        }
        if (signUpData != null) {
            // When desc is empty, the title keeps its layout text. Each non-empty entry of
            // desc_red_str is highlighted within desc in the red color, and a null list leaves the
            // text plain.
            if (!TextUtils.isEmpty(signUpData.desc)) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(signUpData.desc);
                if (signUpData.desc_red_str != null) {
                    for (String redText : signUpData.desc_red_str) {
                        if (!TextUtils.isEmpty(redText)) {
                            ActivityUtils.highlightText(spannableString, signUpData.desc, redText, getResources().getColor(R.color.color_F75658));
                        }
                    }
                }
                ActivityUtils.setSpannableText(tvTitle, spannableString, false);
            }
            currentTaskStatus.setText(signUpData.sp_status_desc);
            tvSignUp.setText(signUpData.button_content);
        }
    }


    /**
     * Does nothing before initViews has run or when signUp is null; otherwise it changes only the
     * status text.
     */
    public void updateStatus(SuperPromoterSignUp signUp){
        if(currentTaskStatus != null){
            if(signUp != null){
                currentTaskStatus.setText(""+signUp.sp_status_desc);
            }
        }
    }

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.show();
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    @Override
    protected void bindDismissClick() {
        ivClose.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sign_up:
                // Nothing is sent and no loading view appears when there is no sign-up data.
                if (signUpData == null) {
                    return;
                }
                showLoading();
                // room_id is sent in its string form.
                ApiClient.getInstance().create(LiveMallApi.class).clickSuperPromoter(signUpData.room_id + "").enqueue(new NetDataCallback<SuperPromoterSignUpJumpInfo>() {
                    @Override
                    protected void success(SuperPromoterSignUpJumpInfo value) {
                        jumpToTeamMessage(value);
                    }

                    protected void jumpToTeamMessage(SuperPromoterSignUpJumpInfo value) {
                        // Skips the jump if the activity was destroyed while the request was
                        // running. A null reply also leaves the dialog open.
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        if (value != null) {
                            dismiss();
                            P2PMessageActivity.start(activity, value.accid, null, null, value.nick_name, value.avatar_image, 0, null);
                            logPrivateMessageClick(value.accid);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (ActivityUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        hideLoading();
                    }
                });
                break;
        }
    }

    /**
     * user_id is added only when user info is present. The target account and the fixed entrance
     * value are always sent with the event.
     */
    private void logPrivateMessageClick(String toAccountId) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo user = AccountUtil.getInstance().getUserInfo();
        if (user != null) {
            params.put("user_id", user.getAccount());
        }
        params.put("to_acc_id", toAccountId);
        params.put("entrance", "liver_push");
        MultiProcessBoxTracker.onEvent(context, "u_private_message_click", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_super_promoter_sign_up;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
