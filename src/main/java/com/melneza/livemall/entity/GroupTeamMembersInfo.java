package com.melneza.livemall.entity;

import java.util.List;

/**
 * A page of team members.
 */
public class GroupTeamMembersInfo {

    private List<MemberListBean> member_list;

    public List<MemberListBean> getMember_list() {
        return member_list;
    }

    public static class MemberListBean {

        private String user_id;
        private String nick_name;
        private String avatar_image;
        private String latest_order_time;
        private boolean is_group_head;
        private boolean is_head_member;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public String getLatest_order_time() {
            return latest_order_time;
        }

        public boolean isIs_group_head() {
            return is_group_head;
        }

        public boolean isIs_head_member() {
            return is_head_member;
        }
    }
}
