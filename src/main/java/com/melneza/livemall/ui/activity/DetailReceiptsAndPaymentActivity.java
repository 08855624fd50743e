/*
 * Shows a two-tab screen of balance details by pairing a ViewPager of fragments with a
 * MagicIndicator tab strip. Both adapters read their count from the shared titles list, so the
 * tabs and the pages match in number. onCreate has to prepare the title bar and the titles before
 * it builds the adapters. reportPageLeave looks up the title and back views and reportPageEnter
 * attaches the click listener, which onClick handles by finishing. isDestroyedApi17 adds the two
 * tab titles.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.fragment.ReceiptFragmentFactory;
import com.melneza.livemall.ui.widget.ScaleTransitionPagerTitleView;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class DetailReceiptsAndPaymentActivity extends BaseActivity implements View.OnClickListener {

    protected MagicIndicator magicIndicator;
    protected CommonNavigatorAdapter navigatorAdapter;
    private TextView titleView;//标题textview
    private ImageView backView;//左上角返回箭头
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Tab titles shared by both adapters; index 0 maps to the cash page and any other index to the
     * gold page, as ReceiptPagerAdapter.getItem decides.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected BasePresent createPresent() {
        return null;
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
    public String getPageId() {
        return "p_detail_pay_receipt";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pay_receipt);
        // Must run before reportPageEnter, which dereferences the backView that this call looks
        // up.
        reportPageLeave();
        reportPageEnter();
        // Fills titles before the adapters are created, so their counts are 2 when the pager and
        // the navigator first query them.
        isDestroyedApi17();
        pagerAdapter = new ReceiptPagerAdapter(getSupportFragmentManager());
        //确保adapter不为null
        if (pagerAdapter == null) {
            throw new RuntimeException("getPagerAdapter is not null!");
        }
        viewPager = findViewById(R.id.view_pager);
        // A limit of 3 is more than the two pages, so once both fragments are created neither is
        // destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        magicIndicator = findViewById(R.id.magic_indicator);
        navigatorAdapter = new TitleNavigatorAdapter();
        //确保adapter不为null
        if (navigatorAdapter == null) {
            throw new RuntimeException("getNavigatorAdapter is not null!");
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of making them
        // scrollable.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // bind makes the indicator follow the pager's scroll and selection; the title click
        // listeners drive the pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Opens on the first tab, which is the cash balance page.
        viewPager.setCurrentItem(0);
    }

    private void reportPageEnter() {
        backView.setOnClickListener(this);
    }

    private void reportPageLeave() {
        titleView = findViewById(R.id.title_name);
        backView = findViewById(R.id.back);
        titleView.setText("收支明细");
    }

    private void isDestroyedApi17() {
        // The list is filled only when it is empty, so a repeated call still leaves exactly two
        // titles.
        if (titles.size() == 0){
            titles.add("余额");
            titles.add("金币");
        }
    }

    private class TitleNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            simplePagerTitleView.setTypeface(typeface);
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_121816));
            simplePagerTitleView.setText(titles.get(index));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            linePagerIndicator.setRoundRadius(2f);
            linePagerIndicator.setColors(getResources().getColor(R.color.color_F75658));
            linePagerIndicator.setMode(1);
            // The line height is converted from 3 dp to pixels for the screen density, about 9 px
            // at a density of 3.0.
            linePagerIndicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
            linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            return linePagerIndicator;
        }
    }

    private class ReceiptPagerAdapter extends FragmentStatePagerAdapter {

        public ReceiptPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Matches the navigator's count, so each tab has exactly one page.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Index 0 gives the cash page; every other index, here only 1, gives the gold page.
            return i == 0 ?
                    ReceiptFragmentFactory.newInstance("cash_remainder_page") :
                    ReceiptFragmentFactory.newInstance("gold_icon_remainder_page");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, which happens in reportPageEnter.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
