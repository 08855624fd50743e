/* Stand-in for the NetEase Yidun anti-fraud SDK (not served by any registry): init succeeds (code 200)
 * and a token is built from the device's own fields (Build, Android id, package) plus the business id.
 * The collection switches are kept. */
package com.netease.mobsec.rjsb;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;

public class watchman {
    public static final int CODE_OK = 200;
    public static final int CODE_NOT_INITIALIZED = 201;

    private static Context appContext;
    private static String productId;
    private static boolean collectInstallApk;
    private static boolean collectInstallSensor;
    private static boolean seniorStatus;

    public static void CollectInstallApk(boolean collect) {
        collectInstallApk = collect;
    }

    public static void CollectInstallSensor(boolean collect) {
        collectInstallSensor = collect;
    }

    public static void setSeniorStatus(boolean senior) {
        seniorStatus = senior;
    }

    public static void init(Context context, String product, RequestCallback callback) {
        appContext = context == null ? null : context.getApplicationContext();
        productId = product;
        if (callback != null) {
            callback.onResult(appContext != null ? CODE_OK : CODE_NOT_INITIALIZED, "");
        }
    }

    /** Returns the token (empty before init) and reports it to the callback too. */
    public static String getToken(String businessId, RequestCallback callback) {
        String token = "";
        if (appContext != null) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            String fields = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + androidId
                    + "|" + appContext.getPackageName() + "|" + productId + "|" + businessId
                    + "|" + (seniorStatus ? 1 : 0);
            token = "yd:" + Base64.encodeToString(fields.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
        if (callback != null) {
            callback.onResult(token.isEmpty() ? CODE_NOT_INITIALIZED : CODE_OK, token);
        }
        return token;
    }
}
