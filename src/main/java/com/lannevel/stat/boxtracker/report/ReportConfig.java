package com.lannevel.stat.boxtracker.report;

import android.content.Context;

import com.lannevel.stat.boxtracker.data.events.EventQueue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 埋点入口：初始化上报器，录入事件，配置上报策略
 */
public class ReportConfig {

    public enum UploadPolicy {
        /** 攒够 batchCount 条再上报 */
        UPLOAD_POLICY_BATCH,
        /** 开发调试：定时短间隔上报 */
        UPLOAD_POLICY_DEVELOPMENT
    }

    public static UploadPolicy uploadPolicy = UploadPolicy.UPLOAD_POLICY_BATCH;

    private static final int batchCount = 10;

    private static final String sessionId = UUID.randomUUID().toString().replace("-", "");

    private static EventReporter reporter;

    /**
     * 创建上报器并启动，callback 在后台线程收到每批事件
     */
    public static synchronized void init(Context context, ReportCallback callback) {
        reporter = new EventReporter(context.getApplicationContext(), callback);
        reporter.start();
        reporter.schedule();
    }

    public static int getBatchCount() {
        return batchCount;
    }

    /** 本次进程的会话 id */
    public static String getSessionId() {
        return sessionId;
    }

    /** 已上报的事件从队列中移除 */
    public static void clearEvents(List<Long> eventIds) {
        EventQueue.remove(eventIds);
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    public static void reportPageEvent(String pageId, Map<String, String> params) {
        onPageResume(pageId, params);
    }

    /** 录入后立即上报 */
    public static void reportDirectEvent(Map<String, String> params) {
        if (reporter != null) {
            reporter.onEvent("direct_event", params);
            reporter.reportNow();
        }
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        if (reporter != null) {
            reporter.onEvent(eventId, params);
        }
    }

    public static void onPageResume(String pageName, Map<String, String> params) {
        if (reporter != null) {
            reporter.onPageEnter(pageName, params);
        }
    }

    public static void onPagePause(Map<String, String> params) {
        if (reporter != null) {
            reporter.onPagePause(params);
        }
    }
}
