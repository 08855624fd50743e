package com.melneza.livemall.base;

import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.ui.activity.AppBoxAboutActivity;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theForegroundFlagFollowsTheStartedScreens() {
        ActivityController<AppBoxAboutActivity> about = Robolectric.buildActivity(AppBoxAboutActivity.class).setup();
        assertTrue(BoxMallApplication.isRunningForeground);

        about.pause().stop();
        assertFalse(BoxMallApplication.isRunningForeground);

        about.start().resume();
        assertTrue(BoxMallApplication.isRunningForeground);
    }
}
