package com.melneza.livemall.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.fragment.ReceiptFragmentFactory;
import com.melneza.testing.BackendRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Receipts and payments, one tab for cash and one for coins, each paging by the last id.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailReceiptsAndPaymentActivityTest {

    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private static String page(String title, int lastId, int rows) {
        StringBuilder details = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            details.append(i == 0 ? "" : ",").append("{\"title\":\"").append(title).append("\",\"time\":\"2020-05-01\",\"amount\":\"+1.00\"}");
        }
        return "{\"last_id\":" + lastId + ",\"details\":[" + details + "]}";
    }

    private static View pageOf(DetailReceiptsAndPaymentActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReceiptFragmentFactory && type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String firstTitle(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view_remainder);
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || list.getChildCount() == 0) {
            return null;
        }
        return ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsCashAndCoinsByTabAndPagesOn() {
        rule.ok("GET", API, "/v1/balance/details", page("提现", 7, 3));
        DetailReceiptsAndPaymentActivity activity = Robolectric.buildActivity(DetailReceiptsAndPaymentActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        BackendRule.await(() -> pageOf(activity, "cash_remainder_page") != null
                && "提现".equals(firstTitle(pageOf(activity, "cash_remainder_page"))));
        assertTrue(rule.backend.lastRequest("balance_type=CASH").url.contains("page_size=30"));
        // each row wraps its content: the whole page is on screen
        assertEquals(3, ((RecyclerView) pageOf(activity, "cash_remainder_page").findViewById(R.id.recycler_view_remainder)).getChildCount());

        rule.ok("GET", API, "/v1/balance/details", page("红包", 3, 1));
        ((SmartRefreshLayout) pageOf(activity, "cash_remainder_page").findViewById(R.id.pull_to_refresh)).autoLoadMore();
        BackendRule.await(() -> rule.backend.lastRequest("last_id=7") != null
                && ((RecyclerView) pageOf(activity, "cash_remainder_page").findViewById(R.id.recycler_view_remainder))
                .getAdapter().getItemCount() == 4);
        assertTrue(rule.backend.lastRequest("last_id=7").url.contains("balance_type=CASH"));

        // the coin tab has its own list, asked for with the coin type
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        BackendRule.await(() -> pageOf(activity, "gold_icon_remainder_page") != null
                && ((RecyclerView) pageOf(activity, "gold_icon_remainder_page").findViewById(R.id.recycler_view_remainder))
                .getAdapter() != null);
        assertTrue(rule.backend.lastRequest("balance_type=COIN").url.contains("page_size=30"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
