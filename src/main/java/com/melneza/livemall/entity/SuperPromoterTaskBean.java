/*
 * One promoter task row with GMV and natural-promotion targets, progress rates, deadline and
 * elapsed days, time rate, base salary, level and a data URL. Most fields are private behind
 * getters and setters, but remain_time is also public, so direct access and its accessors reach
 * the same field. Amounts and day counts are strings while rates and level are ints, so arithmetic
 * on the amounts needs parsing first.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SuperPromoterTaskBean implements Serializable {

    private String task_tab_name;//任务名称
    private String task_status_desc;//状态描述
    private String gmv_target;//GMV目标值
    private String promotion_amount_target;//自然推广目标值
    private String gmv;//今日GMV
    /**
     * Rates are plain ints with no range check or clamping here, so an out-of-range value passes
     * through unchanged.
     */
    private int gmv_rate;//GMV完成比率
    private String promotion_amount;//推广数
    private int promotion_amount_rate;//自然推广完成比率
    /**
     * Public, unlike its neighbours; a direct write and setRemain_time both update this one field.
     */
    public long remain_time;//剩余时间
    /**
     * Day counts are strings, so comparing passed_days with deadline_days needs parsing; compared
     * as text, "10" sorts before "9".
     */
    private String deadline_days;//任务期限
    private String passed_days;//已过
    private int time_rate;//时间进度
    private String base_salary;//保底工资
    /**
     * URL string passed through as is; this class neither builds nor checks it.
     */
    private String sp_current_task_data_url;
    /**
     * An int that is 0 until set.
     */
    private int level;

    public String getTask_tab_name() {
        return task_tab_name;
    }

    public void setTask_tab_name(String task_tab_name) {
        this.task_tab_name = task_tab_name;
    }

    public String getTask_status_desc() {
        return task_status_desc;
    }

    public void setTask_status_desc(String task_status_desc) {
        this.task_status_desc = task_status_desc;
    }

    public String getGmv_target() {
        return gmv_target;
    }

    public void setGmv_target(String gmv_target) {
        this.gmv_target = gmv_target;
    }

    public String getPromotion_amount_target() {
        return promotion_amount_target;
    }

    public void setPromotion_amount_target(String promotion_amount_target) {
        this.promotion_amount_target = promotion_amount_target;
    }

    public String getGmv() {
        return gmv;
    }

    public void setGmv(String gmv) {
        this.gmv = gmv;
    }

    public int getGmv_rate() {
        return gmv_rate;
    }

    public void setGmv_rate(int gmv_rate) {
        this.gmv_rate = gmv_rate;
    }

    public String getPromotion_amount() {
        return promotion_amount;
    }

    public void setPromotion_amount(String promotion_amount) {
        this.promotion_amount = promotion_amount;
    }

    public int getPromotion_amount_rate() {
        return promotion_amount_rate;
    }

    public void setPromotion_amount_rate(int promotion_amount_rate) {
        this.promotion_amount_rate = promotion_amount_rate;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public String getDeadline_days() {
        return deadline_days;
    }

    public void setDeadline_days(String deadline_days) {
        this.deadline_days = deadline_days;
    }

    public String getPassed_days() {
        return passed_days;
    }

    public void setPassed_days(String passed_days) {
        this.passed_days = passed_days;
    }

    public int getTime_rate() {
        return time_rate;
    }

    public void setTime_rate(int time_rate) {
        this.time_rate = time_rate;
    }

    public String getBase_salary() {
        return base_salary;
    }

    public void setBase_salary(String base_salary) {
        this.base_salary = base_salary;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSp_current_task_data_url() {
        return sp_current_task_data_url;
    }

    public void setSp_current_task_data_url(String sp_current_task_data_url) {
        this.sp_current_task_data_url = sp_current_task_data_url;
    }
}
