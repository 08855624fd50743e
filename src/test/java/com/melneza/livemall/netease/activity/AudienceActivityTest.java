package com.melneza.livemall.netease.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.netease.custom.CustomAttachmentParser;
import com.melneza.livemall.netease.custom.RoomStatusAttachment;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.custom.LuckyWheelDialog;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Watching a live room as audience. */
@RunWith(RobolectricTestRunner.class)
public class AudienceActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String ROOM = "42";

    @Before
    public void logInToIm() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("viewer", "token"));
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<AudienceActivity> controller(String pullUrl) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AudienceActivity.class);
        intent.putExtra("_id", ROOM);
        intent.putExtra("pullUrl", pullUrl);
        intent.putExtra("name", "Room 42");
        return Robolectric.buildActivity(AudienceActivity.class, intent);
    }

    private AudienceActivity open() {
        AudienceActivity activity = controller("rtmp://live.example/42").setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    @Test
    public void thePlayerReachesPlayingAndTheStateHintGoes() {
        final AudienceActivity activity = open();
        BackendRule.await(() -> activity.findViewById(R.id.tv_player_state).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_master_not_available).getVisibility());
        assertFalse(LivePlayerManager.getInstance().isPlayerReleased());
    }

    @Test
    public void aRoomWithoutStreamShowsTheAnchorAway() {
        final AudienceActivity activity = controller("").setup().get();
        BackendRule.await(() -> activity.findViewById(R.id.ll_master_not_available).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatMessagesSentAndReceivedShow() {
        final AudienceActivity activity = open();
        assertTrue(NimServer.enteredRooms().contains(ROOM));

        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("hello room");
        activity.findViewById(R.id.tv_send).performClick();
        BackendRule.await(() -> findText(activity.findViewById(R.id.rv_chat_messages), "hello room") != null);
        IMMessage sent = NimServer.sentMessages().get(NimServer.sentMessages().size() - 1);
        assertEquals(ROOM, sent.getSessionId());
        assertEquals("hello room", sent.getContent());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_chat_input)).getText().toString());

        NimServer.deliverChatRoomText(ROOM, "anchor", "Anchor", "welcome all");
        BackendRule.await(() -> findText(activity.findViewById(R.id.rv_chat_messages), "Anchor: welcome all") != null);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        AudienceActivity activity = open();
        int before = NimServer.sentMessages().size();
        activity.findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, NimServer.sentMessages().size());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedChatRoomKeepsMessagesFromBeingSent() {
        NimServer.refuseChatRoom(ROOM, 13003);
        AudienceActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("anyone?");
        activity.findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(NimServer.sentMessages().isEmpty());
        assertEquals("尚未进入聊天室", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomStatusMessageShowsTheAnchorAway() {
        final AudienceActivity activity = open();
        NimServer.deliverChatRoomCustom(ROOM, "system", "系统", new RoomStatusAttachment());
        BackendRule.await(() -> activity.findViewById(R.id.ll_master_not_available).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theGoodsSheetListsTheRoomsGoods() {
        rule.ok("GET", "api.service.example", "/v1/goods/promote_goods_list",
                "{\"goods_list\":[{\"_id\":\"g1\",\"name\":\"Tea Cup\",\"src\":\"pdd\",\"min_group_price\":9.9,"
                        + "\"share_reward_desc\":\"\"}]}");
        final AudienceActivity activity = open();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/goods/promote_goods_list") != null);
        ShadowLooper.idleMainLooper();
        assertTrue(rule.backend.lastRequest("/v1/goods/promote_goods_list").url.contains("broad_cast_room_id=42"));

        activity.findViewById(R.id.tv_goods).performClick();
        ShadowLooper.idleMainLooper();
        final android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        BackendRule.await(() -> findText(sheet.getWindow().getDecorView(), "Tea Cup") != null);
    }

    private static void touch(View view, int action, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void goodsThatArriveWhileTheSheetIsDraggedAreListed() {
        rule.ok("GET", "api.service.example", "/v1/goods/promote_goods_list",
                "{\"last_id\":\"n1\",\"goods_list\":[{\"_id\":\"g1\",\"name\":\"Tea Cup\",\"src\":\"pdd\","
                        + "\"min_group_price\":9.9,\"share_reward_desc\":\"\"}]}");
        final AudienceActivity activity = open();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/goods/promote_goods_list") != null);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_goods).performClick();
        final android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        BackendRule.await(() -> findText(sheet.getWindow().getDecorView(), "Tea Cup") != null);
        final android.support.v7.widget.RecyclerView list = sheet.findViewById(R.id.recyclerView_for_goods_list);

        rule.ok("GET", "api.service.example", "/v1/goods/promote_goods_list",
                "{\"goods_list\":[{\"_id\":\"g2\",\"name\":\"Milk Jug\",\"src\":\"pdd\","
                        + "\"min_group_price\":19.9,\"share_reward_desc\":\"\"}]}");
        // A drag that ends at the bottom of the short list asks for the next page ...
        touch(list, android.view.MotionEvent.ACTION_DOWN, 300);
        touch(list, android.view.MotionEvent.ACTION_MOVE, 100);
        touch(list, android.view.MotionEvent.ACTION_UP, 100);
        // ... and the next drag starts before it comes.
        touch(list, android.view.MotionEvent.ACTION_DOWN, 300);
        touch(list, android.view.MotionEvent.ACTION_MOVE, 100);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        touch(list, android.view.MotionEvent.ACTION_UP, 100);

        BackendRule.await(() -> findText(list, "Milk Jug") != null);
        assertNotNull(findText(list, "Tea Cup"));
    }

    @Test
    public void aQuestionIsAnsweredAndTheAnswerPosted() {
        rule.ok("GET", "api.service.example", "/v1/broad_cast/problem",
                "{\"problem_info\":{\"title\":\"Which colour?\",\"options\":[\"Red\",\"Blue\"],\"reward_coin\":\"5\",\"problem_show_time\":8}}");
        rule.ok("POST", "api.service.example", "/v1/reward/reward", "{\"reward_coin\":5}");
        open();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Which colour?") != null);
        final android.app.Dialog question = ShadowDialog.getLatestDialog();

        findText(question.getWindow().getDecorView(), "Blue").performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/reward/reward") != null);
        BackendStub.Request request = rule.backend.lastRequest("/v1/reward/reward");
        assertTrue(request.url, request.url.contains("problem_answer=1"));
        assertTrue(request.url, request.url.contains("broad_cast_room_id=42"));
        assertFalse(question.isShowing());
    }

    @Test
    public void aLightStickIsSent() {
        AppConfigManager.getInstance().setFanMedal(true);
        rule.ok("GET", "api.service.example", "/v1/fans_medal/liver_fans_medal",
                "{\"grade\":1,\"intimacy_progress_rate\":0.2,\"light_stick_info\":{\"count\":1,\"count_limit\":3,\"space_time\":60,"
                        + "\"charge_remain_time\":30,\"can_charge\":false}}");
        rule.ok("POST", "api.service.example", "/v1/fans_medal/liver_fans_medal",
                "{\"toast\":\"送出成功\",\"reward_desc\":\"亲密度+10\",\"intimacy_progress_rate\":0.3,\"lottery_draw_rate\":0.5}");
        final AudienceActivity activity = open();
        BackendRule.await(() -> activity.findViewById(R.id.bg).isEnabled());

        activity.findViewById(R.id.bg).performClick();
        BackendRule.await(() -> rule.backend.requests().stream()
                .anyMatch(r -> "POST".equals(r.method) && r.path.contains("/v1/fans_medal/liver_fans_medal")));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送出成功") != null);
    }

    @Test
    public void theLuckyWheelDraws() {
        rule.ok("POST", "api.service.example", "/v1/fans_medal/rocket/draw_award",
                "{\"id\":2,\"text\":\"10金币\",\"intimacy_progress_rate\":0.4}");
        AudienceActivity activity = open();
        LuckyWheelDialog wheel = new LuckyWheelDialog(activity);
        wheel.setLotteryId(ROOM);
        wheel.show();

        wheel.findViewById(R.id.lucky_button).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/fans_medal/rocket/draw_award") != null);
        assertTrue(rule.backend.lastRequest("/v1/fans_medal/rocket/draw_award").url.contains("liver_id=42"));
        // The backend records the request before it answers: wait for the answer to set the wheel turning.
        final View wheelImage = wheel.findViewById(R.id.lucky_wheel);
        BackendRule.await(() -> {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            return wheelImage.getRotation() != 0f;
        });
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(wheel.isShowing());
    }

    @Test
    public void joiningTheGroupPostsTheRequest() {
        rule.ok("POST", "api.service.example", "/v1/group/member", "{}");
        AudienceActivity activity = open();
        activity.findViewById(R.id.tv_join_group).performClick();
        ShadowLooper.idleMainLooper();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ToJoinGroupDialogF");
        assertNotNull(dialog);
        List<String> texts = ScreenText.of(dialog.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("加入主播的群，优惠不错过", "暂不加入", "加入群")));

        dialog.getView().findViewById(R.id.tv_join).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/member") != null);
        assertTrue(rule.backend.lastRequest("/v1/group/member").url.contains("group_id=42"));
    }

    @Test
    public void leavingShowsTheFloatingWindowAndClosingItStopsThePlayer() {
        AudienceActivity activity = open();
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        LiveWindowView window = FloatWindowManager.getInstance().findView(LiveWindowView.class);
        assertNotNull(window);

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(FloatWindowManager.getInstance().showByType(next, LiveWindowView.class, 0, 0));
        BackendRule.await(() -> window.getWindowToken() != null);

        window.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(window.playing.get());
        assertNull(FloatWindowManager.getInstance().findView(LiveWindowView.class));
    }
}
