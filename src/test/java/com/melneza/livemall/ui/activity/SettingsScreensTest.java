package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.netease.nimlib.sdk.NimServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification switches, about and customer service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String SETTING = "/v1/user/setting";

    @Before
    public void signedIn() {
        SignedIn.as("{\"user_id\":\"u22\",\"yid\":\"y-22\",\"nick_name\":\"Yun\",\"phone_number\":\"13600000022\","
                + "\"chat_notify\":false,\"join_group_notify_show\":true,\"join_group_notify\":true}");
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theChatSwitchPostsItsNewStateAndFlips() {
        rule.ok("POST", "api.service.example", SETTING, "null");
        MsgNotifySwitchActivity activity = Robolectric.buildActivity(MsgNotifySwitchActivity.class).setup().get();
        ImageView chat = activity.findViewById(R.id.private_msg_notify_switch);
        assertEquals(R.drawable.notify_switch_close, drawableOf(chat));

        chat.performClick();
        BackendRule.await(() -> drawableOf(chat) == R.drawable.notify_switch_open);

        String body = rule.backend.lastRequest(SETTING).body;
        assertTrue(body, body.contains("\"setting_type\":\"chat_notify\""));
        assertTrue(body, body.contains("\"status\":true"));
        assertTrue(UserAccount.getInstance().isChatNotify());
    }

    @Test
    public void theJoinGroupSwitchPostsOffThroughItsOwnEndpoint() {
        rule.ok("POST", "api.service.example", "/v1/group_head/set_join_group_notify", "null");
        MsgNotifySwitchActivity activity = Robolectric.buildActivity(MsgNotifySwitchActivity.class).setup().get();
        ImageView joinGroup = activity.findViewById(R.id.enter_group_notify_switch);

        joinGroup.performClick();
        BackendRule.await(() -> drawableOf(joinGroup) == R.drawable.notify_switch_close);

        String body = rule.backend.lastRequest("/v1/group_head/set_join_group_notify").body;
        assertTrue(body, body.contains("\"join_group_notify\":false"));
        assertFalse(UserAccount.getInstance().isJoinGroupNotify());
    }

    @Test
    public void aRefusedSwitchStaysAsItWas() {
        rule.backend.put("POST", "api.service.example", SETTING, "{\"code\":0,\"msg\":\"稍后再试\",\"data\":null}");
        MsgNotifySwitchActivity activity = Robolectric.buildActivity(MsgNotifySwitchActivity.class).setup().get();
        ImageView chat = activity.findViewById(R.id.private_msg_notify_switch);

        chat.performClick();
        BackendRule.await(() -> rule.backend.lastRequest(SETTING) != null);
        BackendRule.await(() -> true);

        assertEquals(R.drawable.notify_switch_close, drawableOf(chat));
        assertFalse(UserAccount.getInstance().isChatNotify());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AppBoxAboutActivity activity = Robolectric.buildActivity(AppBoxAboutActivity.class).setup().get();

        String version = ((TextView) activity.findViewById(R.id.setting_versionname)).getText().toString();
        assertEquals("版本号：" + GlobalConfig.getInstance().getVersionName(), version);
    }

    @Test
    public void customerServiceOpensTheConversationAsThisUser() {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();

        activity.findViewById(R.id.customer_service).performClick();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("y-22"));
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("13600000022"));
    }
}
