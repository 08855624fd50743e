/*
 * Request body with channel_type, real_name and draw_type. Unlike ApplyCashOutRequestBody it
 * carries no amount or wechat_open_id, and unset fields stay null.
 */
package com.melneza.livemall.entity;

public class ApplyCashOutSpreadRequestBody {
    private String channel_type;
    private String real_name;
    private String draw_type ;

    public String getDraw_type() {
        return draw_type;
    }

    public void setDraw_type(String draw_type) {
        this.draw_type = draw_type;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
