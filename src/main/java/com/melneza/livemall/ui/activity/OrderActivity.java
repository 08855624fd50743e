/*
 * Shows the user's orders as five tabbed pages, each an OrderListFragment that receives its tab
 * index as the "position" argument. onCreate inflates the layout and reads the "from" and "index"
 * extras. It then binds the views in reportPageEnter and builds the tab strip and pager in
 * reportPageLeave, which uses those views, so that call order is required. The shared titles list
 * sizes both the tab navigator and the pager adapter, and ViewPagerHelper keeps the indicator in
 * step with swipes. The starting page is tab 1 after a successful payment, unless an "index" extra
 * names another page; a later index delivered through onNewIntent also switches the page.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.custom.CustomViewPager;
import com.melneza.livemall.ui.fragment.OrderListFragment;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class OrderActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private CustomViewPager viewPager;
    private ArrayList<String> titles;
    private CommonNavigatorAdapter navigatorAdapter;
    private OrderPagerAdapter pagerAdapter;
    private String from;
    /**
     * Holds -1 when no "index" extra was given, which means keep the default page; any other value
     * is passed straight to the pager.
     */
    private int initialIndex;
    private LinearLayout errorContainer;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_litemall_order);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            initialIndex = getIntent().getIntExtra("index", -1);
        }
        ((TextView) findViewById(R.id.title)).setText("我的订单");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // reportPageEnter must run before reportPageLeave because the latter dereferences
        // magicIndicator and viewPager; in the other order those fields are still null and setup
        // throws a NullPointerException.
        reportPageEnter();
        reportPageLeave();
        // Runs after reportPageLeave has applied the pay_success default, so an explicit index
        // wins: from=pay_success with index=3 opens tab 3 (待收货) rather than tab 1.
        if (initialIndex != -1) {
            viewPager.setCurrentItem(initialIndex);
        }

    }

    /**
     * Checks connectivity only: the error layout inside errorContainer is shown while offline and
     * hidden once the network is available again.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorLayout(errorContainer);
        } else {
            hideErrorLayout(errorContainer);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the "index" extra of the new intent is read here; "from" is not, and a missing
            // index (-1) leaves the current tab unchanged.
            int index = intent.getIntExtra("index", -1);
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_litemall_order_list";
    }

    private void reportPageEnter() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        errorContainer = (LinearLayout) findViewById(R.id.container);
    }

    private void reportPageLeave() {
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已收货");
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            magicIndicator.setNestedScrollingEnabled(false);
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                LogUtils.logDebugWithTag("order_activity", "titles.size = " + String.valueOf(titles));
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The title text is drawn in #2F2F32 and clipped to #F75658 as the tab becomes
                // selected; position is captured as final so the click listener can use it.
                ClipPagerTitleView title = new ClipPagerTitleView(context);
                title.setText(titles.get(position));
                title.setPadding(UIUtil.dip2px(context, 15), 0,
                        UIUtil.dip2px(context, 15), UIUtil.dip2px(context, 5));
                title.setClipColor(Color.parseColor("#F75658"));
                title.setTextColor(Color.parseColor("#2F2F32"));
                title.setTextSize(UIUtil.dip2px(context, 15));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab updates the indicator directly and jumps the pager without
                        // smooth scrolling, so the tabs in between are not scrolled past.
                        magicIndicator.onPageSelected(position);
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#F75658"));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swiping
        // pages moves the tab highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five tabs, a limit of 5 keeps every other page alive, so a fragment stays in place
        // once created while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        // from is null when the extra is absent, and then the pager stays on tab 0 (全部).
        if (StringUtils.isEqual(from, "pay_success")) {
            viewPager.setCurrentItem(1);
        }
    }

    public class OrderPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, and its "position" argument equals the index into
            // titles: tab 1 (待付款) gets position 1.
            OrderListFragment orderListFragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            orderListFragment.setArguments(bundle);
            return orderListFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = (Fragment) object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Mirrors the navigator's count so pager pages and tab titles stay aligned one to one.
         */
        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        // Pages are always recreated when the data set changes.
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }
}
