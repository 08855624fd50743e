package com.lannevel.stat.boxtracker.report;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时上报：每隔 delay 毫秒触发一次 tracker.report()
 */
class ReportScheduler {

    /** 调试模式下使用开发上报策略的短间隔 */
    static boolean debugEnabled = false;

    private final Tracker tracker;
    private ScheduledExecutorService executor;

    ReportScheduler(Tracker tracker) {
        this.tracker = tracker;
    }

    synchronized void schedule(long delay) {
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                tracker.report();
            }
        }, delay, delay, TimeUnit.MILLISECONDS);
    }
}
