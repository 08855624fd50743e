/*
 * Holds app-wide switches and settings: mostly boolean open flags, plus nested settings objects
 * for tongdun_info, yidun_info, the recommend product name and the treasure box. Each field is
 * private with a getter (is-prefixed for booleans) and a setter, and nothing here reads or
 * combines them. Unset booleans are false and unset objects are null, so a missing setting reads
 * as switched off or absent.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;

public class AppConfig {
    /**
     * These settings objects, like every object field here, are null until set.
     */
    private TongdunInfoBean tongdun_info;
    private boolean small_envelope_open;
    private boolean customer_service_open;
    private boolean  live_video_trigger_open;
    private boolean  goods_video_trigger_open;
    private YidunInfoBean yidun_info;
    private boolean fans_medal_open;//粉丝牌牌
    private boolean chat_notify_setting_open;//是否开启消息通知配置
    private ProductNameConf group_live_recommend_product_name;
    private boolean goods_detail_reward_open;
    private TreasureBoxParam treasure_box_conf;//宝箱配置
    private boolean new_user_reward_popup;
    private boolean live_open; //是否开启直播
    /**
     * This is a non-static inner class, so each instance is tied to an enclosing AppConfig and
     * cannot be created without one.
     */
    public class TreasureBoxParam{
        public boolean open;
        /**
         * Defaults to Integer.MAX_VALUE when an instance is built through its constructor, so an
         * interval that is never set is as large as an int allows.
         */
        public int check_time_interval = Integer.MAX_VALUE;
    }

    public boolean isLive_open() {
        return live_open;
    }

    public void setLive_open(boolean live_open) {
        this.live_open = live_open;
    }

    public boolean isNew_user_reward_popup() {
        return new_user_reward_popup;
    }

    public void setNew_user_reward_popup(boolean new_user_reward_popup) {
        this.new_user_reward_popup = new_user_reward_popup;
    }

    public ProductNameConf getGroup_live_recommend_product_name() {
        return group_live_recommend_product_name;
    }

    public void setGroup_live_recommend_product_name(ProductNameConf group_live_recommend_product_name) {
        this.group_live_recommend_product_name = group_live_recommend_product_name;
    }

    public boolean isGoods_detail_reward_open() {
        return goods_detail_reward_open;
    }

    public void setGoods_detail_reward_open(boolean goods_detail_reward_open) {
        this.goods_detail_reward_open = goods_detail_reward_open;
    }

    public TongdunInfoBean getTongdun_info() {
        return tongdun_info;
    }

    public void setTongdun_info(TongdunInfoBean tongdun_info) {
        this.tongdun_info = tongdun_info;
    }

    public boolean isSmall_envelope_open() {
        return small_envelope_open;
    }

    public void setSmall_envelope_open(boolean small_envelope_open) {
        this.small_envelope_open = small_envelope_open;
    }

    public boolean isCustomer_service_open() {
        return customer_service_open;
    }

    public void setCustomer_service_open(boolean customer_service_open) {
        this.customer_service_open = customer_service_open;
    }

    /**
     * Returns null when no treasure box settings were set, so reading open or check_time_interval
     * needs a null check first.
     */
    public TreasureBoxParam getTreasure_box_conf() {
        return treasure_box_conf;
    }

    public void setTreasure_box_conf(TreasureBoxParam treasure_box_conf) {
        this.treasure_box_conf = treasure_box_conf;
    }

    public boolean isLive_video_trigger_open() {
        return live_video_trigger_open;
    }

    public void setLive_video_trigger_open(boolean live_video_trigger_open) {
        this.live_video_trigger_open = live_video_trigger_open;
    }

    public boolean isGoods_video_trigger_open() {
        return goods_video_trigger_open;
    }

    public void setGoods_video_trigger_open(boolean goods_video_trigger_open) {
        this.goods_video_trigger_open = goods_video_trigger_open;
    }

    public YidunInfoBean getYidun_info() {
        return yidun_info;
    }

    public void setYidun_info(YidunInfoBean yidun_info) {
        this.yidun_info = yidun_info;
    }

    public boolean isFans_medal_open() {
        return fans_medal_open;
    }

    public void setFans_medal_open(boolean fans_medal_open) {
        this.fans_medal_open = fans_medal_open;
    }

    public boolean isChat_notify_setting_open() {
        return chat_notify_setting_open;
    }

    public void setChat_notify_setting_open(boolean chat_notify_setting_open) {
        this.chat_notify_setting_open = chat_notify_setting_open;
    }
}
