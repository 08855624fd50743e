package com.melneza.livemall.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Asking for an SMS code on the SMS login screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String SMS = "/user/sms_validate_code";

    @Test
    public void aPhoneNumberGetsItsCodeSentAndTheButtonCountsDown() {
        rule.backend.put("POST", "social.shopnode.example", SMS, "{\"code\":1,\"msg\":\"\"}");
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.btn_get_validate);

        ((EditText) activity.findViewById(R.id.account_edit)).setText("13800000000");
        getCode.performClick();
        BackendRule.await(() -> getCode.getText().toString().startsWith("已发送"));

        BackendStub.Request request = rule.backend.lastRequest(SMS);
        assertTrue(request.body, request.body.contains("\"phone_number\":\"13800000000\""));
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("已发送\\(\\d+s\\)"));
    }

    @Test
    public void anEmptyNumberShowsItsHintAndSendsNothing() {
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();

        activity.findViewById(R.id.btn_get_validate).performClick();

        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest(SMS));
    }

    @Test
    public void aRefusalShowsTheServerMessageAndNoCountdown() {
        rule.backend.put("POST", "social.shopnode.example", SMS, "{\"code\":0,\"message\":\"发送太频繁\"}");
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.btn_get_validate);

        ((EditText) activity.findViewById(R.id.account_edit)).setText("13800000000");
        getCode.performClick();
        BackendRule.await(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("获取验证码", getCode.getText().toString());
    }
}
