package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.netease.nimlib.sdk.NimServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the logout from it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String USER = "{\"user_id\":\"u9\",\"yid\":\"y-9\",\"accid\":\"acc9\",\"token\":\"tok9\","
            + "\"nick_name\":\"Qiu\",\"phone_number\":\"13700000009\",\"chat_notify\":true}";

    @Before
    public void signedIn() {
        SignedIn.as(USER);
    }

    @Test
    public void showsTheUserAndOpensNotificationsAndAbout() {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

        assertEquals("Qiu", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("ID:u9", ((TextView) activity.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("13700000009", ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());

        activity.findViewById(R.id.tv_msg_notify_setting).performClick();
        assertEquals(MsgNotifySwitchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_about).performClick();
        assertEquals(AppBoxAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A bound number is only shown.
        activity.findViewById(R.id.rl_phone_num).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAPhoneTheRowOpensBindingForSettings() {
        SignedIn.as("{\"user_id\":\"u9\",\"yid\":\"y-9\",\"nick_name\":\"Qiu\"}");
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

        activity.findViewById(R.id.rl_phone_num).performClick();

        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoundPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("setting", bind.getStringExtra(BoundPhoneNumActivity.SOURCE));
    }

    @Test
    public void loggingOutClearsTheUserAndTheImLogin() {
        rule.ok("POST", "api.service.example", "/v1/user/logout", "null");
        UserAccount.getInstance().loginIm();
        BackendRule.await(() -> "acc9".equals(NimServer.loginAccount()));
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

        activity.findViewById(R.id.tv_logout).performClick();

        assertFalse(UserAccount.getInstance().isLoggedIn());
        assertNull(NimServer.loginAccount());
        assertTrue(activity.isFinishing());
        BackendRule.await(() -> rule.backend.lastRequest("/v1/user/logout") != null);
        assertNotNull(rule.backend.lastRequest("/v1/user/logout"));
    }
}
