/*
 * Feeds a MagicIndicator CommonNavigator with one text tab per string in titles, plus a 20dp by
 * 3dp rounded line indicator. Tabs use color_121816 normally and color_F75658 when selected, and
 * the indicator is painted with the same color_F75658, so the line and the selected title share a
 * colour. Each getTitleView call builds a new view whose click passes its index to whatever
 * listener is set at click time; clicks before a listener is set do nothing.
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
 * 自定义导航
 */
public class RedIndicatorNavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> titles;
    private OnTabClickListener listener;

    public RedIndicatorNavigatorAdapter(List<String> titles) {

        this.titles = titles;
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields 0 tabs, so the navigator builds none.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Normal state 14 and selected state 15 match the 14sp initial text size.
        simplePagerTitleView.setNormalSize(14);
        simplePagerTitleView.setSelectedSize(15);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_121816));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_F75658));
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
        // With MODE_EXACTLY the line keeps the fixed 20dp width rather than stretching to the
        // title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));

        // Must stay in step with the selected title colour above if either is changed.
        indicator.setColors(context.getResources().getColor(R.color.color_F75658));
        return indicator;
    }

    public interface OnTabClickListener {

        void onTabClick(int index);
    }
}
