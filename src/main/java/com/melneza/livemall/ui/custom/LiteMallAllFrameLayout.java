/*
 * A FrameLayout that measures its children with no practical height limit, so they take their full
 * natural height whatever height the parent offers.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LiteMallAllFrameLayout extends FrameLayout {
    public LiteMallAllFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the content take its full height
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
