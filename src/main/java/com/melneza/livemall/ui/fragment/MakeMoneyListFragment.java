/*
 * Hosts three ranking tabs (daily, weekly and monthly), each a `MakeMoneyListFragment2` with
 * `list_type` 0, 1 or 2, in a `ViewPager` tied to a `MagicIndicator` title strip. `onCreateView`
 * inflates its own layout and runs the private `initViews(View)`. `onActivityCreated` then applies
 * the `show_title` argument and calls `reportEnterPage`, which builds the pages and calls
 * `reportLeavePage` to build the strip. `currentIndex` follows the selected page and is saved and
 * restored with the instance state. The fragment is subscribed to EventBus from `onCreate` to
 * `onDestroy`.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.TabPagerAdapter;
import com.melneza.livemall.base.BaseFragment;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeMoneyListFragment extends BaseFragment {
    private TextView titleView;
    private FrameLayout container;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private TabPagerAdapter pagerAdapter;
    /**
     * -1 means no page has been chosen yet, in which case the first tab is opened.
     */
    private int currentIndex = -1;
    @Override
    protected int getLayoutId() {
        // No layout id is given here and the overrides below stay empty, because the view is
        // inflated and wired in `onCreateView` instead.
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return "p_fragment_make_money_list";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under a key that `onViewStateRestored` reads back.
        outState.putInt("curr_viewpager_index", currentIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("curr_viewpager_index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class still runs its setup, but the view it returns is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_make_money_list, container,false);
        initViews(view);
        return view;
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        int code = resultData.code;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans the whole fragment lifetime, including periods when its view is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to showing the title; with no arguments at all, the title
            // keeps its layout visibility.
            boolean isShowTitle = getArguments().getBoolean("show_title", true);
            if (isShowTitle) {
                titleView.setVisibility(View.VISIBLE);
            }else {
                titleView.setVisibility(View.GONE);
            }
        }
        // Relies on `titleView`, `viewPager` and `magicIndicator` having been found by `initViews`
        // during `onCreateView`.
        reportEnterPage();
    }

    private void reportEnterPage() {
        // Builds fresh page fragments and titles on every call, in the same order as the titles.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("日榜");
        titles.add("周榜");
        titles.add("月榜");
        MakeMoneyListFragment2 fragment = new MakeMoneyListFragment2();
        Bundle bundle = new Bundle();
        // Only the daily tab is told to load its data as soon as it is created.
        bundle.putBoolean("is_load_data_on_create",true);
        bundle.putInt("list_type", 0);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragment = new MakeMoneyListFragment2();
        bundle = new Bundle();
        bundle.putInt("list_type", 1);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragment = new MakeMoneyListFragment2();
        bundle = new Bundle();
        bundle.putInt("list_type", 2);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // With the limit equal to the page count (3), every page stays alive and none is torn down
        // while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // Runs after the titles are filled and the adapter is set, because the strip reads
        // `titles` and binds to the pager.
        reportLeavePage();
        // Reopens the remembered tab without animation, or else the first tab.
        if (-1 != currentIndex) {
            viewPager.setCurrentItem(currentIndex, false);
        }else {
            viewPager.setCurrentItem(0, false);
        }

    }
    private void initViews(View view){
        titleView = view.findViewById(R.id.tv_title);
        container = view.findViewById(R.id.fl_container);
        // The base class's `loadingLayout2` is placed inside the frame container.
        container.addView(loadingLayout2);
        viewPager = view.findViewById(R.id.viewpager_make_money_list);
        magicIndicator = view.findViewById(R.id.magic_indicator_make_money_list);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps `currentIndex` in step with the pager so the state saved later matches
                // what is shown.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    private void reportLeavePage() {
        // This background replaces the white color set in `initViews`.
        magicIndicator.setBackgroundResource(R.drawable.bg_f75658_15_stroke05);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports no tabs while `titles` has not been built.
                int count = titles == null ? 0 : titles.size();
                return count;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#F75658"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that page with animation.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }
            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill fills the 30dp strip minus the border on both sides, e.g. at density 2:
                // 60px minus 2×1px gives a 58px line, a 29px radius and a 1px offset that keeps it
                // inside the stroke.
                float navigatorHeight = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30.0F);
                float borderWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0.5);
                float lineHeight = navigatorHeight - borderWidth * 2;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#F75658"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events so the indicator follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
