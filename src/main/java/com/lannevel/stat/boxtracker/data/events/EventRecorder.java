package com.lannevel.stat.boxtracker.data.events;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 把事件写入事件队列
 */
public class EventRecorder {

    public static void record(String eventName, Map<String, String> attributes) {
        JSONObject event = new JSONObject();
        event.put("event_id", eventName);
        event.put("time", System.currentTimeMillis());
        if (attributes != null) {
            event.put("attributes", new JSONObject(new java.util.HashMap<String, Object>(attributes)));
        }
        EventQueue.add(event);
    }

    public static void record(Context context, String pageName, String eventName, Map<String, String> attributes) {
        JSONObject event = new JSONObject();
        event.put("event_id", eventName);
        event.put("page", pageName);
        event.put("time", System.currentTimeMillis());
        if (attributes != null) {
            event.put("attributes", new JSONObject(new java.util.HashMap<String, Object>(attributes)));
        }
        EventQueue.add(event);
    }
}
