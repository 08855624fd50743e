/*
 * A linear layout manager whose smooth scrolls use PositionSmoothScroller, so scrolling to a
 * position stops when that item's start edge lines up with the list's start edge.
 */
package com.melneza.livemall.netease.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 使用PositionSmoothScroller进行平滑滚动的LinearLayoutManager
 */
public class AdvertiseLinearLayoutManager extends LinearLayoutManager {


    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdvertiseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Builds a new scroller on each call from the list's context; the state argument is not
        // used.
        PositionSmoothScroller mScroller = new PositionSmoothScroller(recyclerView.getContext());
        mScroller.setTargetPosition(position);
        startSmoothScroll(mScroller);
    }
}
