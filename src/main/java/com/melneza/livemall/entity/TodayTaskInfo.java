/*
 * Plain data holder for the daily task page, with public fields and nested static classes and no
 * parsing logic. It groups a header, a task list where each task has rewards and progress, a
 * paging marker, and a notice. List fields stay null until assigned.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class TodayTaskInfo {
    //页面头部描述
    public TaskDetail page_head;

    /**
     * 今日任务列表
     */
    public List<TodayTask> task_list;

    /**
     * 分页标识
     */
    public String last_id;
    /**
     * 注意事项
     */
    public CarefulNote notice;

    public static class Reward {
        /**
         * Two orientation strings; the horizontal constant's value is "landscape", so comparisons
         * must use the constant, not the word "horizontal".
         */
        public static final String SHOW_VERTICAL = "vertical";
        public static final String SHOW_HORIZONTAL = "landscape";
        /**
         * Kept as a string, unparsed, alongside its unit.
         */
        public String amount;
        /**
         * 奖励单位
         */
        public String unit;
        /**
         * 收益标题
         */
        public String title;
        public String orientation;
    }

    public static class TaskDetail {
        public String source;

        public String h5_url;
        public String h5_desc;
        public String content_1;
        public String button_content;
        public String content_2;
    }

    public static class TodayTask {
        /**
         * 任务的介绍信息
         */
        public String desc;
        /**
         * 任务的名称
         */
        public String name;
        /**
         * 奖励列表
         */
        public List<Reward> reward_list;
        /**
         * 进度信息
         */
        public CurrProgress progress;

    }

    public static class CurrProgress {
        public String desc;
        /**
         * Rate is a string; any numeric use needs parsing by the caller.
         */
        public String rate;
    }

    public static class CarefulNote {
        public String title;
        public String content;
    }
}
