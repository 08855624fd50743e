/*
 * Pairs a to_user_id with a list of HomeWorkStatusBean results through plain getters and setters.
 * Nothing is checked, so either field may be null.
 */
package com.netease.nim.uikit.entiy;

import java.util.List;

public class CorrectHomeworkParams {
    private String to_user_id;
    private List<HomeWorkStatusBean> result;

    public List<HomeWorkStatusBean> getResult() {
        return result;
    }

    public void setResult(List<HomeWorkStatusBean> result) {
        this.result = result;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }
}
