/*
 * Chat group record extending ResultData that holds server data fields alongside local view state.
 * Most fields are private with plain getters and setters, while has_in_head alone is public with
 * no accessors. canOpen and descIsOpen hold the state of the group introduction view and sit
 * beside the data fields, so they stay with each instance.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.entity.ProductNameConf;

import java.util.List;

public class ChatGroup extends ResultData {
    private String avatar;
    /**
     * Stored as a String rather than a boolean; the getter returns it unchanged, so callers
     * compare its text.
     */
    private String has_joined;
    /**
     * Kept separately from has_unread; no code here derives one from the other, so each is set on
     * its own, and a count of 3 can sit beside has_unread false.
     */
    private int unread_notify_count;

    private String group_id;
    private String introduction;
    private int live_status;

    private int channel_count;
    private String name;
    private boolean has_unread;
    //用户群类型
    private int user_member_type;

    private int member_count;
    private ProductNameConf product_name_conf;
    /**
     * The getter returns this list object itself, so changes made through it show up in this
     * group.
     */
    private List<String> goods_types;

    // 是否可以打开群简介
    private boolean canOpen;
    // 群简介是否已经打开
    private boolean descIsOpen;
    // 位置是否已经在头部
    public boolean has_in_head;
    /**
     * Private with accessors, unlike the public has_in_head above; the two flags are independent
     * fields.
     */
    private boolean this_group_head;

    /**
     * Plain read of the flag; nothing here sets canOpen from the introduction text, so it stays
     * false until setCanOpen is called.
     */
    public boolean isCanOpen() {
        return canOpen;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    public boolean isDescIsOpen() {
        return descIsOpen;
    }

    public void setDescIsOpen(boolean descIsOpen) {
        this.descIsOpen = descIsOpen;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getGoods_types() {
        return goods_types;
    }

    public void setGoods_types(List<String> goods_types) {
        this.goods_types = goods_types;
    }

    public String getHas_joined() {
        return has_joined;
    }

    public void setHas_joined(String has_joined) {
        this.has_joined = has_joined;
    }

    public boolean isHas_unread() {
        return has_unread;
    }

    public void setHas_unread(boolean has_unread) {
        this.has_unread = has_unread;
    }

    public int getUnread_notify_count() {
        return unread_notify_count;
    }

    public void setUnread_notify_count(int unread_notify_count) {
        this.unread_notify_count = unread_notify_count;
    }

    public int getUser_member_type() {
        return user_member_type;
    }

    public void setUser_member_type(int user_member_type) {
        this.user_member_type = user_member_type;
    }

    public ProductNameConf getProduct_name_conf() {
        return product_name_conf;
    }

    public void setProduct_name_conf(ProductNameConf product_name_conf) {
        this.product_name_conf = product_name_conf;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public boolean isThis_group_head() {
        return this_group_head;
    }

    public void setThis_group_head(boolean this_group_head) {
        this.this_group_head = this_group_head;
    }
}
