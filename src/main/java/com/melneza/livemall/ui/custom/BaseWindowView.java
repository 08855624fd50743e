package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 可拖动并吸附到屏幕边缘的悬浮窗口
 */
public abstract class BaseWindowView extends FrameLayout {
    /**
     * Computed once when the class loads: screen height minus the value of DensityUtil.dp2px(212.0F). It does
     * not follow later changes in screen size.
     */
    public static final int topOffset=NetworkUtils.getScreenHeight(AppContext.getContext())- DensityUtil.dp2px(212.0F) ;
    protected final String positionSuffix="_postion";
    public final String progressSuffix="_progress";
    /**
     * 日志tag
     */
    protected final String tag = getClass().getSimpleName();
    protected Context context;
    /**
     * 窗口的根布局
     */
    protected View contentView = null;

    /**
     * 触摸与手指按下的位置
     */
    protected float touchDownX;
    protected float touchDownY;
    /**
     * 手指按下的raw位置
     */
    protected float rawDownX;
    protected float rawDownY;
    /**
     * 手指活动的raw位置
     */
    protected float rawX;
    protected float rawY;

    /**
     * 是否正在进行依靠动画
     */
    protected boolean animating = false;
    /**
     * 窗口管理者
     */
    protected WindowManager windowManager = null;
    /**
     * 窗口布局的属性
     */
    protected WindowManager.LayoutParams layoutParams = null;

    /**
     * 设备屏幕高度
     */
    protected int screenHeight = 0;
    /**
     * 设备的屏幕宽度
     */
    protected int screenWidth;
    /**
     * 悬浮窗现在所属于设备屏幕的左侧还是右侧
     */
    protected boolean onLeftSide = true;
    /**
     * 开始移动后为 true，抬起时重置
     */
    boolean moved;
    /**
     * 记录当前窗口坐标
     */
    public int positionX;
    public int positionY;
    /**
     * 空间的点击监听
     */
    protected OnViewClickListener viewClickListener;

    /**
     * 横坐标
     * @return
     */
    protected int getInitialX() {
        return 0;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }


    /**
     * 获取悬浮窗口布局文件的id
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();


    public BaseWindowView(@NonNull Context context) {
        this(context,null);
    }
    /**
     * When the reported screen height equals the real height, only half the status bar height is
     * added; otherwise the whole of it.
     */
    protected int getPosY(){
        if (NetworkUtils.getScreenHeight(AppContext.getContext())==NetworkUtils.getRealScreenHeight(AppContext.getContext())){
            return topOffset+ NetworkUtils.getStatusBarHeight(AppContext.getContext())/2;
        }
        return topOffset+ NetworkUtils.getStatusBarHeight(AppContext.getContext());
    }
    protected String saveKey="";
    public String getSaveLocalDataKey(){
        return saveKey;
    }
    public void setSaveLocalDataKey(String _saveKey){
        this.saveKey=_saveKey;
    }
    /**
     * saveKey defaults to the class name and a non-empty _saveKey replaces it. With a null context
     * nothing else is set up, so there is no window manager and no content view.
     */
    public BaseWindowView(@NonNull Context context,String _saveKey) {
        super(context);
        this.saveKey=this.getClass().getSimpleName();//保存为默认的
        if (context==null){
            return;
        }else if(!TextUtils.isEmpty(_saveKey)){
            this.saveKey=_saveKey;
        }
        this.context=context;
        initWindow();
        // The default start position is getInitialX() across and the status bar height down unless
        // a subclass overrides them.
        restorePosition(getInitialX(), getWindowHeight());
    }
    protected int getWindowHeight(){
        return NetworkUtils.getStatusBarHeight(AppContext.getContext());
    }
    public void restorePosition(int initialX, int initialY) {
        int defaultX = initialX;
        int defaultY = initialY;
        // Positions are stored as "x@y", e.g. "120@860". "-1@-1" means nothing saved under the
        // custom key, so the key built from the class name is tried next.
        String result= PreferenceUtils.getString("file_user_data",saveKey+positionSuffix,"-1@-1");
        if (result.equals("-1@-1")){
            result= PreferenceUtils.getString("file_user_data",tag+positionSuffix,"-1@-1");
        }
        String[] pos= result.split("@");
        int savedX =Integer.parseInt(pos[0]);
        int savedY =Integer.parseInt(pos[1]);
        // If either coordinate is -1 the given defaults are used.
        if (savedX == -1 || savedY == -1) {
            this.positionX = defaultX;
            this.positionY = defaultY;
        } else {
            this.positionX = savedX;
            this.positionY = savedY;
        }

    }
    /**
     * 初始化窗口
     *
     */
    protected void initWindow() {
        // Failures are reported and swallowed, so contentView can stay null.
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = NetworkUtils.getScreenHeight(AppContext.getContext());
            screenWidth = NetworkUtils.getScreenWidth(AppContext.getContext());
            contentView = LayoutInflater.from(context).inflate(context.getResources().getLayout(getLayoutId()), null);
            addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 设置窗口的布局参数
     * @param params
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

/**************************************************
 * 显示生命周期和触摸事件
 *
 *************************************/

    @Override
    public void postInvalidate() {
        try {
            // Overridden to push the current layoutParams to the WindowManager. Errors, such as
            // the view not being attached, are only printed.
            windowManager.updateViewLayout(this, layoutParams);
        }catch ( Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 事件拦截时记录的按下位置
     */
    private float downRawX;
    private float downRawY;
    // 移动超过触摸阈值时拦截事件，交由自身处理拖动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down point is recorded here because a child view may consume ACTION_DOWN before
        // onTouchEvent would see it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }
        // Once the finger moves past the touch slop on either axis the gesture is taken from the
        // children as a drag, while shorter taps still reach them.
        if (event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(event.getRawX() - downRawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(event.getRawY() - downRawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //动画过程中不接受手势
        if (!animating && layoutParams != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    rawDownX = event.getRawX();
                    rawDownY = event.getRawY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // The first move after interception becomes the drag baseline, because this
                    // view may never have received the ACTION_DOWN.
                    if (!moved) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        rawDownX = event.getRawX();
                        rawDownY = event.getRawY();
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        moved = true;
                    } else {
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        moveToTouch();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    moved = false;
                    // Movement within the touch slop on both axes counts as a click; anything more
                    // snaps the window to a side.
                    if (Math.abs(rawDownX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && Math.abs(rawDownY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        //如果手势坐标变化不大，触发点击事件
                        notifyClick();
                    } else {
                        //否则，要动画到侧边了
                        anchorToSide();
                    }
                    break;
            }

        }
        return true;
    }
    protected void notifyClick(){
        if (viewClickListener!=null){
            viewClickListener.onViewClick(this);
        }
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebugWithTag(tag,"onConfigurationChanged mParams.x:"+layoutParams.x);
        LogUtils.logDebugWithTag(tag,"onConfigurationChanged mParams.y:"+layoutParams.y);

        int s_width = windowManager.getDefaultDisplay().getWidth();
        int s_height = windowManager.getDefaultDisplay().getHeight();
        int now = layoutParams.x;
        int center = s_width / 2;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            center = s_height / 2;
        }
        LogUtils.logDebugWithTag(tag,"onConfigurationChanged screenMiddleX:"+center);

        // y is scaled by the screen's aspect ratio, multiplying before dividing, e.g. 800 * 1080 /
        // 1920 = 450.
        int nowHeight = positionY*s_height/s_width;

        LogUtils.logDebugWithTag(tag,"onConfigurationChanged screenWidth:"+s_width+ "screenHeight:"+s_height+"nowHeight:"+nowHeight);

        // The window snaps flush left or flush right depending on which half it was in.
        if (layoutParams.x < center) {
            layoutParams.x = 0;
            layoutParams.y = nowHeight;
        } else {
            layoutParams.x = s_width - getWidth();
            layoutParams.y = nowHeight;
        }

        // A y at or below the bottom edge is moved up to 200 dp above it.
        if (layoutParams.y>=s_height){
            layoutParams.y=s_height-dpToPx(context,200);
        }
        positionX = layoutParams.x;
        positionY = layoutParams.y;
        LogUtils.logDebugWithTag("anchorToSide called end x_pos", "" + positionX);
        LogUtils.logDebugWithTag("anchorToSide called end y_pos", "" + positionY);
        PreferenceUtils.putString("file_user_data",saveKey+positionSuffix,positionX + "@" + positionY);

        LogUtils.logDebugWithTag(tag,"onConfigurationChanged mParams.x1:"+layoutParams.x);
        LogUtils.logDebugWithTag(tag,"onConfigurationChanged mParams.y1:"+layoutParams.y);
        LogUtils.logDebugWithTag(tag,"onConfigurationChanged");
        windowManager.updateViewLayout(this, layoutParams);
    }
    public void anchorToSide() {
        LogUtils.logDebug("anchorToSide called");
        animating = true;
        int s_width = windowManager.getDefaultDisplay().getWidth();
        int s_height = windowManager.getDefaultDisplay().getHeight();
        screenWidth = s_width;
        // now is the window's horizontal centre. A centre at or left of mid-screen goes to x = 0;
        // otherwise the window goes flush right. For example width 1080, view 200 and x 700 give a
        // centre of 800 and dx = 180.
        int now = layoutParams.x + getWidth() / 2;
        int dx;
        if (now <= getWidth() / 2) {
            //直接给定dx，并让其平滑地移动
            dx = -layoutParams.x;
        } else if (now <= s_width / 2) {
            dx = -layoutParams.x;
        } else if (now >= s_width - getWidth() / 2) {
            dx = s_width - layoutParams.x - getWidth();
        } else {
            dx = s_width - layoutParams.x - getWidth();
        }
        int dy;
        // The window moves vertically only if it sticks out past the top or bottom edge.
        if(layoutParams.y<0){
            dy=-layoutParams.y;
        } else if (layoutParams.y+getHeight()>=s_height){
            dy=s_height-layoutParams.y-getHeight();
        }else {
            dy=0;
        }
        int duration;
        // The time follows the longer move: a full width takes 600 ms and a full height 900 ms,
        // e.g. dx 180 of 1080 gives 100 ms. The sign is removed below because dx can be negative.
        if (Math.abs(dx) > Math.abs(dy)) {
            duration = (int) ((dx / (float) s_width) * 600);
        } else {
            duration = (int) ((dy / (float) s_height) * 900);
        }
        post(new AnchorAnimation(Math.abs(duration), dx, dy, System.currentTimeMillis()));
    }

    protected void moveToTouch() {
        // Subtracts the touch offset within the view, so the finger keeps the same spot on the
        // window, e.g. raw 500 and offset 40 give x 460.
        layoutParams.x = (int) (rawX - touchDownX);
        layoutParams.y = (int) (rawY - touchDownY);
        positionX = layoutParams.x;
        positionY = layoutParams.y;
        windowManager.updateViewLayout(this, layoutParams);
    }
/************************************************************
 * end 手势和生命周期事件----------------
 *********************************/

    /**
     * dp转换像素
     *
     * @param context
     * @param dp      待转换dp
     * @return 像素
     */
    protected int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 33 dp at density 1.5 is 49.5 + 0.5, giving
        // 50.
        return (int) (dp * scale + 0.5f);
    }
/***
 * 预置监听器
 * ********/
    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(BaseWindowView view);
    }
/************
 * 动画类
 ***************************/
    /**
     * 用于悬浮窗依靠到屏幕边的动画
     * 通过 postDelayed 逐帧执行，起始坐标在创建时记录
     */
    protected class AnchorAnimation implements Runnable {

        protected int duration;
        protected long startTime;
        protected Interpolator interpolator;
        /**
         * 偏移量
         */
        protected int deltaX;
        protected int deltaY;

        protected int startX;
        protected int startY;

        public AnchorAnimation(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            // Start coordinates are taken when the animation is created and every frame adds its
            // offset to them.
            startX = layoutParams.x;
            startY = layoutParams.y;
        }

        @Override
        public void run() {
            // A zero duration ends on the first run: it clears animating, applies the full offset
            // and saves the position.
            if (System.currentTimeMillis() >= startTime + duration) {
                //动画结束，保存当前坐标
                animating = false;
                layoutParams.x = startX + deltaX;
                layoutParams.y = startY + deltaY;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(BaseWindowView.this, layoutParams);
                LogUtils.logDebugWithTag("anchorToSide called end x_pos", "" + positionX);
                LogUtils.logDebugWithTag("anchorToSide called end y_pos", "" + positionY);
                // The side is decided with screenWidth, refreshed from the display in
                // anchorToSide.
                if (positionX < screenWidth / 2)
                    onLeftSide = true;
                else
                    onLeftSide = false;
                PreferenceUtils.putString("file_user_data",saveKey+positionSuffix,positionX + "@" + positionY);
            } else {
                if (positionX < screenWidth / 2)
                    onLeftSide = true;
                else
                    onLeftSide = false;
                // Progress is elapsed time over duration, eased by the accelerate-decelerate
                // curve.
                float percent = interpolator.getInterpolation((System.currentTimeMillis() - startTime) / (duration * 1f));
                int dx = (int) (percent * deltaX);
                int dy = (int) (percent * deltaY);
                layoutParams.x = startX + dx;
                layoutParams.y = startY + dy;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(BaseWindowView.this, layoutParams);
                LogUtils.logDebugWithTag("woshishui", "LeftOrRight = " + onLeftSide);
                // About 16 ms per frame, close to 60 frames a second.
                postDelayed(this, 16L);
            }
        }
    }
}
