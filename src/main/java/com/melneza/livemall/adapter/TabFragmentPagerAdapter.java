/*
 * Pages a ViewPager through a fixed list of fragments, with optional titles for a tab strip;
 * FragmentStatePagerAdapter saves and destroys pages that leave the window.
 */
package com.melneza.livemall.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 用于tab对应的fragment的切换，通过FragmentStatePagerAdapter实现
 *
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);

        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate each page, so changes
        // to the fragments list take effect.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give no page titles; otherwise titles must have an entry for each
        // fragment position.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        } else {
            return null;
        }
    }
}
