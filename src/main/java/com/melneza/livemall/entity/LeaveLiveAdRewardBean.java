/*
 * Plain holder of three display strings and two int counts, all private behind getters and setters
 * that do no checks. No value is derived from another: coin and any number inside the toast text
 * are stored independently, so changing one does not update the other.
 */
package com.melneza.livemall.entity;

/**
 * DESC:离开直播间看广告应答实体
 */
public class LeaveLiveAdRewardBean {

    /**
     * button_content : 确定放弃奖励福利
     * extra_toast : 提前离开,将导致进度归零；进度高不如人品好；零到英雄就是你~
     * coin : 4030
     * toast : 再看1次，预计可得最高4077闪币
     * video_count : 1
     */

    private String button_content;
    private String extra_toast;
    private int coin;
    private String toast;
    private int video_count;

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getExtra_toast() {
        return extra_toast;
    }

    public void setExtra_toast(String extra_toast) {
        this.extra_toast = extra_toast;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }
}
