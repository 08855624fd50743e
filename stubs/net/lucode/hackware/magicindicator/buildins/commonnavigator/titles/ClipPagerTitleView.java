/* Stand-in for MagicIndicator (not served by any registry): a text title drawn in its text colour, switching
   to the clip colour when selected (or more than half entered). Text size is in pixels. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public class ClipPagerTitleView extends SimplePagerTitleView {
    private int mTextColor;
    private int mClipColor;
    private boolean mClipped;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        apply(mClipped);
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        apply(mClipped);
    }

    private void apply(boolean clipped) {
        mClipped = clipped;
        super.setTextColor(clipped ? mClipColor : mTextColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        apply(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        apply(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        apply(leavePercent < 0.5f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        apply(enterPercent >= 0.5f);
    }
}
