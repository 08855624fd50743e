package com.melneza.livemall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.account.UserAccount;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.melneza.testing.WeChat;
import com.netease.nimlib.sdk.NimServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat answers the auth request; the app logs in to the backend and to IM. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String USER = "{\"user_id\":\"u7\",\"yid\":\"y-7\",\"accid\":\"acc7\",\"token\":\"tok7\","
            + "\"nick_name\":\"Mei\",\"chat_notify\":true}";

    @Before
    public void signedOut() {
        SignedIn.nobody();
    }

    private static SendAuth.Resp resp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        return resp;
    }

    private static Intent answer(int errCode, String code) {
        return WeChat.answer(WXEntryActivity.class, resp(errCode, code));
    }

    @Test
    public void grantedAuthLogsInKeepsTheUserLogsInToImAndOpensMain() {
        rule.ok("POST", "api.service.example", "/v1/user/login", USER);
        rule.ok("GET", "api.service.example", "/v1/user/info", USER);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "wx-code-7"))
                .setup().get();
        BackendRule.await(() -> "acc7".equals(NimServer.loginAccount()));

        BackendStub.Request login = rule.backend.lastRequest("/v1/user/login");
        assertTrue(login.body, login.body.contains("\"code\":\"wx-code-7\""));
        assertTrue(UserAccount.getInstance().isLoggedIn());
        assertEquals("Mei", UserAccount.getInstance().getNickName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backendRefusalShowsItsMessageAndReturnsToLogin() {
        rule.backend.put("POST", "api.service.example", "/v1/user/login", "{\"code\":3,\"msg\":\"账号已被封禁\",\"data\":null}");

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "wx-code-8"))
                .setup().get();
        BackendRule.await(activity::isFinishing);

        assertEquals("账号已被封禁", ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccount.getInstance().isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(NimServer.loginAccount());
    }

    @Test
    public void aGrantNotFromWeChatLogsNobodyIn() {
        Bundle bare = new Bundle();
        resp(BaseResp.ErrCode.ERR_OK, "made-up").toBundle(bare);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bare)).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(rule.backend.lastRequest("/v1/user/login"));
    }

    @Test
    public void deniedAuthSendsNothing() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null))
                .setup().get();

        assertTrue(activity.isFinishing());
        assertNull(rule.backend.lastRequest("/v1/user/login"));
    }
}
