/* Stand-in for the Meiqia customer-service SDK (not served by any registry): global settings (the chat screen's
 * lifecycle callback). */
package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback;

public class MQConfig {
    private static MQSimpleActivityLifecyleCallback activityLifecycleCallback;

    public static void setActivityLifecycleCallback(MQSimpleActivityLifecyleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQSimpleActivityLifecyleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
