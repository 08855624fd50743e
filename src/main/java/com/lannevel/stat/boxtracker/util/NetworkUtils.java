/*
 * Stateless device helpers. They read screen width and height from the WindowManager display
 * metrics, create a UUID without hyphens, read status and navigation bar heights from system
 * dimension resources, and report whether a call is in progress through TelephonyManager. Each
 * method queries the given Context afresh and keeps no state.
 */
package com.lannevel.stat.boxtracker.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.UUID;

public class NetworkUtils {


    /**
     * 获取屏幕的宽
     *
     * @param context 上下文环境
     * @return 宽
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the area available to the app, which can exclude system decorations;
        // getRealScreenHeight uses getRealMetrics for the full display.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高
     *
     * @param context 上下文环境
     * @return 高
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的实际高度
     *
     * @param context 上下文环境
     * @return 高
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * 随机生成的Uuid，没有“—”
     */
    public static String generateUuid() {
        // Removing the hyphens shortens the standard 36-character UUID string to 32 hex
        // characters.
        String uuid = UUID.randomUUID().toString().trim().replaceAll("-", "");
        return uuid;
    }


    /**
     * 通过反射获取通知栏高度，失败时返回0
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // The resource id of status_bar_height is read by reflection from the internal dimen
            // class and then resolved to pixels. Any failure, such as a missing class or field, is
            // printed and leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 导航栏高度（系统资源 navigation_bar_height），没有时返回0
     */
    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the resource does not exist, and that maps to a height of
        // 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 判断是否处于通话状态
     *
     * @return 通话状态返回true，否则返回false
     */
    public static boolean isInCall(Context context) {
        TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Every state other than idle, whether ringing or off-hook, counts as being in a call.
        if (tmgr.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }


}
