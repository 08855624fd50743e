/*
 * Shows a floating red-envelope button placed straight into a WindowManager window. The
 * constructor sets a default spot near the right edge and low on the screen, inflates the layout
 * and shows the state from the given info. Touches are ignored until setParams supplies the
 * window's LayoutParams, which every move then rewrites and pushes back with updateViewLayout. A
 * drag moves the window under the finger. A release within the touch slop counts as a tap and
 * opens the task or login screen; any other release animates the window to the nearest side edge.
 * The final position is stored in preferences as "x@y".
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.TextView;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.MakeMoneyTasksActivity;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class RedEnvelopeWindowView extends FrameLayout {

    private final String tagName = this.getClass().getSimpleName();
    private View rootView = null;
    /**
     * True from the start of anchorToSide until the animation's last frame; while set,
     * onTouchEvent consumes touches without acting on them.
     */
    private boolean animating = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Finger position inside this view at ACTION_DOWN; dragTo subtracts it from the raw screen
     * position so the window keeps the same grip point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawX;
    private float rawY;
    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP with the last raw position to tell a tap
     * from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Refreshed in anchorToSide and read by the animation runnable to decide which side the button
     * ended on.
     */
    private int screenWidth;
    private int screenHeight = 0;
    /**
     * positionX表示WindowManager的layoutParams中的x坐标，不是这个View的位置。
     * positionY表示WindowManager的layoutParams中的y坐标，不是这个View的位置。
     */
    public int positionX;
    public int positionY;
    /**
     * onLeftSide 的值表示是否靠左，为true，表示靠左，否则⾃靠右。
     */
    private boolean onLeftSide = true;
    /**
     * Appended to saveLocalDataKey to form the preference key under which the "x@y" position is
     * written.
     */
    private final String positionKeySuffix = "_postion";
    /**
     * Appended to saveLocalDataKey to form the preference key read by getCircleProgess.
     */
    public final String progressKeySuffix = "_progress";
    private TextView stateText;
    private ImageView iconImage;
    private Context context;
    private RedEnvelopeWindowInfo info;
    private OnViewClickListener clickListener;
    /**
     * Defaults to the class's simple name in the constructor; the setter can replace it, which
     * changes both preference keys.
     */
    private String saveLocalDataKey;
    // 最大的高
    public static final int maxPosY = NetworkUtils.getScreenHeight(AppContext.getContext()) - DensityUtil.dp2px(270f);

    /**
     * The result is maxPosY plus either half or all of the navigation bar height. For example,
     * with maxPosY 1500 and a 120 px bar, it returns 1560 when the usable and real screen heights
     * match, and 1620 otherwise.
     */
    private int getPosY() {
        //判断是否为全面屏
        //全面屏y坐标+虚拟导航键的高度
        if (NetworkUtils.getScreenHeight(AppContext.getContext())
                ==
                (NetworkUtils.getRealScreenHeight(AppContext.getContext()))

        ) {
            return (maxPosY +
                    (NetworkUtils.getNavigationBarHeight(AppContext.getContext()) / 2));
        }
        return (maxPosY + NetworkUtils.getNavigationBarHeight(AppContext.getContext()));
    }

    public RedEnvelopeWindowView(@NonNull Context context, RedEnvelopeWindowInfo info) {
        super(context);
        // The defaults are set before the null check, so the position getters return sensible
        // values even when the view is built without info or context. In that case no views are
        // inflated and updateState does nothing.
        positionX = NetworkUtils.getScreenWidth(AppContext.getContext())
                - DensityUtil.dp2px(84f);
        positionY = getPosY();
        saveLocalDataKey = getClass().getSimpleName();
        if (info == null || context == null) {
            return;
        }
        this.context = context;
        this.info = info;
        initViews();
        addAttachListener();
        updateState(info);
    }

    /**
     * False while no info has been supplied.
     */
    public boolean isShow() {
        return info != null && info.show;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public String getSaveLocalDataKey() {
        return saveLocalDataKey;
    }

    public void setSaveLocalDataKey(String saveLocalDataKey) {
        this.saveLocalDataKey = saveLocalDataKey;
    }

    /**
     * Any failure is printed, reported through CrashReport and swallowed. stateText and iconImage
     * then stay null, so updateState returns early.
     */
    private void initViews() {
        try {
            //获得WindowManager对象
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = NetworkUtils.getScreenHeight(AppContext.getContext());
            screenWidth = NetworkUtils.getScreenWidth(AppContext.getContext());
            // Inflated without a parent and then added as this frame's only child.
            rootView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.window_view_red_envelope), null);
            stateText = rootView.findViewById(R.id.tv_state);
            iconImage = rootView.findViewById(R.id.iv_img);
            addView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    private void addAttachListener() {
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Holds the object that dragTo, anchorToSide, its animation and onConfigurationChanged all
     * mutate before each updateViewLayout call.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * A null info keeps the previous state. Status 1 shows the "可领取" text and the can-receive
     * image; any other status clears the text and shows the plain image.
     */
    public void updateState(RedEnvelopeWindowInfo info) {
        if (info == null || stateText == null || iconImage == null) {
            return;
        }
        this.info = info;
        if (1 == info.status) {
            stateText.setText("可领取");
            iconImage.setImageResource(R.drawable.img_red_envelope_can_receive);
        } else {
            stateText.setText("");
            iconImage.setImageResource(R.drawable.img_red_envelope_window);

        }
    }


    /**
     * Instead of scheduling a redraw, this pushes the current layoutParams to the window. The
     * IllegalArgumentException that WindowManager throws for a view it does not hold is printed
     * and ignored.
     */
    @Override
    public void postInvalidate() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (animating || null == layoutParams) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Raw position is also reset on down, so a release with no move in between
                // compares equal and counts as a tap.
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                dragTo();
                break;

            case MotionEvent.ACTION_UP:
                // A tap means that neither axis moved more than the scaled touch slop. For
                // example, with a slop of 24 px, a 10 px wobble is still a tap.
                if (Math.abs(downRawX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(downRawY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (null != info && null != context) {
                        // Logged-in users go to the tasks screen and the click is reported; others
                        // go to login. The listener is notified in both cases.
                        if (UserAccount.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, MakeMoneyTasksActivity.class);
                            context.startActivity(intent);
                            ProductNameReporter.reportProductNameCleared("u_red_envelope_buoy_click");
                        } else {
                            Intent intent = new Intent(context, LoginNewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    if (null != clickListener) {
                        clickListener.onViewClick(this);
                    }
                } else {
                    anchorToSide();
                }
                break;

        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged mParams.x:" + layoutParams.x);
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged mParams.y:" + layoutParams.y);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        int x = layoutParams.x;
        int screenMiddle = width / 2;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMiddle = height / 2;
        }
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged screenMiddleX:" + screenMiddle);
        int nowHeight = positionY * height / width;
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged screenWidth:" + width + "screenHeight:" + height + "nowHeight:" + nowHeight);
        if (layoutParams.x < screenMiddle) {
            layoutParams.x = 0;
            layoutParams.y = nowHeight;
        } else {
            layoutParams.x = width - getWidth();
            layoutParams.y = nowHeight;
        }
        // A y that is below the display is pulled up to 200 dp above the bottom.
        if (layoutParams.y >= height) {
            layoutParams.y = height - dp2px(context, 200);
        }
        positionX = layoutParams.x;
        positionY = layoutParams.y;

        LogUtils.logDebugWithTag("anchorToSide called end x_pos", positionX + "");
        LogUtils.logDebugWithTag("anchorToSide called end y_pos", positionY + "");
        PreferenceUtils.putString("file_user_data", saveLocalDataKey + positionKeySuffix, positionX + "@" + positionY);
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged mParams.x1:" + layoutParams.x);
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged mParams.y1:" + layoutParams.y);
        LogUtils.logDebugWithTag(tagName, "onConfigurationChanged");
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * The four horizontal branches reduce to two: a centre at or left of mid-screen slides to x 0,
     * otherwise to the right edge. Vertically, the window moves back only when it is above the top
     * or past the bottom. The duration scales with the larger delta: 600 ms for a full width, 900
     * ms for a full height. For example, x 300 with a 150 px button on a 1080 px screen gives a
     * centre of 375, so deltaX is -300 and the duration is 300/1080*600 = 166 ms.
     */
    public void anchorToSide() {
        LogUtils.logDebug("anchorToSide called");
        animating = true;
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Local value read from the current display; the field of the same name is not updated
        // here.
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int middleX = layoutParams.x + getWidth() / 2;
        int deltaX = 0;
        int deltaY = 0;
        if (middleX <= getWidth() / 2) {
            deltaX = -layoutParams.x;
        } else if (middleX <= screenWidth / 2) {
            deltaX = -layoutParams.x;
        } else if (middleX >= screenWidth - getWidth() / 2) {
            deltaX = screenWidth - layoutParams.x - getWidth();
        } else {
            deltaX = screenWidth - layoutParams.x - getWidth();
        }

        if (layoutParams.y < 0) {
            deltaY = -layoutParams.y;
        } else if (layoutParams.y + getHeight() >= screenHeight) {
            deltaY = screenHeight - layoutParams.y - getHeight();
        }

        int duration = 0;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            duration = (int) (((float) deltaX / (float) screenWidth) * 600);
        } else {
            duration = (int) (((float) deltaY / (float) screenHeight) * 900);
        }

        // Math.abs is needed because a leftward or upward delta gives a negative duration. A zero
        // duration makes the first run jump straight to the final frame.
        post(new AnimateToSideRunnable(Math.abs(duration), deltaX, deltaY, System.currentTimeMillis()));
    }


    /**
     * Captures the start position when created. Each run eases the elapsed fraction with an
     * accelerate-decelerate curve, moves the window by that share of the delta and reposts itself
     * until the time is up.
     */
    private class AnimateToSideRunnable implements Runnable {

        private Interpolator interpolator;
        private int duration;
        private long startTime;
        private int startX;
        private int startY;
        private int deltaX;
        private int deltaY;

        public AnimateToSideRunnable(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Final frame: moves to the target, clears animating and saves that position.
            if (System.currentTimeMillis() >= startTime + duration) {
                layoutParams.x = startX + deltaX;
                layoutParams.y = startY + deltaY;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(RedEnvelopeWindowView.this, layoutParams);
                animating = false;
                LogUtils.logDebugWithTag("anchorToSide called end x_pos", "" + positionX);
                LogUtils.logDebugWithTag("anchorToSide called end y_pos", "" + positionY);
                // screenWidth is the display width read in anchorToSide.
                if (positionX < screenWidth / 2) {
                    onLeftSide = true;
                } else {
                    onLeftSide = false;
                }
                PreferenceUtils.putString("file_user_data", saveLocalDataKey + positionKeySuffix, positionX + "@" + positionY);
                return;
            }
            // Uses the position left by the previous frame, so the side flag lags one frame
            // behind.
            if (positionX < screenWidth / 2) {
                onLeftSide = true;
            } else {
                onLeftSide = false;
            }
            // This is only reached while the elapsed time is under the duration, so the duration
            // is above zero here and the fraction stays below 1. For example, at 100 ms into a 200
            // ms run the fraction is 0.5, the curve also gives 0.5, and a deltaX of -300 moves the
            // window by -150.
            float step = (float) (System.currentTimeMillis() - startTime) / (float) duration;
            step = interpolator.getInterpolation(step);
            int right = (int) (deltaX * step);
            int bottom = (int) (deltaY * step);
            layoutParams.x = startX + right;
            layoutParams.y = startY + bottom;

            positionX = layoutParams.x;
            positionY = layoutParams.y;
            windowManager.updateViewLayout(RedEnvelopeWindowView.this, layoutParams);

            LogUtils.logDebugWithTag("woshishui", "LeftOrRight = " + onLeftSide);
            // Reposts about every 16 ms, roughly 60 frames per second.
            postDelayed(this, 16);
        }
    }

    /**
     * The position is not clamped, so the window can be dragged partly off screen until
     * anchorToSide pulls it back.
     */
    private void dragTo() {
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);

        positionX = layoutParams.x;
        positionY = layoutParams.y;

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Rounds to the nearest pixel. For example, 200 dp at density 2.75 gives 550 + 0.5, which
     * truncates to 550.
     */
    private int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Returns 0 when nothing is stored under the progress key.
     */
    public float getCircleProgess() {
        return PreferenceUtils.getFloat("file_user_data", saveLocalDataKey + progressKeySuffix, 0);
    }

    public void setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called on every tap, after the task or login screen has been started.
     */
    public interface OnViewClickListener {
        void onViewClick(RedEnvelopeWindowView view);
    }
}
