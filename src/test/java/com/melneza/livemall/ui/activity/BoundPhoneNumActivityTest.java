package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Binding a phone number with an SMS code, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BoundPhoneNumActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String USER = "{\"user_id\":\"u5\",\"yid\":\"y-5\",\"nick_name\":\"Bo\"}";

    @Before
    public void signedIn() {
        SignedIn.as(USER);
    }

    private static BoundPhoneNumActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoundPhoneNumActivity.class)
                .putExtra(BoundPhoneNumActivity.SOURCE, "setting");
        return Robolectric.buildActivity(BoundPhoneNumActivity.class, intent).setup().get();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theCodeIsSentThenThePhoneIsBoundAndShownInSettings() {
        rule.ok("POST", "api.service.example", "/v1/user/sms_validate_code", "null");
        rule.ok("POST", "api.service.example", "/v1/user/phone_number", "null");
        rule.ok("GET", "api.service.example", "/v1/user/info",
                "{\"user_id\":\"u5\",\"yid\":\"y-5\",\"nick_name\":\"Bo\",\"phone_number\":\"13900000001\"}");
        PersonalDataActivity settings = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        TextView phoneShown = settings.findViewById(R.id.tv_phone_num);
        assertEquals("去绑定", phoneShown.getText().toString());
        BoundPhoneNumActivity activity = start();
        TextView send = activity.findViewById(R.id.send_verify_code);

        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13900000001");
        send.performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/user/sms_validate_code") != null);
        assertTrue(rule.backend.lastRequest("/v1/user/sms_validate_code").body.contains("\"phone_number\":\"13900000001\""));
        assertEquals("20s", send.getText().toString());

        ((EditText) activity.findViewById(R.id.input_phone_verify)).setText("4321");
        activity.findViewById(R.id.ensure_bound_phone_num).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        BackendStub.Request bind = rule.backend.lastRequest("/v1/user/phone_number");
        assertTrue(bind.body, bind.body.contains("\"phone_number\":\"13900000001\""));
        assertTrue(bind.body, bind.body.contains("\"sms_validate_code\":\"4321\""));
        assertEquals("手机号绑定成功", dialogText(R.id.dialog_title));
        BackendRule.await(() -> "13900000001".equals(phoneShown.getText().toString()));
    }

    @Test
    public void aWrongCodeShowsTheBackendsMessage() {
        rule.backend.put("POST", "api.service.example", "/v1/user/phone_number", "{\"code\":2,\"msg\":\"验证码错误\",\"data\":null}");
        BoundPhoneNumActivity activity = start();

        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.input_phone_verify)).setText("0000");
        activity.findViewById(R.id.ensure_bound_phone_num).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("手机号绑定失败", dialogText(R.id.dialog_title));
        assertEquals("验证码错误", dialogText(R.id.dialog_content));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aMalformedNumberShowsItsHintAndSendsNothing() {
        BoundPhoneNumActivity activity = start();

        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("10800000000");
        activity.findViewById(R.id.send_verify_code).performClick();

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/user/sms_validate_code"));
    }

    @Test
    public void anEmptyNumberShowsItsHintAndSendsNothing() {
        BoundPhoneNumActivity activity = start();

        activity.findViewById(R.id.send_verify_code).performClick();

        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/user/sms_validate_code"));
    }
}
