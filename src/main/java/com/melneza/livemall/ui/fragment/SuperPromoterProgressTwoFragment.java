/*
 * Shows a centered dialog that holds two progress cards in a swipeable pager, with a tab strip
 * above it. show puts a list of SuperPromoterProgressData into the arguments. initData accepts the
 * list only when it has exactly two entries; it then builds one SuperPromoterTaskFragment per
 * entry and attaches both through a child-fragment pager adapter. initIndicator then builds the
 * tab titles and binds them to the pager. Closing either card dismisses the whole dialog.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.ui.custom.CustomColorFlipPagerTitleView;
import com.melneza.livemall.ui.custom.CustomViewPager;
import com.melneza.livemall.share.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 描述：超级推广员进度弹窗，分当前底薪和上期底薪两页
 */
public class SuperPromoterProgressTwoFragment extends BaseDialogFragment {

    private CustomViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private RelativeLayout container;
    /**
     * Read from the arguments. A size other than two leaves the pager without an adapter and the
     * tab strip without a navigator.
     */
    private ArrayList<SuperPromoterProgressData> progressList;
    private List<Fragment> fragments;
    /**
     * Kept in the same order as fragments: the first tab shows the first list entry and the second
     * tab shows the second.
     */
    private List<String> titles;

    /**
     * Returns null without showing anything when the activity is already destroyed. An empty tag
     * falls back to the same default tag that SuperPromoterProgressFragment.show uses.
     */
    public static SuperPromoterProgressTwoFragment show(FragmentActivity activity, String tag, ArrayList<SuperPromoterProgressData> progressList) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return null;
        }
        SuperPromoterProgressTwoFragment fragment = new SuperPromoterProgressTwoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("super_promoter_progress", progressList);
        fragment.setArguments(arguments);
        if (TextUtils.isEmpty(tag)) {
            tag = "SuperPromoterProgressF";
        }
        fragment.show(activity.getSupportFragmentManager(), tag);
        return fragment;
    }

    @Override
    protected void initViews() {
        viewPager = contentView.findViewById(R.id.viewpager_base_salary);
        magicIndicator = contentView.findViewById(R.id.magic_indicator_base_salary);
        container = contentView.findViewById(R.id.magic_indicator_container);
        viewPager.setScanScroll(true);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The unchecked cast relies on show having stored an ArrayList under this key.
            progressList = (ArrayList<SuperPromoterProgressData>) arguments.getSerializable("super_promoter_progress");
            if (progressList == null || progressList.size() != 2) {
                return;
            }
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
            titles.add("\u5f53\u524d\u5e95\u85aa");
            titles.add("\u4e0a\u671f\u5e95\u85aa");

            SuperPromoterTaskFragment fragment1 = new SuperPromoterTaskFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("super_promoter_task_data", progressList.get(0));
            fragment1.setArguments(bundle1);
            // Each card's close callback dismisses this whole dialog, not just that card.
            fragment1.setListener(new SuperPromoterTaskFragment.TaskCardCloseListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
            fragments.add(fragment1);

            SuperPromoterTaskFragment fragment2 = new SuperPromoterTaskFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("super_promoter_task_data", progressList.get(1));
            fragment2.setArguments(bundle2);
            fragment2.setListener(new SuperPromoterTaskFragment.TaskCardCloseListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
            fragments.add(fragment2);

            // getChildFragmentManager makes the cards owned by this dialog, so they are removed
            // along with it.
            TabFragmentPagerAdapter2 tabFragmentPagerAdapter2 = new TabFragmentPagerAdapter2(getChildFragmentManager(), fragments, titles);
            // With a limit equal to the page count, both cards stay created, so swiping back does
            // not rebuild the first one.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(tabFragmentPagerAdapter2);
            // A second layout pass is requested 100 ms after the adapter is set.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.requestLayout();
                }
            }, 100);
            // Must run after titles and viewPager are set up, because the navigator reads both.
            initIndicator();
        }
    }

    private void initIndicator() {
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is null, so no title views are requested.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Builds the view with the fragment's own context field rather than the context
                // passed in.
                SimplePagerTitleView simplePagerTitleView = new CustomColorFlipPagerTitleView(SuperPromoterProgressTwoFragment.this.context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_ffffff));
                // Titles are white when idle and turn red when their page is selected. Tapping a
                // title moves the pager to that index.
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F75658));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line under the tabs.
                return null;
            }
        };
        commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling to the strip, so the selected title follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_super_promoter_progress_two;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void bindDismissClick() {

    }
}
