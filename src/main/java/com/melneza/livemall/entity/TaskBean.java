/*
 * One task card: title, description, step progress, completion state, task type, and optional jump
 * target and source. Most fields are private behind accessors; can_extract, jump_target and source
 * are public fields.
 */
package com.melneza.livemall.entity;

public class TaskBean {
    /**
     * Known task_type values; task_type is a plain String, so compare with equals, and any other
     * value is kept as is.
     */
    public static final String LIVE_LIST = "live_list";
    public static final String PROMOTE_GOODS_LIST = "promote_goods_list";

    /**
     * bottom_desc : あと1回シーズンコインを獲得すると報酬コインがもらえます
     * desc : 先きにランキングリスト上位者に登録して
     * show_entry : true
     * step : 0
     * title : 1
     * task_completed : false
     * task_type : promote_goods_list
     * total_steps : 1
     */
    public boolean can_extract;
    private String bottom_desc;
    private String desc;//任務情報
    private boolean show_entry; //前往完成任務 按钮装填
    /**
     * step and total_steps are ints with no check that step stays within total_steps; with step 0
     * and total_steps 1, as in the sample, one step remains.
     */
    private int step;//現在ステップ
    private String title;
    private int total_steps;//総ステップ数
    private boolean task_completed;
    private String task_type; //promote_goods_list
    public String jump_target;//目標ページ直接に入る場合
    public String source;//任务来源

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setShow_entry(boolean show_entry) {
        this.show_entry = show_entry;
    }

    public boolean getShow_entry() {
        return show_entry;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTotal_steps(int total_steps) {
        this.total_steps = total_steps;
    }

    public int getTotal_steps() {
        return total_steps;
    }

    public boolean isTask_completed() {
        return task_completed;
    }

    public void setTask_completed(boolean task_completed) {
        this.task_completed = task_completed;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }


}
