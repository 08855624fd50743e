package com.melneza.livemall.entity;

import java.util.List;

/**
 * Members found by a member search.
 */
public class MemberList {

    private List<MemberBean> member_list;

    public List<MemberBean> getMember_list() {
        return member_list;
    }

    public static class MemberBean {

        private String user_id;
        private String accid;
        private String nick_name;
        private String avatar_image;
        private int member_type;
        private boolean group_head;
        private boolean head_member;

        public String getUser_id() {
            return user_id;
        }

        public String getAccid() {
            return accid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public int getMember_type() {
            return member_type;
        }

        public boolean isGroup_head() {
            return group_head;
        }

        public boolean isHead_member() {
            return head_member;
        }
    }
}
