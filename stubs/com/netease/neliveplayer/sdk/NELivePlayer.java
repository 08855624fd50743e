/* Stand-in for the NetEase live player SDK (not served by any registry): keeps the player's state and
 * reaches the listeners in the order callers expect (data source, prepared on the main thread, playing,
 * stopped, released). It decodes nothing and draws nothing. */
package com.netease.neliveplayer.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;

import java.io.IOException;

public class NELivePlayer {
    /** Error code reported when the source cannot be opened (as MediaPlayer's MEDIA_ERROR_IO). */
    public static final int ERROR_SOURCE_UNAVAILABLE = -1004;

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_RELEASED = 6;

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnHttpResponseInfoListener {
        void onHttpResponseInfo(int code, String headers);
    }

    public interface OnVideoFrameFilterListener {
        void onVideoFrameFilter(NEVideoRawData videoRawData);
    }

    public interface OnAudioFrameFilterListener {
        void onAudioFrameFilter(NEAudioRawData audioRawData);
    }

    public static class NEVideoRawData {
    }

    public static class NEAudioRawData {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private Surface surface;
    private boolean mute;
    private boolean autoplay = true;
    private boolean hardwareDecoder;
    private int bufferStrategy;
    private long playbackTimeout;
    private NEAutoRetryConfig retryConfig;
    private NEAudioPcmConfig audioPcmConfig;
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnHttpResponseInfoListener httpResponseInfoListener;
    private OnVideoFrameFilterListener videoFrameFilterListener;
    private OnAudioFrameFilterListener audioFrameFilterListener;
    /** Bumped by reset, stop and release so that a pending prepare result is dropped. */
    private int generation;

    public static NELivePlayer create() {
        return new NELivePlayer();
    }

    public void setDataSource(String path, NEDataSourceConfig config) throws IOException {
        if (state == STATE_RELEASED) {
            throw new IllegalStateException("player released");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    /** Reports prepared (or an error when there is no source) on the main thread. */
    public void prepareAsync() {
        if (state == STATE_RELEASED || state == STATE_PREPARING) {
            return;
        }
        final boolean hasSource = state == STATE_INITIALIZED || state == STATE_STOPPED;
        state = STATE_PREPARING;
        final int gen = generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || state != STATE_PREPARING) {
                    return;
                }
                if (!hasSource) {
                    state = STATE_IDLE;
                    if (errorListener != null) {
                        errorListener.onError(NELivePlayer.this, ERROR_SOURCE_UNAVAILABLE, 0);
                    }
                    return;
                }
                state = STATE_PREPARED;
                if (preparedListener != null) {
                    preparedListener.onPrepared(NELivePlayer.this);
                }
                if (autoplay && state == STATE_PREPARED) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PLAYING) {
            state = STATE_PLAYING;
        }
    }

    public void stop() {
        if (state != STATE_RELEASED) {
            generation++;
            state = dataSource != null ? STATE_STOPPED : STATE_IDLE;
        }
    }

    public void reset() {
        if (state != STATE_RELEASED) {
            generation++;
            state = STATE_IDLE;
            dataSource = null;
        }
    }

    public void release() {
        generation++;
        state = STATE_RELEASED;
        surface = null;
        preparedListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
        infoListener = null;
        httpResponseInfoListener = null;
        videoFrameFilterListener = null;
        audioFrameFilterListener = null;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public String getDataSource() {
        return dataSource;
    }

    public boolean isMute() {
        return mute;
    }

    public Surface getSurface() {
        return surface;
    }

    /** No frames are decoded, so the size stays unknown. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setShouldAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    public void setPlaybackTimeout(long timeoutMs) {
        this.playbackTimeout = timeoutMs;
    }

    public void setAutoRetryConfig(NEAutoRetryConfig config) {
        this.retryConfig = config;
    }

    public void setAudioPcmDataConfig(NEAudioPcmConfig config) {
        this.audioPcmConfig = config;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnHttpResponseInfoListener(OnHttpResponseInfoListener l) {
        httpResponseInfoListener = l;
    }

    public void setOnVideoFrameFilterListener(int format, OnVideoFrameFilterListener l) {
        videoFrameFilterListener = l;
    }

    public void setOnAudioFrameFilterListener(OnAudioFrameFilterListener l) {
        audioFrameFilterListener = l;
    }
}
