/*
 * Works like AdapterViewpager and is used by WatchHomeworkPicActivity, but it does not refresh a
 * view when placing it and removes nothing when a page is destroyed.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.widget.CustomCorrectHomework;

import java.util.List;

public class AdapterViewpagerHomework extends PagerAdapter {

    private List<CustomCorrectHomework> mViewList;

    public AdapterViewpagerHomework(List<CustomCorrectHomework> views) {
        this.mViewList = views;
    }

    @Override
    public int getCount() {
        if (mViewList == null) return 0;
        return mViewList.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CustomCorrectHomework imageView = mViewList.get(position % mViewList.size());
        // Detaching first lets a view move to a new position; this is the only place a page leaves
        // the container, since destroyItem is empty.
        container.removeView(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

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
