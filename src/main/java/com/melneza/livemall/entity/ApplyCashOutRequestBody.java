/*
 * Request body for a cash-out application: a float amount plus wechat_open_id, channel_type,
 * real_name and draw_type strings, each private with a getter and setter.
 */
package com.melneza.livemall.entity;

public class ApplyCashOutRequestBody {
    /**
     * amount is the only numeric field; the strings stay null until set.
     */
    private float amount;
    private String wechat_open_id;
    private String channel_type;
    private String real_name;
    private String draw_type ;

    public String getDraw_type() {
        return draw_type;
    }

    public void setDraw_type(String draw_type) {
        this.draw_type = draw_type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getWechat_open_id() {
        return wechat_open_id;
    }

    public void setWechat_open_id(String wechat_open_id) {
        this.wechat_open_id = wechat_open_id;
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
