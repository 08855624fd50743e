/*
 * Centered, non-cancelable reward dialog for a small red envelope that switches between two button
 * sets based on the reward passed in as arguments. In video mode it offers a rewarded video and a
 * close button that stays locked behind a countdown; otherwise it offers a jump link and a plain
 * confirm. initData picks the mode and starts the timer, and onClick routes the four buttons. The
 * countingDown flag, shared by the timer and the close handler, decides whether close works yet.
 */
package com.melneza.livemall.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.SmallEnvelopeReward;
import com.melneza.livemall.rewardad.RewardVideoManager;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.fragment.BaseDialogFragment;

public class SmallEnvelopeDialog extends BaseDialogFragment {

    private TextView closeText;
    private TextView rewardCountText;
    private TextView watchVideoText;
    private TextView receiveText;
    private TextView sureText;

    /**
     * Read from the fragment arguments. When it is null, no texts are filled and the receive and
     * video buttons only dismiss.
     */
    private SmallEnvelopeReward reward;

    @Override
    protected void initViews() {
        closeText = (TextView) contentView.findViewById(R.id.tv_close);
        rewardCountText = (TextView) contentView.findViewById(R.id.tv_rewarded_count);
        receiveText = (TextView) contentView.findViewById(R.id.tv_receive);
        sureText = (TextView) contentView.findViewById(R.id.tv_sure);
        watchVideoText = (TextView) contentView.findViewById(R.id.tv_watch_video);
        // The back key and outside touches do not dismiss the dialog, which leaves its four
        // buttons as the way out.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        reward = getArgumentData(SmallEnvelopeReward.class);
        if (reward != null) {
            rewardCountText.setText("" + reward.getReward_coin());
            receiveText.setText(reward.getJump_desc());
            watchVideoText.setText(reward.getButton_content());
            // Only a value of 1 selects video mode; any other value shows the link and confirm
            // buttons.
            if (1 == reward.getIs_video_reward()) {
                watchVideoText.setVisibility(View.VISIBLE);
                ProductNameReporter.reportProductNameWithEntrance("u_video_ad_popup_expose", "small_red_envelope");
                closeText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of the hidden buttons, so the layout
                // does not shift between the two modes.
                receiveText.setVisibility(View.INVISIBLE);
                sureText.setVisibility(View.INVISIBLE);
                // One extra second is added to the configured countdown, so 5 becomes 6000 ms.
                // After truncation the first label then reads about 5 rather than 4.
                startCountdown((reward.getVideo_award_popup_countdown() + 1) * 1000);
            } else {
                receiveText.setVisibility(View.VISIBLE);
                sureText.setVisibility(View.VISIBLE);
                watchVideoText.setVisibility(View.INVISIBLE);
                closeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void bindDismissClick() {
        // Does not call the base implementation; only these four buttons are routed to onClick.
        receiveText.setOnClickListener(this);
        watchVideoText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_receive) {
            dismiss();
            if (reward != null) {
                startActivity(new Intent(context, X5WebViewActivity.class).putExtra("url", reward.getJump_link()));
            }
        } else if (viewId == R.id.tv_sure) {
            dismiss();
        } else if (viewId == R.id.tv_watch_video) {
            dismiss();
            if (reward != null) {
                // 未配置广告位时使用默认广告位
                if (reward.ad_place == 0) {
                    // The default is written back into the reward object, so it also applies if
                    // the object is read again later.
                    reward.ad_place = 2102;
                }
                RewardVideoManager.getInstance().showRewardVideo(getActivity(), reward.ad_place, null);
                ProductNameReporter.reportProductNameWithEntrance("u_video_ad_popup_click", "small_red_envelope");
            }
        } else if (viewId == R.id.tv_close) {
            // While the countdown runs, taps on close are ignored; close only works after onFinish
            // or cancelCountdown clears the flag.
            if(!countingDown) {
                dismiss();
            }
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * True from startCountdown until the timer finishes or is cancelled, and checked by the close
     * handler.
     */
    private boolean countingDown;
    public synchronized void startCountdown(int countdown) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                if (null != closeText) {
                    closeText.setText(time + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (null != closeText) {
                    closeText.setText("");
                    // After the countdown, the seconds label is replaced by the close icon
                    // background.
                    closeText.setBackgroundResource(R.drawable.check_in_close_img);
                }
                countingDown = false;
            }
        };
        countDownTimer.start();
        // Set after the earlier cancelCountdown call, which resets the flag to false, so the new
        // countdown keeps it true.
        countingDown = true;
    }

    public synchronized void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countingDown = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the timer before the base dismissal, so no later tick updates the label of a
        // dismissed dialog.
        cancelCountdown();
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_small_envelope_hint;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
