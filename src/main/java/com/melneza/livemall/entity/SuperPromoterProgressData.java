/*
 * Per-task progress entry held in SuperPromoterTaskData.task_list: the same GMV, promotion and
 * time figures as SuperPromoterProgress plus a task record id, tab name, numeric status, deducted
 * salary and an early-promotion marker. It implements Serializable, and so does its nested head
 * type.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SuperPromoterProgressData implements Serializable {
    public long remain_time;//GMV任务剩余时间（秒）
    public String title;//阶段名称
    public String sp_task_review_record_id;//当前任务记录id
    public String gmv;//今日GMV
    public String gmv_target;//GMV任务目标
    public int gmv_rate;//GMV完成比率(1-100)
    public String base_salary;//底薪
    public String base_salary_h5;
    public String promotion_amount;//有效自然推广数
    public String promotion_amount_target;//自然推广任务目标
    public int promotion_amount_rate;//自然推广完成比例(1-100)
    public String tip;//当天分销跟自然推广达标任务之外的其他提示
    public String task_tab_name;//任务子选项卡名称
    //任务状态（0无视,1进行中,2超时,3已延期,4通过,5可领取,6已领取）
    public int task_status;
    public String task_status_desc;//任务状态描述
    public String deadline_days;//任务期限
    public String passed_days;//已进行中
    public int time_rate;//时间进度(0~100)
    public String deducted_salary;
    public String extra_promotion_str;//提前推广标识（为空表示不需要显示）
    public String sp_current_task_data_url;
    public boolean show_no_hint;
    public GroupTeamHeadInfo group_head_info;

    /**
     * Same fields as SuperPromoterProgress.GroupTeamHeadInfo but a separate class, so moving data
     * between the two means copying field by field.
     */
    public static class GroupTeamHeadInfo implements Serializable {
        public String group_head_id;
        public String avatar_image;
        public String nick_name;
        public String accid;
    }

}
