package com.melneza.livemall.entity;

import java.util.List;

/**
 * A page of recommended team members.
 */
public class GroupTeamInfo {

    private String last_id;
    private List<GroupMemberBean> rec_member_list;

    public String getLast_id() {
        return last_id;
    }

    public List<GroupMemberBean> getRec_member_list() {
        return rec_member_list;
    }
}
