package com.melneza.livemall.ui.activity;

import android.content.Intent;

import com.melneza.livemall.R;
import com.melneza.testing.BackendRule;
import com.melneza.testing.WeChat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat button asks WeChat for an auth code through the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void tappingWeChatSendsAnAuthRequestToWeChat() {
        WeChat.install();
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        activity.findViewById(R.id.rl_weixin_login).performClick();

        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("none", toWeChat.getStringExtra("_wxapi_sendauth_req_state"));
    }

    @Test
    public void withoutWeChatItAsksToInstallIt() {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        activity.findViewById(R.id.rl_weixin_login).performClick();

        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginDoneEventClosesTheScreen() {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.melneza.baseutils.event.ResultData(1));

        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
