package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.entiy.AVChatParam;
import com.netease.nimlib.sdk.NimServer;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice call, from the caller's side (invite, the callee accepts, hang up; cancel) and from
 * the callee's side (the peer's invite rings, accept, deny), against the backend, the AliRTC stand-in
 * and the peer's call signals through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcChatActivityTest {

    private static final String HOST = "api.service.example";
    private static final String CHAT_INFO = "{\"rtc_id\":\"%s\",\"app_id\":\"app-1\",\"channel_id\":\"ch-1\","
            + "\"nonce\":\"n-1\",\"timestamp\":1700000000,\"token\":\"tk-1\"}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void logIn() {
        ChatScreens.logInAs("u-me", "acc-me", "小王", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rule.ok("POST", HOST, "/v1/user/rtc/invite", String.format(CHAT_INFO, "r-1"));
        rule.ok("POST", HOST, "/v1/user/rtc/accept", String.format(CHAT_INFO, "r-2"));
        rule.ok("POST", HOST, "/v1/user/rtc/close", "{}");
        rule.ok("POST", HOST, "/v1/user/rtc/deny", "{}");
        rule.ok("POST", HOST, "/v1/user/rtc/cancel", "{}");
    }

    private final List<ActivityController<RtcChatActivity>> screens = new ArrayList<>();

    /** Ends the screens (as the system would) so that none stays on the event bus or in a channel. */
    @After
    public void closeScreens() {
        for (ActivityController<RtcChatActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private Activity start(AVChatParam param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcChatActivity.class);
        intent.putExtra(RtcChatActivity.AV_CHAT_PARAM, param);
        return open(intent);
    }

    private Activity open(Intent intent) {
        ActivityController<RtcChatActivity> screen = Robolectric.buildActivity(RtcChatActivity.class, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private Activity call() {
        Activity activity = start(AVChatParam.newInstance().setToUserId("u-peer").setToUserNickName("小李")
                .setRtc_type(AVChatParam.AUDIO).setCallFrom(true));
        settle(() -> rule.backend.lastRequest("/v1/user/rtc/invite") != null);
        settle(() -> true);
        return activity;
    }

    /** The peer's call signal (an AVChat custom message) as the IM server delivers it. */
    private static void signal(int action) {
        AVChatAttachment signal = new AVChatAttachment();
        signal.getAvChatParam().setAction_type(action).setRtc_id("r-2").setRtc_type(AVChatParam.AUDIO);
        signal.getAvChatParam().getInvite_user().setNick_name("小李");
        NimServer.deliverP2PCustom("acc-peer", signal);
    }

    /** The peer's invite opens the callee's screen. */
    private Activity ringing() {
        signal(AVChatParam.ACTION_INVITE);
        settle(() -> true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RtcChatActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = open(started);
        settle(() -> true);
        return activity;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void callerInvitesJoinsWhenAcceptedAndHangsUp() {
        Activity activity = call();

        BackendStub.Request invite = rule.backend.lastRequest("/v1/user/rtc/invite");
        assertTrue(invite.url, invite.url.contains("invited_user_id=u-peer"));
        assertTrue(invite.url, invite.url.contains("rtc_type=1"));
        assertEquals("小李", text(activity, R.id.tv_user_name));
        assertEquals("正在等待对方接受邀请...", text(activity, R.id.tv_call_state));
        assertTrue(visible(activity, R.id.tv_cancel));
        assertFalse(visible(activity, R.id.tv_hang_up));

        signal(AVChatParam.ACTION_ANSWER);
        settle(() -> visible(activity, R.id.tv_hang_up));
        assertTrue(AliRtcEngine.getInstance(activity).isInCall());
        assertFalse(visible(activity, R.id.tv_cancel));
        assertTrue(visible(activity, R.id.tv_mute));
        settle(() -> text(activity, R.id.tv_time).startsWith("00:0"));

        activity.findViewById(R.id.tv_hang_up).performClick();
        settle(activity::isFinishing);
        BackendStub.Request close = rule.backend.lastRequest("/v1/user/rtc/close");
        assertTrue(close.url, close.url.contains("rtc_id=r-1"));
    }

    @Test
    public void callerCancelsBeforeTheAnswer() {
        Activity activity = call();

        activity.findViewById(R.id.tv_cancel).performClick();

        settle(activity::isFinishing);
        BackendStub.Request cancel = rule.backend.lastRequest("/v1/user/rtc/cancel");
        assertTrue(cancel.url, cancel.url.contains("rtc_id=r-1"));
        assertTrue(cancel.url, cancel.url.contains("reason_type=0"));
    }

    @Test
    public void calleeAcceptsAndJoinsTheChannel() {
        Activity activity = ringing();
        assertEquals("对方邀请您...", text(activity, R.id.tv_call_state));
        assertEquals("小李", text(activity, R.id.tv_user_name));
        assertTrue(visible(activity, R.id.tv_answer));

        activity.findViewById(R.id.tv_answer).performClick();

        settle(() -> visible(activity, R.id.tv_hang_up) && !visible(activity, R.id.tv_answer));
        BackendStub.Request accept = rule.backend.lastRequest("/v1/user/rtc/accept");
        assertTrue(accept.url, accept.url.contains("rtc_id=r-2"));
        assertTrue(AliRtcEngine.getInstance(activity).isInCall());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void calleeDeniesByHangingUpWhileRinging() {
        Activity activity = ringing();

        activity.findViewById(R.id.tv_hang_up).performClick();

        settle(activity::isFinishing);
        BackendStub.Request deny = rule.backend.lastRequest("/v1/user/rtc/deny");
        assertTrue(deny.url, deny.url.contains("rtc_id=r-2"));
        assertEquals(null, rule.backend.lastRequest("/v1/user/rtc/close"));
    }

    @Test
    public void peerDenyingEndsTheCall() {
        Activity denied = call();

        signal(AVChatParam.ACTION_REFUSE);

        settle(denied::isFinishing);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void peerLeavingTheChannelEndsTheCall() {
        Activity connected = call();
        signal(AVChatParam.ACTION_ANSWER);
        settle(() -> visible(connected, R.id.tv_hang_up));
        AliRtcEngine engine = AliRtcEngine.getInstance(connected);
        engine.remoteUserOnline("u-peer", "小李");
        settle(() -> true);
        engine.remoteUserOffline("u-peer");
        settle(connected::isFinishing);
    }

    @Test
    public void refusedInviteClosesTheScreen() {
        rule.backend.put("POST", HOST, "/v1/user/rtc/invite", "{\"code\":17001,\"msg\":\"对方正在通话中\",\"data\":null}");

        Activity activity = start(AVChatParam.newInstance().setToUserId("u-peer").setRtc_type(AVChatParam.AUDIO)
                .setCallFrom(true));

        settle(activity::isFinishing);
    }

    @Test
    public void callWithoutACalleeIsNotPlaced() {
        Activity activity = start(AVChatParam.newInstance().setRtc_type(AVChatParam.AUDIO).setCallFrom(true));

        assertTrue(activity.isFinishing());
        assertEquals("未知接听者", ShadowToast.getTextOfLatestToast());
        settle(() -> true);
        assertEquals(null, rule.backend.lastRequest("/v1/user/rtc/invite"));
    }
}
