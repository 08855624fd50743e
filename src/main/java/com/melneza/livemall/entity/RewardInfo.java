/*
 * Reward details for a coin grant: the coin amount, how many rewarded views the user has had, and
 * two dialog descriptions. All four fields are private and reached only through the getters and
 * setters below.
 */
package com.melneza.livemall.entity;

public class RewardInfo {
    private int reward_coin;//在获取金币的toast中出现
    private int rewarded_count;//该用户今天已观看红包视频广告的次数
    /**
     * Object fields stay null until set, so code that builds either dialog checks the matching
     * field before use.
     */
    private CashDialogInfo window_info;
    private VideoDialogInfo video_window_info;

    public int getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(int reward_coin) {
        this.reward_coin = reward_coin;
    }

    public int getRewarded_count() {
        return rewarded_count;
    }

    public void setRewarded_count(int rewarded_count) {
        this.rewarded_count = rewarded_count;
    }

    public CashDialogInfo getWindow_info() {
        return window_info;
    }

    public void setWindow_info(CashDialogInfo window_info) {
        this.window_info = window_info;
    }

    public VideoDialogInfo getVideo_window_info() {
        return video_window_info;
    }

    public void setVideo_window_info(VideoDialogInfo video_window_info) {
        this.video_window_info = video_window_info;
    }
}
