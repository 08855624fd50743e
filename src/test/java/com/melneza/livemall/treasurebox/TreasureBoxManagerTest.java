package com.melneza.livemall.treasurebox;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.ui.activity.TestAdActivity;
import com.melneza.livemall.ui.custom.TreasureBoxRewardDialog;
import com.melneza.testing.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The treasure box floats when the backend's config switches it on, and opening it posts and shows the
 * reward; a reward video plays through the ad stand-in and is rewarded only when watched.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxManagerTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void setUp() {
        UserAccount.getInstance().saveUser(new Gson().fromJson("{\"yid\":\"y1\",\"user_id\":\"u1\"}", User.class));
    }

    /** The backend's config (asked when the first screen comes up) opens or closes the box. */
    private void boxConfig(boolean open) {
        rule.ok("POST", "social.shopnode.example", "/v1/base/conf",
                "{\"treasure_box_conf\":{\"open\":" + open + ",\"check_time_interval\":30}}");
    }

    @After
    public void tearDown() {
        TreasureBoxManager.instance.stopPolling();
        TreasureBoxManager.instance.removeFloatWindow();
        UnionRewardVideoAd.videoWatched = false;
    }

    /**
     * The box the user sees: the manager's float window. (Robolectric drops a sub-panel window
     * from its window list again, so the box is found through the manager.)
     */
    private static View floatingBox() {
        try {
            Field field = TreasureBoxManager.class.getDeclaredField("floatWindow");
            field.setAccessible(true);
            View window = (View) field.get(TreasureBoxManager.instance);
            return window == null ? null : window.findViewById(R.id.iv_reward_float);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBoxFloatsWhenTheConfigOpensItAndOpeningItShowsTheReward() {
        boxConfig(true);
        rule.ok("GET", API, "/v1/reward/treasure_box", "{\"can_open_box\":1,\"flow_count\":1,\"flow_time\":10}");
        rule.ok("POST", API, "/v1/reward/treasure_box", "{\"toast\":\"恭喜发财\",\"extra_toast\":\"+20金币\",\"button_content\":\"收下\"}");

        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> floatingBox() != null);
        floatingBox().performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof TreasureBoxRewardDialog && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("POST", rule.backend.lastRequest("/v1/reward/treasure_box").method);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜发财", ((TextView) reward.findViewById(R.id.ad_bonus_dialog_title)).getText().toString());
        assertEquals("+20金币", ((TextView) reward.findViewById(R.id.ad_bonus_amount)).getText().toString());
    }

    @Test
    public void withTheConfigClosingTheBoxNoBoxIsAskedFor() {
        AppConfigManager.getInstance().setTreasureBox(true);
        boxConfig(false);

        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> !AppConfigManager.getInstance().isTreasureBox());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNull(rule.backend.lastRequest("/v1/reward/treasure_box"));
    }

    @Test
    public void aWatchedRewardVideoPostsTheReward() {
        UnionRewardVideoAd.videoWatched = true;
        rule.ok("POST", API, "/v1/reward/video_reward", "{\"reward_coin\":50}");

        Robolectric.buildActivity(TestAdActivity.class).setup().get().findViewById(R.id.btn).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/reward/video_reward") != null);
        assertNotNull(rule.backend.lastRequest("/v1/reward/video_reward"));
    }

    @Test
    public void aSkippedRewardVideoPostsNothing() {
        UnionRewardVideoAd.videoWatched = false;
        rule.ok("POST", API, "/v1/reward/video_reward", "{\"reward_coin\":50}");

        Robolectric.buildActivity(TestAdActivity.class).setup().get().findViewById(R.id.btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(rule.backend.requests().isEmpty() || rule.backend.lastRequest("/v1/reward/video_reward") == null);
    }
}
