package com.lannevel.stat.boxtracker.data.events;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.report.ReportConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 待上报事件队列（按录入顺序）。poll 取出一批但不删除，上报完成后按 id 删除
 */
public class EventQueue {

    private static final LinkedHashMap<Long, JSONObject> events = new LinkedHashMap<>();
    private static long nextId = 1;

    public static synchronized void init() {
        events.clear();
    }

    public static synchronized void add(JSONObject event) {
        events.put(nextId++, event);
    }

    public static synchronized long size() {
        return events.size();
    }

    /** 取出最早的至多 batchCount 条事件，队列为空时返回 null */
    public static synchronized DataBlock poll() {
        if (events.isEmpty()) {
            return null;
        }
        DataBlock block = new DataBlock();
        int max = Math.max(1, ReportConfig.getBatchCount());
        Iterator<Map.Entry<Long, JSONObject>> it = events.entrySet().iterator();
        while (it.hasNext() && block.getEvent().size() < max) {
            Map.Entry<Long, JSONObject> entry = it.next();
            block.add(entry.getKey(), entry.getValue());
        }
        return block;
    }

    public static synchronized void remove(List<Long> ids) {
        if (ids == null) {
            return;
        }
        for (Long id : ids) {
            events.remove(id);
        }
    }
}
