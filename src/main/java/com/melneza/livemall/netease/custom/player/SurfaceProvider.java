package com.melneza.livemall.netease.custom.player;

import android.view.Surface;

/**
 * 为渲染提供Surface对象
 */
public interface SurfaceProvider {

    /**
     * 获取Surface对象
     */
    Surface getSurface();

    /**
     * 设置Surface监听
     */
    void setCallback(SurfaceCallback callback);

    /**
     * Surface监听
     */
    interface SurfaceCallback {

        /**
         * Surface可工作
         */
        void onSurfaceAvailable(Surface surface);

        /**
         * Surface尺寸改变
         */
        void onSurfaceChanged(Surface surface, int format, int width, int height);

        /**
         * Surface失效
         */
        void onSurfaceDestroyed(Surface surface);
    }
}
