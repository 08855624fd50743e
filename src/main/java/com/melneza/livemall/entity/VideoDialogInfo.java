package com.melneza.livemall.entity;

/**
 * Reward of a watched video.
 */
public class VideoDialogInfo {

    private String reward_coin;

    public String getReward_coin() {
        return reward_coin;
    }
}
