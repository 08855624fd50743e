/* Stand-in for the Meiqia customer-service SDK (not served by any registry): lifecycle callback of the chat
 * screen; every step does nothing unless overridden. */
package com.meiqia.meiqiasdk.callback;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQSimpleActivityLifecyleCallback {
    public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(MQConversationActivity activity) {
    }

    public void onActivityResumed(MQConversationActivity activity) {
    }

    public void onActivityPaused(MQConversationActivity activity) {
    }

    public void onActivityStopped(MQConversationActivity activity) {
    }

    public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {
    }

    public void onActivityDestroyed(MQConversationActivity activity) {
    }
}
