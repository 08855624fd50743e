package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: a group channel's chat room over the IM stand-in - history, new messages, text sent with
 * its status, @ member, switching channels, the chat menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {
    private static final String SOCIAL = "social.shopnode.example";
    private static final String API = "api.service.example";
    private static final String HISTORY = "/v1/group/channel_history_message";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void loggedInToIm() {
        NimUIKit.init(RuntimeEnvironment.getApplication());
        AccountUtil.getInstance().setAccid("acc-me");
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
    }

    private static String history(String text) {
        return "{\"has_next_msg\":false,\"default_channel\":0,\"message_list\":[{\"fromAccount\":\"acc-2\","
                + "\"fromNick\":\"小红\",\"msgidClient\":\"m1\",\"msgTimestamp\":1,\"roomId\":\"room-7\","
                + "\"msgType\":\"TEXT\",\"attach\":\"" + text + "\"}]}";
    }

    private ChatRoomActivity enterRoom() {
        rule.ok("GET", SOCIAL, HISTORY, history("早上好"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("ROOM_ID", "room-7").putExtra("channel_id", 7).putExtra("channel_name", "一频道")
                .putExtra("group_id", "g1").putExtra("group_name", "好物群").putExtra("channel_type", 0);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "小红：早上好") != null;
        });
        return activity;
    }

    @Test
    public void roomShowsHistoryThenNewMessagesAndSentTextWithItsStatus() {
        ChatRoomActivity activity = enterRoom();
        assertTrue(NimServer.enteredRooms().contains("room-7"));
        assertNotNull(text(activity, "一频道"));

        NimServer.deliverChatRoomText("room-7", "acc-3", "小刚", "新品到了");
        BackendRule.await(() -> {
            settle();
            return text(activity, "小刚：新品到了") != null;
        });

        EditText input = (EditText) activity.findViewById(R.id.chat_room_message_edit);
        input.setText("大家好");
        activity.findViewById(R.id.chat_room_send_button).performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "我：大家好") != null;
        });
        boolean sent = false;
        for (IMMessage message : NimServer.sentMessages()) {
            sent |= "大家好".equals(message.getContent()) && "room-7".equals(message.getSessionId());
        }
        assertTrue(sent);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void sendFailureShowsOnTheMessage() {
        ChatRoomActivity activity = enterRoom();
        NimServer.failSends(13004);
        ((EditText) activity.findViewById(R.id.chat_room_message_edit)).setText("hi");
        activity.findViewById(R.id.chat_room_send_button).performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "我：hi（发送失败）") != null;
        });
    }

    @Test
    public void typingAtOpensTheMemberPickerAndThePickedMemberGoesIntoTheText() {
        ChatRoomActivity activity = enterRoom();
        EditText input = (EditText) activity.findViewById(R.id.chat_room_message_edit);
        input.append("你好");
        input.append("@");
        settle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AitTeamMembersActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("g1", picker.intent.getStringExtra("groupId"));

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("ait_nick_name", "小明").putExtra("ait_user_id", "u9"));
        assertEquals("你好@小明 ", input.getText().toString());
    }

    @Test
    public void switchingChannelFromTheMenuEntersTheOtherRoomAndLoadsItsHistory() {
        ChatRoomActivity activity = enterRoom();
        rule.ok("GET", API, "/v2/group/channel_list", "{\"channel_list\":[{\"channel_id\":7,\"name\":\"一频道\","
                + "\"im_room_id\":\"room-7\",\"default_channel\":0},{\"channel_id\":8,\"name\":\"二频道\","
                + "\"im_room_id\":\"room-8\",\"default_channel\":0}]}");

        activity.findViewById(R.id.iv_more).performClick();
        settle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("queryConditionFragment");
        View switchItem = text(menu.getDialog().getWindow().getDecorView(), "切换频道");
        switchItem.performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "二频道") != null;
        });

        View channel = text(activity, "二频道");
        ((View) channel.getParent()).performClick();
        BackendRule.await(() -> {
            settle();
            BackendStub.Request request = rule.backend.lastRequest(HISTORY);
            return NimServer.enteredRooms().contains("room-8") && request != null && request.url.contains("im_room_id=room-8");
        });
        assertNotNull(text(activity, "二频道"));
    }
}
