package com.lannevel.stat.boxtracker.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.report.ReportConfig;

import java.util.Arrays;

/**
 * 把数据块组装成上报的 json：{"session_id": ..., "events": [...]}
 */
public class ReportBuilder {

    /** 调试时打印内容的事件名 */
    public static String[] debugEnableArray;

    public static JSONObject build(DataBlock dataBlock) {
        JSONArray events = new JSONArray();
        for (JSONObject event : dataBlock.getEvent()) {
            events.add(event);
            if (debugEnableArray != null && Arrays.asList(debugEnableArray).contains(event.getString("event_id"))) {
                BoxLogger.log(event.toJSONString());
            }
        }
        JSONObject json = new JSONObject();
        json.put("session_id", ReportConfig.getSessionId());
        json.put("events", events);
        return json;
    }
}
