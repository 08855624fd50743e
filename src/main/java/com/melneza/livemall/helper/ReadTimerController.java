package com.melneza.livemall.helper;

import android.app.Activity;

import com.melneza.livemall.ui.floatwindow.ReadFloatView;

/**
 * 阅读悬浮窗的状态：开始、暂停、继续、停止；页面类型随上报使用。
 */
public class ReadTimerController {

    private final ReadFloatView floatView;
    private final Activity activity;
    private String pageType;
    private boolean started;
    private boolean paused;

    public ReadTimerController(ReadFloatView floatView, Activity activity) {
        this.floatView = floatView;
        this.activity = activity;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void start() {
        started = true;
        paused = false;
    }

    public void pause() {
        if (started) {
            paused = true;
        }
    }

    public void resume() {
        if (started) {
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * removeView 为 true 时把悬浮窗从窗口移除
     */
    public void stop(boolean removeView) {
        started = false;
        paused = false;
        if (removeView && floatView != null && floatView.getParent() != null && activity != null) {
            activity.getWindowManager().removeViewImmediate(floatView);
        }
    }

    public ReadFloatView getFloatView() {
        return floatView;
    }
}
