/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.impl.NimUIKitImpl;

/** The kit's user settings, kept in shared preferences. */
public class UserPreferences {
    private static final String EAR_PHONE_MODE = "KEY_EAR_PHONE_MODE";

    public static void setEarPhoneModeEnable(boolean on) {
        prefs().edit().putBoolean(EAR_PHONE_MODE, on).apply();
    }

    public static boolean isEarPhoneModeEnable() {
        return prefs().getBoolean(EAR_PHONE_MODE, false);
    }

    private static SharedPreferences prefs() {
        return NimUIKitImpl.getContext().getSharedPreferences("UIKit." + NimUIKitImpl.getAccount(), Context.MODE_PRIVATE);
    }
}
