/*
 * Plain data holder for the user a message is addressed to, with two ids, a nickname, an avatar
 * image and two role flags, exposed through getter and setter pairs that store values as given
 * with no checks.
 */
package com.netease.nim.uikit.business.chatroom.model;

/**
 * to_user_info
 */
public class ToUserInfo {

    /**
     * Each string field is null until its setter is called.
     */
    private String user_id;
    private String accid;
    private String nick_name;
    private String avatar_image;
    /**
     * Both role flags default to false when never set.
     */
    private boolean group_head;
    private boolean head_member;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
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
}
