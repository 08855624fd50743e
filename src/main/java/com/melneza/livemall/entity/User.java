package com.melneza.livemall.entity;

/**
 * The signed-in user (also the owner of a live room). UserAccount keeps it as JSON in
 * the preferences.
 */
public class User {

    private String user_id;
    private String accid;
    private String token;
    private String yid;
    private String nick_name;
    private String avatar_image;
    private String phone_number;
    private String wechat_open_id;
    private String create_time;
    private String promote_h5;
    private String sp_daily_task_url;
    private String balance;
    private boolean promoter;
    private boolean group_head;
    private boolean is_agency_user;
    private boolean has_sp_day_task;
    private boolean new_user_reward_popup;
    private boolean show_promotion_group;
    private boolean sp_notify_open;
    private boolean chat_notify;
    private boolean join_group_notify;
    private boolean join_group_notify_show;
    private boolean super_promoter_reception_notify;
    private boolean show_super_promoter_reception_notify;

    public String getUser_id() {
        return user_id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBalance() {
        return balance;
    }

    public String getYid() {
        return yid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getWechat_open_id() {
        return wechat_open_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPromote_h5() {
        return promote_h5;
    }

    public String getSp_daily_task_url() {
        return sp_daily_task_url;
    }

    public boolean isPromoter() {
        return promoter;
    }

    public void setPromoter(boolean promoter) {
        this.promoter = promoter;
    }

    public boolean isGroup_head() {
        return group_head;
    }

    public boolean isIs_agency_user() {
        return is_agency_user;
    }

    public void setIs_agency_user(boolean is_agency_user) {
        this.is_agency_user = is_agency_user;
    }

    public boolean isHas_sp_day_task() {
        return has_sp_day_task;
    }

    public boolean isNew_user_reward_popup() {
        return new_user_reward_popup;
    }

    public void setNew_user_reward_popup(boolean new_user_reward_popup) {
        this.new_user_reward_popup = new_user_reward_popup;
    }

    public boolean isShow_promotion_group() {
        return show_promotion_group;
    }

    public void setShow_promotion_group(boolean show_promotion_group) {
        this.show_promotion_group = show_promotion_group;
    }

    public boolean isSp_notify_open() {
        return sp_notify_open;
    }

    public boolean getChat_notify() {
        return chat_notify;
    }

    public void setChat_notify(boolean chat_notify) {
        this.chat_notify = chat_notify;
    }

    public boolean isJoin_group_notify() {
        return join_group_notify;
    }

    public void setJoin_group_notify(boolean join_group_notify) {
        this.join_group_notify = join_group_notify;
    }

    public boolean isJoin_group_notify_show() {
        return join_group_notify_show;
    }

    public boolean isSuper_promoter_reception_notify() {
        return super_promoter_reception_notify;
    }

    public void setSuper_promoter_reception_notify(boolean super_promoter_reception_notify) {
        this.super_promoter_reception_notify = super_promoter_reception_notify;
    }

    public boolean isShow_super_promoter_reception_notify() {
        return show_super_promoter_reception_notify;
    }
}
