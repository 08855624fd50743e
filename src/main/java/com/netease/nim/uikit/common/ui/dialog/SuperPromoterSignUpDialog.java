/*
 * Dialog that shows a promoter task's details and an optional sign-up button. setTaskData fills
 * the text views and stores the level, task id and group-head id. Pressing sign-up sends
 * selectTask(groupHeadId, taskId) through the ApiClient and dismisses at once. On a successful
 * reply it posts ResultData code 94 on the default EventBus. Only the single-argument constructor
 * inflates the views and wires the listeners, and setTaskData writes to those views.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;

import org.greenrobot.eventbus.EventBus;

public class SuperPromoterSignUpDialog extends Dialog {
    private String level;
    private String groupHeadId;
    private String taskId;

    private Context mContext;
    private TextView mTvTaskId, mTvDeadlineDays, mTvPromotionAmount, mTvGmvTarget,
            mTvSignUpCondition, mTvAwardAmount;
    private TextView mTvSignUp;
    private ImageView mIvClose;

    private boolean isShowSignUpButton;

    public SuperPromoterSignUpDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // A touch outside does not close the dialog, so the user has to choose close or sign-up;
        // the back key still cancels it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initListener();
    }

    public SuperPromoterSignUpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SuperPromoterSignUpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initListener() {
        mTvSignUp.setOnClickListener(v -> {
            // groupHeadId and taskId are read at click time, so setTaskData has to run first.
            // Otherwise both are sent as null.
            ApiClient.getInstance().create(HttpInterface.class).selectTask(groupHeadId, taskId).enqueue(new NetDataCallback<Object>() {
                @Override
                protected void success(Object data) {
                    // Only the success callback is overridden; the event is posted from it after
                    // the reply arrives.
                    EventBus.getDefault().post(new ResultData(94));
                }
            });
            // Dismisses right after enqueue without waiting for the reply, so the callback runs
            // after the dialog is already gone.
            dismiss();
        });
        mIvClose.setOnClickListener(v -> dismiss());
    }

    /**
     * The numeric fields get a unit suffix by string concatenation. For example, deadlineDays "7"
     * shows as "7天" and awardAmount "50" shows as "50元". A null argument shows as "null" followed
     * by the suffix.
     */
    public void setTaskData(String level,String taskId, String groupHeadId, String deadlineDays, String promotionAmountTarget,
                            String gmvTarget, String signUpCondition, String awardAmount, boolean isShowSignUpButton) {
        this.level = level;
        this.taskId = taskId;
        this.groupHeadId = groupHeadId;
        this.isShowSignUpButton = isShowSignUpButton;

        // This view shows the level string, not taskId.
        mTvTaskId.setText(level);
        mTvDeadlineDays.setText(deadlineDays +"天");
        mTvPromotionAmount.setText(promotionAmountTarget +"元");
        mTvGmvTarget.setText(gmvTarget +"元");
        mTvSignUpCondition.setText(signUpCondition);
        mTvAwardAmount.setText(awardAmount+"元");

        // GONE hides the button and also removes the space it takes up in the layout.
        if (isShowSignUpButton) {
            mTvSignUp.setVisibility(View.VISIBLE);
        } else {
            mTvSignUp.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setContentView(R.layout.super_promoter_task_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mTvTaskId = findViewById(R.id.tv_task_id);
        mTvDeadlineDays = findViewById(R.id.tv_deadline_days);
        mTvGmvTarget = findViewById(R.id.tv_gmv_target);
        mTvPromotionAmount = findViewById(R.id.tv_promotion_amount_target);
        mTvAwardAmount = findViewById(R.id.tv_award_amount);
        mTvSignUpCondition = findViewById(R.id.tv_sign_up_condition);
        mTvSignUp = findViewById(R.id.tv_sign_up);
        mIvClose = findViewById(R.id.close_sign_up_promoter_dialog);
    }
}
