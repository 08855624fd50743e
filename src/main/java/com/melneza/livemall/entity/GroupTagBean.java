/*
 * Wraps a list of Member_type_list entries, each pairing an int member_type with its description
 * text.
 */
package com.melneza.livemall.entity;

import java.util.List;

/**
 * Description:选择频道
 */
public class GroupTagBean {

    private List<Member_type_list> member_type_list;

    public void setMember_type_list(List<Member_type_list> member_type_list) {
        this.member_type_list = member_type_list;
    }

    public List<Member_type_list> getMember_type_list() {
        return member_type_list;
    }

    /**
     * Despite its name, each instance is one element of the list, not a list. An unset member_type
     * reads 0, the first of the two codes in its comment.
     */
    public static class Member_type_list {
        private int member_type;//0：普通导购；1：会员
        private String member_type_desc;//频道文案：已加入的普通导购群 / 已加入的会员群

        public void setMember_type(int member_type) {
            this.member_type = member_type;
        }

        public int getMember_type() {
            return member_type;
        }

        public void setMember_type_desc(String member_type_desc) {
            this.member_type_desc = member_type_desc;
        }

        public String getMember_type_desc() {
            return member_type_desc;
        }
    }


}
