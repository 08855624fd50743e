package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nim.uikit.entiy.InviteAddGroupData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.melneza.livemall.CoreTestViews.deliverToRunning;
import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invitation card: a group invitation (AddGroupAttachment, shown by MsgViewHolderInviteToGroup)
 * arriving in the private chat with acc-peer is answered through the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class InvitationCardJobTest {

    private static final String INVITE = "/v1/group_head/invite";

    @Rule
    public BackendRule rule = new BackendRule();

    private ActivityController<P2PMessageActivity> chat;

    @Before
    public void logIn() {
        ChatScreens.logInAs("u-me", "acc-me", "小王", false);
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
        rule.ok("GET", "social.shopnode.example", "/v1/user/history_message", "{\"message_list\":[],"
                + "\"to_user\":{\"user_id\":\"u-peer\",\"nick_name\":\"小李\"},"
                + "\"has_next_msg\":false,\"has_previous_msg\":false,\"last_msg_ts\":\"0\"}");
    }

    @After
    public void closeChat() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    /** Opens the chat with acc-peer, who then sends an unanswered invitation to 好物团 / 一频道. */
    private IMMessage openChatAndReceiveInvitation(Activity[] opened) {
        chat = Robolectric.buildActivity(P2PMessageActivity.class, ChatScreens.chatWithPeer());
        Activity activity = chat.setup().get();
        opened[0] = activity;
        settle(() -> rule.backend.lastRequest("/v1/user/history_message") != null);

        IMMessage card = NimServer.deliverP2PCustom("acc-peer", new AddGroupAttachment("好物团", "apply-7", "一频道", 0));

        View root = activity.getWindow().getDecorView();
        settle(() -> shows(root, "对方邀请您加入【好物团】-【一频道】"));
        return card;
    }

    private JSONObject answerSent() {
        settle(() -> rule.backend.lastRequest(INVITE) != null);
        BackendStub.Request request = rule.backend.lastRequest(INVITE);
        assertEquals("PUT", request.method);
        return JSON.parseObject(request.body);
    }

    @Test
    public void acceptedInvitationPostsTheAnswerAndOpensTheGroupsChannel() throws Exception {
        rule.ok("PUT", "backend.example", INVITE,
                "{\"group_id\":\"g-5\",\"channel_id\":3,\"group_name\":\"好物团\",\"channel_name\":\"一频道\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity[] opened = new Activity[1];
        IMMessage card = openChatAndReceiveInvitation(opened);

        opened[0].findViewById(R.id.accept_invite_add_group).performClick();

        JSONObject answer = answerSent();
        assertEquals("apply-7", answer.getString("apply_id"));
        assertEquals(1, answer.getIntValue("status"));
        assertEquals(String.valueOf(card.getTime()), answer.getString("msg_ts"));
        settle(() -> shadowOf(opened[0]).peekNextStartedActivity() != null);
        Intent started = shadowOf(opened[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("switch_to_group", false));
        InviteAddGroupData group = (InviteAddGroupData) started.getSerializableExtra("group_chat_data");
        assertNotNull(group);
        assertEquals("g-5", group.getGroup_id());

        shadowOf(main.get()).clearNextStartedActivities();
        deliverToRunning(main, started);
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("一频道", room.getStringExtra("channel_name"));
    }

    @Test
    public void refusedInvitationPostsTheRefusalAndStaysInTheChat() {
        rule.ok("PUT", "backend.example", INVITE, "{\"group_id\":\"g-5\",\"channel_id\":3}");
        Activity[] opened = new Activity[1];
        openChatAndReceiveInvitation(opened);

        opened[0].findViewById(R.id.reject_invite_add_group).performClick();

        JSONObject answer = answerSent();
        assertEquals("apply-7", answer.getString("apply_id"));
        assertEquals(2, answer.getIntValue("status"));
        settle(() -> true);
        assertNull(shadowOf(opened[0]).getNextStartedActivity());
    }

    @Test
    public void anAnsweredInvitationTakesAwayItsButtons() {
        rule.ok("PUT", "backend.example", INVITE, "{\"group_id\":\"g-5\",\"channel_id\":3}");
        Activity[] opened = new Activity[1];
        openChatAndReceiveInvitation(opened);

        opened[0].findViewById(R.id.reject_invite_add_group).performClick();

        answerSent();
        settle(() -> opened[0].findViewById(R.id.reject_invite_add_group).getVisibility() == View.GONE);
        assertEquals(View.GONE, opened[0].findViewById(R.id.accept_invite_add_group).getVisibility());
    }
}
