/*
 * Result of opening a small envelope: coin reward, toast, jump description and link, open flag,
 * countdown and required time, plus video-reward settings and button text. It implements
 * Serializable, so every non-transient field, including the public ad_place, is written together.
 * Flags such as can_open and is_video_reward are ints, not booleans, so callers compare them
 * against numbers.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SmallEnvelopeReward implements Serializable {
    private String jump_desc;
    private String jump_link;
    /**
     * Matches the can_open, countdown_time and need_time fields of SmallEnvelope and
     * SmallEnvelopeListInfo by name and type.
     */
    private int can_open;
    private int countdown_time;
    private int need_time;
    /**
     * An int flag, so checks test its numeric value rather than a boolean.
     */
    private int is_video_reward;
    private int reward_coin;
    private String toast;
    private int video_award_popup_countdown;
    private String button_content;// 按钮文案
    /**
     * Public with no getter or setter, unlike the private fields above; it is the only
     * ad-placement value in this class.
     */
    public int ad_place;//	icon="1" appTag="1" reward_tag="1",插屏广告
    //	icon="2" appTag="1" reward_tag="1",激励广告红包冲刺赛
    //	icon="3" appTag="1" reward_tag="0"激励广告自主挂车，
    //	icon="4" appTag="2" reward_tag="0"非激励广告自主
    //	icon="5" appTag="2" reward_tag="1"非激励广告红包

    public int getCan_open() {
        return can_open;
    }

    public void setCan_open(int can_open) {
        this.can_open = can_open;
    }

    public int getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public int getIs_video_reward() {
        return is_video_reward;
    }

    public void setIs_video_reward(int is_video_reward) {
        this.is_video_reward = is_video_reward;
    }

    public String getJump_desc() {
        return jump_desc;
    }

    public void setJump_desc(String jump_desc) {
        this.jump_desc = jump_desc;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public int getNeed_time() {
        return need_time;
    }

    public void setNeed_time(int need_time) {
        this.need_time = need_time;
    }

    public int getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(int reward_coin) {
        this.reward_coin = reward_coin;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getVideo_award_popup_countdown() {
        return video_award_popup_countdown;
    }

    public void setVideo_award_popup_countdown(int video_award_popup_countdown) {
        this.video_award_popup_countdown = video_award_popup_countdown;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }
}
