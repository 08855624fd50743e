/*
 * Plain record of one group member: ids, nickname, avatar, a long last_chat_time and a
 * super-promoter flag, all private behind getters and setters that do no checks. Strings stay null
 * and numbers 0 until set. The boolean accessor keeps the field's is_ prefix, which is why it is
 * named isIs_super_promoter.
 */
package com.melneza.livemall.entity;

public class GroupMemberBean {
    private String user_id;
    private String nick_name;
    private String avatar_image;
    private String accid;
    /**
     * Kept as a long, so values above the int limit of 2147483647 fit without overflow.
     */
    private long last_chat_time;
    private boolean is_super_promoter;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public long getLast_chat_time() {
        return last_chat_time;
    }

    public void setLast_chat_time(long last_chat_time) {
        this.last_chat_time = last_chat_time;
    }

    public boolean isIs_super_promoter() {
        return is_super_promoter;
    }

    public void setIs_super_promoter(boolean is_super_promoter) {
        this.is_super_promoter = is_super_promoter;
    }
}
