/*
 * One page of promoter members, with has_next and last_id for paging and a member_count kept apart
 * from the list; accessors store and return values unchanged.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class PromoterMemberData {

    private boolean has_next;
    private String last_id;
    /**
     * member_count is not checked against member_list's size, and reads as 0 when unset.
     */
    private int member_count;
    private List<PromoterMemberBean> member_list;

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

    public List<PromoterMemberBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<PromoterMemberBean> member_list) {
        this.member_list = member_list;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }
}
