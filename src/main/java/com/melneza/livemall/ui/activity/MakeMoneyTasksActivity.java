/*
 * Builds a tabbed task screen from the red envelope info held by FloatWindowManager, with a
 * new-user tab and a today tab, each shown only when its flag equals 1. onCreate sets the layout
 * and back button. reportPageEnter then finds the indicator and pager, and isDestroyedApi17 builds
 * the parallel fragments and titles lists and the pager adapter. Last, noteFragmentStateNotSaved
 * builds a MagicIndicator navigator from the same titles and binds it to the ViewPager. This order
 * is required: the pager must be found before tabs are built, and the tab lists must exist before
 * the navigator reads them.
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
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.ui.custom.ColorFlipPagerTitleView;
import com.melneza.livemall.ui.fragment.NewUserTaskFragment;
import com.melneza.livemall.ui.fragment.TodayTasksFragment;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MakeMoneyTasksActivity extends BaseActivity {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * fragments and titles are parallel: index i in each describes the same tab, and both the
     * pager adapter and the navigator read them by position.
     */
    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private TabFragmentPagerAdapter2 pagerAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator navigator;
    /**
     * Snapshot of the envelope info taken when the tabs are built; its show_new_user_task and
     * show_today_task flags decide which tabs exist.
     */
    private RedEnvelopeWindowInfo windowInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_tasks);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reportPageEnter();
        reportPageLeave();
        isDestroyedApi17();
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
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
        return "p_make_money_tasks";
    }

    @Override
    protected boolean shouldPostEvent78() {
        return false;
    }

    protected void reportPageEnter(){
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_tasks);
        viewPager = (ViewPager) findViewById(R.id.viewpager_orders);
    }

    protected void reportPageLeave(){

    }

    protected void isDestroyedApi17(){
        windowInfo = FloatWindowManager.getInstance().getRedEnvelopeInfo();
        // Missing info, or both flags at 0, leaves no tab to show, so the screen closes instead of
        // showing an empty pager.
        if (windowInfo == null || (windowInfo.show_today_task==0 &&  windowInfo.show_new_user_task == 0)){
            finish();
            return;
        }
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        NewUserTaskFragment newUserTaskFragment = null;
        // One Bundle is shared: the new-user fragment takes it, and the today fragment reuses it
        // only when there is no new-user tab.
        Bundle bundle =  new Bundle();
        // Only the first tab loads its data as soon as it is created
        if (windowInfo.show_new_user_task == 1){
            titles.add("新手任务");
            newUserTaskFragment = new NewUserTaskFragment();
            bundle.putBoolean("is_load_data_on_create",true);
            newUserTaskFragment.setArguments(bundle);
            fragments.add(newUserTaskFragment);
        }
        if (windowInfo.show_today_task == 1){
            titles.add("今日任务");
            TodayTasksFragment todayTaskFragment = new TodayTasksFragment();
            // Example: with both flags at 1, tab 0 is new-user with is_load_data_on_create and tab
            // 1 is today with a fresh empty Bundle. With only the today flag at 1, today becomes
            // tab 0 and gets the flag on the unused shared bundle.
            if (newUserTaskFragment == null){
                bundle.putBoolean("is_load_data_on_create",true);
            }else{
                bundle = new Bundle();
            }
            todayTaskFragment.setArguments(bundle);
            fragments.add(todayTaskFragment);
        }
        pagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the tab count keeps every tab's fragment attached once created; for
        // example, 2 tabs keep both pages alive while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        noteFragmentStateNotSaved();
    }

    private void noteFragmentStateNotSaved() {
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list reports zero tabs instead of throwing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(titles.get(position));
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Unselected titles use 14 and the selected one 15, matching the initial 14sp text
                // size so only the selected tab grows.
                colorFlipPagerTitleView.setNormalSize(14);
                colorFlipPagerTitleView.setSelectedSize(15);
                colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_121816));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each title captures its own position, so a click moves the pager to that
                        // tab and the bound indicator follows.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(DensityUtil.dp2px(1.0F));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0));
                // The line colour depends only on the tab count: fewer than 2 tabs get white, two
                // or more get color_F75658.
                if (fragments.size() < 2){
                    indicator.setColors(getResources().getColor(R.color.white));
                }else {
                    indicator.setColors(getResources().getColor(R.color.color_F75658));
                }
                return indicator;
            }
        };
        navigator = new CommonNavigator(this);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swipes
        // update the title colours and the line.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
