/*
 * Sign-in calendar state: days already checked, whether today is done, today's position, the total
 * day count and the coins for each day, all private behind getters and setters.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class SignIn {
    private int checked_days;//已签到天数
    private boolean is_today_checked;//今日是否已进行签到
    /**
     * Used as an index into reward_coins, so it must be below that list's size; nothing here
     * enforces it. With today_idx 2, today's coins are reward_coins.get(2), the third entry.
     */
    private int today_idx;//今日签到天数位于rewardCoins的下标，0——6
    private int total_days;//签到的总天数
    /**
     * A boxed Integer list, so unboxing a null entry into an int throws NullPointerException.
     */
    private List<Integer> reward_coins;//每日可获得的金币数列表，个数与total_days对应

    public int getChecked_days() {
        return checked_days;
    }

    public void setChecked_days(int checked_days) {
        this.checked_days = checked_days;
    }

    public boolean isIs_today_checked() {
        return is_today_checked;
    }

    public void setIs_today_checked(boolean is_today_checked) {
        this.is_today_checked = is_today_checked;
    }

    public int getToday_idx() {
        return today_idx;
    }

    public void setToday_idx(int today_idx) {
        this.today_idx = today_idx;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public List<Integer> getReward_coins() {
        return reward_coins;
    }

    public void setReward_coins(List<Integer> reward_coins) {
        this.reward_coins = reward_coins;
    }
}
