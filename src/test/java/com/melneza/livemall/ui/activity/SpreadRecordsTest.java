package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.fragment.SpreadRecordFragment3;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Promotion records (orders, shares, clicks), order query, promotion income, the earnings
 * ranking and the ways to earn.
 */
@RunWith(RobolectricTestRunner.class)
public class SpreadRecordsTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    /** The texts of the rows a list shows, in order. */
    private static String rowTexts(RecyclerView list, int textId) {
        if (list == null) {
            return "";
        }
        // lets a frame pass, so the list lays out its rows
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.append(text.getText()).append(';');
        }
        return texts.toString();
    }

    private static RecyclerView recordList(MySpreadRecordActivity activity, int recordType) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpreadRecordFragment3 && fragment.getArguments().getInt("record_type") == recordType
                    && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_spread_record);
            }
        }
        return null;
    }

    @Test
    public void listsOrdersSharesAndClicks() {
        rule.ok("GET", API, "/v1/user/earnings", "{\"earnings_list\":[{\"goods_name\":\"保温杯\",\"order_amount\":39.9,"
                + "\"base_rebate_count\":\"2\",\"buyer_nick_name\":\"小王\",\"status_desc\":\"已结算\"}],\"last_id\":\"e1\"}");
        rule.ok("GET", API, "/v1/user/promoter_share_records", "{\"record_list\":[{\"goods_name\":\"雨伞\",\"share_date\":\"05-02\"}]}");
        rule.ok("GET", API, "/v1/user/promoter_share_click_records", "{\"record_list\":[{\"goods_name\":\"拖鞋\",\"click_time\":\"05-03\"}]}");
        MySpreadRecordActivity activity = Robolectric.buildActivity(MySpreadRecordActivity.class).setup().get();
        BackendRule.await(() -> rowTexts(recordList(activity, 0), R.id.tv_name).equals("保温杯;"));

        ViewPager pager = activity.findViewById(R.id.viewpager_orders);
        pager.setCurrentItem(1);
        BackendRule.await(() -> rowTexts(recordList(activity, 2), R.id.tv_name).equals("雨伞;"));
        pager.setCurrentItem(2);
        BackendRule.await(() -> rowTexts(recordList(activity, 1), R.id.tv_name).equals("拖鞋;"));

        activity.findViewById(R.id.tv_titlebar_right).performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderIsQueriedByItsNumber() {
        rule.ok("GET", API, "/v1/order/search_order", "{\"status\":0,\"desc\":\"订单已付款，待结算\"}");
        OrderQueryActivity activity = Robolectric.buildActivity(OrderQueryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_order_id)).setText(" 2020050112345 ");
        activity.findViewById(R.id.look_for_order).performClick();

        TextView result = activity.findViewById(R.id.tv_show_look_up_result);
        BackendRule.await(() -> "订单已付款，待结算".equals(result.getText().toString()));
        assertTrue(rule.backend.lastRequest("/v1/order/search_order").url.contains("order_id=2020050112345"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_tip).getVisibility());
    }

    @Test
    public void anEmptyOrderNumberShowsTheHintAndSendsNothing() {
        OrderQueryActivity activity = Robolectric.buildActivity(OrderQueryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_order_id)).setText("   ");
        activity.findViewById(R.id.look_for_order).performClick();

        assertEquals("您的订单号为空", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/order/search_order"));
    }

    @Test
    public void listsThePromotionIncomeAndPagesOn() {
        rule.ok("GET", API, "/v1/user/promote_balance_detail", "{\"last_id\":\"p1\",\"details\":[{\"title\":\"推广佣金\",\"create_time\":\"05-01\",\"amount\":\"+3.00\"}]}");
        SpreadIncomeRecordActivity activity = Robolectric.buildActivity(SpreadIncomeRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        BackendRule.await(() -> rowTexts(list, R.id.title).equals("推广佣金;"));

        rule.ok("GET", API, "/v1/user/promote_balance_detail", "{\"last_id\":\"p2\",\"details\":[{\"title\":\"补贴\",\"create_time\":\"05-02\",\"amount\":\"+1.00\"}]}");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) activity.findViewById(R.id.srl)).autoLoadMore();
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(rule.backend.lastRequest("/v1/user/promote_balance_detail").url.contains("last_id=p1"));
    }

    @Test
    public void showsTheEarningsRanking() {
        rule.ok("GET", API, "/v1/broad_cast/earnings_rank_list", "{\"today_list\":[{\"sort\":4,\"name\":\"阿花\",\"amount\":88}],"
                + "\"week_list\":[],\"moon_list\":[]}");
        Activity activity = Robolectric.buildActivity(MakeMoneyListActivity.class).setup().get();
        BackendRule.await(() -> {
            for (Fragment fragment : ((MakeMoneyListActivity) activity).getSupportFragmentManager().getFragments()) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (page.getView() != null && rowTexts(page.getView().findViewById(R.id.rv_make_money_list), R.id.tv_nickname).equals("阿花;")) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void listsTheWaysToEarnAndOpensOne() {
        rule.ok("GET", API, "/v1/reward/make_money_learning", "{\"learning_list\":[{\"jump_type\":\"h5\","
                + "\"jump_target\":\"http://backend.example/way1\",\"background_img\":\"http://images.example/w.png\"}]}");
        MakeMoneyWaysActivity activity = Robolectric.buildActivity(MakeMoneyWaysActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_make_moeny_ways);
        BackendRule.await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.getChildCount() == 1;
        });

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://backend.example/way1", next.getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
