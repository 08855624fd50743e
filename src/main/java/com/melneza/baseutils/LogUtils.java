/*
 * Writes to android.util.Log only when GlobalConfig.debug was true at class load, appending the
 * current epoch milliseconds to each message. logDebug always uses the tag "Debug".
 */
package com.melneza.baseutils;

import android.util.Log;

public class LogUtils {

    private static final boolean enabled = GlobalConfig.debug;

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg + "  time: " + System.currentTimeMillis());
        }
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d("Debug", msg + "  time: " + System.currentTimeMillis());
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg + "  time: " + System.currentTimeMillis());
        }
    }
}
