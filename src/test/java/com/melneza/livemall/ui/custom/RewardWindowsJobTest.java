package com.melneza.livemall.ui.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.ui.activity.GoodDetailActivity;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.MakeMoneyTasksActivity;
import com.melneza.livemall.ui.activity.TestAdActivity;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.melneza.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red-envelope window floats over a screen and a tap opens the tasks (or login); the
 * circle window floats over a good's detail, and its timer posts the reward the backend gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardWindowsJobTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * A new test is a new app process: the window manager singleton (which outlives a test in
     * Robolectric's class loader) would keep an earlier test's WindowManager, tied to a window
     * registry Robolectric has since reset.
     */
    @Before
    public void freshWindowManager() throws ReflectiveOperationException {
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * What MainActivity's showRedEnvelopeWindow does with the task buoy: track the window, show it,
     * update it. (MainActivity itself never gets there: FeatureSwitch.isEnabled() is always false.)
     */
    private static RedEnvelopeWindowView showRedEnvelope(Activity screen, boolean show, int status) {
        RedEnvelopeWindowInfo info = new RedEnvelopeWindowInfo();
        info.show = show;
        info.status = status;
        RedEnvelopeWindowView window = new RedEnvelopeWindowView(screen, info);
        FloatWindowManager.getInstance().replaceView(window);
        FloatWindowManager.getInstance().showByType(screen, RedEnvelopeWindowView.class, 0, 0);
        FloatWindowManager.getInstance().updateRedEnvelope(info);
        ShadowLooper.idleMainLooper();
        return window;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void redEnvelopeFloatsOverTheScreenAndATapOpensTheTasks() {
        SignedIn.as("{\"yid\":\"y1\",\"user_id\":\"u1\"}");
        Activity screen = Robolectric.buildActivity(TestAdActivity.class).setup().get();

        RedEnvelopeWindowView window = showRedEnvelope(screen, true, 1);

        assertNotNull(window.getWindowToken());
        assertEquals("可领取", ((TextView) window.findViewById(R.id.tv_state)).getText().toString());
        tap(window);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakeMoneyTasksActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapOnTheRedEnvelopeAsksAGuestToLogIn() {
        SignedIn.nobody();
        Activity screen = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        RedEnvelopeWindowView window = showRedEnvelope(screen, true, 0);
        assertEquals("", ((TextView) window.findViewById(R.id.tv_state)).getText().toString());

        tap(window);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRedEnvelopeTheBackendHidesIsNotShown() {
        Activity screen = Robolectric.buildActivity(TestAdActivity.class).setup().get();

        RedEnvelopeWindowView window = showRedEnvelope(screen, false, 1);

        assertNull(window.getWindowToken());
        assertNull(FloatWindowManager.getInstance().findView(RedEnvelopeWindowView.class));
    }

    private Activity openDetailWithCircle() {
        rule.ok("GET", API, "/v1/goods/info", "{\"info\":{\"name\":\"无线蓝牙耳机\",\"min_group_price\":99.0,"
                + "\"goods_gallery_urls\":[\"http://images.example/e1.png\"],\"detail\":\"<p>降噪</p>\"},"
                + "\"reward_rule\":{\"reward_open\":true,\"total_time\":3,\"increment\":1,\"circle_times\":2,"
                + "\"max_reward_count\":5,\"rewarded_count\":1,\"circle_continue\":false}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goods_sn", "g-77").putExtra("broad_cast_room_id", "room3");
        Activity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        BackendRule.await(() -> FloatWindowManager.getInstance().findView(CircleWindowView.class) != null);
        return activity;
    }

    @Test
    public void theCircleFloatsOverAGoodAndItsTimerPostsTheReward() {
        rule.ok("POST", API, "/v1/reward/reward", "{\"reward_coin\":8,\"rewarded_count\":2}");
        openDetailWithCircle();
        CircleWindowView circle = FloatWindowManager.getInstance().findView(CircleWindowView.class);
        assertNotNull(circle.getWindowToken());
        assertEquals("1/5", ((TextView) circle.findViewById(R.id.tv_rewarded_count)).getText().toString());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.iv_red_bag).getVisibility());
        assertNull(rule.backend.lastRequest("/v1/reward/reward"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        BackendRule.await(() -> rule.backend.lastRequest("/v1/reward/reward") != null
                && ShadowToast.getLatestToast() != null);
        BackendStub.Request reward = rule.backend.lastRequest("/v1/reward/reward");
        assertTrue(reward.url.contains("reward_type=goods_detail_circle"));
        assertTrue(reward.url.contains("broad_cast_room_id=room3"));
        assertTrue(reward.url.contains("goods_id=g-77"));
        assertTrue(ScreenText.of(ShadowToast.getLatestToast().getView()).contains("+8金币"));
    }

    @Test
    public void draggingTheCircleMovesItAndItSnapsToASide() {
        openDetailWithCircle();
        CircleWindowView circle = FloatWindowManager.getInstance().findView(CircleWindowView.class);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) circle.getLayoutParams();

        // grabbed 10 px inside its corner, dragged until the corner is 200 px off the left edge
        touch(circle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(circle, MotionEvent.ACTION_MOVE, -190, 300);
        assertEquals(-200, params.x);
        assertEquals(290, params.y);
        touch(circle, MotionEvent.ACTION_UP, -190, 300);

        // the snap runs frame by frame on the wall clock and saves where it ends (its last frame
        // lands near, not exactly on, the edge)
        settle(() -> !PreferenceUtils.getString("file_user_data", "GoodDetailActivity_postion", "").isEmpty());
        assertEquals(params.x + "@290", PreferenceUtils.getString("file_user_data", "GoodDetailActivity_postion", ""));
        assertTrue("ended at x " + params.x, params.x > -20 && params.x <= 0);
    }
}
