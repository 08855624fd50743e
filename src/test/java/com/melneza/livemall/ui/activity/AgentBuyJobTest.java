package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.storage.GoodsDao;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.melneza.livemall.CoreTestViews.row;
import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Agent buy - goods list, members and counts kept in SQLite, order creation, orders by status, order change.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentBuyJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String API = "api.service.example";
    private static final String GOODS = "{\"product_list\":[{\"product_id\":7,\"name\":\"Apple box\",\"sell_price\":\"12.5\","
            + "\"spec\":\"箱\",\"commission_price\":\"1.5\",\"description\":\"fresh\",\"image_url_list\":[]}],"
            + "\"date_valid_list\":[\"2024-05-01\"],\"date\":\"2024-05-01\",\"last_id\":\"7\"}";
    private static final String GOODS_INFO = "\"goods_info\":{\"product_id\":\"7\",\"name\":\"Apple box\",\"sell_price\":\"12.5\",\"spec\":\"箱\"}";
    private static final String NEEDERS = "{" + GOODS_INFO + ",\"group_member_info_list\":["
            + "{\"user_id\":\"m1\",\"nick_name\":\"Ann\",\"count\":0},{\"user_id\":\"m2\",\"nick_name\":\"Bo\",\"count\":0}]}";
    private static final String ORDERS = "{\"agency_order_info_list\":[{\"agency_order_id\":\"o1\",\"product_name\":\"Pear crate\","
            + "\"sell_price\":\"8\",\"count\":2,\"order_amount\":\"16.00\",\"order_status\":0,\"order_status_desc\":\"待发货\"}]}";
    private static final String ORDER = "{" + GOODS_INFO + ",\"group_member_info_list\":["
            + "{\"user_id\":\"m1\",\"nick_name\":\"Ann\",\"count\":2},{\"user_id\":\"m2\",\"nick_name\":\"Bo\",\"count\":0}]}";

    @Test
    public void goodsListShowsTheBackendsGoodsAndLaunchesAnOrderForOne() {
        rule.ok("GET", API, "/v1/buy_agency/product_list", GOODS);
        rule.ok("GET", API, "/v1/buy_agency/agency_order_list", "{\"agency_order_info_list\":[]}");
        AgentBuyActivity activity = Robolectric.buildActivity(AgentBuyActivity.class).setup().get();

        BackendRule.await(() -> { settle(); return text(activity, "Apple box") != null; });
        assertNotNull(text(activity, "单价￥12.5/箱"));
        assertNotNull(text(activity, "提成￥1.5"));

        text(activity, "发起代购").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectGoodsNeederActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("goods_id", -1));
    }

    @Test
    public void chosenCountsAreKeptAndShownAgainWhenTheScreenReopens() {
        rule.ok("GET", API, "/v1/buy_agency/agency_group_member", NEEDERS);
        ActivityController<SelectGoodsNeederActivity> first = openSelect();
        View ann = row(first.get(), "Ann");
        ann.findViewById(R.id.add_goods_count).performClick();
        ann.findViewById(R.id.add_goods_count).performClick();
        assertEquals("2", ((TextView) ann.findViewById(R.id.goods_count)).getText().toString());
        assertNotNull(text(first.get(), "数量 x 2"));
        assertNotNull(text(first.get(), "合计: ¥ 25.00"));
        first.pause().stop().destroy();

        SelectGoodsNeederActivity again = openSelect().get();
        assertEquals("2", ((TextView) row(again, "Ann").findViewById(R.id.goods_count)).getText().toString());
        assertEquals("0", ((TextView) row(again, "Bo").findViewById(R.id.goods_count)).getText().toString());
        assertNotNull(text(again, "数量 x 2"));
    }

    @Test
    public void creatingTheOrderPostsTheMembersAndCountsAndClearsTheKeptCounts() {
        rule.ok("GET", API, "/v1/buy_agency/agency_group_member", NEEDERS);
        rule.ok("POST", API, "/v1/buy_agency/agency_order", "{}");
        SelectGoodsNeederActivity activity = openSelect().get();
        row(activity, "Bo").findViewById(R.id.add_goods_count).performClick();

        text(activity, "提交").performClick();
        BackendRule.await(() -> orderRequest() != null && activity.isFinishing());

        BackendStub.Request sent = orderRequest();
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("\"product_id\":7"));
        assertTrue(sent.body, sent.body.contains("\"user_id\":\"m2\""));
        assertTrue(sent.body, sent.body.contains("\"count\":1"));
        assertFalse(sent.body, sent.body.contains("\"user_id\":\"m1\""));
        assertTrue(GoodsDao.getInstance(RuntimeEnvironment.getApplication()).getAllCounts().isEmpty());
    }

    @Test
    public void anOrderWithNoCountsIsNotSent() {
        rule.ok("GET", API, "/v1/buy_agency/agency_group_member", NEEDERS);
        SelectGoodsNeederActivity activity = openSelect().get();
        View ann = row(activity, "Ann");
        ann.findViewById(R.id.minus_goods_count).performClick();
        assertEquals("0", ((TextView) ann.findViewById(R.id.goods_count)).getText().toString());

        text(activity, "提交").performClick();
        settle();

        assertEquals("商品数量不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("/v1/buy_agency/agency_order"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ordersAreListedByStatusAndAPendingOneOpensForChange() {
        rule.ok("GET", API, "/v1/buy_agency/product_list", GOODS);
        rule.ok("GET", API, "/v1/buy_agency/agency_order_list", ORDERS);
        AgentBuyActivity activity = Robolectric.buildActivity(AgentBuyActivity.class).setup().get();
        BackendRule.await(() -> { settle(); return text(activity, "订单") != null; });

        text(activity, "订单").performClick();
        BackendRule.await(() -> { settle(); return text(activity, "Pear crate") != null; });

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String url = rule.backend.lastRequest("/v1/buy_agency/agency_order_list").url;
        assertTrue(url, url.contains("date=" + today));
        assertTrue(url, url.contains("order_status="));
        assertNotNull(text(activity, "待发货"));
        assertNotNull(text(activity, "合计：￥16.00"));

        text(activity, "发起修改").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyGoodsNeederActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("agency_order_id"));
        assertTrue(next.getBooleanExtra("can_modify", false));
    }

    @Test
    public void aChangedOrderIsPutWithItsMembersAndCounts() {
        rule.ok("GET", API, "/v1/buy_agency/agency_order", ORDER);
        rule.ok("PUT", API, "/v1/buy_agency/agency_order", "{}");
        ModifyGoodsNeederActivity activity = openModify(true);
        assertNotNull(text(activity, "数量 x 2"));

        row(activity, "Bo").findViewById(R.id.add_goods_count).performClick();
        assertNotNull(text(activity, "数量 x 3"));
        text(activity, "提交").performClick();
        BackendRule.await(() -> orderRequest() != null && activity.isFinishing());

        BackendStub.Request sent = orderRequest();
        assertEquals("PUT", sent.method);
        assertTrue(sent.body, sent.body.contains("\"agency_order_id\":\"o1\""));
        assertTrue(sent.body, sent.body.contains("\"user_id\":\"m1\""));
        assertTrue(sent.body, sent.body.contains("\"user_id\":\"m2\""));
    }

    @Test
    public void aShippedOrderShowsOnlyItsMembersAndCannotBeChanged() {
        rule.ok("GET", API, "/v1/buy_agency/agency_order", ORDER);
        ModifyGoodsNeederActivity activity = openModify(false);

        assertNotNull(text(activity, "Ann"));
        assertNull(text(activity, "Bo"));
        assertNull(text(activity, "提交"));
        row(activity, "Ann").findViewById(R.id.add_goods_count).performClick();
        assertEquals("2", ((TextView) row(activity, "Ann").findViewById(R.id.goods_count)).getText().toString());
    }

    /**
     * The latest request to the order path itself; a substring match would also take the order list
     * (/agency_order_list) that the goods screen reloads when the order event arrives.
     */
    private BackendStub.Request orderRequest() {
        BackendStub.Request last = null;
        for (BackendStub.Request r : rule.backend.requests()) {
            if (r.path.equals("/v1/buy_agency/agency_order")) {
                last = r;
            }
        }
        return last;
    }

    private ActivityController<SelectGoodsNeederActivity> openSelect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGoodsNeederActivity.class).putExtra("goods_id", 7);
        ActivityController<SelectGoodsNeederActivity> controller = Robolectric.buildActivity(SelectGoodsNeederActivity.class, intent).setup();
        BackendRule.await(() -> { settle(); return text(controller.get(), "Ann") != null; });
        return controller;
    }

    private ModifyGoodsNeederActivity openModify(boolean canModify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyGoodsNeederActivity.class)
                .putExtra("agency_order_id", "o1").putExtra("can_modify", canModify);
        ModifyGoodsNeederActivity activity = Robolectric.buildActivity(ModifyGoodsNeederActivity.class, intent).setup().get();
        BackendRule.await(() -> { settle(); return text(activity, "Ann") != null; });
        return activity;
    }
}
