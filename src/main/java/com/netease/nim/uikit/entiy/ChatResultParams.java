/*
 * Pairs a list of ChatResultBean results with the to_user_id they belong to. The result field is
 * typed ArrayList, not List, so the setter accepts only ArrayList.
 */
package com.netease.nim.uikit.entiy;

import java.util.ArrayList;

public class ChatResultParams {
    private String to_user_id;
    private ArrayList<ChatResultBean> result;

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public ArrayList<ChatResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ChatResultBean> result) {
        this.result = result;
    }
}
