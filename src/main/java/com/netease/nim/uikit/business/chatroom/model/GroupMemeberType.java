/*
 * Public-field holder for a member type code, its description and a trace id.
 */
package com.netease.nim.uikit.business.chatroom.model;

/**
 * @Desc :成员类型
 */
public class GroupMemeberType {

    public int member_type;
    public String member_type_desc;
    public String trace_id;
}
