/*
 * Floating circular reward widget shown in its own window through WindowManager, combining a ring
 * progress view, reward text and a drag-to-edge behaviour. The constructor loads saved progress
 * and position from the "file_user_data" preferences under keys built from the per-instance data
 * key. startTimer then advances progress once a second, notifying ProgressListeners on every
 * update and again when a full cycle pays out. A touch either drags the window, fires the click
 * listener, or starts an AnchorAnimator that slides it to a side and saves the final position.
 * setParams must be called before any touch, layout update or configuration change, since those
 * paths use layoutParams directly.
 */
package com.melneza.livemall.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.CircleRule;
import com.melneza.livemall.floatreadview.RoundProgressView;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class CircleWindowView extends FrameLayout {

    /**
     * Class simple name; also the fallback key prefix that restorePosition reads when nothing was
     * saved under localDataKey.
     */
    private final String logTag = getClass().getSimpleName();
    private Context context;
    private View rootView = null;
    private WindowManager windowManager = null;
    private android.view.WindowManager.LayoutParams layoutParams = null;
    //球大小
    public static final int CIRCLE_SIZE = DensityUtil.dp2px(246.0F);
    private int screenWidth;
    private int screenHeight = 0;
    private float downX;
    private float downY;
    private float rawDownX;
    private float rawDownY;
    private float rawX;
    private float rawY;

    //球是否在左边
    private boolean isOnLeft = true;
    //球吸边动画进行中
    private boolean anchoring = false;
    //球位置
    public int positionX = NetworkUtils.getScreenWidth(BoxMallApplication.getHostContext()) - DensityUtil.dp2px(20.0F) - DensityUtil.dp2px(73.0F);//右边位置
    /**
     * Field initializers: X defaults to screen width minus 93dp and Y comes from getPosY, both in
     * pixels, and both are set before the constructor passes them to restorePosition as defaults.
     */
    public int positionY = getPosY();
    /**
     * Appended to localDataKey (or logTag) to form the preferences key holding "x@y";
     * progressKeySuffix does the same for saved progress.
     */
    private final String positionKeySuffix = "_postion";
    public final String progressKeySuffix = "_progress";
    private CircleRule circleRule;
    //球的点击事件
    private OnViewClickListener viewClickListener;
    private RoundProgressView progressView;
    private TextView rewardCoinText;
    private ImageView rewardBagIcon;
    private TextView rewardCountText;
    private TextView titleText;
    private RelativeLayout circleLayout;
    private CountDownTimer countDownTimer = null;
    //奖励进度
    private int currentProgress;
    //提供奖励监听
    private List<ProgressListener> progressListeners = new ArrayList<>();
    private int currentPageRewardCount;
    /**
     * 不同直播间的保存key
     */
    private String localDataKey = getClass().getSimpleName();

    /**
     * Returns CIRCLE_SIZE plus the status bar height in pixels; e.g. at density 3 with a 72px
     * status bar, about 738 + 72 = 810.
     */
    private int getPosY() {
        int posY;
        if (NetworkUtils.getScreenHeight(AppContext.getContext()) == NetworkUtils.getRealScreenHeight(AppContext.getContext())) {
            posY = CIRCLE_SIZE + NetworkUtils.getStatusBarHeight(AppContext.getContext()) ;
        } else {
            posY = CIRCLE_SIZE + NetworkUtils.getStatusBarHeight(AppContext.getContext());
        }
        return posY;
    }

    /**
     * Listeners sit in a plain list, so adding one twice makes it get each callback twice, and
     * remove drops only one occurrence.
     */
    public void addProgressListener(final ProgressListener l) {
        this.progressListeners.add(l);
    }

    public void removeProgressListener(final ProgressListener l) {
        this.progressListeners.remove(l);
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public CircleRule getmCircleRule() {
        return circleRule;
    }

    public RelativeLayout getCircleLayout() {
        return circleLayout;
    }

    /**
     * 当前页面奖励成功的个数
     */
    public int getCurrenPageRewardCount() {
        return currentPageRewardCount;
    }

    public void setCurrenPageRewardCount(int currenPageRewardCount) {
        this.currentPageRewardCount = currenPageRewardCount;
    }

    /**
     * 用于不同观看时间的保存
     */
    public String getSaveLocalDataKey() {
        return localDataKey;
    }

    public void setSaveLocalDataKey(String key) {
        this.localDataKey = key;
    }

    /**
     * 恢复保存的位置，没有保存过则使用默认位置
     *
     * @param defaultPosX
     * @param defaultPosY
     */
    public void restorePosition(final int defaultPosX, final int defaultPosY) {
        // Positions are stored as "x@y", with "-1@-1" meaning never saved; lookup tries this
        // instance's key first, then the key shared by all instances under logTag. Example: stored
        // "120@800" gives positionX 120 and positionY 800. A stored value without "@" or with
        // non-numbers makes the indexing or parseInt throw.
        String defaultPos = "-1@-1";
        String positionStr = PreferenceUtils.getString("file_user_data", localDataKey + positionKeySuffix, defaultPos);
        //没有保存过时，读取默认key下保存的位置
        if (positionStr.equals(defaultPos)) {
            positionStr = PreferenceUtils.getString("file_user_data", logTag + positionKeySuffix, defaultPos);
        }
        String[] posArr = positionStr.split("@");
        int x_pos = Integer.parseInt(posArr[0]);
        int y_pos = Integer.parseInt(posArr[1]);
        // Either coordinate at -1 counts as unsaved, and then both defaults are used.
        if (x_pos != -1 && y_pos != -1) {
            //不是第一次
            this.positionX = x_pos;
            this.positionY = y_pos;
        } else {
            //第一次
            this.positionX = defaultPosX;
            this.positionY = defaultPosY;
        }
    }

    /**
     * 设置点击事件的接口
     */
    public interface OnViewClickListener {
        void onViewClick(final CircleWindowView window);
    }


    /**
     * 圆形浮窗构造器
     */
    public CircleWindowView(@NonNull Context ctx, CircleRule circleRule, String dataKey) {
        super(ctx);
        // With a null context or rule the constructor returns right after super, so views, key and
        // position keep their field values and the rootView/circleRule guards in later methods do
        // nothing.
        if (ctx == null || circleRule == null) {
            return;
        }
        this.localDataKey = dataKey;
        context = ctx;
        this.circleRule = circleRule;
        // Only rules flagged to continue resume from the value saved by saveProgress; the stored
        // float is truncated, e.g. 12.7 becomes 12.
        if (this.circleRule != null && this.circleRule.isCircle_continue()) {
            this.currentProgress = (int) getCircleProgess();
        }
        initView();
        // positionX/positionY still hold their initializer values here, so they act as the
        // defaults when no position was saved.
        restorePosition(positionX, positionY);
    }

    /**
     * 初始化控件等
     */
    private void initView() {
        // Inflates the circle layout into this FrameLayout and caches its child views; any
        // exception is printed and reported through CrashReport, leaving the remaining view fields
        // null.
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = NetworkUtils.getScreenHeight(AppContext.getContext());
            screenWidth = NetworkUtils.getScreenWidth(AppContext.getContext());
            XmlResourceParser layout = context.getResources().getLayout(R.layout.layout_live_circle_window_view);
            rootView = LayoutInflater.from(context).inflate(layout, null);
            progressView = rootView.findViewById(R.id.roundProgress);
            circleLayout = rootView.findViewById(R.id.content);
            rewardBagIcon = rootView.findViewById(R.id.iv_red_bag);
            rewardCoinText = rootView.findViewById(R.id.tv_reward_coin);
            rewardCountText = rootView.findViewById(R.id.tv_rewarded_count);
            titleText = rootView.findViewById(R.id.tv_title);
            addView(rootView);
            if (circleRule != null) {
                // Shows the initial rewarded-over-max counter taken from the rule.
                setRewardedCount(circleRule.getRewarded_count());
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 设置领取红包数用以展示
     *
     * @param rewardCount
     */
    public void setRewardedCount(int rewardCount) {
        // The counter reads rewarded over max, e.g. 3 with a max of 10 shows "3/10"; it does
        // nothing before initView succeeded or without a rule.
        if (rootView != null) {
            if (circleRule != null) {
                rewardCountText.setText(rewardCount + "/" + circleRule.getMax_reward_count());
            }
        }
    }

    /**
     * 展示红包数
     */
    public void showRewardCount() {
        // Switches to the title-and-counter face and hides the bag; showRewardBag below is its
        // inverse.
        if (rootView != null) {
            if (circleRule != null) {
                titleText.setVisibility(VISIBLE);
                rewardCountText.setVisibility(VISIBLE);
                rewardBagIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 展示红包
     */
    public void showRewardBag() {
        if (rootView != null) {
            if (circleRule != null) {
                titleText.setVisibility(GONE);
                rewardCountText.setVisibility(GONE);
                rewardBagIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 展示用户获取的金币数
     *
     * @param reward
     */
    public void showRewardCoin(int reward) {
        // Shows "+reward" in place of the bag, then runs a 4.5-second alpha sequence: fade in from
        // 0.5 over 500ms, hold for 3000ms, fade out over 1000ms. When it ends, the listener swaps
        // back to the bag icon.
        if (rootView != null) {
            if (rewardCoinText == null) {
                return;
            }
            if (circleRule == null) {
                return;
            }
            rewardCoinText.setVisibility(VISIBLE);
            rewardBagIcon.setVisibility(GONE);
            rewardCoinText.setText("+" + reward);
            // The set is built once and reused; stopAnimations drops it only when it was running,
            // and the next call then rebuilds it.
            if (animatorSet == null) {
                ObjectAnimator getAnimation1 = ObjectAnimator.ofFloat(rewardCoinText, "alpha", new float[]{0.5F, 1});
                ObjectAnimator getAnimation2 = ObjectAnimator.ofFloat(rewardCoinText, "alpha", new float[]{1, 1});
                ObjectAnimator getAnimation3 = ObjectAnimator.ofFloat(rewardCoinText, "alpha", new float[]{1, 0});

                getAnimation1.setDuration(500);
                getAnimation2.setDuration(3000);
                getAnimation3.setDuration(1000);

                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(getAnimation1, getAnimation2, getAnimation3);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rewardCoinText.setVisibility(GONE);
                        rewardBagIcon.setVisibility(VISIBLE);
                    }
                });
            } else {
                if (animatorSet.isRunning()) {
                    // Cancelling also fires onAnimationEnd, whose listener hides the coin text and
                    // shows the bag, so both visibilities are set back before the restart.
                    animatorSet.cancel();
                    rewardCoinText.setVisibility(VISIBLE);
                    rewardBagIcon.setVisibility(GONE);
                }
            }
            animatorSet.start();
        }
    }


    private AnimatorSet animatorSet;

    /**
     * 设置相关属性
     *
     * @param layoutParams
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        // These params are changed in place by dragging, anchoring and configuration changes and
        // pushed with updateViewLayout, so they must be set before any of those run.
        this.layoutParams = layoutParams;
    }

    @Override
    public void postInvalidate() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing timer, and stopAnimations also cancels a running coin animation. A
     * span of Integer.MAX_VALUE ms (about 24.8 days) lets it tick every second until it is
     * cancelled.
     */
    public synchronized void startTimer() {
        if (countDownTimer != null) {
            stopAnimations();
        }

        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (circleRule != null) {
                    // Example with a total of 30 and an increment of 1: progress climbs from 1 to
                    // 30 over thirty ticks. On the next tick 30 >= 30 resets it to 1, listeners
                    // get onRewardTick(1), and updateProgress then reports 1.
                    if (currentProgress >= circleRule.getTotal_time()) {
                        currentProgress = circleRule.getIncrement();//进度重置
                        //给个回调去发红包
                        if (progressListeners.size() > 0) {
                            for (ProgressListener l : progressListeners) {
                                if (l != null) {
                                    l.onRewardTick(currentProgress);
                                }
                            }
                        }
                    } else {
                        currentProgress += circleRule.getIncrement();
                    }
                    updateProgress();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }


    /**
     * The animator set is nulled only when it was running, so an idle one stays for reuse. The
     * timer is always cancelled and dropped, so resumeTimer does nothing until startTimer runs
     * again.
     */
    public synchronized void stopAnimations() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The max is re-read from the rule on every call, then each non-null listener gets the new
     * value; any exception is only printed.
     */
    public synchronized void updateProgress() {
        try {
            if (progressView != null && circleRule != null) {
                progressView.setMaxProgress(circleRule.getTotal_time());
                progressView.setProgress(currentProgress);
                if (progressListeners.size() > 0) {
                    for (ProgressListener l : progressListeners) {
                        if (l != null) {
                            l.onProgressUpdate(currentProgress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the timer without dropping it, zeroes progress and redraws the ring empty; listeners
     * are not notified, and a later resumeTimer counts up from 0.
     */
    public void resetProgress() {
        pauseTimer();
        currentProgress = 0;
        if (circleRule != null) {
            progressView.setMaxProgress(circleRule.getTotal_time());

        }
        progressView.setProgress(currentProgress);
    }

    public interface ProgressListener {
        void onProgressUpdate(int progress);

        void onRewardTick(int progress);
    }


    /**
     * Cancels but keeps countDownTimer so resumeTimer can restart it; currentProgress is left as
     * it is.
     */
    public void pauseTimer() {
        try {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * CountDownTimer.start restarts the countdown, and ticks keep adding to currentProgress, so
     * counting carries on from the current value. Nothing happens if no timer exists.
     */
    public void resumeTimer() {
        if (circleRule == null) {
            return;
        }
        try {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * While AnchorAnimator slides the window, every touch is swallowed; returning true for all
     * events keeps the whole gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (anchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // downX/downY are the finger's offset inside the view, so dragTo can keep that
                // same point under the finger.
                downX = event.getX();
                downY = event.getY();

                rawDownX = event.getRawX();
                rawDownY = event.getRawY();

                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                dragTo();
                break;
            // UP does not update rawX/rawY, so the last DOWN or MOVE position is compared with the
            // DOWN position; moving beyond the system touch slop on either axis counts as a drag
            // and snaps to a side, otherwise it is a click.
            case MotionEvent.ACTION_UP:
                //点击事件和滑动切换事件兼容
                if (Math.abs(rawDownX - rawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        Math.abs(rawDownY - rawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    anchorToSide();
                } else {
                    if (viewClickListener != null) {
                        viewClickListener.onViewClick(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 横竖屏切换后  同比例切换
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged mParams.x:" + layoutParams.x);
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged mParams.y:" + layoutParams.y);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        int mx = layoutParams.x;
        // In landscape the side test uses half the new height rather than half the width.
        int screenMiddleX = width / 2;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//当前为横屏
            screenMiddleX = height / 2;
        }
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged screenMiddleX:" + screenMiddleX);
        // Scales the saved Y by the new height over width in integer math, multiplying first:
        // positionY 800 on a 2000x1080 display gives 800*1080/2000 = 432.
        int nowHeight = positionY * height / width;
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged screenWidth:" + width
                + "screenHeight:" + height + "nowHeight:" + nowHeight);
        // Snaps to the left edge (x 0) or the right edge (width minus view width), depending on
        // which side x was on.
        if (layoutParams.x < screenMiddleX) {//在左侧，贴左边
            layoutParams.x = 0;
            layoutParams.y = nowHeight;
        } else {//在右侧，贴右边
            layoutParams.x = width - getWidth();
            layoutParams.y = nowHeight;
        }
        //Y轴兼容处理
        if (layoutParams.y >= height) {
            // A Y at or past the bottom is pulled up to 200dp above it.
            layoutParams.y = height - dpToPx(context, 200);
        }
        positionX = layoutParams.x;
        positionY = layoutParams.y;
        LogUtils.logDebugWithTag("anchorToSide called end x_pos", positionX + "");
        LogUtils.logDebugWithTag("anchorToSide called end y_pos", positionY + "");
        // Saved under this instance's key so restorePosition picks it up next time.
        PreferenceUtils.putString("file_user_data", localDataKey + positionKeySuffix, positionX + "@" + positionY + "");
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged mParams.x1:" + layoutParams.x);
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged mParams.y1:" + layoutParams.y);
        LogUtils.logDebugWithTag(logTag, "onConfigurationChanged");
        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * 吸附到侧边
     */
    public void anchorToSide() {
        // Sets anchoring, which blocks touches until AnchorAnimator's last frame. layoutParams and
        // the window manager are used directly, so setParams must have run.
        LogUtils.logDebug("anchorToSide called");
        anchoring = true;
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        screenWidth = width;
        // The four branches give two targets: x 0 when the center is at or left of half the
        // display width (or within half a view width of the left edge), otherwise width minus view
        // width. Example: display 1080, view 200, x 300 gives center 400, so endX is -300.
        int centerX = layoutParams.x + getWidth() / 2;
        int endX, endY;
        if (centerX <= getWidth() / 2) {//在左侧
            endX = -layoutParams.x;
        } else if (centerX <= width / 2) {//在左侧，左移
            endX = -layoutParams.x;
        } else if (centerX >= width - getWidth() / 2) {//在右侧
            endX = width - layoutParams.x - getWidth();
        } else {//在右侧，右移
            endX = width - layoutParams.x - getWidth();
        }


        // Vertical movement only brings the window back inside the display: down to y 0 if it is
        // above, up until its bottom meets the display bottom if it is below, else none.
        if (layoutParams.y < 0) {
            endY = -layoutParams.y;
        } else if ((layoutParams.y + getHeight()) >= height) {
            endY = height - layoutParams.y - getHeight();
        } else {
            endY = 0;
        }

        int durationMs;
        // Duration follows the larger distance as a share of the screen: 600ms for a full width,
        // 900ms for a full height. In the example, -300/1080*600 truncates to -166, made positive
        // as 166ms. With no movement the duration is 0, and the first run finishes at once.
        if (Math.abs(endX) > Math.abs(endY)) {//水平方向为主,竖直方向为辅
            durationMs = (int) (((float) (endX) / width) * 600);
        } else {
            durationMs = (int) (((float) (endY) / height) * 900);
        }

        AnchorAnimator animator = new AnchorAnimator(Math.abs(durationMs), endX, endY, System.currentTimeMillis());
        // The first step runs through the view's message queue on the UI thread.
        post(animator);
    }

    /**
     * 滑动移动
     */
    private void dragTo() {
        // Places the window's top-left so the touched point follows the finger: a touch at (50,40)
        // in the view and raw (300,600) gives (250,560). Nothing is clamped here; anchorToSide
        // pulls the window back after a drag.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        positionX = layoutParams.x;
        positionY = layoutParams.y;

        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * Rounds to the nearest pixel: 200dp at density 2.75 gives 550 + 0.5, truncated to 550.
     */
    private int dpToPx(Context context, float f) {
        return (int) (context.getResources().getDisplayMetrics().density * f + 0.5F);
    }


    /**
     * Slides the window by (deltaX, deltaY) from the position captured at construction, reposting
     * itself every 16ms until the wall-clock duration has passed.
     */
    private class AnchorAnimator implements Runnable {
        private Interpolator interpolator;
        private long startTime;
        private int durationMs;
        private int startX;
        private int startY;
        private int deltaX;
        private int deltaY;

        public AnchorAnimator(int durationMs, int dx, int dy, long startTime) {
            this.durationMs = durationMs;
            this.startTime = startTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = dx;
            this.deltaY = dy;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Time-based end: the last frame lands exactly on start plus delta whatever rounding
            // earlier frames did, then clears anchoring, records the side and saves "x@y".
            if (System.currentTimeMillis() >= startTime + durationMs) {
                anchoring = false;
                layoutParams.x = startX + deltaX;
                layoutParams.y = startY + deltaY;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(CircleWindowView.this, layoutParams);
                LogUtils.logDebugWithTag("anchorToSide called end x_pos", positionX + "");
                LogUtils.logDebugWithTag("anchorToSide called end y_pos", positionY + "");
                //判断球位置
                if (positionX < screenWidth / 2) {
                    isOnLeft = true;
                } else {
                    isOnLeft = false;
                }
                PreferenceUtils.putString("file_user_data", localDataKey + positionKeySuffix, positionX + "@" + positionY + "");
                return;
            }

            // The side is judged against the display width read in anchorToSide.
            if (positionX < screenWidth / 2) {
                isOnLeft = true;
            } else {
                isOnLeft = false;
            }
            // The elapsed fraction stays below 1 here because the end check ran first, so the
            // eased offset stays between start and target; dx/dy are truncated toward zero.
            float interpolation = interpolator.getInterpolation((float) (System.currentTimeMillis() - startTime) / durationMs);
            int dx = (int) (deltaX * interpolation);
            int dy = (int) (deltaY * interpolation);
            layoutParams.x = startX + dx;
            layoutParams.y = startY + dy;
            positionX = layoutParams.x;
            positionY = layoutParams.y;
            windowManager.updateViewLayout(CircleWindowView.this, layoutParams);
            LogUtils.logDebugWithTag("woshishui", "LeftOrRight = " + isOnLeft);
            postDelayed(this, 16);
        }
    }

    /**
     * Stores the ring's current value as a float under localDataKey plus "_progress";
     * getCircleProgess reads it back with 0 as the default, and the constructor uses it only for
     * continuing rules.
     */
    public void saveProgress() {
        if (progressView != null) {
            PreferenceUtils.putFloat("file_user_data", localDataKey + progressKeySuffix, progressView.getProgress());
        }
    }

    public float getCircleProgess() {
        return PreferenceUtils.getFloat("file_user_data", localDataKey + progressKeySuffix, 0.0F);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }


}
