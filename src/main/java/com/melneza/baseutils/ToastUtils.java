package com.melneza.baseutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * One Toast is reused, so a new message replaces the current one instead of queueing behind
     * it.
     */
    private static Toast toast;

    /**
     * Toast
     *
     * @param context  上下文
     * @param msg      文本信息
     * @param duration LONG or SHORT
     */
    public static void show(Context context, String msg, int duration) {
        if (null == toast) {
            // The context of the first call stays bound to the cached Toast.
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param text 要显示的文本
     */
    public static void showShort(String text) {
        show(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

}
