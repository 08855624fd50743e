/*
 * A smooth scroller that keeps the default scroll speed but always aligns the target item's start
 * edge with the container's start edge.
 */
package com.melneza.livemall.netease.custom;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * 自定义平滑滚动LinearSmoothScroller
 */

public class PositionSmoothScroller extends LinearSmoothScroller {
    public PositionSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Delegates unchanged, so the speed matches LinearSmoothScroller's default.
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    // 将目标项的起始边对齐到容器的起始边
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Ignores snapPreference and both end edges. For example, an item starting at 300 in a box
        // starting at 0 gets -300, which moves it up to the top.
        return boxStart - viewStart;
    }
}
