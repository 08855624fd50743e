/*
 * Receives each built events report on the background thread that polled the queue.
 */
package com.lannevel.stat.boxtracker.report;

import com.alibaba.fastjson.JSONObject;

public interface ReportCallback {
    void onReport(JSONObject eventsJson);
}
