package com.lannevel.stat.boxtracker.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次上报的数据块：事件及其 id
 */
public class DataBlock {

    private final List<JSONObject> event = new ArrayList<>();
    private final List<Long> eventIds = new ArrayList<>();

    public void add(long id, JSONObject e) {
        eventIds.add(id);
        event.add(e);
    }

    public List<JSONObject> getEvent() {
        return event;
    }

    public List<Long> getEventIds() {
        return eventIds;
    }
}
