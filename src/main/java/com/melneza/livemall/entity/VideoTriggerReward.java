/*
 * Holds a video reward result: a coin count, a main and an extra toast text, and button text, each
 * with getter and setter. coin is an int and reads 0 until set, and the three strings read null,
 * so callers cannot tell an unset coin from a zero reward.
 */
package com.melneza.livemall.entity;

public class VideoTriggerReward {
    /**
     * 金币数
     */
    private int coin;
    /**
     * 提示语句
     */
    private String toast;
    /**
     * 额外提示信息
     */
    private String extra_toast;
    /**
     * 按钮文字
     */
    private String button_content;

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

    public String getExtra_toast() {
        return extra_toast;
    }

    public void setExtra_toast(String extra_toast) {
        this.extra_toast = extra_toast;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }
}
