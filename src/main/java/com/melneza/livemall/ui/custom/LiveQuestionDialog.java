/*
 * Shows a two-option live quiz question in a full-width dialog that lets touches outside it reach
 * the screen behind. The question is bound to the views at construction and again whenever
 * updateQuestion is called. Tapping an option dismisses the dialog first and then reports the
 * question with index 0 or 1. startCountdown shows the seconds left once per second and dismisses
 * the dialog when time runs out. Calling startCountdown again, or calling cancelCountdown, stops
 * any running timer first.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melneza.baseutils.AppContext;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.LiveQuestion;
import com.lannevel.stat.boxtracker.util.NetworkUtils;

public class LiveQuestionDialog extends Dialog {
    private TextView titleView;
    private TextView option1View;
    private TextView option2View;
    private TextView rewardView;
    private TextView timerView;

    private LiveQuestion question;
    private OnOptionSelectedListener optionListener;
    private Context context;
    private CountDownTimer countDownTimer;

    public LiveQuestionDialog(@NonNull Context context, int themeResId, LiveQuestion question) {
        super(context, themeResId);
        if (null == question) return;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to this dialog as ACTION_OUTSIDE, which
        // onTouchEvent swallows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        this.context = context;
        this.question = question;
        // Together with the ACTION_OUTSIDE handling, outside taps never close the question; only
        // an option tap or the countdown does.
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.AnimationLeftFade);
        initViews();
        bindOptionListeners();
        Log.d("QuestionsDialog", "QuestionsDialog()构造方法: ");
    }

    private void bindOptionListeners() {
        option1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // closed and can open other UI.
                dismiss();
                if (null != optionListener) {
                    optionListener.onOptionSelected(question, 0);
                }
            }
        });

        option2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != optionListener) {
                    optionListener.onOptionSelected(question, 1);
                }
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.pop_live_answer_questions);
        NetworkUtils.getScreenHeight(AppContext.getContext());
        NetworkUtils.getStatusBarHeight(AppContext.getContext());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerView = (TextView) findViewById(R.id.tv_timer);
        option1View = (TextView) findViewById(R.id.live_question_option1);
        option2View = (TextView) findViewById(R.id.live_question_option2);
        rewardView = (TextView) findViewById(R.id.tv_pop_reward);
        titleView = (TextView) findViewById(R.id.tv_questions_title);
        bindQuestion();
    }

    /**
     * Rebinding does not restart the countdown; the duration is read only when startCountdown is
     * called.
     */
    public void updateQuestion(LiveQuestion question) {
        this.question = question;
        bindQuestion();
    }

    private void bindQuestion() {
        if (null != question) {
            titleView.setText(question.getTitle());
            // With fewer than two options, the option views keep their previous text.
            if (null != question.getOptions() && question.getOptions().length >= 2) {
                option1View.setText(question.getOptions()[0]);
                option2View.setText(question.getOptions()[1]);
            }
            rewardView.setText("参与互动 +" + question.getReward_coin());
        }
    }

    /**
     * Synchronized with cancelCountdown so two threads cannot swap countDownTimer halfway through.
     */
    public synchronized void startCountdown() {
        cancelCountdown();
        // A show time of 0 falls back to 8000 ms; otherwise seconds become milliseconds, so a show
        // time of 5 gives 5000 ms.
        int duration = question.getProblem_show_time() == 0 ? 8000 : question.getProblem_show_time() * 1000;
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 4999 ms left displays as 4.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                if (null != timerView) {
                    timerView.setText("(" + secondsLeft + "s后自动关闭)");
                }
            }

            @Override
            public void onFinish() {
                // Skips dismiss when the dialog has already been closed, for example by an option
                // tap.
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Nulling the field after cancel lets repeated calls pass through harmlessly.
     */
    public synchronized void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener optionSelectedListener) {
        this.optionListener = optionSelectedListener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(LiveQuestion question, int selectedOption);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consuming ACTION_OUTSIDE stops the base Dialog from treating an outside touch as a
        // cancel.
        if (MotionEvent.ACTION_OUTSIDE == motionEvent.getAction()) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
