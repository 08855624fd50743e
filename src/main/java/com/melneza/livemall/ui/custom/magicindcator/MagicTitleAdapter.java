/*
 * Supplies the title tabs and the line indicator for a pager navigator driven by a list of
 * CommEntity items. getTitleView inflates one title layout per index and fills it from the entity.
 * It attaches a ContentPositionProvider so the indicator follows the text bounds. It also wires
 * selection colors, a scroll-driven scale animation, and a click that switches the ViewPager page.
 * getIndicator builds a new MyLinePagerIndicator on each call.
 */
package com.melneza.livemall.ui.custom.magicindcator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.CommEntity;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MagicTitleAdapter extends CommonNavigatorAdapter {

    private List<CommEntity> items;
    private ViewPager viewPager;
    private final int titleLeftPadding = 24;
    private final int titleRightPadding = 15;
    private final int dotMarginStart = 15;
    private final int dotMarginEnd = 6;

    public MagicTitleAdapter(ViewPager pager, List<CommEntity> items) {
        viewPager = pager;
        this.items = items;
    }


    @Override
    public int getCount() {
        // A null list means no tabs.
        return items == null ? 0 : items.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.simple_pager_title_layout);
        final TextView titleText = (TextView) titleView.findViewById(R.id.title_text);
        final TextView titleTextLocation = (TextView) titleView.findViewById(R.id.title_text_location);
        final View titleViewDot = titleView.findViewById(R.id.view_red_dot);
        // The index is assumed to be within items. An item that is null or has an empty name
        // leaves the inflated layout unfilled, with no listeners or content provider attached.
        CommEntity item = items.get(index);
        if (item != null && !TextUtils.isEmpty(item.name)) {
            if (item.selected) {
                titleViewDot.setVisibility(View.VISIBLE);
            } else {
                titleViewDot.setVisibility(View.GONE);
            }
            titleText.setText(item.name);
            // The second text view shows only the last character of the name; the empty-name check
            // above guarantees there is one.
            titleTextLocation.setText(item.name.substring(item.name.length() - 1));
            titleView.setContentPositionDataProvider(new ContentPositionProvider(titleView, titleText));
            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    titleText.setTextColor(context.getResources().getColor(R.color.color_121816));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    // The scale falls linearly from 1 to 0.6 as the tab is left; a leavePercent of
                    // 0.5 gives 1 - 0.4 × 0.5 = 0.8.
                    titleText.setScaleX(1 - ((1 - 0.6f) * leavePercent));
                    titleText.setScaleY(1 - ((1 - 0.6f) * leavePercent));
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    // This mirrors onLeave: an enterPercent of 0.5 gives 0.6 + 0.2 = 0.8, and a
                    // full entry reaches 1.
                    titleText.setScaleX(0.6f + ((1 - 0.6f) * enterPercent));
                    titleText.setScaleY(0.6f + ((1 - 0.6f) * enterPercent));
                }
            });

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the index captured when this title view was built, not the index passed
                    // to the change listener.
                    viewPager.setCurrentItem(index);
                }
            });
        }
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        MyLinePagerIndicator myLinePagerIndicator = new MyLinePagerIndicator(context);
        myLinePagerIndicator.setMode(2);
        myLinePagerIndicator.setYOffset(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
        myLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
        myLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 14));
        myLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
        myLinePagerIndicator.setGradientColors(context.getResources().getColor(R.color.color_F75658), context.getResources().getColor(R.color.color_FC8F91));
        return myLinePagerIndicator;
    }

    private long lastClickTime = 0;
}
