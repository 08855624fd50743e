/*
 * Feeds a fixed list of CustomCorrectHomework views into a ViewPager. With more than one view, it
 * scrolls through them in a repeating cycle by mapping each page position to a view with position
 * modulo the list size, and it refreshes a view each time it is placed.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.widget.CustomCorrectHomework;

import java.util.List;

public class AdapterViewpager extends PagerAdapter {

    private List<CustomCorrectHomework> mViewList;

    public AdapterViewpager(List<CustomCorrectHomework> views) {
        this.mViewList = views;
    }

    @Override
    public int getCount() {
        if (mViewList == null) return 0;
        // A single view gets exactly one page; otherwise the page count is effectively unbounded,
        // so swiping keeps wrapping around.
        return mViewList.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CustomCorrectHomework imageView = mViewList.get(position % mViewList.size());
        imageView.updateView();
        // The same view object serves many positions, and adding a view that still has a parent
        // throws, so it is detached first.
        container.removeView(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewList.get(position % mViewList.size()));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //不做局部刷新
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
