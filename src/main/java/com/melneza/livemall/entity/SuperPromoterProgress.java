/*
 * Progress snapshot for a promoter task stage: GMV and natural-promotion figures with their
 * targets and rates, time progress, base salary and the group head. It implements Serializable,
 * and its nested head type does too, which Java serialization needs for group_head_info to be
 * written.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SuperPromoterProgress implements Serializable {

    public String title;//阶段名称
    public String gmv;//今日GMV
    public String gmv_target;//GMV任务目标
    public int gmv_rate;//GMV完成比率(1-100)
    public long remain_time;//GMV任务剩余时间（秒）
    public String promotion_amount;//有效自然推广数
    public String promotion_amount_target;//自然推广任务目标
    public int promotion_amount_rate;//自然推广完成比例(1-100)
    public String deadline_days;//任务期限
    public String passed_days;//已进行中
    public int time_rate;//时间进度（0~100）
    public String base_salary;//当前等级保底工资
    public String base_salary_h5;
    /**
     * Initialised to true, so an instance counts as open until something sets it false.
     */
    public boolean open = true;//默认开启
    public String sp_task_review_record;
    public String task_status_desc;//任务状态描述
    public boolean show_no_hint;
    public long space_time;
    public GroupTeamHeadInfo group_head_info;

    /**
     * Distinct from the identically shaped nested class in SuperPromoterProgressData; the two
     * types cannot be assigned to each other.
     */
    public static class GroupTeamHeadInfo implements Serializable {
        public String group_head_id;
        public String avatar_image;
        public String nick_name;
        public String accid;
    }

}
