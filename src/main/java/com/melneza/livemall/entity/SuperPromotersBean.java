package com.melneza.livemall.entity;

/**
 * A super promoter sign-up notice: who sent it, when, and the message to answer.
 */
public class SuperPromotersBean {

    private String user_id;
    private String accid;
    private String nick_name;
    private String avatar_image;
    private String desc;
    private long ts;
    private String msg_id;
    private int can_accept;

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

    public String getDesc() {
        return desc;
    }

    public long getTs() {
        return ts;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getCan_accept() {
        return can_accept;
    }
}
