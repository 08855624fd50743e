/*
 * Shows a super-promoter task card in a chat message list. inflateContentView looks up the card's
 * text views and builds one sign-up dialog per holder. bindContentView runs for each bound message
 * and fills those views from the message's SuperPromoterTaskAttachment, so it relies on the fields
 * set in inflateContentView. The sign-up button is visible only on incoming messages and loads
 * every task field into the shared dialog. Tapping the base-salary area posts a ResultData event
 * through the default EventBus.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTaskAttachment;
import com.netease.nim.uikit.common.ui.dialog.SuperPromoterSignUpDialog;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderSuperPromoterTask extends MsgViewHolderBase {


    private TextView mTvTaskId;
    private TextView mTvDeadlineDays;
    private TextView mTvGmvTarget;
    private TextView mTvPromotionAmount;
    private TextView mTvAwardAmount;
    private TextView mTvSignUpCondition;
    private TextView mTvSignUp;
    private RelativeLayout baseSalaryIntroduce;
    private SuperPromoterSignUpDialog signUpDialog;

    public MsgViewHolderSuperPromoterTask(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_super_promoter_task;
    }

    @Override
    protected void inflateContentView() {
        mTvTaskId = (TextView) findViewById(R.id.tv_task_id);
        mTvDeadlineDays = (TextView) findViewById(R.id.tv_deadline_days);
        mTvGmvTarget = (TextView) findViewById(R.id.tv_gmv_target);
        mTvPromotionAmount = (TextView) findViewById(R.id.tv_promotion_amount_target);
        mTvAwardAmount = (TextView) findViewById(R.id.tv_award_amount);
        mTvSignUpCondition = (TextView) findViewById(R.id.tv_sign_up_condition);
        mTvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        baseSalaryIntroduce = (RelativeLayout) findViewById(R.id.base_salary_introduce);
        // A holder makes one dialog and reuses it for every message bound to it. Each sign-up tap
        // calls setTaskData again before show, so the dialog shows the data of the message that
        // was tapped.
        signUpDialog = new SuperPromoterSignUpDialog(context);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the attachment to be a SuperPromoterTaskAttachment. On a null
        // attachment nothing is cleared, so the views and click listeners keep whatever the
        // previously bound message set.
        final SuperPromoterTaskAttachment attachment = (SuperPromoterTaskAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        mTvTaskId.setText(attachment.getLevel());
        // Numbers get a unit suffix appended by string concatenation. A deadline of 7 shows as
        // "7天", and amounts get "元" the same way.
        mTvDeadlineDays.setText(attachment.getDeadlineDays() + "天");
        mTvPromotionAmount.setText(attachment.getPromotionAmountTarget() + "元");
        mTvGmvTarget.setText(attachment.getGmvTarget() + "元");
        mTvSignUpCondition.setText(attachment.getSignUpCondition());
        mTvAwardAmount.setText(attachment.getAwardAmount() + "元");
        // Any direction other than In hides the button with GONE. The click listener below is
        // still attached, but a GONE view cannot be tapped.
        if (message.getDirect() == MsgDirectionEnum.In) {
            mTvSignUp.setVisibility(View.VISIBLE);
        } else {
            mTvSignUp.setVisibility(View.GONE);
        }
        // Each bind replaces the previous listener, and the new one captures the attachment of the
        // current message.
        mTvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing true argument is the only difference from the tip holder's call to
                // the same dialog type, which passes false.
                signUpDialog.setTaskData(attachment.getLevel(), attachment.getTaskId(), attachment.getGroupHeadId(),
                        attachment.getDeadlineDays(), attachment.getPromotionAmountTarget(), attachment.getGmvTarget(),
                        attachment.getSignUpCondition(), attachment.getAwardAmount(), true);
                signUpDialog.show();
            }
        });
        baseSalaryIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries code 90 and the attachment's getBaseSalaryH5 value. What
                // happens next depends on the EventBus subscriber.
                EventBus.getDefault().post(new ResultData(90,attachment.getBaseSalaryH5()));
            }
        });
    }


    /**
     * Both background hooks return 0, so incoming and outgoing cards get the same value.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
