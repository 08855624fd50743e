/*
 * Holds one fetched list of ChatGroup entries together with a last_id string, a has_next flag and
 * two refresh settings.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GroupListInfo{

    private String last_id;
    private boolean has_next;
    private List<ChatGroup> group_list;
    /**
     * Unlike the private fields above, these two are public and have no accessors, so callers read
     * them directly; when unset they are 0 and false.
     */
    public int refresh_interval; //频道列表定时刷新间隔
    public boolean refresh_in_time; //消息页面进入房间时是否刷新“频道列表”


    public List<ChatGroup> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<ChatGroup> group_list) {
        this.group_list = group_list;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }
}
