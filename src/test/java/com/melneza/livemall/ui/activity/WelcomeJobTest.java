package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.push.PushMessageHandler;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start - first launch (privacy consent, then the guide), later launches (the backend's splash), and a
 * notification tap that carries an IM session.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String SPLASH = "{\"countdown\":2,\"launch_image\":\"http://images.example/launch.png\"}";

    @Test
    public void firstLaunchAsksForConsentThenShowsTheGuideAndGoesOn() {
        rule.ok("GET", "api.service.example", "/v1/launch/splash_screen", SPLASH);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(text(consent.getWindow().getDecorView(), "个人信息保护指引"));
        assertTrue(UserAccount.getInstance().isInstalled());

        text(consent.getWindow().getDecorView(), "我知道了").performClick();
        settle();
        android.support.v4.view.ViewPager pages = activity.findViewById(R.id.vp_welcome);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_skip).getVisibility());

        pages.setCurrentItem(2);
        settle();
        text(activity, "立即体验").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchesShowTheBackendsSplashAndGoOnAfterItsCountdown() {
        UserAccount.getInstance().markInstalled();
        rule.ok("GET", "api.service.example", "/v1/launch/splash_screen", SPLASH);
        rule.ok("POST", "api.service.example", "/v1/base/app", "{}");
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        BackendRule.await(() -> PreferenceUtils.getString("file_system_data", "key_system_welcome_page_data", "").contains("launch.png"));
        assertNotNull(rule.backend.lastRequest("/v1/base/app"));
        assertNull(ShadowDialog.getLatestDialog());

        // The splash fetched on one launch is what the next launch shows: 2 s countdown plus one.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.tv_skip).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(later, "跳过2s") != null || text(later, "跳过1s") != null);
        assertNull(shadowOf(later).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first != later);
    }

    @Test
    public void skipGoesOnAtOnce() {
        UserAccount.getInstance().markInstalled();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNotificationTapWithAnImSessionOpensTheMainScreenForThatChat() {
        UserAccount.getInstance().markInstalled();
        Map<String, String> push = new HashMap<>();
        push.put("sessionID", "acc-77");
        push.put("sessionType", "0");
        push.put("pushTitle", "Fay");
        push.put("avatar_url", "http://images.example/fay.png");
        assertTrue(new PushMessageHandler().onNotificationClicked(RuntimeEnvironment.getApplication(), push));
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), tapped.getComponent().getClassName());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, tapped).setup().get();
        activity.findViewById(R.id.tv_skip).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("acc-77", main.getStringExtra("account"));
        assertEquals("Fay", main.getStringExtra("nick_name"));
    }

    @Test
    public void aNotificationWithoutASessionIsLeftToTheSystem() {
        Map<String, String> push = new HashMap<>();
        push.put("pushTitle", "Fay");
        assertTrue(!new PushMessageHandler().onNotificationClicked(RuntimeEnvironment.getApplication(), push));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
