/*
 * Shows a tab per goods category that the server returns, each tab holding a goods list page for
 * promoting goods in a chat or live-room context. A static start method packs that context into
 * Intent extras. onCreate wires the views and then asks the server for goods types. The network
 * callback builds one GoodsListFragment per category, copies the launch extras into each
 * fragment's arguments, and attaches the pager and tab strip. The search button passes the same
 * extras and the server's multi_search flag to PddGoodsActivity, but only once the goods types
 * have arrived.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.RedIndicatorNavigatorAdapter;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GoodsType;
import com.melneza.livemall.entity.GoodsTypeInfo;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.ui.fragment.GoodsListFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SpreadGoodsActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private TabFragmentPagerAdapter2 pagerAdapter;

    /**
     * titles and fragments are appended together in setupPages, one entry each per non-null goods
     * type, so the tab title at index i always belongs to the fragment at index i.
     */
    private List<String> titles;
    private ArrayList<Fragment> fragments;
    private List<GoodsType> goodsTypes;
    private RedIndicatorNavigatorAdapter navigatorAdapter;
    private CommonNavigator commonNavigator;
    private ImageView searchButton;
    /**
     * Stays null until the goods-type request succeeds with a non-null body; onClick uses that
     * null to refuse search while loading.
     */
    private GoodsTypeInfo goodsTypeInfo;
    /**
     * Copied from the goods-type response and forwarded unchanged to the search screen; false
     * until that response arrives.
     */
    private boolean multiSearch = false;

    /**
     * Puts every argument into an extra and starts the screen; a null context does nothing. This
     * overload sets no "position" or "from" extras, so setupPages and onClick read null for both.
     */
    public static void start(Context context, String composeId, String name, String channelId,
                             String broadCastRoomId, String roomName, String source, String channleName, int fromChat) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SpreadGoodsActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("broad_cast_room_id", broadCastRoomId);
        intent.putExtra("room_name", roomName);
        intent.putExtra("source", source);
        intent.putExtra("channel_name", channleName);
        intent.putExtra("groupId", composeId);
        intent.putExtra("group_name", name);
        intent.putExtra("from_chat", fromChat);
        context.startActivity(intent);
    }

    /**
     * Sets the same extras as the shorter overload plus "position" and "from", which are later
     * copied into each page's arguments and the search Intent.
     */
    public static void start(Context context, String groupId, String name, String channelId,
                             String broadCastRoomId, String roomName, String source, String channleName, int fromChat,
                             String position, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SpreadGoodsActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("broad_cast_room_id", broadCastRoomId);
        intent.putExtra("room_name", roomName);
        intent.putExtra("source", source);
        intent.putExtra("channel_name", channleName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("group_name", name);
        intent.putExtra("from_chat", fromChat);
        intent.putExtra("position", position);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_goods);

        //设置title
        ((TextView) findViewById(R.id.title)).setText("推广商品列表");
        // The back arrow in the title bar just finishes this screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // findViews must run before initListeners and loadGoodsTypes, because they use
        // searchButton and the fragments and titles lists that it creates.
        findViews();
        initListeners();

        loadGoodsTypes();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Besides binding views, this creates the empty titles and fragments lists that setupPages
     * appends to.
     */
    protected void findViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_goods);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        viewPager = (ViewPager) findViewById(R.id.viewpager_goods);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * The navigator adapter is built from the titles list, so this must run after setupPages has
     * filled it. Clicking a tab moves the pager, and ViewPagerHelper.bind makes the indicator
     * follow pager swipes, keeping both in step.
     */
    private void setupNavigator() {
        navigatorAdapter = new RedIndicatorNavigatorAdapter(titles);
        navigatorAdapter.setOnItemClickListener(new RedIndicatorNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int pos) {
                viewPager.setCurrentItem(pos);
            }
        });
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    protected void initListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    /**
     * The shared loading layout is brought in front of the content before the asynchronous
     * goods-type request starts; the callback builds the pages on success and hides the loading
     * layout in complete.
     */
    protected void loadGoodsTypes() {
        loadingLayout.bringToFront();
        loadingLayout.show();

        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getGoodsTypes()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object result) {
                        handleGoodsTypes((GoodsTypeInfo) result);
                    }

                    protected void handleGoodsTypes(GoodsTypeInfo data) {
                        // The response is dropped if the activity is no longer alive, because
                        // setupPages would touch its views and fragment manager.
                        if (!activityAlive) {
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        goodsTypeInfo = data;
                        multiSearch = goodsTypeInfo.multi_search;
                        if (data != null && data.getType_list() != null) {
                            goodsTypes = data.getType_list();
                            setupPages();
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        // Unlike handleGoodsTypes, complete hides the loading layout without
                        // checking activityAlive.
                        loadingLayout.hide();
                    }
                });
    }

    /**
     * Creates one GoodsListFragment per non-null type, in list order. Null entries are skipped
     * entirely, so a type list [A, null, B] gives two tabs, A and B, with pages at indices 0 and
     * 1.
     */
    private void setupPages() {
        if (goodsTypes == null) {
            return;
        }

        for (int i = 0; i < goodsTypes.size(); i++) {
            if (goodsTypes.get(i) == null) {
                continue;
            }

            titles.add(goodsTypes.get(i).getName());

            GoodsListFragment fragment = new GoodsListFragment();
            Bundle args = new Bundle();
            // Each page gets its category's py value under key_goods_type plus copies of the
            // launch extras; from_chat falls back to 0 when the extra is absent.
            args.putString("key_goods_type", goodsTypes.get(i).getPy());
            args.putString("channel_id", getIntent().getStringExtra("channel_id"));
            args.putString("groupId", getIntent().getStringExtra("groupId"));
            args.putString("group_name", getIntent().getStringExtra("group_name"));
            args.putString("broad_cast_room_id", getIntent().getStringExtra("broad_cast_room_id"));
            args.putString("room_name", getIntent().getStringExtra("room_name"));
            args.putString("source", getIntent().getStringExtra("source"));
            args.putInt("from_chat", getIntent().getIntExtra("from_chat", 0));
            args.putString("channel_name", getIntent().getStringExtra("channel_name"));
            args.putString("position", getIntent().getStringExtra("position"));
            args.putString("from", getIntent().getStringExtra("from"));
            //第一页在创建时就加载数据
            if (fragments.isEmpty()) {
                args.putBoolean("is_load_data_on_create", true);
            }
            fragment.setArguments(args);

            fragments.add(fragment);
        }

        pagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager(), fragments, titles);
        // An offscreen limit equal to the page count keeps every page's fragment attached once it
        // is created, so swiping back and forth does not rebuild the lists.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        setupNavigator();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before the goods types have loaded, a toast is shown and no search screen opens.
        if (id == R.id.iv_search) {
            if (goodsTypeInfo == null) {
                ToastHelper.showToast(this, "商品加载中");
                return;
            }
            // The search screen receives the same context extras that the goods pages got, plus
            // the multiSearch flag from the response.
            Intent intent = new Intent(this, PddGoodsActivity.class);
            intent.putExtra("channel_id", getIntent().getStringExtra("channel_id"));
            intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
            intent.putExtra("group_name", getIntent().getStringExtra("group_name"));
            intent.putExtra("broad_cast_room_id", getIntent().getStringExtra("broad_cast_room_id"));
            intent.putExtra("room_name", getIntent().getStringExtra("room_name"));
            intent.putExtra("source", getIntent().getStringExtra("source"));
            intent.putExtra("from_chat", getIntent().getIntExtra("from_chat", 0));
            intent.putExtra("channel_name", getIntent().getStringExtra("channel_name"));
            intent.putExtra("position", getIntent().getStringExtra("position"));
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("multi_search", multiSearch);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared GoodsShareHelper instance when this screen is destroyed.
        GoodsShareHelper.getInstance().release();

    }

    @Override
    public String getPageId() {
        return "p_spread_goods";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }
}
