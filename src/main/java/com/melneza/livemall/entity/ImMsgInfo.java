/*
 * Serializable message summary held by ChannelBean.lastest_msg_info, with every value kept as a
 * String, the time included.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class ImMsgInfo implements Serializable{
    public String eventType;
    public String msgType;
    public String fromNick;
    public String lastest_msg_time;
    public String attach;
}
