/*
 * Request payload for pushing a titled notification with a description to a group, with the
 * delivery forms chosen through notify_show_type.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class RequestBodyNotify {
    public String group_id;
    //一个int类型的列表，若该列表中有1，则表示将推送信息作为贡献浮层发送给用户；若该列表中有2，则表示以系统消息的形式推送给用户
    public List<Integer> notify_show_type;
    public String title;
    public String desc;
}
