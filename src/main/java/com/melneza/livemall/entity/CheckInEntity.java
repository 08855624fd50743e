/*
 * Mutable holder for a check-in result: coin amounts, a countdown, the multi value, text fields
 * and the jump_video flag. Accessors store and return values unchanged.
 */
package com.melneza.livemall.entity;

public class CheckInEntity {
    private int coins;
    /**
     * Plain int with no unit or range enforced here; it is 0 when never set.
     */
    private int countdown;
    private String extra;
    private int extra_coins;
    /**
     * No code ties multi to coins or extra_coins; each is set on its own.
     */
    private int multi;
    private String text;
    private String title;
    private boolean jump_video;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getExtra_coins() {
        return extra_coins;
    }

    public void setExtra_coins(int extra_coins) {
        this.extra_coins = extra_coins;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isJump_video() {
        return jump_video;
    }

    public void setJump_video(boolean jump_video) {
        this.jump_video = jump_video;
    }
}
