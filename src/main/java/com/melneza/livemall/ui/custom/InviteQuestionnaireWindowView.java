/*
 * A floating window view showing two stacked images, a questionnaire invite and a cash reward,
 * which swap with a flip every four seconds. A CountDownTimer drives flip, which rotates the
 * visible image away about its vertical axis, shows the other one, rotates that one in, and only
 * then toggles showingQuestionnaire. Tapping the body opens the questionnaire url in
 * X5WebViewActivity for a logged-in user and logs a click event; the close button shows a
 * CloseInviteQuestionnaireDialog on the current activity instead. Attaching restarts the timer,
 * and detaching stops the timer and both animators and resets visibility to match the flag.
 */
package com.melneza.livemall.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.dialog.CloseInviteQuestionnaireDialog;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class InviteQuestionnaireWindowView extends BaseWindowView {

    /**
     * Names the image on show, or during a flip the outgoing one; it is toggled only when a
     * flip-in ends.
     */
    private boolean showingQuestionnaire = true;
    private ImageView questionnaireView;
    private ImageView cashRewardView;
    private RelativeLayout container;
    private String url;
    private String cashImageUrl;
    private CountDownTimer countDownTimer;
    /**
     * Held so that onDetachedFromWindow can cancel the latest flip.
     */
    private ObjectAnimator flipOutAnimator;
    private ObjectAnimator flipInAnimator;
    private ImageView closeButton;
    private CloseInviteQuestionnaireDialog questionnaireDialog;

    /**
     * questionnaireUrl becomes the url that is opened; cashImageUrl is passed to the image loader for
     * the cash image, and null becomes the text "null".
     */
    public InviteQuestionnaireWindowView(@NonNull Context context, String questionnaireUrl, String cashImageUrl) {
        super(context);
        url = questionnaireUrl;
        this.cashImageUrl = cashImageUrl;
        // initViews reads cashImageUrl, and setupClickListeners uses views that initViews finds,
        // so this order must hold.
        initViews();
        setupClickListeners();
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // Only a FragmentActivity gets the dialog, and each tap builds a new one bound to
                // the current activity.
                if (activity != null && activity instanceof FragmentActivity) {
                    questionnaireDialog = new CloseInviteQuestionnaireDialog(activity);
                    if (questionnaireDialog != null) {
                        questionnaireDialog.show();
                    }
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // Nothing happens if ActivityUtils reports the activity as unavailable.
                    if (ActivityUtils.isActivityUnavailable(fragmentActivity)) {
                        return;
                    }
                    // Navigation needs a logged-in user and a non-empty url, and the
                    // page opened is the constructor's url.
                    if (UserAccount.getInstance().isLoggedIn() && !StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(fragmentActivity, X5WebViewActivity.class);
                        intent.putExtra("url", url);
                        fragmentActivity.startActivity(intent);
                        // The click is logged only when the page was actually started.
                        EventTracker.trackInviteQuestionnaireButtonClick(context, "global");
                    }
                }
            }
        });
    }


    @Override
    protected int getInitialX() {
        // The right edge less 62dp and a 6dp gap: on a 1080-pixel screen where dp2px(62) is 186
        // and dp2px(6) is 18, x is 876.
        return NetworkUtils.getScreenWidth(context) - DensityUtil.dp2px(62) - DensityUtil.dp2px(6);
    }

    @Override
    protected int getWindowHeight() {
        // Screen height less 140dp and 70dp.
        return NetworkUtils.getScreenHeight(context) - DensityUtil.dp2px(140) - DensityUtil.dp2px(70);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_invite_questionnaire_window_view;
    }

    protected void initViews() {
        closeButton = findViewById(R.id.close);
        questionnaireView = findViewById(R.id.invite_questionnaire);
        cashRewardView = findViewById(R.id.iv_cash_reward);
        container = findViewById(R.id.rl_container);

        ImageLoaderUtil.loadImageWithUserAgent(cashRewardView, "" + cashImageUrl, R.drawable.icon_cash_reward);
        // Flipping starts as soon as the views exist; onAttachedToWindow starts it again, and
        // stopAutoFlip cancels this first timer, so only one timer runs.
        startAutoFlip();
    }

    @Override
    protected void notifyClick() {
        super.notifyClick();
    }

    private void startAutoFlip() {
        stopAutoFlip();

        // A total of Integer.MAX_VALUE ms (about 24.8 days) makes the countdown effectively
        // endless; each 4000 ms tick starts a flip, which leaves room for both 700 ms halves to
        // finish.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 4 * 1000) {
            @Override
            public void onTick(long l) {
                flip();
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    private void stopAutoFlip() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void flip() {
        // There is nothing to flip until initViews has found the views.
        if (questionnaireView == null) {
            return;
        }
        final View preView = showingQuestionnaire ? questionnaireView : cashRewardView;
        final View nextView = showingQuestionnaire ? cashRewardView : questionnaireView;
        flipOutAnimator = createFlipOutAnimator(preView);
        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the hidden image's space in the layout.
                preView.setVisibility(View.INVISIBLE);
                nextView.setVisibility(View.VISIBLE);
                flipInAnimator = createFlipInAnimator(nextView);
                flipInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The flag changes only here, after both halves, so during a flip it still
                        // names the outgoing image.
                        showingQuestionnaire = !showingQuestionnaire;
                    }
                });
                flipInAnimator.start();
            }
        });
        flipOutAnimator.start();
    }

    private ObjectAnimator createFlipOutAnimator(View view) {
        // Turning from 0 to 90 degrees leaves the image edge-on, so it disappears from view before
        // the swap.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0, 90);
        objectAnimator.setDuration(700);
        return objectAnimator;
    }

    private ObjectAnimator createFlipInAnimator(View view) {
        // Starting at -90 brings the new image in from edge-on until it faces forward.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotationY", -90, 0);
        objectAnimator.setDuration(700);
        return objectAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the image the flag names before flipping resumes.
        updateVisibility();
        startAutoFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer goes first so that no new flip starts, then any running flip halves are
        // cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (flipOutAnimator != null) {
            flipOutAnimator.cancel();
        }
        if (flipInAnimator != null) {
            flipInAnimator.cancel();
        }
        // Resets visibility so the window reattaches with one image shown and the other hidden.
        updateVisibility();
    }

    private void updateVisibility() {
        if (showingQuestionnaire) {
            if (questionnaireView != null) {
                questionnaireView.setVisibility(View.VISIBLE);
            }
            if (cashRewardView != null) {
                cashRewardView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (questionnaireView != null) {
                questionnaireView.setVisibility(View.INVISIBLE);
            }
            if (cashRewardView != null) {
                cashRewardView.setVisibility(View.VISIBLE);
            }
        }
    }
}
