/*
 * Mutable holder for two strings, channel_id and to_user_id, each null until its setter is called.
 */
package com.melneza.baseutils.entity;

public class InviteAddGroupParams {

    private String channel_id;

    private String to_user_id;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }
}
