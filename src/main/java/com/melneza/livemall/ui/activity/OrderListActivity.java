/*
 * Shows a back button and a tabbed pager of record lists for one user, whose id and tab switch
 * arrive as intent extras. onCreate inflates the layout itself, looks up the pager and the
 * MagicIndicator, and builds the fragments and their titles in initTabs. initTabs then wires the
 * indicator in initMagicIndicator, which must run after both lists are filled because its adapter
 * reads tabTitles and fragments. When the "show_promote_order" extra is true there are two tabs, a
 * share-record list and a promotion-order list; otherwise both lists stay empty and the pager has
 * no pages.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.custom.ColorFlipPagerTitleView;
import com.melneza.livemall.ui.custom.magicindcator.MyLinePagerIndicator;
import com.melneza.livemall.ui.fragment.SpreadRecordFragment;
import com.melneza.livemall.ui.fragment.SpreadRecordFragment2;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 个人中心订单信息列表页Activity
 *
 */
public class OrderListActivity extends BaseActivity {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Pages and titles stay index-aligned: each tab adds one title and one fragment in the same
     * step, so tabTitles.get(i) labels fragments.get(i).
     */
    private ArrayList<Fragment> fragments;
    private List<String> tabTitles;
    private TabFragmentPagerAdapter2 pagerAdapter;
    /**
     * Read from the "wheat_user_id" extra and put into the arguments of every tab's fragment; it
     * is null if the extra is absent.
     */
    private  String wheatUserId;
    /**
     * Defaults to false when the extra is missing, which leaves the activity with zero tabs.
     */
    private boolean showPromoteOrder;
    private CommonNavigatorAdapter indicatorAdapter;
    private CommonNavigator navigator;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public String getPageId() {
        return "p_my_order";
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call here, including the ones in
        // bindViews that initTabs relies on.
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View my_order_back) {
                OrderListActivity.this.finish();
            }
        });
        bindViews();
        bindListeners();
        // Order matters: initTabs uses the pager found in bindViews and calls initMagicIndicator
        // as its last step.
        initTabs();
    }


    protected void bindViews() {
        magicIndicator = findViewById(R.id.magic_indicator_orders);
        viewPager = findViewById(R.id.viewpager_orders);
    }

    protected void bindListeners() {
    }

    protected void initTabs() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        wheatUserId = getIntent().getStringExtra("wheat_user_id");
        showPromoteOrder = getIntent().getBooleanExtra("show_promote_order",false);

        // Declared outside the first block so the second block can tell whether a first tab was
        // already added.
        SpreadRecordFragment spreadRecordFragment = null;
        Bundle bundle = new Bundle();
        if (showPromoteOrder) {
            tabTitles.add("分享记录");
            spreadRecordFragment = new SpreadRecordFragment();

            bundle.putString("wheat_user_id" , wheatUserId);
            bundle.putBoolean("is_load_data_on_create",true);
            spreadRecordFragment.setArguments(bundle);
            fragments.add(spreadRecordFragment);
        }

        if (showPromoteOrder) {
            tabTitles.add("推广订单");
            SpreadRecordFragment2 spreadRecordFragment2 = new SpreadRecordFragment2();

            // only the first tab loads its data on creation
            if (spreadRecordFragment == null) {
                bundle.putString("wheat_user_id" , wheatUserId);
                bundle.putBoolean("is_load_data_on_create",true);
            }else {
                // A fresh bundle is needed because the previous one is already the first
                // fragment's arguments, and writing into it again would change that fragment's
                // arguments too. With the switch on, spreadRecordFragment is non-null here, so
                // this tab gets only the user id and no load flag.
                bundle = new Bundle();
                bundle.putString("wheat_user_id" , wheatUserId);
            }
            spreadRecordFragment2.setArguments(bundle);
            fragments.add(spreadRecordFragment2);
        }
        pagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager() ,fragments,
            tabTitles);
        // A limit equal to the page count keeps every tab's fragment alive while switching; with
        // two tabs the limit is 2, so neither page is torn down.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Runs last because the indicator adapter reads the lists built above.
        initMagicIndicator();
        }

    private void initMagicIndicator() {
        indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers a call before initTabs has created the list; an empty list
                // yields zero titles.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setSelectedSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_121816));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the title's position, which is also the pager page index
                        // because titles and fragments are aligned.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels: a bar 4dp high and 14dp wide,
                // with a 2.5dp corner radius and a 5dp vertical offset.
                indicator.setYOffset(DensityUtil.dp2px(5f));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
                // a single tab gets an invisible (white) indicator
                if (fragments.size() < 2) {
                    indicator.setGradientColors(context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.white));
                } else {
                    indicator.setGradientColors(context.getResources().getColor(R.color.color_F75658),
                        context.getResources().getColor(R.color.color_FC8F91));
                }
                return indicator;
            }
        };
        navigator = new CommonNavigator(this);
        navigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Binding feeds pager scroll and selection events to the indicator so the bar and title
        // colors follow swipes; taps work the other way, through each title's click listener.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
