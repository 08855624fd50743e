package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Promoted goods by category (tabs from the backend, refresh and load-more), and the goods search
 * with its history.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsBrowseTest {

    private static final String API = "api.service.example";
    private static final String TYPES = "/v1/goods/type_list";
    private static final String PROMOTE = "/v1/goods/promote_goods_list";
    private static final String SEARCH = "/v1/goods/search";

    @Rule
    public BackendRule rule = new BackendRule();

    private static String goods(String id, String name) {
        return "{\"_id\":\"" + id + "\",\"name\":\"" + name + "\",\"src\":\"pdd\",\"min_group_price\":59.9}";
    }

    private void serveGoods(String key, String lastId, String... goods) {
        String path = "goods_list".equals(key) ? SEARCH : PROMOTE;
        rule.ok("GET", API, path, "{\"" + key + "\":[" + String.join(",", goods) + "],\"last_id\":\"" + lastId
                + "\",\"share\":1,\"trace_id\":\"t-1\"}");
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_goods);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void categoriesBecomeTabsThatListTheirGoods_withRefreshAndLoadMore() {
        rule.ok("GET", API, TYPES, "{\"type_list\":[{\"name\":\"女装\",\"py\":\"nvzhuang\"},"
                + "{\"name\":\"数码\",\"py\":\"shuma\"}],\"multi_search\":false}");
        serveGoods("goods_info_list", "g2", goods("g1", "碎花连衣裙"), goods("g2", "真丝衬衫"));

        Activity activity = Robolectric.buildActivity(SpreadGoodsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_goods);
        settle(() -> pager.getAdapter() != null && rows(activity) == 2);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("女装", pager.getAdapter().getPageTitle(0));
        assertEquals("数码", pager.getAdapter().getPageTitle(1));
        assertTrue(shows(activity.getWindow().getDecorView(), "碎花连衣裙"));
        assertTrue(rule.backend.lastRequest(PROMOTE).url.contains("nvzhuang"));

        // load more continues after the last id of the page
        serveGoods("goods_info_list", "g3", goods("g3", "针织开衫"));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_goods);
        refresh.autoLoadMore();
        settle(() -> rows(activity) == 3);
        assertTrue(rule.backend.lastRequest(PROMOTE).url.contains("last_id=g2"));

        // refresh starts again from the first page
        serveGoods("goods_info_list", "g9", goods("g9", "羊毛大衣"));
        refresh.autoRefresh();
        settle(() -> rows(activity) == 1);
        assertTrue(shows(activity.getWindow().getDecorView(), "羊毛大衣"));
        assertTrue(!rule.backend.lastRequest(PROMOTE).url.contains("last_id="));
    }

    @Test
    public void aRefreshAnsweredWithoutDataLeavesTheListTappable() {
        rule.ok("GET", API, TYPES, "{\"type_list\":[{\"name\":\"女装\",\"py\":\"nvzhuang\"}],\"multi_search\":false}");
        serveGoods("goods_info_list", "g1", goods("g1", "碎花连衣裙"));
        Activity activity = Robolectric.buildActivity(SpreadGoodsActivity.class).setup().get();
        settle(() -> rows(activity) == 1);

        rule.ok("GET", API, PROMOTE, "null");
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_goods);
        assertTrue(refresh.autoRefresh());
        settle(() -> refresh.getState() == RefreshState.None);
        RecyclerView list = activity.findViewById(R.id.rv_goods);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(GoodDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void search(Activity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_goods)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    private static int historyTags(Activity activity) {
        TagFlowLayout tags = activity.findViewById(R.id.tfl_search_history);
        return tags.getAdapter() == null ? -1 : tags.getAdapter().getCount();
    }

    @Test
    public void searchShowsResultsAndKeepsTheKeywordInAHistoryThatSurvivesARestartAndCanBeCleared() {
        serveGoods("goods_list", "s1", goods("s1", "蓝牙耳机"));
        ActivityController<PddGoodsActivity> first = Robolectric.buildActivity(PddGoodsActivity.class).setup();
        Activity activity = first.get();
        settle(() -> historyTags(activity) == 0);

        search(activity, "耳机");
        settle(() -> rows(activity) == 1);
        assertTrue(rule.backend.lastRequest(SEARCH).url.contains("goods_name=%E8%80%B3%E6%9C%BA"));
        assertTrue(shows(activity.getWindow().getDecorView(), "蓝牙耳机"));
        assertEquals(1, historyTags(activity));
        first.pause().stop().destroy();

        // a new screen reads the history back
        Activity again = Robolectric.buildActivity(PddGoodsActivity.class).setup().get();
        settle(() -> historyTags(again) == 1);
        TagFlowLayout tags = again.findViewById(R.id.tfl_search_history);
        assertTrue(shows(tags, "耳机"));

        // clearing it asks first, then empties it for good
        again.findViewById(R.id.iv_del_history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ensure).performClick();
        settle(() -> historyTags(again) == 0);
        Activity third = Robolectric.buildActivity(PddGoodsActivity.class).setup().get();
        settle(() -> historyTags(third) == 0);
    }

    @Test
    public void anEmptyKeywordSendsNothing() {
        Activity activity = Robolectric.buildActivity(PddGoodsActivity.class).setup().get();
        settle(() -> historyTags(activity) == 0);

        search(activity, "   ");
        settle(() -> true);

        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest(SEARCH));
        assertEquals(0, historyTags(activity));
    }

    @Test
    public void aKeywordOverTwoHundredCharactersIsRefused() {
        Activity activity = Robolectric.buildActivity(PddGoodsActivity.class).setup().get();
        settle(() -> historyTags(activity) == 0);
        StringBuilder keyword = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            keyword.append('a');
        }

        search(activity, keyword.toString());
        settle(() -> true);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("201"));
        assertNull(rule.backend.lastRequest(SEARCH));
    }

    @Test
    public void aRepeatedKeywordMovesToTheFrontOfTheHistoryOnce() {
        serveGoods("goods_list", "s1", goods("s1", "蓝牙耳机"));
        Activity activity = Robolectric.buildActivity(PddGoodsActivity.class).setup().get();
        settle(() -> historyTags(activity) == 0);

        search(activity, "耳机");
        search(activity, "手机");
        search(activity, "耳机");
        settle(() -> true);

        TagFlowLayout tags = activity.findViewById(R.id.tfl_search_history);
        assertEquals(2, historyTags(activity));
        assertEquals("耳机", tags.getAdapter().getItem(0));
        assertEquals("手机", tags.getAdapter().getItem(1));
    }
}
