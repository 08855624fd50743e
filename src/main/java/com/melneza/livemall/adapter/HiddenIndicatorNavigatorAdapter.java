/*
 * Feeds a MagicIndicator CommonNavigator with one text tab per string in titles and a 20dp by 3dp
 * rounded line indicator painted with the transparent_ colour resource. The navigator asks
 * getCount for the tab count, then calls getTitleView per index and getIndicator for the line.
 * Each title view is built new, with its text, sizes, colours and a click handler that forwards
 * its index. The handler reads the listener field at click time, so setOnItemClickListener works
 * whether it is called before or after the tabs are built.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.custom.ColorFlipPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 隐藏下标 导航栏
 */
public class HiddenIndicatorNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Held by reference; getCount and getTitleView read it on every call.
     */
    private List<String> titles;
    private OnTabClickListener listener;

    public HiddenIndicatorNavigatorAdapter(List<String> titles) {

        this.titles = titles;
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives 0 tabs instead of an exception.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 14 is passed for the normal state and 15 for the selected state, matching the 14sp text
        // size set just above.
        simplePagerTitleView.setNormalSize(14);
        simplePagerTitleView.setSelectedSize(15);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_121816));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabClick(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at the fixed 20dp width below instead of stretching it to
        // the title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));

        indicator.setColors(context.getResources().getColor(R.color.transparent_));
        return indicator;
    }

    public interface OnTabClickListener {

        void onTabClick(int index);
    }
}
