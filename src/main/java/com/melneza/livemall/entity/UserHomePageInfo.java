/*
 * Holds the data for a user's home page: identity strings, several role and permission flags, a
 * count of shared groups, and lists of titles, invite channels and super-promoter tasks. It has no
 * parsing or validation of its own; every field goes through a getter and setter pair. Booleans
 * read false, the int reads 0, and strings and lists read null until set. The nested
 * InviteHeadChannel class describes one channel entry with its group.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class UserHomePageInfo {

    private String avatar_image;
    private boolean block;
    private String nick_name;
    private String user_id;
    /**
     * Null until set, so callers iterating titles need a null check.
     */
    private List<String> titles;
    private boolean cannot_replay;
    private boolean head_member;
    private boolean group_head;
    /**
     * Reads 0 both when unset and when the count is really zero.
     */
    private int common_group_count;
    private String accid;
    private boolean show_promote_order;
    /**
     * Null until set; each element pairs a channel with a group through InviteHeadChannel.
     */
    private List<InviteHeadChannel> invite_head_channel_list;
    /**
     * 超级导购文案描述
     */
    private String super_promoter_desc;
    /**
     * 是否是超级导购
     */
    private boolean is_super_promoter;
    /**
     * 超级导购任务要求列表
     */
    private List<SuperPromoterTaskBean> super_promoter_task_list;
    /**
     * Like the other flags, reads false until its setter runs, so unset and false look the same.
     */
    private boolean is_your_group_promoter;

    /**
     * One channel entry: channel and group ids and names, all strings, all null until set.
     */
    public static class InviteHeadChannel {
        private String channel_id;
        private String channel_name;
        private String group_name;
        private String group_id;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<String> getTitles() {
        return titles;
    }

    /**
     * Stores the reference given, without copying it.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public boolean isCannot_replay() {
        return cannot_replay;
    }

    public void setCannot_replay(boolean cannot_replay) {
        this.cannot_replay = cannot_replay;
    }

    public boolean isHead_member() {
        return head_member;
    }

    public void setHead_member(boolean head_member) {
        this.head_member = head_member;
    }

    public boolean isGroup_head() {
        return group_head;
    }

    public void setGroup_head(boolean group_head) {
        this.group_head = group_head;
    }

    public int getCommon_group_count() {
        return common_group_count;
    }

    public void setCommon_group_count(int common_group_count) {
        this.common_group_count = common_group_count;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public boolean isShow_promote_order() {
        return show_promote_order;
    }

    public void setShow_promote_order(boolean show_promote_order) {
        this.show_promote_order = show_promote_order;
    }

    public List<InviteHeadChannel> getInvite_head_channel_list() {
        return invite_head_channel_list;
    }

    /**
     * Keeps the caller's list reference; later edits by the caller show through the getter.
     */
    public void setInvite_head_channel_list(List<InviteHeadChannel> invite_head_channel_list) {
        this.invite_head_channel_list = invite_head_channel_list;
    }

    public String getSuper_promoter_desc() {
        return super_promoter_desc;
    }

    public void setSuper_promoter_desc(String super_promoter_desc) {
        this.super_promoter_desc = super_promoter_desc;
    }

    /**
     * The accessor name repeats "is" because the field name already starts with is_.
     */
    public boolean isIs_super_promoter() {
        return is_super_promoter;
    }

    public void setIs_super_promoter(boolean is_super_promoter) {
        this.is_super_promoter = is_super_promoter;
    }

    /**
     * May return null when no task list was set.
     */
    public List<SuperPromoterTaskBean> getSuper_promoter_task_list() {
        return super_promoter_task_list;
    }

    public void setSuper_promoter_task_list(List<SuperPromoterTaskBean> super_promoter_task_list) {
        this.super_promoter_task_list = super_promoter_task_list;
    }

    /**
     * Returns the stored flag directly; false when never set.
     */
    public boolean isIs_your_group_promoter() {
        return is_your_group_promoter;
    }

    public void setIs_your_group_promoter(boolean is_your_group_promoter) {
        this.is_your_group_promoter = is_your_group_promoter;
    }
}
