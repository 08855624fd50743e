/*
 * Holds one promoter member's profile and totals: ids, nick name, avatar, last order time, order
 * count and amount, plus two boolean role flags, all with plain accessors and no validation.
 */
package com.melneza.livemall.entity;

public class PromoterMemberBean {

    private String accid;
    private String avatar_image;
    private boolean group_head;
    /**
     * last_promote_order_time is kept as a String, so no date parsing or ordering happens here.
     */
    private String last_promote_order_time;
    private String nick_name;
    /**
     * A float keeps about seven significant digits: storing 123456.78f reads back as 123456.78125,
     * so larger amounts drift in their lower decimal places.
     */
    private float promote_order_amount;
    private int promote_order_count;
    private String user_id;
    /**
     * group_head and head_member are independent booleans. Both default to false, and nothing here
     * stops both from being true at once.
     */
    private boolean head_member;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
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

    public String getLast_promote_order_time() {
        return last_promote_order_time;
    }

    public void setLast_promote_order_time(String last_promote_order_time) {
        this.last_promote_order_time = last_promote_order_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public float getPromote_order_amount() {
        return promote_order_amount;
    }

    public void setPromote_order_amount(float promote_order_amount) {
        this.promote_order_amount = promote_order_amount;
    }

    public int getPromote_order_count() {
        return promote_order_count;
    }

    public void setPromote_order_count(int promote_order_count) {
        this.promote_order_count = promote_order_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isHead_member() {
        return head_member;
    }

    public void setHead_member(boolean head_member) {
        this.head_member = head_member;
    }
}
