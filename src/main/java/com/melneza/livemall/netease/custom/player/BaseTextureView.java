package com.melneza.livemall.netease.custom.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Texture view that hands its Surface to a player through SurfaceProvider and scales itself to
 * the video's aspect ratio.
 */
public class BaseTextureView extends TextureView implements SurfaceProvider, TextureView.SurfaceTextureListener {
    private Surface surface;
    private SurfaceCallback callback;
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private ScaleMode scaleMode = ScaleMode.FULL;

    public BaseTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the video size and its sample aspect ratio and lays the view out again.
     */
    public void setVideoSize(int videoWidth, int videoHeight, int sarNum, int sarDen, ScaleMode scaleMode) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        this.scaleMode = scaleMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && scaleMode != ScaleMode.FULL && width > 0 && height > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            if (sarNum > 0 && sarDen > 0) {
                videoRatio = videoRatio * sarNum / sarDen;
            }
            float viewRatio = (float) width / height;
            if (scaleMode == ScaleMode.NONE) {
                width = Math.min(width, videoWidth);
                height = Math.min(height, videoHeight);
            } else if ((scaleMode == ScaleMode.FIT) == (viewRatio > videoRatio)) {
                width = (int) (height * videoRatio);
            } else {
                height = (int) (width / videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged(surface, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (callback != null) {
            callback.onSurfaceDestroyed(surface);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
