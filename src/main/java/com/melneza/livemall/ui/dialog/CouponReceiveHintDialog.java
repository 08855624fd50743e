/*
 * Centered dialog fragment that shows a coupon amount kept in cents as a two-decimal value, and
 * closes itself after a six-second countdown. Callers store the count with setCouponCount before
 * showing. initData reads the count back, fills the text and starts the timer. The receive button
 * hands off to the hosting audience activity, and onDismiss cancels the timer so no tick or
 * auto-dismiss runs after the dialog is gone.
 */
package com.melneza.livemall.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.ui.fragment.BaseDialogFragment;

public class CouponReceiveHintDialog extends BaseDialogFragment {

    private TextView couponCountText;
    private TextView receiveText;
    private TextView timerText;

    private int couponCount;

    /**
     * Replaces any existing arguments with a bundle that holds only the count, so call it before
     * the fragment is shown.
     */
    public void setCouponCount(int couponCount){
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_count", couponCount);
        setArguments(bundle);
    }

    @Override
    protected void initViews() {
        couponCountText = (TextView) contentView.findViewById(R.id.tv_coupon_count);
        receiveText = (TextView) contentView.findViewById(R.id.tv_receive);
        timerText = (TextView) contentView.findViewById(R.id.tv_timer);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the amount stays blank and no countdown starts, so the dialog stays
        // open until it is closed by hand.
        if (getArguments() != null) {
            couponCount = bundle.getInt("coupon_count", 0);
            // Divides by 100 and keeps two decimals, so 1234 shows as 12.34 and 5 shows as 0.05.
            couponCountText.setText(String.format("%.2f", couponCount / 100f));
            startCountdown();
        }
    }

    @Override
    protected void bindDismissClick() {
        super.bindDismissClick();
        receiveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_receive) {
            cancelCountdown();
            dismiss();
            // Only an audience activity host gets the follow-up call; in any other host the button
            // just closes the dialog.
            if (activity instanceof AudienceActivity) {
                AudienceActivity audienceActivity = (AudienceActivity) activity;
                audienceActivity.getPddUrl();
            }
        } else if (viewId == R.id.iv_close) {
            cancelCountdown();
            dismiss();
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancels any running timer first, so repeated calls do not leave two timers trying to dismiss
     * the same dialog.
     */
    public synchronized void startCountdown() {
        cancelCountdown();
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4s.
                int time = (int) (millisUntilFinished / 1000);
                if (null != timerText) {
                    timerText.setText(time + "s后自动关闭");
                }
            }

            @Override
            public void onFinish() {
                // Allows state loss because the timer can fire after the host has saved its state,
                // and a plain dismiss would throw there.
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }

    public synchronized void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        cancelCountdown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_receive_hint;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
