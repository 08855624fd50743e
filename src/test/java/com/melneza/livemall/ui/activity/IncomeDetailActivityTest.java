package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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
import static org.junit.Assert.assertTrue;

/**
 * The income detail list (cash and coin tabs, posted as JSON) and the confirm-withdraw screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static String rows(String desc) {
        return "{\"balance_detail_list\":[{\"_id\":\"1\",\"desc\":\"" + desc + "\",\"operate_time\":\"05-01\",\"amount\":\"+2元\"}]}";
    }

    private static String firstRowTitle(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        if (list.getChildCount() == 0) {
            return null;
        }
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsCashIncomeAndSwitchesToCoins() {
        rule.ok("POST", "social.shopnode.example", "/charge/balance_detail", rows("邀请奖励"));
        IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        BackendRule.await(() -> "邀请奖励".equals(firstRowTitle(activity)));
        BackendStub.Request first = rule.backend.lastRequest("/charge/balance_detail");
        assertTrue(first.body, first.body.contains("\"type\":\"cash\"") && first.body.contains("\"page\":1"));

        rule.ok("POST", "social.shopnode.example", "/charge/balance_detail", rows("签到金币"));
        activity.findViewById(R.id.rl_coin).performClick();
        BackendRule.await(() -> "签到金币".equals(firstRowTitle(activity)));
        assertTrue(rule.backend.lastRequest("/charge/balance_detail").body.contains("\"type\":\"coin\""));
    }

    private static final String HOST = "social.shopnode.example";
    private static final String DETAIL = "/charge/balance_detail";

    private int detailRequests() {
        int count = 0;
        for (BackendStub.Request request : rule.backend.requests()) {
            if (request.url.contains(DETAIL)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aLatePageOfTheTabLeftDoesNotReplaceTheList() throws InterruptedException {
        rule.ok("POST", HOST, DETAIL, rows("邀请奖励"));
        IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        BackendRule.await(() -> "邀请奖励".equals(firstRowTitle(activity)));

        rule.ok("POST", HOST, DETAIL, rows("第二页"));
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        // the second page is answered, but the screen handles that answer only after the coin tab is tapped
        while (detailRequests() < 2) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        rule.backend.put("POST", HOST, DETAIL, "{\"code\":0,\"msg\":\"\",\"data\":null}");
        activity.findViewById(R.id.rl_coin).performClick();
        BackendRule.await(() -> "请求失败 请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(rule.backend.lastRequest(DETAIL).body.contains("\"type\":\"coin\""));
        assertEquals("邀请奖励", firstRowTitle(activity));
    }

    @Test
    public void aLaterPageThatComesBackEmptyOrFailsIsAskedForAgain() {
        rule.ok("POST", HOST, DETAIL, rows("邀请奖励"));
        IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        BackendRule.await(() -> "邀请奖励".equals(firstRowTitle(activity)));
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipeToLoadLayout);

        rule.ok("POST", HOST, DETAIL, "{\"balance_detail_list\":[]}");
        swipe.setLoadingMore(true);
        BackendRule.await(() -> !swipe.isLoadingMore());
        assertTrue(rule.backend.lastRequest(DETAIL).body.contains("\"page\":2"));

        rule.backend.put("POST", HOST, DETAIL, "{\"code\":0,\"msg\":\"\",\"data\":null}");
        swipe.setLoadingMore(true);
        BackendRule.await(() -> !swipe.isLoadingMore());
        assertTrue(rule.backend.lastRequest(DETAIL).body.contains("\"page\":2"));

        rule.ok("POST", HOST, DETAIL, rows("第二页"));
        swipe.setLoadingMore(true);
        BackendRule.await(() -> !swipe.isLoadingMore());
        assertTrue(rule.backend.lastRequest(DETAIL).body.contains("\"page\":2"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void confirmWithdrawPostsTheAmountAndShowsTheResult() throws InterruptedException {
        // the request button drops a tap within 800 ms of the last accepted one (any screen's)
        Thread.sleep(850);
        rule.backend.put("POST", "api.service.example", "/v1/exchange/draw_cash",
                "{\"code\":1,\"msg\":\"提现成功\",\"data\":{\"sub_content\":\"1天内到账\"}}");
        Intent intent = new Intent().putExtra("type", "NORMAL").putExtra("withdraw_num", 9.9).putExtra("tip", "每天一次");
        ConfirmWithDrawActivity activity = Robolectric.buildActivity(ConfirmWithDrawActivity.class, intent).setup().get();
        assertEquals("9.9", ((TextView) activity.findViewById(R.id.withdraw_num_tv)).getText().toString());
        assertEquals("每天一次", ((TextView) activity.findViewById(R.id.desc_tv)).getText().toString());

        activity.findViewById(R.id.withdraw_request_tv).performClick();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        BackendStub.Request request = rule.backend.lastRequest("/v1/exchange/draw_cash");
        assertTrue(request.body, request.body.contains("\"amount\":9"));
        assertTrue(request.body, request.body.contains("\"type\":\"NORMAL\""));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("提现成功", ((TextView) result.findViewById(R.id.content_text)).getText().toString());
        assertEquals("1天内到账", ((TextView) result.findViewById(R.id.desc)).getText().toString());
        result.findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
