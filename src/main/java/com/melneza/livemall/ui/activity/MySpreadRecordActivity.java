/*
 * Shows three lists of promotion records as swipeable tabs, each page an instance of
 * SpreadRecordFragment3 that is set up only through its arguments Bundle. onCreate sets the layout
 * and title bar, then runs bindViews, bindListeners and initFragments in that order: the listener
 * needs the query button found by bindViews, and initFragments needs the ViewPager before it
 * builds the pager adapter and finally calls initIndicator. The indicator adapter reads the same
 * titles list the pager adapter was given, and ViewPagerHelper keeps the tab strip and the pager
 * in step. A title-bar button opens OrderQueryActivity.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.custom.ColorFlipPagerTitleView;
import com.melneza.livemall.ui.fragment.SpreadRecordFragment3;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MySpreadRecordActivity extends BaseActivity {

    /**
     * Pages and their tab labels live in two parallel lists filled in initFragments, so index i of
     * titles labels the fragment at index i of fragments.
     */
    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TabFragmentPagerAdapter2 pagerAdapter;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter titleAdapter;
    private View bottomLine;
    private TextView queryButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spread_record);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的推广记录");
        // The back control only finishes the activity and returns no result to the caller.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindViews();
        bindListeners();
        initFragments();
    }

    /**
     * Reuses the shared title bar's right-hand text view as a visible query button and hides the
     * bar's bottom divider on this screen.
     */
    protected void bindViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_orders);
        viewPager = (ViewPager) findViewById(R.id.viewpager_orders);
        bottomLine = findViewById(R.id.bottom_line);
        queryButton = (TextView) findViewById(R.id.tv_titlebar_right);
        queryButton.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.GONE);
        queryButton.setText("查询订单");
    }

    /**
     * Must run after bindViews, since queryButton is null until then.
     */
    protected void bindListeners() {
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySpreadRecordActivity.this,OrderQueryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The record_type values do not follow tab order: tab 0 gets 0, tab 1 gets 2 and tab 2 gets 1,
     * so a tab that is relabelled or moved must keep its type value with it.
     */
    protected void initFragments() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add("成单记录");
        titles.add("分享记录");
        titles.add("点击记录");

        SpreadRecordFragment3 successfulFragment = new SpreadRecordFragment3();
        Bundle bundle1 = new Bundle();
        // Only this first fragment has is_load_data_on_create set to true; the share and click
        // fragments leave the key out of their Bundles.
        bundle1.putBoolean("is_load_data_on_create", true);
        bundle1.putInt("record_type", 0);
        successfulFragment.setArguments(bundle1);
        fragments.add(successfulFragment);

        SpreadRecordFragment3 shareFragment = new SpreadRecordFragment3();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("record_type", 2);
        shareFragment.setArguments(bundle2);
        fragments.add(shareFragment);

        SpreadRecordFragment3 clickFragment = new SpreadRecordFragment3();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("record_type", 1);
        clickFragment.setArguments(bundle3);
        fragments.add(clickFragment);

        pagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager(), fragments, titles);
        // With a limit of 3 and only 3 pages, every page stays inside the offscreen range of the
        // selected one, so all three fragments are created up front and kept when swiped away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        initIndicator();
    }

    /**
     * Builds the tab strip; must run after initFragments because getTitleView reads titles and the
     * tab clicks drive viewPager.
     */
    private void initIndicator() {
        titleAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard reports zero tabs if the navigator asks before titles exists; in
                // the order onCreate uses, titles is already filled.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_121816));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F75658));

                // position is captured as final so each tab moves the pager to its own index, e.g.
                // tapping the third title calls setCurrentItem(2).
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws one rounded line under the selected title; the sizes below are in dp and
                // converted to pixels by UIUtil.dip2px, e.g. 22 dp becomes 66 px at a density of
                // 3.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                int lineHeight = 3;
                int lineWidth = 22;
                double lineRadius = 1.5;
                indicator.setLineHeight(UIUtil.dip2px(context, lineHeight));
                indicator.setLineWidth(UIUtil.dip2px(context, lineWidth));
                indicator.setRoundRadius(UIUtil.dip2px(context, lineRadius));
                indicator.setColors(getResources().getColor(R.color.color_F75658));
                return indicator;
            }
        };
        navigator = new CommonNavigator(this);
        // Adjust mode is on so the three titles share the navigator width rather than scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(navigator);
        // Binding passes pager scroll and selection to the indicator, so swiping moves the line
        // and recolours the titles just as tapping does.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Returns 0; the layout comes from the setContentView call in onCreate, and the hooks below
     * are likewise left empty or null.
     */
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
        return "p_spread_record";
    }
}
