package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cash out. A denomination is chosen, the real name confirmed and the application sent; the
 * result dialog shows what the backend answered.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    /** The confirm button drops a tap within 800 ms of the last one (any test's), so each test waits that out. */
    @Before
    public void letTheDoubleTapGuardPass() throws InterruptedException {
        Thread.sleep(850);
    }

    private void denominations(String phone, String secondStatus) {
        rule.ok("GET", API, "/v1/exchange/denomination", "{\"cash_balance\":\"30.5\",\"binded_phone\":\"" + phone + "\","
                + "\"notice\":\"每天可提现一次\",\"denominations\":["
                + "{\"denomination\":1,\"title\":\"1元\",\"name\":\"新人提现\",\"desc\":\"仅限一次\",\"status\":\"open\",\"type\":\"NEW\",\"withdraw_tips\":\"1天到账\"},"
                + "{\"denomination\":10,\"title\":\"10元\",\"name\":\"普通提现\",\"desc\":\"随时可提\",\"status\":\"" + secondStatus + "\","
                + "\"reject_desc\":\"余额不足10元\",\"type\":\"NORMAL\",\"withdraw_tips\":\"3天到账\"}]}");
    }

    private CashOutActivity start() {
        CashOutActivity activity = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        BackendRule.await(() -> ((ViewGroup) activity.findViewById(R.id.cash_out_option)).getChildCount() == 2);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChosenDenominationIsAppliedForAndTheResultShows() {
        denominations("13800000000", "open");
        rule.ok("POST", API, "/v1/exchange/draw_cash", "{\"sub_content\":\"预计3天内到账\"}");
        CashOutActivity activity = start();
        assertEquals("30.5", text(activity, R.id.current_cash_count));

        ((ViewGroup) activity.findViewById(R.id.cash_out_option)).getChildAt(1).performClick();
        assertEquals("普通提现", text(activity, R.id.cash_out_type));
        activity.findViewById(R.id.ensure_cash_out).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalCashOutActivity.class.getName(), next.getComponent().getClassName());
        NormalCashOutActivity confirm = Robolectric.buildActivity(NormalCashOutActivity.class, next).setup().get();
        assertEquals("提现金额  10.0", text(confirm, R.id.cash_out_of_money));
        assertEquals("3天到账", text(confirm, R.id.cash_out_care_tip));
        ((EditText) confirm.findViewById(R.id.user_real_name)).setText("李雷");
        confirm.findViewById(R.id.ensure_normal_cash_out).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        BackendStub.Request request = rule.backend.lastRequest("/v1/exchange/draw_cash");
        assertTrue(request.body, request.body.contains("\"amount\":1000.0"));
        assertTrue(request.body, request.body.contains("\"draw_type\":\"NORMAL\""));
        assertTrue(request.body, request.body.contains("\"real_name\":\"李雷\""));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("预计3天内到账", ((TextView) result.findViewById(R.id.tv_sub_content)).getText().toString());
        result.findViewById(R.id.tv_close).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void withoutABoundPhoneTheUserIsSentToBindingFirst() {
        denominations("", "open");
        CashOutActivity activity = start();

        activity.findViewById(R.id.ensure_cash_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoundPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cashout", next.getStringExtra("source"));
    }

    @Test
    public void aClosedDenominationShowsTheBackendsReasonAndGoesNoFurther() {
        denominations("13800000000", "closed");
        CashOutActivity activity = start();

        ((ViewGroup) activity.findViewById(R.id.cash_out_option)).getChildAt(1).performClick();
        activity.findViewById(R.id.ensure_cash_out).performClick();

        assertEquals("余额不足10元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedApplicationShowsTheBackendsMessage() {
        rule.backend.put("POST", API, "/v1/exchange/draw_cash", "{\"code\":0,\"msg\":\"今日提现次数已用完\"}");
        Intent intent = new Intent().putExtra("with_draw_from", NormalCashOutActivity.WITH_DRAW_FROM_CASH_OUT)
                .putExtra("cash_out_of_money", 1f).putExtra("sum_of_money", 30.5f);
        NormalCashOutActivity confirm = Robolectric.buildActivity(NormalCashOutActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.user_real_name)).setText("李雷");
        confirm.findViewById(R.id.ensure_normal_cash_out).performClick();

        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("今日提现次数已用完", ((TextView) failed.findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void anEmptyRealNameIsRefusedWithoutARequest() {
        Intent intent = new Intent().putExtra("with_draw_from", NormalCashOutActivity.WITH_DRAW_FROM_CASH_OUT);
        NormalCashOutActivity confirm = Robolectric.buildActivity(NormalCashOutActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.user_real_name)).setText("   ");
        confirm.findViewById(R.id.ensure_normal_cash_out).performClick();

        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/exchange/draw_cash"));
    }
}
