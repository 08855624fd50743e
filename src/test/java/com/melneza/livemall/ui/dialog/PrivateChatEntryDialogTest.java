package com.melneza.livemall.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.ChatScreens;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private chat's way in from a super-promoter task: the entry dialog opens the private chat with the group head. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatEntryDialogTest {

    private static final String TASK = "/v1/super_promoter/sent_task";

    @Rule
    public BackendRule rule = new BackendRule();

    private Activity host;

    @Before
    public void setUp() {
        ChatScreens.logInAs("u-me", "acc-me", "小王", false);
        NimServer.putUser("acc-head", "团长甲", "http://images.example/head.png");
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void enteringPostsTheTaskAndOpensTheChat() {
        rule.ok("POST", "api.service.example", TASK, "{}");
        PrivateChatEntryDialog dialog = new PrivateChatEntryDialog(host, "acc-head");
        dialog.show();

        dialog.findViewById(R.id.tv_entry_private_chat).performClick();

        assertFalse(dialog.isShowing());
        settle(() -> shadowOf(host).peekNextStartedActivity() != null);
        BackendStub.Request task = rule.backend.lastRequest(TASK);
        assertTrue(task.url, task.url.contains("head_accid=acc-head"));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("acc-head", chat.getStringExtra("account"));
        assertEquals("团长甲", chat.getStringExtra("nick_name"));
    }

    @Test
    public void refusedTaskOpensNoChat() {
        rule.backend.put("POST", "api.service.example", TASK, "{\"code\":0,\"msg\":\"不可发送\",\"data\":null}");
        PrivateChatEntryDialog dialog = new PrivateChatEntryDialog(host, "acc-head");
        dialog.show();

        dialog.findViewById(R.id.tv_entry_private_chat).performClick();

        settle(() -> rule.backend.lastRequest(TASK) != null);
        settle(() -> true);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void closeLeavesWithoutAsking() {
        PrivateChatEntryDialog dialog = new PrivateChatEntryDialog(host, "acc-head");
        dialog.show();

        dialog.findViewById(R.id.close).performClick();

        assertFalse(dialog.isShowing());
        settle(() -> true);
        assertNull(rule.backend.lastRequest(TASK));
    }
}
