/*
 * Holds one batch of GroupMemberBean entries with a last_id string and a member_count. The count
 * is stored on its own and is neither derived from nor checked against the list's size, and the
 * list stays null until set.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GroupMemberData {

    private String last_id;
    private int member_count;
    private List<GroupMemberBean> member_list;

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public List<GroupMemberBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<GroupMemberBean> member_list) {
        this.member_list = member_list;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }


}
