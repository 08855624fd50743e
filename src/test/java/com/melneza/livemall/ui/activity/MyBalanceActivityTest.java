package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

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

/**
 * The balance page shows cash and coins from the backend and exchanges coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private void balance(long coin) {
        rule.ok("GET", API, "/v1/balance/balance", "{\"cash_balance\":\"12.50\",\"coin_balance\":\"" + coin + "\","
                + "\"cash\":12.5,\"coin\":" + coin + ",\"coin_rate_desc\":\"100金币=1元\",\"exchange_to_cash_str\":\"兑换成现金？\","
                + "\"exchange_to_coin_str\":\"兑换成金币？\",\"locked_cash\":0}");
    }

    private static String text(MyBalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndExchangesAllCoinsToCash() {
        balance(300);
        rule.ok("POST", API, "/v1/exchange/exchange", "{\"cash_balance\":\"15.50\",\"coin_balance\":\"0\",\"cash\":15.5,\"coin\":0}");
        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        BackendRule.await(() -> "300".equals(text(activity, R.id.gold_coin_num)));
        assertEquals("12.50", text(activity, R.id.cash_account_num));
        assertEquals("100金币=1元", text(activity, R.id.exchange_cash_rule_tip));

        activity.findViewById(R.id.exchange_coin_to_cash).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("兑换成现金？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.ensure).performClick();
        BackendRule.await(() -> "15.50".equals(text(activity, R.id.cash_account_num)));

        BackendStub.Request request = rule.backend.lastRequest("/v1/exchange/exchange");
        assertTrue(request.body, request.body.contains("\"coin_amount\":300"));
        assertTrue(request.body, request.body.contains("\"exchange_to\":\"CASH\""));
        assertEquals("0", text(activity, R.id.gold_coin_num));
    }

    @Test
    public void fewerThanHundredCoinsAreNotExchanged() {
        balance(99);
        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        BackendRule.await(() -> "99".equals(text(activity, R.id.gold_coin_num)));

        activity.findViewById(R.id.exchange_coin_to_cash).performClick();

        assertEquals("可兑换金币不足100", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/exchange/exchange"));
    }
}
