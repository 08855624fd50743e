/*
 * A page of group members for tagging: has_next, last_id, the member list and a total member
 * count. Each Member_list entry carries identity fields from the data plus mIsSelected, a
 * selection flag absent from the sample above that code sets through setmIsSelected.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class TagMemberBean {

     /**
     * last_id : 304,306,398,100,504
     * member_list : [{"avatar_image":"","nick_name":"中文字符长度6","user_id":"1228","group_head":true},{"avatar_image":"","nick_name":"中文字符长度6","user_id":"1229","group_head":false}]
     */

    private boolean has_next;
    /**
     * The sample value is a comma-separated id string, which is why this is a String and not a
     * number.
     */
    private String last_id;
    private List<Member_list> member_list;
    /**
     * Separate from member_list's size; nothing here keeps the two equal.
     */
    private int member_count;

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

    public void setMember_list(List<Member_list> member_list) {
        this.member_list = member_list;
    }

    public List<Member_list> getMember_list() {
        return member_list;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    /**
     * Static nested class, so an entry can exist without a TagMemberBean; each instance holds a
     * single member, not a list.
     */
    public static class Member_list {
        /**
         * avatar_image :
         * nick_name : 中文字符长度6
         * user_id : 1228
         * group_head : true
         */

        private String avatar_image;
        private String nick_name;
        private String user_id;
        /**
         * group_head and head_member are two separate flags with their own accessors; neither is
         * derived from the other.
         */
        private boolean group_head;
        private boolean head_member;
        private String accid;
        /**
         * False on every new entry, so a freshly loaded page starts with nothing selected until
         * something sets it.
         */
        private boolean mIsSelected;

        public boolean ismIsSelected() {
            return mIsSelected;
        }

        public void setmIsSelected(boolean mIsSelected) {
            this.mIsSelected = mIsSelected;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isGroup_head() {
            return group_head;
        }

        public void setGroup_head(boolean group_head) {
            this.group_head = group_head;
        }

        public boolean isHead_member() {
            return head_member;
        }

        public void setHead_member(boolean head_member) {
            this.head_member = head_member;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }
    }
}
