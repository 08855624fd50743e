/*
 * Serializable holder for a group and one of its channels: ids, names, avatar, permission, member
 * type and channel flags. It has plain getters and setters with no checks, so int fields read 0,
 * booleans false and Strings null until set. Nested values are all Strings or primitives, so
 * serializing it needs nothing more.
 */
package com.netease.nim.uikit.entiy;

import java.io.Serializable;

/**
 * 获取群信息
 */
public class InviteAddGroupData implements Serializable {

    /**
     * group_id and im_room_id are Strings while channel_id and from_channel_id are ints, so a
     * channel id taken from text has to be parsed before setChannel_id.
     */
    private String group_id;
    private int channel_id;
    private String im_room_id;
    /**
     * name, group_name and channel_name are three independent fields; setting one never fills the
     * others, so display code must pick the one it needs.
     */
    private String name;
    /**
     * Defaults to false, so an instance whose permission was never set reads as having no
     * permission.
     */
    private boolean has_permission;
    private int promote;
    private int default_channel;
    private int from_channel_id;
    private String group_name;
    private String group_avatar;
    private int user_member_type;
    private boolean channel_group_head;
    private String channel_name;


    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getIm_room_id() {
        return im_room_id;
    }

    public void setIm_room_id(String im_room_id) {
        this.im_room_id = im_room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter for has_permission is named isHas_permission, following the field name.
     */
    public boolean isHas_permission() {
        return has_permission;
    }

    public void setHas_permission(boolean has_permission) {
        this.has_permission = has_permission;
    }

    public int getPromote() {
        return promote;
    }

    public void setPromote(int promote) {
        this.promote = promote;
    }

    public int getDefault_channel() {
        return default_channel;
    }

    public void setDefault_channel(int default_channel) {
        this.default_channel = default_channel;
    }

    public int getFrom_channel_id() {
        return from_channel_id;
    }

    public void setFrom_channel_id(int from_channel_id) {
        this.from_channel_id = from_channel_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public int getUser_member_type() {
        return user_member_type;
    }

    public void setUser_member_type(int user_member_type) {
        this.user_member_type = user_member_type;
    }

    public boolean isChannel_group_head() {
        return channel_group_head;
    }

    public void setChannel_group_head(boolean channel_group_head) {
        this.channel_group_head = channel_group_head;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
