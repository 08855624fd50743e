/*
 * Holds one task row: an int type plus three payload slots of different classes. The constructors
 * set only type and data_1, so data_2 and data_3 are filled through setters. Nothing here ties a
 * type value to a slot; callers choose which getter to read.
 */
package com.melneza.livemall.entity;

public class TaskEntity {
    private int type;
    private TaskBean data_1;
    private SignIn data_2;
    private Invitation data_3;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TaskBean getData_1() {
        return data_1;
    }

    public void setData_1(TaskBean data_1) {
        this.data_1 = data_1;
    }

    public SignIn getData_2() {
        return data_2;
    }

    public void setData_2(SignIn data_2) {
        this.data_2 = data_2;
    }

    public Invitation getData_3() {
        return data_3;
    }

    public void setData_3(Invitation data_3) {
        this.data_3 = data_3;
    }

    public TaskEntity() {
    }

    /**
     * Leaves all three payloads null and only records the type.
     */
    public TaskEntity(int type) {
        this.type = type;
    }

    public TaskEntity(int type, TaskBean data_1) {
        this.type = type;
        this.data_1 = data_1;
    }
}
