/*
 * Rule settings for a circle reward, held in mutable fields with plain accessors. Two fields start
 * with non-zero defaults, so a fresh instance is not all zeros: new CircleRule() gives
 * isCircle_continue true and getIncrement 1, with every other field 0, false or null until set.
 */
package com.melneza.livemall.entity;

public class CircleRule {
    public static final String TYPE_BROAD_CAST_CIRCLE = "broad_cast_circle";

    /**
     * Defaults to true, so the flag reads true until setCircle_continue(false) is called.
     */
    private boolean circle_continue = true;
    private int rewarded_count;
    private int total_count;
    private int total_time;
    private int circle_times;
    /**
     * Defaults to 1 rather than 0; the setter has no check, so it can still be overwritten with 0
     * or a negative value.
     */
    private int increment = 1;
    private boolean reward_open;
    /**
     * Stored apart from rewarded_count; nothing here stops rewarded_count from going past
     * max_reward_count.
     */
    private int max_reward_count;
    private int reward_coin_type;
    private String rule_url;

    public boolean isCircle_continue() {
        return circle_continue;
    }

    public void setCircle_continue(boolean circle_continue) {
        this.circle_continue = circle_continue;
    }

    public int getRewarded_count() {
        return rewarded_count;
    }

    public void setRewarded_count(int rewarded_count) {
        this.rewarded_count = rewarded_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getCircle_times() {
        return circle_times;
    }

    public void setCircle_times(int circle_times) {
        this.circle_times = circle_times;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public boolean isReward_open() {
        return reward_open;
    }

    public void setReward_open(boolean reward_open) {
        this.reward_open = reward_open;
    }

    public int getMax_reward_count() {
        return max_reward_count;
    }

    public void setMax_reward_count(int max_reward_count) {
        this.max_reward_count = max_reward_count;
    }

    public int getReward_coin_type() {
        return reward_coin_type;
    }

    public void setReward_coin_type(int reward_coin_type) {
        this.reward_coin_type = reward_coin_type;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }
}
