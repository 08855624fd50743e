/*
 * Shows a floating treasure-box banner across whichever activity is in the foreground and opens
 * the box when it is tapped. Polling starts on a single scheduler thread that asks the server
 * whether a box can be opened. A positive answer is posted to the main looper, which adds the
 * banner as a sub-panel window of the current activity and slides it across the screen on a
 * sine-shaped path. Activity resume/pause callbacks move the banner between activities while its
 * animation runs. A tap asks the server to open the box, then plays a reward video or shows a
 * result dialog. All of this state lives in the one shared instance.
 */
package com.melneza.livemall.treasurebox;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.ScreenUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.entity.OpenTreasureBox;
import com.melneza.livemall.entity.ShowTreasureBox;
import com.melneza.livemall.rewardad.RewardVideoManager;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.RtcChatActivity;
import com.melneza.livemall.ui.activity.WatchMakeMoneyCourse;
import com.melneza.livemall.ui.activity.WatchVideoActivity;
import com.melneza.livemall.ui.activity.WelcomeActivity;
import com.melneza.livemall.ui.custom.TreasureBoxRewardDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.baidu.mobads.AppActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.lannevel.adx.sdk.ad.video.RewardVideoActivity;
import com.lannevel.adx.sdk.ad.video.RewardVideoLandscapeActivity;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 宝箱管理
 */

public class TreasureBoxManager {
    /**
     * Shared instance used by the rest of the app; the constructor is public, so other instances
     * would keep separate state.
     */
    public static TreasureBoxManager instance = new TreasureBoxManager();
    /**
     * Main-looper handler; it exists only while polling is active, and a null value makes
     * postShowFloatWindow and onActivityResumed do nothing.
     */
    private Handler mainHandler;
    /**
     * Single-thread scheduler that runs pollRunnable; non-null means polling has been started.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Banner view, created lazily once and reused across activities; it is built with the
     * application host context rather than any one activity.
     */
    private RewardFloatWindow floatWindow;
    /**
     * Window manager of the activity the banner is attached to; onActivityPaused sets it to null.
     */
    public WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Base vertical position in pixels; calcOffsetY adds a wave of plus or minus 100 on top of it.
     */
    private int yOffset = 200;
    public Activity currentActivity;
    private ValueAnimator valueAnimator;
    /**
     * Duration of one left-to-right pass, taken from the server's flow_time in seconds.
     */
    private int flowIntervalMs = 10 * 1000;
    /**
     * Extra passes after the first; with the default of 2 the banner crosses the screen three
     * times.
     */
    private int repeatCount = 2;
    /**
     * Stays -1 until the server reports that the daily limit is exceeded. At 0, startPolling and
     * fetchTreasureBox stop issuing requests.
     */
    private int quota = -1; //超过当天宝箱次数上限时为0，停止轮询
    /**
     * Set by animation updates and cleared on end or cancel; onActivityResumed uses it to decide
     * whether to re-add the banner.
     */
    private boolean animating = false; //是否正在显示浮动条

    public TreasureBoxManager() {
        // Created up front so onActivityPaused can clear the token even before the first show.
        layoutParams = new WindowManager.LayoutParams();
    }

    /**
     * Runs on the scheduler thread, not the main thread.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            fetchTreasureBox();
        }
    };

    /**
     * Safe to call repeatedly: the scheduler null check keeps a second call from adding another
     * periodic task.
     */
    public void startPolling() {
        if (!AppConfigManager.getInstance().isTreasureBox() || !UserAccount.getInstance().isLoggedIn()) {
            stopPolling();
            return;
        }

        // A configured interval of Integer.MAX_VALUE turns polling off without tearing down
        // anything already running.
        if (AppConfigManager.getInstance().getTreasureBoxInterval() == Integer.MAX_VALUE) {
            return;
        }
        if (quota != 0) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            if (scheduler == null) {
                scheduler = Executors.newScheduledThreadPool(1);
                int toTime = AppConfigManager.getInstance().getTreasureBoxInterval(); //轮询时间
                // The first poll fires immediately (delay 0), then every toTime seconds; for
                // example, an interval of 60 polls at 0 s, 60 s, 120 s and so on.
                scheduler.scheduleAtFixedRate(pollRunnable, 0, toTime, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Removes pending banner re-add and show posts, then shuts the scheduler down. Nulling both
     * fields lets a later startPolling rebuild them.
     */
    public void stopPolling() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    private void fetchTreasureBox() {
        // The flag is checked on every tick, so the scheduler keeps running while the app is in
        // the background but sends no requests.
        if (!BoxMallApplication.isRunningForeground) {
            //在后台时不请求
            return;
        }
        if (quota != 0) {
            ApiClient.getInstance().create(LiveMallApi.class).showTreasureBox().enqueue(new NetDataCallback<ShowTreasureBox>() {
                @Override
                protected void success(ShowTreasureBox data) {
                    handleShowBox(data);
                }

                protected void handleShowBox(ShowTreasureBox data) {
                    // For example, flow_time 8 gives an 8000 ms pass.
                    flowIntervalMs = data.flow_time * 1000;
                    // flow_count 3 gives repeatCount 2, so three passes in all. A flow_count below
                    // 1 leaves the previous value in place.
                    if (data.flow_count >= 1) {
                        repeatCount = data.flow_count - 1;
                    }
                    // Shuts the scheduler down so no further ticks run. The field stays non-null,
                    // so startPolling will not create a new one.
                    if (data.exceed_count_limit == 1) {
                        quota = 0;
                        if (scheduler != null) {
                            scheduler.shutdown();
                        }
                    }
                    // The show is only posted here; the actual window work happens in
                    // postShowFloatWindow on the main looper.
                    if (data.can_open_box == 1) {
                        postShowFloatWindow();
                    }
                }

                @Override
                protected void complete() {
                    super.complete();
                }
            });
        }
    }

    private void postShowFloatWindow() {
        // The banner is shown on the activity that is current when the posted runnable runs, not
        // when the response arrived.
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentActivity != null) {
                        showFloatWindow(currentActivity);
                    }
                }
            });
        }
    }

    /**
     * Returns early if the user hid the banner, or if the activity is one of the excluded types:
     * reward-video and ad SDK screens, welcome, login or RTC chat. When the feature switch is on,
     * every guide check must also pass.
     */
    public void showFloatWindow(@NonNull Activity activity) {
        if (GuidePreferences.getInstance().isTreasureBoxHidden()){
            return;
        }
        if (FeatureSwitch.getInstance().isEnabled()) {
            if (activity != null && !(activity instanceof RewardVideoActivity)
                    && !(activity instanceof RewardVideoLandscapeActivity) && !(activity instanceof WatchVideoActivity)
                    && !(activity instanceof WatchMakeMoneyCourse) && !(activity instanceof ADActivity)
                    && !(activity instanceof PortraitADActivity) && !(activity instanceof LandscapeADActivity)
                    && !(activity instanceof AppActivity)
                    && !(activity instanceof TTRewardVideoActivity)
                    && !(activity instanceof WelcomeActivity)
                    && !(activity instanceof LoginNewActivity)
                    && !(activity instanceof RtcChatActivity)
                    && ! GuidePreferences.getInstance().isGuideShowing()
                    && GuidePreferences.getInstance().isFirstGuideFinished()
                    && GuidePreferences.getInstance().isSecondGuideFinished()){
                //过滤插屏广告
            }else {
                return;
            }
        }else {
            if (activity != null && !(activity instanceof RewardVideoActivity)
                    && !(activity instanceof RewardVideoLandscapeActivity) && !(activity instanceof WatchVideoActivity)
                    && !(activity instanceof WatchMakeMoneyCourse) && !(activity instanceof ADActivity)
                    && !(activity instanceof PortraitADActivity) && !(activity instanceof LandscapeADActivity)
                    && !(activity instanceof AppActivity)
                    && !(activity instanceof TTRewardVideoActivity)
                    && !(activity instanceof WelcomeActivity)
                    && !(activity instanceof LoginNewActivity)
                    && !(activity instanceof RtcChatActivity)){
                //过滤插屏广告
            }else {
                return;
            }
        }
        try {
            // Only the first show builds the view and its tap listener; later shows reattach the
            // same view.
            if (floatWindow == null) {
                floatWindow = new RewardFloatWindow(BoxMallApplication.getHostContext(), null);
                // The tap logs an event and sends the open request, then immediately stops the
                // animation and detaches the banner without waiting for the response.
                floatWindow.setRewardFloatListener(new RewardFloatWindow.OnRewardClickListener() {
                    @Override
                    public void onRewardClick(View v) {
                        HashMap<String,String> map =new HashMap<>();
                        EventTracker.logEvent("treasure_box_click",map);
                        ApiClient.getInstance().create(LiveMallApi.class).openTreasureBox()
                                .enqueue(new NetDataCallback<OpenTreasureBox>() {
                                    @Override
                                    protected void success(OpenTreasureBox data) {
                                        handleOpenBox(data);
                                    }

                                    protected void handleOpenBox(OpenTreasureBox data) {
                                        // is_video 1 means the reward comes after a video, so the
                                        // video is shown instead of the result dialog.
                                        if (data.is_video == 1) {
                                            HashMap<String,String> map =new HashMap<>();
                                            map.put("entrance",
                                                    "treasure_box");
                                            EventTracker.logEvent("u_video_ad_popup_click",map);
                                            showRewardVideo(); //观看广告
                                        } else {
                                            showOpenResultDialog(data); //开宝箱结果弹窗
                                        }
                                    }

                                    @Override
                                    protected void complete() {
                                        super.complete();
                                    }
                                });
                        stopAnimation();
                        removeFloatWindow();
                    }
                });
            }
            // Fresh params on every show, so x and y start over from the animator's first update.
            initLayoutParams();
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // A sub-panel window needs its parent's token, so the banner is tied to this
            // activity's decor view.
            layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            windowManager.addView(floatWindow, layoutParams);

            // Each show cancels the previous animator, creates a new one and replaces the
            // valueAnimator field.
            if (valueAnimator != null) {
                // Listeners are removed before cancelling, so the old animator's cancel callback
                // cannot detach the banner just added or reset animating.
                valueAnimator.removeAllListeners();
                valueAnimator.cancel();
            }
            startFloatAnimation(BoxMallApplication.getHostContext());
            HashMap<String,String> map =new HashMap<>();
            EventTracker.logEvent("treasure_box_expose",map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换页面间的浮动条
     */
    public void onActivityResumed(final Activity activity) {
        // Recorded even when polling is off, so a later show or the open-result dialog targets
        // this activity.
        currentActivity = activity;
        // Nothing is moved between activities unless polling is active.
        if (scheduler == null || mainHandler == null) {
            return;
        }
        // Only a banner still in its animation is carried over; the running animator keeps
        // positioning it through the shared layoutParams.
        if (animating) {
            //延迟500ms后在新页面重新添加浮动条
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FeatureSwitch.getInstance().isEnabled()) {
                        if (activity != null && !(activity instanceof RewardVideoActivity)
                                && !(activity instanceof RewardVideoLandscapeActivity) && !(activity instanceof WatchVideoActivity)
                                && !(activity instanceof WatchMakeMoneyCourse) && !(activity instanceof ADActivity)
                                && !(activity instanceof PortraitADActivity) && !(activity instanceof LandscapeADActivity)
                                && !(activity instanceof AppActivity)
                                && !(activity instanceof TTRewardVideoActivity)
                                && !(activity instanceof WelcomeActivity)
                                && !(activity instanceof LoginNewActivity)
                                && !(activity instanceof RtcChatActivity)
                                && !GuidePreferences.getInstance().isGuideShowing()
                                && GuidePreferences.getInstance().isFirstGuideFinished()
                                && GuidePreferences.getInstance().isSecondGuideFinished()){
                            //过滤插屏广告
                        }else {
                            return;
                        }
                    }else {
                        if (activity != null && !(activity instanceof RewardVideoActivity)
                                && !(activity instanceof RewardVideoLandscapeActivity) && !(activity instanceof WatchVideoActivity)
                                && !(activity instanceof WatchMakeMoneyCourse) && !(activity instanceof ADActivity)
                                && !(activity instanceof PortraitADActivity) && !(activity instanceof LandscapeADActivity)
                                && !(activity instanceof AppActivity)
                                && !(activity instanceof TTRewardVideoActivity)
                                && !(activity instanceof WelcomeActivity)
                                && !(activity instanceof LoginNewActivity)
                                && !(activity instanceof RtcChatActivity)){
                        }else {
                            return;
                        }
                    }
                    // Rechecked after the delay because the animation may have ended, or another
                    // activity may have resumed, in the meantime.
                    if (animating && activity == currentActivity) {
                        try {
                            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                            layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                            // The parent check avoids adding a view that is already attached,
                            // which WindowManager would reject.
                            if (floatWindow != null && floatWindow.getParent() == null) {
                                windowManager.addView(floatWindow, layoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 500);

        }
    }

    /**
     * Detaches the banner so it does not outlive the activity's window token. The animator keeps
     * running, but its updates skip the layout change while the view is detached.
     */
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
        if (windowManager != null) {
            if (floatWindow != null && floatWindow.getParent() != null) {
                windowManager.removeView(floatWindow);
            }
            windowManager = null;
            layoutParams.token = null;
        }
    }

    /**
     * Exceptions are swallowed, so calling this when the window is already gone only prints a
     * stack trace.
     */
    public void removeFloatWindow() {
        try {
            if (windowManager != null && floatWindow != null && floatWindow.getParent() != null) {
                windowManager.removeView(floatWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // The non-focusable, non-touch-modal flags let touches outside the banner reach the
        // activity underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // Fixed 100 x 64 dp box placed from the top-left corner. The 100 dp width must match the
        // width subtracted in startFloatAnimation.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.width = DensityUtil.dp2px(100);
        layoutParams.height = DensityUtil.dp2px(64);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

    }

    /**
     * 浮动条从左至右移动的动画
     */
    public void startFloatAnimation(Context context) {
        // The animated value is the x position in pixels, from 0 to screen width minus the banner
        // width; for example, 1080 minus 300 at density 3 gives 0 to 780.
        try {
            //浮动条可移动范围：屏幕宽度 - 浮动条宽度
            valueAnimator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(100));
            valueAnimator.setDuration(flowIntervalMs);
            // The repeat count only takes effect while the animator runs; each repeat restarts at
            // x = 0, because the default RESTART mode is used.
            valueAnimator.setRepeatCount(repeatCount);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // This update callback is what sets the flag in practice; it fires on every
                    // frame.
                    animating = true;
                    try {
                        float value = (float) animation.getAnimatedValue();
                        layoutParams.x = (int) value;
                        layoutParams.y = calcOffsetY(value) + yOffset;

                        // While the banner is detached, for example between pause and the delayed
                        // re-add, frames only advance the stored x and y.
                        if (floatWindow != null && floatWindow.isAttachedToWindow()) {
                            if (floatWindow.getVisibility() == View.GONE) {
                                floatWindow.setVisibility(View.VISIBLE);
                            }
                            if (windowManager != null) {
                                windowManager.updateViewLayout(floatWindow, layoutParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            valueAnimator.start();
            // End and cancel both detach the banner and clear animating, so stopAnimation and the
            // natural end of the last pass tear down the same way.
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    removeFloatWindow();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    removeFloatWindow();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 计算Y坐标的偏移值
     *
     * @param arc 当前横坐标，按角度值计算正弦
     */
    private int calcOffsetY(float arc) {
        // The x pixel value is treated as degrees, so the banner rises and falls 100 px with a
        // period of 360 px. For example, x = 90 gives 100 (y = 300 with the 200 base), and x = 270
        // gives -100 (y = 100).
        return (int) (100 * Math.sin(arc * (Math.PI / 180)));
    }

    /**
     * 观看激励视频广告
     */
    private void showRewardVideo() {
        try {
            // Uses whichever activity is current when the open response arrives; any exception is
            // swallowed.
            RewardVideoManager.getInstance().showRewardVideo(currentActivity, 2163, null);
        } catch (Exception e) {

        }
    }


    /**
     * 显示开宝箱结果弹窗
     */
    private void showOpenResultDialog(OpenTreasureBox openTreasureBox) {
        // If no activity is resumed when the response arrives, the result is dropped.
        if (currentActivity == null) return;
        final TreasureBoxRewardDialog dialog = new TreasureBoxRewardDialog(currentActivity);
        // The title, amount and button label all come straight from the open response.
        TextView tvTitle = dialog.findViewById(R.id.ad_bonus_dialog_title);
        tvTitle.setText(openTreasureBox.toast);
        TextView adBonusAmount = dialog.findViewById(R.id.ad_bonus_amount);
        adBonusAmount.setText(openTreasureBox.extra_toast);
        TextView btnTv = dialog.findViewById(R.id.play_ad_video_btn_tv);
        btnTv.setText(openTreasureBox.button_content);
        dialog.findViewById(R.id.play_ad_video_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 结束并取消浮动条动画
     */
    public void stopAnimation() {

        if (valueAnimator != null) {
            // end() jumps to the final value and fires onAnimationEnd, which detaches the banner
            // and clears animating.
            valueAnimator.end();
            valueAnimator.cancel();
        }
    }
}
