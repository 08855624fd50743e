package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.ui.dialog.SmallEnvelopeDialog2;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The find tab's live rooms, followed anchors and small red envelopes. */
@RunWith(RobolectricTestRunner.class)
public class FindLiveTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String ROOMS = "{\"trace_id\":\"t1\",\"room_list\":["
            + "{\"broad_cast_room_id\":7,\"name\":\"Room Seven\",\"status\":1,\"broad_cast_url\":\"rtmp://live.example/7\"},"
            + "{\"broad_cast_room_id\":8,\"name\":\"Room Eight\",\"status\":2,\"broad_cast_url\":\"rtmp://live.example/8\"}]}";

    private static final String USER = "{\"user_id\":\"u6\",\"yid\":\"y-6\",\"nick_name\":\"Fan\"}";

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A room tap within 800 ms of the last accepted one (UiUtils.isFastClick) is taken for a double tap. */
    private static void tap(View view) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    @Test
    public void groupLivesAreListedAndTappingOneOpensTheRoom() {
        SignedIn.as(USER);
        rule.ok("GET", "api.service.example", "/v2/broad_cast/online_list", ROOMS);
        final FragmentActivity activity = host(new FindGroupLiveFragment());
        final View root = activity.getWindow().getDecorView();
        BackendRule.await(() -> findText(root, "Room Seven") != null);

        tap(rowOf(findText(root, "Room Seven")));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AudienceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("_id"));
        assertEquals("rtmp://live.example/7", started.getStringExtra("pullUrl"));
    }

    @Test
    public void aRestingRoomDoesNotOpen() {
        SignedIn.as(USER);
        rule.ok("GET", "api.service.example", "/v2/broad_cast/online_list", ROOMS);
        FragmentActivity activity = host(new FindGroupLiveFragment());
        final View root = activity.getWindow().getDecorView();
        BackendRule.await(() -> findText(root, "Room Eight") != null);

        tap(rowOf(findText(root, "Room Eight")));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("主播休息中，请稍后再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedAnchorsAreListed() {
        SignedIn.as(USER);
        rule.ok("GET", "api.service.example", "/v1/broad_cast/subscribe_broadcast",
                "{\"trace_id\":\"t2\",\"online_num\":1,\"room_list\":["
                        + "{\"broad_cast_room_id\":9,\"name\":\"Anchor Nine\",\"status\":1,\"broad_cast_url\":\"rtmp://live.example/9\"}]}");
        FocusLiveFragment follow = new FocusLiveFragment();
        FragmentActivity activity = host(follow);
        // The find tab's pager shows the follow page: that is when it loads.
        follow.setUserVisibleHint(true);
        final View root = activity.getWindow().getDecorView();
        BackendRule.await(() -> findText(root, "Anchor Nine") != null);

        tap(rowOf(findText(root, "Anchor Nine")));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("9", started.getStringExtra("_id"));
    }

    @Test
    public void anOpenableSmallEnvelopeIsReceivedAndItsRewardShown() {
        rule.ok("GET", "api.service.example", "/v1/reward/small_envelope_list",
                "{\"envelope_list\":[{\"id\":3,\"countdown_time\":0,\"need_time\":60,\"can_open\":1}]}");
        rule.ok("POST", "api.service.example", "/v1/reward/small_envelope_reward",
                "{\"reward_coin\":88,\"countdown_time\":60,\"need_time\":60,\"jump_desc\":\"去看看\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SmallEnvelopeDialog2 dialog = new SmallEnvelopeDialog2();
        dialog.show(activity.getSupportFragmentManager(), "envelopes");
        BackendRule.await(() -> rule.backend.lastRequest("/v1/reward/small_envelope_list") != null
                && dialog.getView() != null && dialog.getView().findViewById(com.melneza.livemall.R.id.iv_can_open) != null
                && dialog.getView().findViewById(com.melneza.livemall.R.id.iv_can_open).getVisibility() == View.VISIBLE);

        rowOf(dialog.getView().findViewById(com.melneza.livemall.R.id.iv_can_open)).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/reward/small_envelope_reward") != null);
        BackendStub.Request request = rule.backend.lastRequest("/v1/reward/small_envelope_reward");
        assertTrue(request.url, request.url.contains("small_red_envelope_id=3"));
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("receiveSmallEnvelopeHintDialog") != null
                && ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("receiveSmallEnvelopeHintDialog")).getView() != null);
        View reward = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("receiveSmallEnvelopeHintDialog")).getView();
        assertNotNull(findText(reward, "88"));
    }

    @Test
    public void anEnvelopeStillCountingDownIsNotOpened() {
        rule.ok("GET", "api.service.example", "/v1/reward/small_envelope_list",
                "{\"envelope_list\":[{\"id\":4,\"countdown_time\":30,\"need_time\":60,\"can_open\":0}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SmallEnvelopeDialog2 dialog = new SmallEnvelopeDialog2();
        dialog.show(activity.getSupportFragmentManager(), "envelopes");
        BackendRule.await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(com.melneza.livemall.R.id.tv_timer)).getText().length() > 0);
        ShadowLooper.idleMainLooper();

        rowOf(dialog.getView().findViewById(com.melneza.livemall.R.id.pb_progess)).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(rule.backend.lastRequest("/v1/reward/small_envelope_reward"));
    }
}
