/*
 * Sends analytics events to the ReportConfig reporter and, for logEvent only, also to TCAgent.
 * Each public method turns a null params map into an empty one. It then adds the common parameters
 * in place before reporting, so the map the caller passed gains the extra keys.
 */
package com.melneza.livemall.track;

import com.melneza.baseutils.AppContext;
import com.melneza.livemall.account.UserAccount;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    public static void logEvent(String eventId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Runs before both reporters so each receives the same user_id, product_version and page
        // path entries.
        addCommonParams(params);
        ReportConfig.reportEvent(eventId, params);
        TCAgent.onEvent(AppContext.getContext(), eventId, null, toHashMap(params));
    }

    public static void logPageEvent(String pageId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        ReportConfig.reportPageEvent(pageId, params);
    }

    // the event id is not passed on to the tracker here
    public static void logDirectEvent(String eventId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        ReportConfig.reportDirectEvent(params);
    }

    private static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // put replaces any user_id or product_version already in the map.
        params.put("user_id", UserAccount.getInstance().getUserId());
        params.put("product_version", "1.3.2");
        MultiProcessBoxTracker.addPagePath(params);
    }

    /**
     * Copies the entries into a map of Object values for TCAgent; a null or empty input gives an
     * empty map.
     */
    private static HashMap<String, Object> toHashMap(Map<String, String> data) {
        HashMap<String, Object> result = new HashMap<>();
        try {
            if (data != null && data.size() > 0) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
