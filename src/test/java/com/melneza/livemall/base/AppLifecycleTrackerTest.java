package com.melneza.livemall.base;

import android.content.ComponentCallbacks2;

import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.ui.activity.AppBoxAboutActivity;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** App lifecycle tracking - the foreground flag, and the config asked at start and on return from the background. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void comingBackFromTheBackgroundAsksTheConfigAgain() {
        ActivityController<AppBoxAboutActivity> about = Robolectric.buildActivity(AppBoxAboutActivity.class).setup();
        assertTrue(BoxMallApplication.isRunningForeground);
        BackendRule.await(() -> configRequests() == 1);

        about.pause().resume();
        about.pause().stop();
        // the system tells the app when its last screen is hidden
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(BoxMallApplication.isRunningForeground);
        assertEquals(1, configRequests());

        about.start().resume();
        assertTrue(BoxMallApplication.isRunningForeground);
        BackendRule.await(() -> configRequests() == 2);
    }

    private long configRequests() {
        return rule.backend.requests().stream().filter(r -> r.url.contains("/v1/base/conf")).count();
    }
}
