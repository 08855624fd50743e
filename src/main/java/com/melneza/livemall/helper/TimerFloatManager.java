package com.melneza.livemall.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 计时悬浮窗的计时：页面在前台时计时，满一圈（CIRCLE_MILLIS）后可以评价（ReadProgressHelper）。
 * attach/detach 跟随页面窗口，pause/resume 跟随页面前后台，refresh 重新开始一圈。
 */
public class TimerFloatManager {

    static final long CIRCLE_MILLIS = 30 * 1000L;

    private static final TimerFloatManager INSTANCE = new TimerFloatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String page;
    private boolean attached;
    private boolean running;
    private long remaining = CIRCLE_MILLIS;
    private long startedAt;

    private final Runnable circleDone = new Runnable() {
        @Override
        public void run() {
            running = false;
            remaining = 0;
            ReadProgressHelper.setCircleFull(true);
        }
    };

    public static TimerFloatManager getInstance() {
        return INSTANCE;
    }

    private TimerFloatManager() {
    }

    public void attach(Context context, Activity activity, String page) {
        this.page = page;
        attached = true;
        resume();
    }

    public void detach() {
        pause();
        attached = false;
        page = null;
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(circleDone);
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
            running = false;
        }
    }

    public void resume() {
        if (!attached || running || ReadProgressHelper.canEvaluate()) {
            return;
        }
        running = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(circleDone, remaining);
    }

    public void refresh() {
        handler.removeCallbacks(circleDone);
        running = false;
        remaining = CIRCLE_MILLIS;
        resume();
    }

    public String getPage() {
        return page;
    }
}
