/*
 * A tracker that records page-enter, page-leave and custom events through EventRecorder and sends
 * stored events in the background. start() must run before schedule(), because it initialises
 * EventQueue and creates the scheduler that schedule() uses. Under the batch policy, every record
 * call first checks the queue size and calls report() once the size reaches the batch count; other
 * policies rely on scheduled reports. report() polls one data block on BackgroundExecutor, builds
 * JSON from it, passes that to the callback and then clears the reported event ids. reportPending
 * blocks extra batch triggers between queuing a job and polling the queue.
 */
package com.lannevel.stat.boxtracker.report;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.concurrent.BackgroundExecutor;
import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.data.events.EventQueue;
import com.lannevel.stat.boxtracker.data.events.EventRecorder;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.util.BoxLogger;
import com.lannevel.stat.boxtracker.util.ReportBuilder;

import java.util.Map;

class EventReporter implements Tracker {
    private static final String TAG = "c";
    private ReportCallback callback;
    private ReportScheduler scheduler;
    private Context context;
    /**
     * 本地存储中的事件数
     */
    private long eventCount;

    /**
     * 是否已提交上报任务
     */
    private volatile boolean reportPending = false;

    public EventReporter(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;
        // This assigns a static field on ReportBuilder, so the most recently constructed reporter
        // sets it for every user of ReportBuilder.
        ReportBuilder.debugEnableArray = StaticsConfig.getEventsArray();
    }

    /**
     * 启动埋点，初始化事件队列和定时器
     */
    @Override
    public boolean start() {
        EventQueue.init();
        // schedule() dereferences this field, so calling schedule() before start() throws a
        // NullPointerException.
        scheduler = new ReportScheduler(this);
        return false;
    }

    /**
     * 检测事件上报策略
     */
    private void checkUploadPolicy() {
        if (ReportConfig.uploadPolicy == ReportConfig.UploadPolicy.UPLOAD_POLICY_BATCH) {
            // The size is read before the current event is recorded, so the event being recorded
            // is not yet counted.
            eventCount = EventQueue.size();
            BoxLogger.log("batchCount = " + eventCount);

            // Example: with a batch count of 20, a queue size of 20 and no pending job, report()
            // runs; a size of 19, or a job already queued, does nothing.
            if (eventCount >= ReportConfig.getBatchCount() && !reportPending) {
                // Report it always, if it's more than the policy
                report();
            }
        }
    }

    /**
     * Schedules report job.
     */
    @Override
    public void schedule() {
        // Debug mode with the development policy schedules every 5000 ms. Any other policy except
        // batch schedules every 30000 ms, including the development policy when debug is off. The
        // batch policy schedules nothing here.
        if (ReportScheduler.debugEnabled && ReportConfig.uploadPolicy == ReportConfig.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
            scheduler.schedule(5 * 1000);
            BoxLogger.log("Schedule is start");
        } else if (ReportConfig.uploadPolicy != ReportConfig.UploadPolicy.UPLOAD_POLICY_BATCH) {
            // Schedule periodic reports unless the batch policy is used
            scheduler.schedule(30 * 1000);
        }
    }


    @Override
    public void report() {
        // Set on the caller's thread before the job is queued. The job itself runs later on
        // BackgroundExecutor.
        reportPending = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Poll data block
                DataBlock dataBlock = EventQueue.poll();
                // Cleared on the background thread once the queue has been polled, so later
                // records can trigger another batch report.
                reportPending = false;
                // If nothing was polled, the block has no events or its event list is empty, the
                // job returns without calling the callback or clearing anything. The flag is
                // already reset, so a later trigger can try again.
                if (dataBlock == null || dataBlock.getEvent() == null || dataBlock.getEvent().isEmpty()) {
                    return;
                }
                // Build json report
                JSONObject eventsJson = ReportBuilder.build(dataBlock);
                BoxLogger.log("BoxTracker >> report is Start");
                if (callback != null) {
                    callback.onReport(eventsJson);
                }

                // Clear events
                ReportConfig.clearEvents(dataBlock.getEventIds());
            }
        });
    }


    @Override
    public void onPagePause(Map<String, String> attributes) {
        // The leave event is recorded without the Context, unlike the enter event, which goes
        // through recordPageEvent.
        checkUploadPolicy();
        BoxLogger.log(TAG, "onRecordPagePause");
        EventRecorder.record("b_leave_page",attributes);
    }

    /**
     * 记录页面进入事件
     *
     * @param pageName   entry page name
     */
    @Override
    public void onPageEnter(String pageName, Map<String, String> attributes) {
        checkUploadPolicy();
        // recordPageEvent runs checkUploadPolicy again, so each page enter checks the policy
        // twice.
        recordPageEvent(attributes,pageName,"b_entry_page");
    }


    /**
     * params[0] is the page name and params[1] is the event name; passing fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public void recordPageEvent(Map<String, String> attributes,String... params) {
        checkUploadPolicy();
        EventRecorder.record(context, params[0], params[1], attributes);
    }

    /**
     * 记录自定义事件
     */

    @Override
    public void onEvent(String eventName, Map<String, String> attributes) {
        checkUploadPolicy();
        EventRecorder.record(eventName, attributes);
    }

    /**
     * Reports immediately
     */
    public void reportNow() {
        // This ignores both the batch threshold and reportPending, and queues a job
        // unconditionally.
        report();
    }

}
