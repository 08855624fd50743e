package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.melneza.testing.SignedIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders by status tab (OrderActivity) and the plain list (MyOrderActivity), each with
 * refresh and load-more.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    private static final String API = "api.service.example";
    private static final String BY_STATUS = "/v2/order/list";
    private static final String MINE = "/v1/order/list";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        SignedIn.as("{\"user_id\":\"u5\",\"yid\":\"y5\",\"accid\":\"acc5\",\"token\":\"t5\",\"nick_name\":\"Lin\"}");
    }

    private static String orders(String key, int count, String lastId) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"goods_name\":\"商品").append(i)
                    .append("\",\"count\":1,\"price\":9.9,\"order_amount\":1").append(i).append(".5}");
        }
        return "{\"" + key + "\":[" + list + "],\"last_id\":\"" + lastId + "\"}";
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView shownList(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        android.view.View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                page = child;
            }
        }
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    @Test
    public void theMeTabOpensMyOrdersAndEachRowShowsItsOrder() {
        rule.ok("GET", API, BY_STATUS, orders("order_list", 2, "o2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenText.find(main.getWindow().getDecorView(), "我的").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_order).performClick();

        Activity activity = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> ScreenText.of(activity.getWindow().getDecorView()).contains("合计：￥11.5"));
        List<String> texts = ScreenText.of(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("商品1"));
        assertTrue(texts.toString(), texts.contains("商品0") && texts.contains("合计：￥10.5"));
    }

    @Test
    public void statusTabsListTheirOrdersWithRefreshAndLoadMore() {
        rule.ok("GET", API, BY_STATUS, orders("order_list", 2, "o2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("index", 2);
        Activity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        settle(() -> rule.backend.lastRequest("status=3") != null && shownList(activity) != null
                && rows(shownList(activity)) == 2);

        RecyclerView list = shownList(activity);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        rule.ok("GET", API, BY_STATUS, orders("order_list", 1, "o3"));
        refresh.autoLoadMore();
        settle(() -> rows(list) == 3);
        assertTrue(rule.backend.lastRequest(BY_STATUS).url.contains("last_id=o2"));

        rule.ok("GET", API, BY_STATUS, orders("order_list", 0, ""));
        refresh.autoLoadMore();
        settle(() -> "没有更多订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(list));

        rule.ok("GET", API, BY_STATUS, orders("order_list", 1, "o9"));
        refresh.autoRefresh();
        settle(() -> rows(list) == 1);
        assertTrue(rule.backend.lastRequest(BY_STATUS).url.contains("status=3"));
    }

    @Test
    public void myOrdersListWithRefreshAndLoadMore() {
        rule.ok("GET", API, MINE, orders("order_list", 2, "m2"));
        Activity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_orders);
        settle(() -> rows(list) == 2);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshlayout_order_list);
        rule.ok("GET", API, MINE, orders("order_list", 1, "m9"));
        refresh.autoRefresh();
        settle(() -> rows(list) == 1);
        assertTrue(!rule.backend.lastRequest(MINE).url.contains("last_id="));

        rule.ok("GET", API, MINE, orders("order_list", 2, "m11"));
        refresh.autoLoadMore();
        settle(() -> rows(list) == 3);
        assertTrue(rule.backend.lastRequest(MINE).url.contains("last_id=m9"));
    }
}
