/* Stand-in for the Meiqia customer-service SDK (not served by any registry): the chat screen. A plain Activity
 * showing the visitor's name; there is no service to chat with. Each lifecycle step reaches the callback
 * set in MQConfig. */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.io.Serializable;
import java.util.Map;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        Serializable info = getIntent().getSerializableExtra(MQIntentBuilder.EXTRA_CLIENT_INFO);
        Object name = info instanceof Map ? ((Map<?, ?>) info).get("name") : null;
        title.setText(name == null ? "客服" : "客服 - " + name);
        setContentView(title);
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MQSimpleActivityLifecyleCallback cb = MQConfig.getActivityLifecycleCallback();
        if (cb != null) {
            cb.onActivityDestroyed(this);
        }
    }
}
