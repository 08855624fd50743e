package com.melneza.livemall.entity;

/**
 * The invitation card of the task list (TaskEntity.data_3).
 */
public class Invitation {

    private String title;
    private String desc;
    private String reward;
    private String bottom_desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReward() {
        return reward;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public String getUrl() {
        return url;
    }
}
