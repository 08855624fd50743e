/*
 * Shows a live stream in a small draggable overlay window. Tapping it opens the full audience
 * screen, and dragging snaps it to the nearer side, where its position is saved to preferences.
 * startPlayback releases any old player, bumps a generation counter and posts preparePlayer to a
 * handler thread; preparePlayer builds the player only if no later release or start happened in
 * between. The texture surface and the player can arrive in either order, so both paths pass the
 * surface through setPlayerSurface. Player state is guarded by a lock on LiveWindowView.class,
 * which every instance of this view shares.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.AudienceParams;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.netease.activity.LivePlayerManager;
import com.melneza.livemall.netease.custom.player.AdvanceTextureView;
import com.melneza.livemall.netease.custom.player.HandlerThreadPool;
import com.melneza.livemall.netease.custom.player.ScaleMode;
import com.melneza.livemall.netease.custom.player.SurfaceProvider;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Touch handling stays inert until setParams supplies the window layout parameters that moves,
 * snapping and rotation edit in place.
 */
public class LiveWindowView extends FrameLayout {
    private final String tag = getClass().getSimpleName();

    // 观众业务参数
    private AudienceParams params;

    // 根View
    private View rootView = null;
    // 关闭悬浮窗的点击按钮
    private ImageView closeButton;

    // textureView
    private AdvanceTextureView textureView;
    // 视频的宽度和高度
    private int videoWidth;
    /**
     * Zero until the first video size callback; updateVideoSize does nothing while either is zero.
     */
    private int videoHeight;
    // 视频采样宽高比
    private int sarNum;
    /**
     * Sample aspect ratio from the player; a change is only accepted when both parts are positive.
     */
    private int sarDen;
    // 封面View
    private View coverView;


    // 播放器
    private NELivePlayer livePlayer;
    // 主播是否在线标志，默认false
    private boolean anchorOnline;

    // 播放器回调线程
    private Handler playerHandler;

    // 当前可用的surface
    private volatile Surface currentSurface;

    // 播放器代数，每次释放时递增，用于丢弃已过期的创建任务
    private int playerGeneration;

    // 判断悬浮球是否处于左右两测的标志位，初始值true:左侧;false:右侧
    private boolean isLeftSide = true;
    // 判断悬浮球是否处于移动过程中的标志位，初始为false
    private boolean animating = false;
    // 窗口管理器
    private WindowManager windowManager = null;
    // 悬浮球布局参数
    private WindowManager.LayoutParams layoutParams = null;
    // 坐标
    private float currentRawX, currentRawY;
    // 按下时坐标
    private float downX, downY;
    // 按下时屏幕坐标
    private float downRawX, downRawY;
    // 屏幕尺寸
    private int screenWidth;
    /**
     * Filled in initView; screenWidth is later overwritten by anchorToSide with the current
     * display width.
     */
    private int screenHeight = 0;

    // 悬浮球坐标x,y
    public int positionX;
    /**
     * Kept equal to layoutParams after every move, snap and rotation, and saved as "x@y" under
     * saveLocalDataKey + positionKey.
     */
    public int positionY;

    /**
     * Appended to saveLocalDataKey to form the preference key for the saved position.
     */
    private final String positionKey = "_postion";
    /**
     * Appended to saveLocalDataKey to form the preference key read by getCircleProgess.
     */
    public final String progressKey = "_progress";

    /**
     * Within this class it is only set to false, by releasePlayer and right after prepareAsync.
     */
    public AtomicBoolean playing;

    // used to set video view scale mode
    private ScaleMode scaleMode;

    /**
     * Prefix for both preference keys; changing it makes position and progress read and write
     * other entries.
     */
    private String saveLocalDataKey;

    /**
     * Stays null when the constructor receives null params or context, and openRoom then does
     * nothing.
     */
    private Context context;

    private ViewClickListener viewClickListener;

    /**
     * The start position is set even when params or context are null, but views and listeners are
     * only built when both are present.
     */
    public LiveWindowView(@NonNull Context context, AudienceParams params) {
        super(context);
        // Places the window 78dp from the right edge, e.g. a 1080px screen at density 3 gives 1080
        // - 234 = 846.
        positionX = NetworkUtils.getScreenWidth(AppContext.getContext()) - DensityUtil.dp2px(78.0F);
        positionY = getPosY();
        playing = new AtomicBoolean(false);
        // 默认保持video view的宽高比例为全屏
        scaleMode = ScaleMode.FULL;
        saveLocalDataKey = getClass().getSimpleName();
        if (params != null && context != null) {
            this.context = context;
            this.params = params;
            initView();
            initListeners();
        }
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

    public boolean isAnchorOnline() {
        return anchorOnline;
    }

    public void setAnchorOnline(boolean anchorOnline) {
        this.anchorOnline = anchorOnline;
    }

    /**
     * Any exception while inflating or looking up children is printed and reported to the crash
     * reporter instead of propagating, so later fields may stay null.
     */
    private void initView() {
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = NetworkUtils.getScreenHeight(AppContext.getContext());
            screenWidth = NetworkUtils.getScreenWidth(AppContext.getContext());

            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent and then added to this FrameLayout, so the layout's root
            // becomes the only child.
            rootView = inflater.inflate(context.getResources().getLayout(R.layout.layout_live_window_view), null);
            textureView = rootView.findViewById(R.id.textureview_live_window);
            coverView = rootView.findViewById(R.id.view_cover);
            // The cover stays visible until the prepared listener hides it once playback begins.
            coverView.setVisibility(VISIBLE);
            closeButton = rootView.findViewById(R.id.iv_close);

            addView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Both the close button and detaching from the window release the player, so releasePlayer can
     * run twice; the second call only bumps the generation because livePlayer is already null.
     */
    private void initListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                releasePlayer();
                FloatWindowManager.getInstance().removeView(LiveWindowView.this);
            }
        });

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                releasePlayer();
            }
        });
    }

    /**
     * Bumping the generation under the class lock invalidates any preparePlayer task already
     * queued, even when no player exists yet. Stop comes before release, and the field is cleared
     * so later calls skip it.
     */
    public void releasePlayer() {
        synchronized (LiveWindowView.class) {
            playerGeneration++;
            if (livePlayer != null) {
                livePlayer.stop();
                livePlayer.release();
                livePlayer = null;
            }
        }
        playing.set(false);
    }

    /**
     * Has no effect before preparePlayer has created a player or after release.
     */
    public void setMute(boolean mute) {
        if (livePlayer != null) {
            livePlayer.setMute(mute);
        }
    }

    /**
     * Two quick calls show the generation guard: the first releases (gen 1) and queues a task for
     * 1, the second releases (gen 2) and queues one for 2, so the first task finds 1 != 2 and
     * skips and only one player is built.
     */
    public void startPlayback() {
        synchronized (LiveWindowView.class) {
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
            // The callback is attached before the player exists so currentSurface is already
            // captured when preparePlayer runs.
            textureView.setCallback(surfaceCallback);
            releasePlayer();
            final int generation = playerGeneration;
            if (LivePlayerManager.getInstance() != null) {
                // The handler is fetched once per view, keyed by its hash code, and reused by
                // every later start.
                if (playerHandler == null) {
                    // 播放器回调线程
                    playerHandler = HandlerThreadPool.getInstance().getHandler("LIVE_PLAYER" + hashCode());
                }
                playerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LiveWindowView.class) {
                            // Rechecked under the same lock that releasePlayer takes, so a release
                            // between posting and running cancels creation.
                            if (generation == playerGeneration) {
                                preparePlayer();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * 创建播放器
     */
    private void preparePlayer() {
        // Runs on the player handler thread. The player is configured with the stream URL and all
        // listeners before prepareAsync so no early callback is missed.
        synchronized (LiveWindowView.class) {
            if (params == null) {
                return;
            }
            if (LivePlayerManager.getInstance() != null) {
                livePlayer = LivePlayerManager.getInstance().newPlayer();
                if (livePlayer != null) {
                    livePlayer.setMute(false);
                    LivePlayerManager.getInstance().configurePlayer(livePlayer, params.pullUrl);
                    livePlayer.setOnPreparedListener(preparedListener);
                    livePlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                    livePlayer.setOnErrorListener(errorListener);
                    livePlayer.setOnInfoListener(infoListener);
                    livePlayer.setOnVideoFrameFilterListener(1, videoFrameFilterListener);
                    livePlayer.setOnAudioFrameFilterListener(audioFrameFilterListener);
                    livePlayer.setOnHttpResponseInfoListener(httpResponseInfoListener);
                    // currentSurface may still be null here; onSurfaceAvailable hands the surface
                    // over later if the texture appears after the player.
                    setPlayerSurface(livePlayer, currentSurface);

                    // 异步准备
                    livePlayer.prepareAsync();
                    playing.set(false);
                }
            }
        }
        // Logged outside the lock; params was already checked for null above.
        LogUtils.logDebug("mLivePlayer async prepare... pullUrl = " + params.pullUrl);
    }


    /**
     * Runs on the texture's callbacks and may fire before or after a player exists;
     * setPlayerSurface ignores a null player, and currentSurface keeps the latest surface for
     * preparePlayer.
     */
    private SurfaceProvider.SurfaceCallback surfaceCallback = new SurfaceProvider.SurfaceCallback() {

        @Override
        public void onSurfaceAvailable(Surface newSurface) {
            LogUtils.logDebug("on surface created");
            currentSurface = newSurface;
            setPlayerSurface(livePlayer, newSurface);
        }

        @Override
        public void onSurfaceChanged(Surface newSurface, int format, int width, int height) {
            LogUtils.logDebug("on surface changed, width=" + width + ", height=" + height + ", format=" + format);
        }

        @Override
        public void onSurfaceDestroyed(Surface surface) {
            LogUtils.logDebug("on surface destroyed");
            // Clearing the field stops a player built later from receiving a destroyed surface.
            currentSurface = null;
            setPlayerSurface(livePlayer, null);
        }
    };

    /**
     * Uses the player passed to the callback rather than the field, hides the cover and starts
     * playback under the class lock.
     */
    private NELivePlayer.OnPreparedListener preparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer neLivePlayer) {
            synchronized (LiveWindowView.class) {
                if (neLivePlayer != null) {

                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }

                    //播放开始
                    neLivePlayer.start();
                    LogUtils.logDebug("mLivePlayer start...");
                }
            }
        }
    };

    /**
     * The stored size is compared with the player's own getVideoWidth/getVideoHeight. Starting
     * from 0x0, a report of 1280x720 is stored and applied; an unchanged size with a 0/0 ratio
     * causes no update.
     */
    private NELivePlayer.OnVideoSizeChangedListener videoSizeChangedListener = new NELivePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(NELivePlayer neLivePlayer, int width, int height, int sarNum, int sarDen) {
            if (videoWidth != neLivePlayer.getVideoWidth() || videoHeight != neLivePlayer.getVideoHeight() ||
                    ((LiveWindowView.this.sarNum != sarNum || LiveWindowView.this.sarDen != sarDen) && sarNum > 0 && sarDen > 0)) {
                videoWidth = width;
                videoHeight = height;
                LiveWindowView.this.sarNum = sarNum;
                LiveWindowView.this.sarDen = sarDen;
                updateVideoSize();
            }
        }
    };

    private NELivePlayer.OnHttpResponseInfoListener httpResponseInfoListener = new NELivePlayer.OnHttpResponseInfoListener() {
        @Override
        public void onHttpResponseInfo(int code, String headers) {

        }
    };

    private NELivePlayer.OnVideoFrameFilterListener videoFrameFilterListener = new NELivePlayer.OnVideoFrameFilterListener() {
        @Override
        public void onVideoFrameFilter(NELivePlayer.NEVideoRawData videoRawData) {
        }
    };

    private NELivePlayer.OnAudioFrameFilterListener audioFrameFilterListener = new NELivePlayer.OnAudioFrameFilterListener() {
        @Override
        public void onAudioFrameFilter(NELivePlayer.NEAudioRawData audioRawData) {

        }
    };

    private NELivePlayer.OnInfoListener infoListener = new NELivePlayer.OnInfoListener() {
        @Override
        public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
            return false;
        }
    };

    /**
     * Every error is reported as handled without any other action.
     */
    private NELivePlayer.OnErrorListener errorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
            return true;
        }
    };

    /**
     * Locks on this instance rather than on the class lock used elsewhere. A null player is
     * ignored, and a null surface detaches output from the player.
     */
    private synchronized void setPlayerSurface(NELivePlayer player, Surface surface) {
        if (player != null) {
            // 设置surface
            player.setSurface(surface);
            LogUtils.logDebug("set mLivePlayer display surface=" + surface);
        }
    }

    /**
     * The same object is edited in place and passed to every updateViewLayout call in this view.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    /**
     * Re-applies the layout parameters to the window instead of redrawing; the
     * IllegalArgumentException updateViewLayout throws, for example when the view is not in the
     * window manager, is only printed.
     */
    @Override
    public void postInvalidate() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * All events are consumed, but they are ignored while a snap animation runs or before
     * setParams has been called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animating && layoutParams != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // downX/downY are offsets inside the view; moveWindow subtracts them so the
                    // touched point stays under the finger.
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    currentRawX = event.getRawX();
                    currentRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentRawX = event.getRawX();
                    currentRawY = event.getRawY();
                    moveWindow();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs both axes within the touch slop: with a slop of 24px, moving 10
                    // and 5 opens the room and notifies the listener, while moving 30 on either
                    // axis snaps the window to a side instead.
                    if (Math.abs(downRawX - currentRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                            Math.abs(downRawY - currentRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        openRoom();
                        if (viewClickListener != null) {
                            viewClickListener.onViewClicked(this);
                        }
                    } else {
                        anchorToSide();
                        // 不呼叫执行该 onViewClicked 方法
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return true;
    }


    /**
     * When screen height equals the real display height, half the status bar height is added to
     * maxY, otherwise the full status bar height. For example 1920px at density 3 gives maxY =
     * 1920 - 636 = 1284, plus 36 or 72 for a 72px bar.
     */
    private int getPosY() {
        if (NetworkUtils.getScreenHeight(AppContext.getContext()) == NetworkUtils.getRealScreenHeight(AppContext.getContext())) {
            return maxY + (NetworkUtils.getStatusBarHeight(AppContext.getContext()) / 2);
        }
        return maxY + NetworkUtils.getStatusBarHeight(AppContext.getContext());
    }

    /**
     * Static, so it is computed once when the class loads from the screen height at that moment
     * and does not follow rotation.
     */
    public static final int maxY = NetworkUtils.getScreenHeight(AppContext.getContext()) -
            DensityUtil.dp2px(212.0F);


    /**
     * Carries the room id, stream URL and tracking values under the extra keys the audience screen
     * is started with.
     */
    public void openRoom() {
        if (params != null && context != null) {
            Intent intent = new Intent(getContext(), AudienceActivity.class);
            intent.putExtra("_id", params.roomId);
            intent.putExtra("pullUrl", params.pullUrl);
            intent.putExtra("product_name_conf", params.productNameConf);
            intent.putExtra("rec_trace_id", params.rec_trace_id);
            intent.putExtra("rr_mark", params.rr_mark);
            intent.putExtra("rr_sid", params.rr_sid);
            intent.putExtra("small_envelope_shortest_time", params.smallEnvelopeTime);
            context.startActivity(intent);
        }
    }

    /**
     * Snaps to the left or right edge after rotation and scales positionY by height/width, e.g.
     * 1284 * 1080 / 1920 = 722 in integer math. It then clamps y, saves the position and applies
     * it; layoutParams and windowManager must already be set.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged mParams.x:" + layoutParams.x);
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged mParams.y:" + layoutParams.y);

        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        int nowX = layoutParams.x;
        // This local shadows the field, so the field keeps its old value; in landscape the
        // midpoint is taken from the height.
        int screenWidth = width / 2;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = height / 2;
        }
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged screenMiddleX:" + screenWidth);
        // Multiplying before dividing keeps precision in integer arithmetic.
        int nowHeight = positionY * height / width;
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged screenWidth:" + width + "screenHeight:" + height + "nowHeight:" + nowHeight);
        // 如果移动后的位置在屏幕左侧，则贴到最左侧；如果在屏幕右侧，则贴到最右侧
        if (layoutParams.x < screenWidth) { // 靠左
            layoutParams.x = 0;
            layoutParams.y = nowHeight;
        } else { // 靠右
            layoutParams.x = width - getWidth();
            layoutParams.y = nowHeight;
        }

        // A y at or below the bottom is pulled up to 200dp above it.
        if (layoutParams.y >= height) {
            layoutParams.y = height - dpToPx(context, 200);
        }

        positionX = layoutParams.x;
        positionY = layoutParams.y;

        LogUtils.logDebugWithTag("anchorToSide called end x_pos", positionX + "");
        LogUtils.logDebugWithTag("anchorToSide called end y_pos", positionY + "");

        // Stored as "x@y", the same format the animator writes.
        PreferenceUtils.putString("file_user_data", saveLocalDataKey + positionKey, positionX + "@" + positionY);
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged mParams.x1:" + layoutParams.x);
        LogUtils.logDebugWithTag(tag, "onConfigurationChanged mParams.y1:" + layoutParams.y);

        LogUtils.logDebugWithTag(tag, "onConfigurationChanged");
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 启动一个动画，吸附到一侧
     */
    public void anchorToSide() {
        // Computes the offset to the nearer side edge plus any vertical clamp, then animates it on
        // the UI thread through AnchorAnimator.
        LogUtils.logDebug("anchorToSide called");
        // Blocks touch handling until the animator's final frame clears it.
        animating = true;
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        screenWidth = width;

        int offsetX;
        int offsetY;

        // x方向位移
        int x_center = layoutParams.x + getWidth() / 2;

        // The window's centre picks the side: with width 1080, view width 200 and x 500 the centre
        // is 600 > 540, so offsetX = 1080 - 500 - 200 = 380 and the window ends flush with the
        // right edge; a centre in the left half gives -x, moving it to 0.
        if (x_center <= getWidth() / 2) {
            offsetX = -layoutParams.x;
        } else if (x_center <= width / 2) {
            offsetX = -layoutParams.x;
        } else if (x_center >= width - getWidth() / 2) {
            offsetX = width - layoutParams.x - getWidth();
        } else {
            offsetX = width - layoutParams.x - getWidth();
        }

        // y方向位移
        if (layoutParams.y < 0) {
            offsetY = -layoutParams.y;
        } else {
            // A window above the top is moved down to 0 and one whose bottom passes the display is
            // moved up so it fits; otherwise y is unchanged.
            if (layoutParams.y + getHeight() >= height) {
                offsetY = height - layoutParams.y - getHeight();
            } else {
                offsetY = 0;
            }
        }

        int duration;
        // The larger offset sets the time, 600ms per full width or 900ms per full height; 380 of
        // 1080 gives 211ms. Leftward offsets give negative values, which Math.abs removes, and
        // zero offsets give 0 so the first frame finishes at once.
        if (Math.abs(offsetX) > Math.abs(offsetY)) {
            duration = (int) (((float) offsetX / (float) width) * 600);
        } else {
            duration = (int) (((float) offsetY / (float) height) * 900);
        }
        long startTime = System.currentTimeMillis();
        AnchorAnimator am = new AnchorAnimator(Math.abs(duration), offsetX, offsetY, startTime);
        post(am);
    }

    private void moveWindow() {
        layoutParams.x = (int) (currentRawX - downX);
        layoutParams.y = (int) (currentRawY - downY);
        positionX = layoutParams.x;
        positionY = layoutParams.y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Captures the start position at construction, then moves the window by an eased fraction of
     * the offsets on each frame.
     */
    private class AnchorAnimator implements Runnable {
        private long startTime;
        private int duration;
        private int deltaX;
        private int deltaY;
        private int startX;
        private int startY;
        private Interpolator interpolator;

        /**
         * @param duration 时间
         * @param x        横坐标的位移
         * @param y        纵坐标的位移
         * @param start    开始时间
         */
        public AnchorAnimator(int duration, int x, int y, long start) {
            this.duration = duration;
            startTime = start;
            interpolator = new AccelerateDecelerateInterpolator();   //加减速
            this.deltaX = x;
            this.deltaY = y;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Frames repeat every 16ms until the elapsed time reaches the duration.
            if (System.currentTimeMillis() < startTime + duration) { // 还没结束
                // Compares against the display width read in anchorToSide.
                if (positionX < screenWidth / 2) {
                    isLeftSide = true;
                } else {
                    isLeftSide = false;
                }
                // 插值器，根据当前已消耗的时间计算所需要的位移
                float rate = interpolator.getInterpolation((float) (System.currentTimeMillis() - startTime) / duration);
                int offsetX = (int) (deltaX * rate);
                int offsetY = (int) (deltaY * rate);
                layoutParams.x = startX + offsetX;
                layoutParams.y = startY + offsetY;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(LiveWindowView.this, layoutParams);
                LogUtils.logDebugWithTag("woshishui", "LeftOrRight = " + isLeftSide);
                // 循环调用，不断对坐标进行微调
                postDelayed(this, 16);
            } else {
                // The last frame sets the exact target, so the rounding of earlier frames leaves
                // no gap. It also re-enables touch and saves the final position.
                animating = false;
                layoutParams.x = startX + deltaX;
                layoutParams.y = startY + deltaY;
                positionX = layoutParams.x;
                positionY = layoutParams.y;
                windowManager.updateViewLayout(LiveWindowView.this, layoutParams);

                LogUtils.logDebugWithTag("anchorToSide called end x_pos", positionX + "");
                LogUtils.logDebugWithTag("anchorToSide called end y_pos", positionY + "");

                if (positionX < screenWidth / 2) {
                    isLeftSide = true;
                } else {
                    isLeftSide = false;
                }

                PreferenceUtils.putString("file_user_data", saveLocalDataKey + positionKey, positionX + "@" + positionY);
            }
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 200dp at density 3 gives 600.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns 0 when no progress has been stored under this key.
     */
    public float getCircleProgess() {
        return PreferenceUtils.getFloat("file_user_data", saveLocalDataKey + progressKey, 0f);
    }

    // 定义回调接口
    public interface ViewClickListener {
        /**
         * Called only for taps, after openRoom has run.
         */
        void onViewClicked(LiveWindowView view);
    }

    // 设置回调
    public void setOnViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Applies the size and ratio to the texture view using the current scale mode; it waits until
     * both dimensions are known and does nothing if the texture view was never found.
     */
    public void updateVideoSize() {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        if (textureView == null) {
            return;
        }
        textureView.setVideoSize(videoWidth, videoHeight, sarNum, sarDen, scaleMode);
    }


}
