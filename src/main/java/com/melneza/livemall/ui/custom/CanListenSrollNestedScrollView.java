/*
 * NestedScrollView that forwards each scroll-position change to one optional OnScrollListener, so
 * callers can react to scrolling without subclassing. setScrollListener replaces any earlier
 * listener, and passing null stops the callbacks.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class CanListenSrollNestedScrollView extends NestedScrollView {

    private OnScrollListener scrollListener;

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public CanListenSrollNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CanListenSrollNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanListenSrollNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The parent's handling runs first; then the listener gets the new and old left/top offsets in
     * pixels.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }
    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
