/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts (S/short, L/long, C/centred), one at a time: a new toast replaces the one showing. */
public class ToastHelper {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int textId) {
        show(context, context.getString(textId), Toast.LENGTH_SHORT, false);
    }

    public static void showToastS(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastL(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showToastLong(Context context, int textId) {
        show(context, context.getString(textId), Toast.LENGTH_LONG, false);
    }

    public static void showToastC(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }

    private static void show(Context context, String text, int duration, boolean center) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
