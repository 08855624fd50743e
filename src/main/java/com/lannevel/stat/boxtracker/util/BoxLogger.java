package com.lannevel.stat.boxtracker.util;

import android.util.Log;

/**
 * 埋点日志
 */
public class BoxLogger {

    private static final String TAG = "BoxTracker";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
