/*
 * Wraps a list of MemberType entries, each pairing an int member type code with its description
 * text. Only getters and setters, with no logic.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class MemberTypeListInfo {

    /**
     * Null until set. The getter hands back this same list rather than a copy.
     */
    private List<MemberType> member_type_list;

    public List<MemberType> getMember_type_list() {
        return member_type_list;
    }

    public void setMember_type_list(List<MemberType> member_type_list) {
        this.member_type_list = member_type_list;
    }

    /**
     * Static nested, so instances are created without an outer MemberTypeListInfo.
     */
    public static class MemberType {

        private int member_type;
        private String member_type_desc;

        public int getMember_type() {
            return member_type;
        }

        public void setMember_type(int member_type) {
            this.member_type = member_type;
        }

        public String getMember_type_desc() {
            return member_type_desc;
        }

        public void setMember_type_desc(String member_type_desc) {
            this.member_type_desc = member_type_desc;
        }
    }
}
