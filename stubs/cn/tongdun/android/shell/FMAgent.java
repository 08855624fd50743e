/* Stand-in for the Tongdun device-fingerprint SDK (not served by any registry): the black box is built
 * here from the device's own fields (Build, Android id, package) and handed to the callback at once. */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.Charset;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";

    public static void initWithCallback(Context context, String environment, FMCallback callback) {
        if (callback != null) {
            callback.onEvent(deviceBlackBox(context, "td"));
        }
    }

    /** Base64 of the device fields, prefixed with the vendor tag. */
    private static String deviceBlackBox(Context context, String tag) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String fields = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                + Build.FINGERPRINT + "|" + Build.VERSION.SDK_INT + "|" + androidId + "|" + context.getPackageName();
        return tag + ":" + Base64.encodeToString(fields.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
