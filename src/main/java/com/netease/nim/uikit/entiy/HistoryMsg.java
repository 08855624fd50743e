/*
 * Public-field holder for a group's message-history state: last and at message ids with
 * timestamps, paging flags, unread count and channel settings. at_msg_timestamp is int, while
 * last_msg_timestamp is long.
 */
package com.netease.nim.uikit.entiy;

// 查询群的历史消息
public class HistoryMsg {

    public String trace_id;
    public String head_user_id;
    public String last_msg_id_client;
    public long last_msg_timestamp;
    public boolean has_next_msg;
    public boolean has_previous_msg;
    public String at_msg_id_client;
    public int at_msg_timestamp;
    public int unread_count;
    public boolean show_useful_expression;
    public boolean channel_group_head;
    public int head_member_status;
    public int default_channel;
    public int promote;

}
