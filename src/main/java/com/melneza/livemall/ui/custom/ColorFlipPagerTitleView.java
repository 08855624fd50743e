/*
 * Pager title that switches its text color abruptly at a set point of a swipe and makes the
 * selected title bold. onLeave and onEnter compare the swipe fraction with changePercent rather
 * than blending the colors. onSelected and onDeselected set the size in sp and a bold or normal
 * typeface.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float changePercent = 0.5f;
    /**
     * Both sizes default to 14, so unless a setter changes them only the typeface differs between
     * states. A new size applies on the next select or deselect call.
     */
    private int selectedSize = 14;
    private int normalSize = 14;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(
            int index,
            int totalCount,
            float
                    leavePercent,
            boolean
                    leftToRight
    ) {
        // Example with the default 0.5: a leaving title at 0.6 already shows mNormalColor, and at
        // 0.4 it keeps mSelectedColor.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onEnter(
            int index,
            int totalCount,
            float
                    enterPercent,
            boolean
                    leftToRight
    ) {
        // Mirror of onLeave: an entering title takes mSelectedColor once enterPercent reaches
        // changePercent.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        setTypeface(Typeface.defaultFromStyle(1));//0:正常字体；1：粗体；2：斜体
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        setTypeface(Typeface.defaultFromStyle(0));//0:正常字体；1：粗体；2：斜体
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }
}
