package com.melneza.baseutils.entity;

/**
 * Request body switching one message notification setting on or off.
 */
public class MsgNotifyParams {

    private String setting_type;
    private boolean status;

    public void setSetting_type(String setting_type) {
        this.setting_type = setting_type;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
