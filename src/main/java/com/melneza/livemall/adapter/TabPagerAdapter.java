/*
 * Pages through a fixed list of fragments that already exist, one per position, with optional tab
 * titles; FragmentStatePagerAdapter handles saving and destroying page state.
 */
package com.melneza.livemall.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;
    private Fragment currentFragment;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating one, so the list decides which fragment
        // each page shows.
        Fragment f = fragments.get(position);
        return f;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list leaves every tab untitled.
        if (titles == null || titles.size() <= 0) {
            return null;
        }
        return titles.get(position);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 重写getItemPosition方法，强制刷新页面
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged rebuilds all pages from the
        // fragments list.
        return POSITION_NONE;
    }

}
