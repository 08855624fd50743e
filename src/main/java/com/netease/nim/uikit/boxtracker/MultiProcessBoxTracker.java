/*
 * Sends analytics events and page resume/pause records through ReportConfig after adding the
 * current user ID and a page path built from the tracked activity stack to each parameter map.
 * onEvent also forwards the same event to TCAgent, converting the string map into the
 * Object-valued map that call takes. The caller's map is modified in place. A null map is replaced
 * by a fresh one, so the shared parameters are sent even when the caller passes none.
 */
package com.netease.nim.uikit.boxtracker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.melneza.baseutils.activity.ActivityTracker;
import com.lannevel.baseframe.ui.activity.TopBaseActivity;
import com.lannevel.baseframe.util.FragmentPathUtils;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 兼容多进程打点
 */
public class MultiProcessBoxTracker {

    /**
     * 录入事件
     */
    public static void onEvent(Context context, String eventId, Map<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        // Common parameters are added after the caller's, so any user_id or page_path the caller
        // put in the map is replaced.
        appendCommonParams(paramsMap);
        // ReportConfig gets the map first; TCAgent then gets a separate HashMap built by
        // transformMap, so later changes to one do not reach the other.
        ReportConfig.onEvent(eventId, paramsMap);
        //同时向TD上报
        TCAgent.onEvent(context.getApplicationContext(), eventId, null, transformMap(paramsMap));
    }

    /**
     * 页面恢复打点
     */
    public static void onPageResume(String eventId, Map<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        appendCommonParams(paramsMap);
        ReportConfig.onPageResume(eventId, paramsMap);
    }

    public static void onPagePause(String pageName, Map<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        appendCommonParams(paramsMap);
        ReportConfig.onPagePause(paramsMap);
    }

    private static void appendCommonParams(Map<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("user_id", AccountUtil.getInstance().getUserId());
        addPagePath(paramsMap);
    }

    /**
     * Copies each entry into a HashMap<String, Object>. A null or empty input gives an empty map,
     * and an exception during the copy is swallowed, returning whatever entries were copied up to
     * that point.
     */
    private static HashMap<String, Object> transformMap(Map<String, String> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            if (map != null && map.size() > 0) {
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    hashMap.put((String) key, (String) val);
                }
            }
        } catch (Exception ignored) {
        }
        return hashMap;
    }

    /**
     * Walks the tracked activities in list order. Each TopBaseActivity appends its page ID, then
     * either a slash and its fragment path when FragmentPathUtils returns one, or a lone slash.
     * Example: IDs main (no fragment path) and chat (fragment path list) give main/chat/list.
     * Activities that are not TopBaseActivity, or whose page ID is empty, add nothing; if none
     * qualify, page_path is an empty string.
     */
    public static void addPagePath(Map<String, String> data) {
        List<Activity> activityList = ActivityTracker.getInstance().getActivities();
        StringBuffer stringBuffer = new StringBuffer();
        for (Activity activity : activityList) {
            if (activity == null) {
                continue;
            }
            if (activity instanceof TopBaseActivity) {
                TopBaseActivity baseActivity = (TopBaseActivity) activity;
                if (TextUtils.isEmpty(baseActivity.getPageId())) {
                    continue;
                }

                stringBuffer.append(baseActivity.getPageId());

                boolean appendSlash = true;

                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;

                    String fragmentPath = FragmentPathUtils.buildPagePath(fragmentActivity);
                    if (!TextUtils.isEmpty(fragmentPath)) {
                        stringBuffer.append("/").append(fragmentPath);
                        appendSlash = false;
                    }
                }

                if (appendSlash) {
                    stringBuffer.append("/");
                }
            }
        }
        data.put("page_path", stringBuffer.toString());
    }
}
