/*
 * Holder for two display flags and a long time_left, each set and read plainly.
 */
package com.melneza.livemall.entity;

public class FirstCashBackDetailBean {
    private boolean popup_window;//是否弹窗
    private boolean show_icon;//是否需要显示返现图标
    /**
     * A long with no unit stated in code; nothing here counts it down, so it holds whatever value
     * was last set.
     */
    private long time_left;//剩余时长

    public boolean isPopup_window() {
        return popup_window;
    }

    public void setPopup_window(boolean popup_window) {
        this.popup_window = popup_window;
    }

    public boolean isShow_icon() {
        return show_icon;
    }

    public void setShow_icon(boolean show_icon) {
        this.show_icon = show_icon;
    }

    public long getTime_left() {
        return time_left;
    }

    public void setTime_left(long time_left) {
        this.time_left = time_left;
    }
}
