package com.lannevel.stat.boxtracker.report;

import java.util.Map;

/**
 * 埋点：记录事件并按策略上报
 */
public interface Tracker {

    boolean start();

    void schedule();

    void report();

    void onEvent(String eventName, Map<String, String> attributes);

    void onPageEnter(String pageName, Map<String, String> attributes);

    void onPagePause(Map<String, String> attributes);
}
