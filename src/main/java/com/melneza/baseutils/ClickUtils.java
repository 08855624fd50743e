package com.melneza.baseutils;

/**
 * Guards against repeated taps. Shares the click window of UiUtils.isFastClick.
 */
public class ClickUtils {
    public static boolean isFastClick() {
        return UiUtils.isFastClick();
    }
}
