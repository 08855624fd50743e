/*
 * Wraps one NELivePlayer for the live-room page. A caller creates the player, binds the activity
 * and texture view, sets a stream URL, then prepares it; the prepared callback starts playback
 * because autoplay is turned off. Player callbacks drive the bound AudienceActivity's loading,
 * state and error views, and set fields that other code reads, such as the first-frame flag and
 * the stuck-stream mark. Surface events from the texture view are passed to the player, and
 * reported video sizes are sent to the view for scaling. A static instance is shared through
 * getInstance, and releasePlayer frees the native player.
 */
package com.melneza.livemall.netease.activity;

import android.view.Surface;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.netease.custom.player.AdvanceTextureView;
import com.melneza.livemall.netease.custom.player.ScaleMode;
import com.melneza.livemall.netease.custom.player.SurfaceProvider;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class LivePlayerManager {
    /**
     * Tag for this class's tagged debug logs; it is public, so callers can change it.
     */
    public String logTag = "vedio";
    private static LivePlayerManager instance;

    private AudienceActivity activity;

    /**
     * 网易播放器实例
     */
    private NELivePlayer player = null;
    /**
     * Both onPrepared and resetPlayer hold this monitor, so starting and resetting the player do
     * not interleave; setSurface locks on the manager itself instead.
     */
    private final Object playerLock = new Object();

    /**
     * 视频宽
     */
    private int videoWidth;
    /**
     * 视频高
     */
    private int videoHeight;
    /**
     * 视图宽
     */
    private int displayWidth;
    /**
     * 视图高
     */
    private int displayHeight;

    // 视图填充属性
    private ScaleMode scaleMode = ScaleMode.FULL;
    /**
     * The render target that initWithUrl attaches and applyVideoSize resizes; only bindViews sets
     * it.
     */
    private AdvanceTextureView textureView;
    /**
     * False keeps decoding in software; both initWithUrl and configurePlayer apply it.
     */
    private boolean hardwareDecoder = false;


    /**
     * 缓冲策略
     */
    private int bufferStrategy = 2;

    /**
     * 播放器已被重置的标记
     */
    public AtomicBoolean resetPending = new AtomicBoolean(false);

    /**
     * 是否已收到首帧视频
     */
    private boolean firstFrameReceived = false;

    /**
     * -1 means cleared. It becomes 1 when the info callback reports code 701 (logged as buffering
     * start) while an activity is bound, and clearStreamStuckMark resets it. Other code polls it
     * through getStreamStuckMark.
     */
    private int streamStuckMark = -1;


    /**
     * Passes surface lifecycle events from the texture view to the player; attachRenderView
     * registers it.
     */
    private SurfaceProvider.SurfaceCallback surfaceCallback = new SurfaceProvider.SurfaceCallback() {
        @Override
        public void onSurfaceAvailable(Surface surface) {
            LogUtils.logDebug("on surface created");
            setSurface(surface);
        }

        @Override
        public void onSurfaceDestroyed(Surface surface) {
            LogUtils.logDebug("on surface destroyed");
            // Detaches the surface so the player stops drawing into one that no longer exists.
            setSurface(null);
        }

        @Override
        public void onSurfaceChanged(Surface surface, int format, int width, int height) {
            LogUtils.logDebug("on surface changed, width=" + width + ", height=" + height + ", format=" + format);

        }
    };

    /**
     * initWithUrl turns autoplay off, so playback starts only here, once prepareAsync completes.
     */
    private NELivePlayer.OnPreparedListener preparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer player) {
            synchronized (playerLock) {
                // Checks the manager's current player rather than the callback argument, so a
                // player released in the meantime is not started.
                if (LivePlayerManager.this.player != null) {
                        LivePlayerManager.this.player.start();//调用start()方法开始播放
                        LogUtils.logDebug("mLivePlayer start...");
                        if (activity != null) {
                            activity.hidePlayerStateView();
                            activity.showCircleView();
                        }

                }
            }
            LogUtils.logDebugWithTag(logTag, "播放器准备完成可以播放了");
        }
    };

    /**
     * Example: the stored sizes are 0 and the player reports 720x1280 with a 720x1280 display. The
     * first test is true, all four values are stored, and applyVideoSize resizes the view. A
     * change in display size alone counts only when both new display sizes are positive.
     */
    private NELivePlayer.OnVideoSizeChangedListener videoSizeListener = new NELivePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(NELivePlayer player, int videoWidth, int videoHeight,
                                       int displayWidth, int displayHeight) {
            // Compares the stored sizes with the player's getters, but stores the callback's
            // arguments.
            if (LivePlayerManager.this.videoWidth != player.getVideoWidth()
                    || LivePlayerManager.this.videoHeight != player.getVideoHeight()
                    || ((LivePlayerManager.this.displayWidth != displayWidth || LivePlayerManager.this.displayHeight != displayHeight)
                    && displayWidth > 0
                    && displayHeight > 0)) {
                LivePlayerManager.this.videoWidth = videoWidth;
                LivePlayerManager.this.videoHeight = videoHeight;
                LivePlayerManager.this.displayWidth = displayWidth;
                LivePlayerManager.this.displayHeight = displayHeight;
                applyVideoSize();

            }
        }
    };

    private NELivePlayer.OnHttpResponseInfoListener httpResponseListener = new NELivePlayer.OnHttpResponseInfoListener() {
        @Override
        public void onHttpResponseInfo(int i, String s) {
            LogUtils.logDebugWithTag(logTag, "拉流http状态信息回调 =" + i);
        }
    };

    /**
     * 用于粗略判断首帧视频解码与渲染成功
     */
    private NELivePlayer.OnVideoFrameFilterListener videoFrameListener = new NELivePlayer.OnVideoFrameFilterListener() {
        @Override
        public void onVideoFrameFilter(NELivePlayer.NEVideoRawData neVideoRawData) {
            // Only the first decoded frame flips the flag; later frames skip the log.
            if (!firstFrameReceived) {
                LogUtils.logDebug("onVideoFrameFilterListener = 2 =" + firstFrameReceived);
                firstFrameReceived = true;
            }
        }
    };

    private NELivePlayer.OnAudioFrameFilterListener audioFrameListener = new NELivePlayer.OnAudioFrameFilterListener() {
        @Override
        public void onAudioFrameFilter(NELivePlayer.NEAudioRawData neAudioRawData) {
        }
    };

    /**
     * Codes 701 and 702, which the logs label as buffering start and end, show or hide the loading
     * view; 900 is only logged. Returning false leaves the event unconsumed.
     */
    private NELivePlayer.OnInfoListener infoListener = new NELivePlayer.OnInfoListener() {
        @Override
        public boolean onInfo(NELivePlayer player, int what, int extra) {
            if (what == 701) {
                LogUtils.logDebugWithTag(logTag, "缓冲开始");
                if (activity != null) {
                    activity.setLoadingViewShow(true);
                    setStreamStuckMark(1);

                }
            }

            if (what == 702) {
                LogUtils.logDebugWithTag(logTag, "缓冲结束");
                if (activity != null) {
                    activity.setLoadingViewShow(false);
                }
            }

            if (what == 900) {
                LogUtils.logDebugWithTag(logTag, "标识音视频不同步");
            }

            return false;
        }
    };


    /**
     * Codes -1002 and -1004 both show the not-available container and pause the circle view; any
     * other code is only logged. Returning true marks the error as handled.
     */
    private NELivePlayer.OnErrorListener errorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer player, int what, int extra) {
            LogUtils.logDebugWithTag(logTag, "在播放时放生错误, 错误码 = " + what + ",extra = " + extra);
            if (what == -1002) {
                if (activity != null){
                    activity.showMasterNotAvailableContainer();
                    activity.pauseCircleView();
                }
            } else if (what == -1004) {
                if (activity != null){
                    activity.showMasterNotAvailableContainer();
                    activity.pauseCircleView();
                }
            }
            return true;
        }
    };

    /**
     * Builds the shared instance lazily on the first call; the public constructor still allows
     * separate instances.
     */
    public static LivePlayerManager getInstance() {
        if (instance == null) {
            instance = new LivePlayerManager();
        }
        return instance;
    }

    public LivePlayerManager() {
    }

    /**
     * Must run before initWithUrl, which attaches the stored texture view.
     */
    public void bindViews(AudienceActivity avtivity,AdvanceTextureView textureView) {
        this.activity = avtivity;
        this.textureView = textureView;
    }

    /**
     * Does nothing when a player already exists. If the native library fails to load, the error is
     * printed and player stays null, which turns later calls into no-ops.
     */
    public void createPlayer() {
        if (player == null) {
            long st = System.currentTimeMillis();
            try {
                player = NELivePlayer.create();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            LogUtils.logDebug("create mLivePlayer=" + player + ", cost=" + (System.currentTimeMillis() - st));
        }
    }

    /**
     * Builds a separate player that this manager neither keeps nor registers listeners on. It
     * returns null when the native library cannot load; pair it with configurePlayer.
     */
    public NELivePlayer newPlayer() {
        long st = System.currentTimeMillis();
        try {
            NELivePlayer player = NELivePlayer.create();
            LogUtils.logDebug("generate mLivePlayer=" + player + ", cost=" + (System.currentTimeMillis() - st));
            return player;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isFirstFrameReceived() {
        return firstFrameReceived;
    }

    public int getStreamStuckMark() {
        return streamStuckMark;
    }

    private void setStreamStuckMark(int mark) {
        this.streamStuckMark = mark;
        LogUtils.logDebugWithTag("detected_stream_stuck", "改变标示位 = " + this.streamStuckMark);
    }

    public void clearStreamStuckMark() {
        streamStuckMark = -1;
    }

    public boolean isPlayerReleased() {
        return player == null;
    }

    /**
     * resetPending is set only when there was a player to reset; nothing in this class clears it.
     */
    public void resetPlayer() {
        synchronized (playerLock) {
            if (player != null) {
                player.reset();
                resetPending.set(true);
            }
        }
    }

    /**
     * Requires a successful createPlayer; otherwise it returns at once. Listeners are registered
     * before setDataSource. An IOException from the data source is printed, and setup still
     * continues to attach the view. Call prepare afterwards to load the stream.
     */
    public void initWithUrl(String url) {
        if (player == null) {
            return;
        }

        player.setBufferStrategy(bufferStrategy);
        player.setHardwareDecoder(hardwareDecoder);//硬件解码
        player.setOnPreparedListener(preparedListener);//视频资源就绪回调
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setShouldAutoplay(false);
        player.setPlaybackTimeout(5000L);
        // Applies two retries through setRetryCount, which needs a non-null player, as checked
        // above.
        setRetryCount(2);

        // 设置渲染层的回调
        player.setOnVideoFrameFilterListener(1, videoFrameListener);
        player.setOnAudioFrameFilterListener(audioFrameListener);
        player.setAudioPcmDataConfig(new NEAudioPcmConfig(-1, -1));
        player.setOnHttpResponseInfoListener(httpResponseListener);
        try {

            NEDataSourceConfig dataSourceConfig = new NEDataSourceConfig();
            player.setDataSource(url, dataSourceConfig);//设置直播源
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Attaches only when the view already has a surface.
        attachTextureView(textureView);
    }

    /**
     * Applies the same playback options to an outside player, but registers no listeners and
     * attaches no view, so nothing here starts it after preparation.
     */
    public void configurePlayer(NELivePlayer player, String url) {
        if (player == null) {
            return;
        }
        player.setBufferStrategy(bufferStrategy);
        player.setHardwareDecoder(hardwareDecoder);//硬件解码
        player.setShouldAutoplay(false);//设置是否准备完成后自动播放
        player.setPlaybackTimeout(5000L);
        NEAutoRetryConfig retryConfig = new NEAutoRetryConfig();
        retryConfig.count = 2;
        retryConfig.delayDefault = 1000L;
        player.setAutoRetryConfig(retryConfig);
        player.setAudioPcmDataConfig(new NEAudioPcmConfig(-1, -1));

        try {
            NEDataSourceConfig dataSourceConfig = new NEDataSourceConfig();
            player.setDataSource(url, dataSourceConfig);//设置直播源
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh retry config on each call with a fixed 1000 delay; the config is dropped when
     * no player exists.
     */
    public void setRetryCount(int count) {
        NEAutoRetryConfig config = new NEAutoRetryConfig();
        //设置重试次数
        config.count = count;
        config.delayDefault = 1000L;

        config.retryListener = new NEAutoRetryConfig.OnRetryListener() {
            @Override
            public void onRetry(int count, int errorCode) {
                //重试的回调方法
            }
        };
        if (player != null) {
            player.setAutoRetryConfig(config);//配置设置
        }
    }

    /**
     * Runs asynchronously; playback begins in preparedListener once loading finishes.
     */
    public void prepare() {
        if (player != null) {
            player.prepareAsync();//调用prepareAsync()方法异步加载视频信息
        }
    }

    public void attachTextureView(AdvanceTextureView textureView) {
        if (textureView != null && textureView.getSurface() != null) {
            attachRenderView(textureView, scaleMode);
        }
    }

    /**
     * A null view clears the player's surface. Otherwise the scale mode is stored for later size
     * updates, and the callback keeps the surface in sync as it is recreated.
     */
    public void attachRenderView(SurfaceProvider view, ScaleMode mode) {
        LogUtils.logDebug("setup render view, view=" + view);
        if (view == null) {
            setSurface(null);
            return;
        }
        this.scaleMode = mode;
        view.setCallback(surfaceCallback);
        setSurface(view.getSurface());
    }

    /**
     * Locks the manager, so surface changes from callbacks and from attach calls run one at a
     * time.
     */
    private synchronized void setSurface(Surface surface) {
        LogUtils.logDebug("mLivePlayer != null :" + (player == null));
        if (player != null) {
            player.setSurface(surface);
            LogUtils.logDebug("set mLivePlayer display surface=" + surface);
        }
    }

    /**
     * Waits until both video dimensions are known and a view is bound, so a 0x0 report never
     * resizes the view.
     */
    public void applyVideoSize() {
        if (videoWidth != 0 && videoHeight != 0 && textureView != null) {
            textureView.setVideoSize(videoWidth, videoHeight, displayWidth, displayHeight, scaleMode);
        }
    }

    /** 商品详情页的直播小窗：用户关掉了小窗 / 小窗正在播放 */
    private boolean floatWindowClosed;
    private boolean floatPlaying;

    public void setFloatWindowClosed(boolean closed) {
        floatWindowClosed = closed;
    }

    public void setFloatPlaying(boolean playing) {
        floatPlaying = playing;
    }

    /** 直播间页面还绑着且未结束时，播放器仍归直播间使用 */
    public boolean isPlayingInLiveRoom() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Afterwards player is null, isPlayerReleased returns true, and the other player methods do
     * nothing until createPlayer runs again.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Drops only the static reference; call releasePlayer first to free the native player.
     */
    public void destroyInstance() {
        instance = null;
    }

    private boolean muted = false;

    /**
     * The flag is stored even when there is no player, and isMuted returns this flag rather than
     * asking the player.
     */
    public void setMuted(boolean mute) {
        muted = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAutoplayEnabled(boolean enabled) {

    }

}
