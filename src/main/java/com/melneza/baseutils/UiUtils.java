/*
 * Converts dp to pixels and throttles clicks. Both click checks share one timestamp, so mixing
 * them affects each other.
 */
package com.melneza.baseutils;

import android.content.Context;

public class UiUtils {
    private static long lastClickTime;

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds positive values: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 防止快版点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click keeps the old timestamp. A gap of 0 or less counts as a new click and
        // resets it.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 防止双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
