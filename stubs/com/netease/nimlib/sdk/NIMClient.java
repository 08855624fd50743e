/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry to the IM services (an in-memory stand-in; NimServer plays the server). */
public class NIMClient {

    /** Keeps the options; with a LoginInfo, logs in with it as a saved login. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimServer.options = options;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        return StandInServices.get(service);
    }

    public static StatusCode getStatus() {
        return NimServer.status;
    }

    /** Whether messages raise status bar notifications; the stand-in shows none. */
    public static void toggleNotification(boolean on) {
        NimServer.notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimServer.notificationConfig = config;
    }
}
