/*
 * One page of live rooms with its paging values: room_list, has_next, last_id, a trace_id, a
 * first-cashback flag and an SpSignEntranceEntry. A plain holder with getters and setters and no
 * logic.
 */
package com.melneza.livemall.entity;

import java.util.ArrayList;

public class LiveRoomListInfo {

    /**
     * A boolean defaults to false, so an unset value reads as false.
     */
    private boolean has_next;
    private String last_id;
    private String trace_id;
    private boolean has_first_cashback;
    private SpSignEntranceEntry sp_sign_entrance;
    /**
     * Null until set. getRoom_list returns this same list, so edits made by callers change this
     * page's contents.
     */
    private ArrayList<LiveRoom> room_list;

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public ArrayList<LiveRoom> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(ArrayList<LiveRoom> room_list) {
        this.room_list = room_list;
    }

    public boolean isHas_first_cashback() {
        return has_first_cashback;
    }

    public void setHas_first_cashback(boolean has_first_cashback) {
        this.has_first_cashback = has_first_cashback;
    }

    public SpSignEntranceEntry getSp_sign_entrance() {
        return sp_sign_entrance;
    }

    public void setSp_sign_entrance(SpSignEntranceEntry sp_sign_entrance) {
        this.sp_sign_entrance = sp_sign_entrance;
    }


}
