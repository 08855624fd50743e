package com.lannevel.stat.boxtracker.constants;

/**
 * 埋点常量
 */
public class StaticsConfig {

    /** 调试时打印内容的事件名 */
    private static final String[] EVENTS = {"b_entry_page", "b_leave_page"};

    public static String[] getEventsArray() {
        return EVENTS;
    }
}
