/*
 * Mutable holder for an apply_id string, an int status (0 until set) and a msg_ts string, each
 * with a plain getter and setter and no validation.
 */
package com.melneza.baseutils.entity;

public class DealAddGroupParams {

    private String apply_id;

    private int status;

    public String getMsg_ts() {
        return msg_ts;
    }

    public void setMsg_ts(String msg_ts) {
        this.msg_ts = msg_ts;
    }
    private String msg_ts;
    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
