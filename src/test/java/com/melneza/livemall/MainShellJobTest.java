package com.melneza.livemall;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.WelcomeActivity;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.netease.nimlib.sdk.NimServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.melneza.livemall.CoreTestViews.deliverToRunning;
import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static com.melneza.livemall.CoreTestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell - a cold start on the live tab, tabs, location, the update check (normal and forced), IM kick-out, the private message popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String UPDATE_HOST = "conf.mediahub.example";
    private static final String UPDATE_PATH = "/appversion/app_update";

    @Test
    public void aColdStartListsTheBackendsLiveRoomsAndSwitchesTabs() {
        SignedIn.as("{\"user_id\":\"u1\",\"yid\":\"y-1\",\"nick_name\":\"Lin\"}").markInstalled();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the shipped config (v1/base/conf) opens live while the splash shows
        BackendRule.await(() -> AppConfigManager.getInstance().isLiveOpen());
        assertTrue(rule.backend.lastRequest("/v1/base/conf").body.contains("\"user_id\":\"u1\""));
        welcome.findViewById(R.id.tv_skip).performClick();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        BackendRule.await(() -> text(activity, "新品直播间") != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());

        tab(activity, "群聊").performClick();
        assertEquals(0, pager.getCurrentItem());
        tab(activity, "我的").performClick();
        assertEquals(2, pager.getCurrentItem());
        tab(activity, "直播").performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theLookAtLiveEventOpensTheLiveListFromTheFollowList() {
        SignedIn.as("{\"user_id\":\"u1\",\"yid\":\"y-1\",\"nick_name\":\"Lin\"}").markInstalled();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        BackendRule.await(() -> AppConfigManager.getInstance().isLiveOpen());
        welcome.findViewById(R.id.tv_skip).performClick();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        BackendRule.await(() -> text(activity, "新品直播间") != null);
        ViewPager lists = activity.findViewById(R.id.viewpager_find);
        lists.setCurrentItem(0, false);
        settle();

        EventBus.getDefault().post(new ResultData(18));
        settle();
        assertEquals(1, lists.getCurrentItem());
    }

    @Test
    public void aNewerVersionShowsItsUpdateDialog() {
        rule.backend.put("GET", UPDATE_HOST, UPDATE_PATH, update("suggest"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = awaitUpdateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(rule.backend.lastRequest(UPDATE_PATH).url.contains("app_name=xiaomaiquan"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        rule.backend.put("GET", UPDATE_HOST, UPDATE_PATH, update("force"));
        Robolectric.buildActivity(MainActivity.class).setup();

        Dialog dialog = awaitUpdateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anOlderOrSameVersionShowsNoDialog() {
        rule.backend.put("GET", UPDATE_HOST, UPDATE_PATH,
                "{\"mode\":\"force\",\"version\":\"1.0.0\",\"code\":100,\"desc\":\"New things\",\"fileName\":\"app.apk\","
                        + "\"url\":\"http://conf.mediahub.example/app.apk\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> rule.backend.lastRequest(UPDATE_PATH) != null);
        settle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || text(latest.getWindow().getDecorView(), "New things") == null);
    }

    @Test
    public void anImKickOutGoesBackToLogin() throws Exception {
        signInWithIm();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        NimServer.kickOut();
        settle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(MainActivity.IS_KICK_OUT, false));
        assertFalse(UserAccount.getInstance().isLoggedIn());

        deliverToRunning(controller, restart);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrivateMessageShowsItsPopupOncePerSender() {
        signInWithIm();
        NimServer.putUser("fay", "Fay", "http://images.example/fay.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        NimServer.deliverP2PText("fay", "see you at noon");
        settle();
        assertTrue(windowTexts(activity).contains("see you at noon"));

        NimServer.deliverP2PText("fay", "and bring the box");
        settle();
        assertFalse(windowTexts(activity).contains("and bring the box"));
    }

    @Test
    public void aLocationFixGoesWithTheNextSignedRequest() {
        signInWithIm();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();

        tab(activity, "我的").performClick();
        BackendRule.await(() -> rule.backend.requests().stream().anyMatch(r -> r.url.contains("Latitude=31.25&Longitude=121.5")));
    }

    @Test
    public void aStoredLiveRoomJumpOpensTheRoomWithItsProductConfig() {
        SignedIn.as("{\"user_id\":\"u1\",\"yid\":\"y-1\",\"nick_name\":\"Lin\"}");
        com.melneza.baseutils.PreferenceUtils.putString("file_system_data", "key_system_open_audience_params",
                "{\"id\":\"r9\",\"broad_cast_url\":\"rtmp://live.example/r9\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent room = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".AudienceActivity")) {
                room = next;
            }
        }
        assertNotNull(room);
        assertEquals("r9", room.getStringExtra("_id"));
        assertEquals("box_jump", ((com.melneza.baseutils.entity.ProductNameConf) room.getSerializableExtra("product_name_conf")).getProduct_name());
    }

    /** A signed-in user (yid) with chat notices on, logged in to IM, who granted the start-up permissions. */
    private static void signInWithIm() {
        User user = new Gson().fromJson("{\"user_id\":\"u1\",\"yid\":\"y-1\",\"accid\":\"acc1\",\"token\":\"tok1\","
                + "\"nick_name\":\"Lin\",\"chat_notify\":true}", User.class);
        UserAccount.getInstance().saveUser(user);
        UserAccount.getInstance().loginIm();
        BackendRule.await(() -> NimServer.loginAccount() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The bottom tab (the clickable item) that shows this title. */
    private static View tab(MainActivity activity, String title) {
        return (View) text(activity.findViewById(R.id.bottom_navigation), title).getParent();
    }

    private static String update(String mode) {
        return "{\"mode\":\"" + mode + "\",\"version\":\"9.0.0\",\"code\":100,\"desc\":\"New things\",\"fileName\":\"app.apk\","
                + "\"url\":\"http://conf.mediahub.example/app.apk\"}";
    }

    private static Dialog awaitUpdateDialog() {
        BackendRule.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView(), "New things") != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static java.util.List<String> windowTexts(MainActivity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View view : windows.getViews()) {
            if (view == activity.getWindow().getDecorView()) {
                continue;
            }
            out.addAll(texts(view));
        }
        return out;
    }
}
