package com.melneza.livemall.account;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.netease.storage.SessionStore;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String USER = "{\"user_id\":\"u42\",\"yid\":\"y-42\",\"accid\":\"acc42\",\"token\":\"tok42\","
            + "\"nick_name\":\"Lin\",\"chat_notify\":true}";

    @Test
    public void keepsTheUserTheBackendLoggedInAndClearsItOnLogout() {
        rule.ok("POST", "api.service.example", "/v1/user/login", USER);
        rule.ok("GET", "api.service.example", "/v1/user/info", USER);
        final AtomicReference<User> loggedIn = new AtomicReference<>();
        UserAccount account = UserAccount.getInstance();
        assertFalse(account.isLoggedIn());

        account.loginByWechat("wx-code-1", new UserAccount.LoginListener() {
            @Override
            public void onLoginFailed(int errorCode, String description) {
            }

            @Override
            public void onLoginSuccess(User user, String banners, String tabs, String keywords) {
                loggedIn.set(user);
            }
        });
        BackendRule.await(() -> loggedIn.get() != null);

        BackendStub.Request request = rule.backend.lastRequest("/v1/user/login");
        assertNotNull(request);
        assertTrue(request.body, request.body.contains("\"code\":\"wx-code-1\""));
        assertTrue(request.body, request.body.contains("\"login_type\":\"wechat\""));
        assertTrue(account.isLoggedIn());
        assertEquals("y-42", account.getYid());
        assertEquals("u42", account.getUserId());
        assertEquals("Lin", account.getNickName());
        assertEquals("acc42", account.getAccidOrDefault());
        assertTrue(PreferenceUtils.getString("file_user_account_data", "key_user_account_user_info", "").contains("y-42"));
        assertEquals("acc42", SessionStore.getAccount());
        BackendRule.await(() -> "acc42".equals(NimUIKit.getAccount()));

        account.logout();

        assertFalse(account.isLoggedIn());
        assertNull(account.getYid());
        assertEquals("", PreferenceUtils.getString("file_user_account_data", "key_user_account_user_info", "x"));
        assertNull(SessionStore.getAccount());
        assertNull(SessionStore.getToken());
    }
}
