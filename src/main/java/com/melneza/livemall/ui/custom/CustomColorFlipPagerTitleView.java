/*
 * Pager title that flips its text color at a threshold of the swipe and swaps its background by
 * swipe direction. Past changePercent, a leaving title takes mSelectedColor with a left or right
 * unselected background, and an entering title takes mNormalColor with a right or left selected
 * background. Below the threshold only the color changes, and the last background stays.
 * onSelected and onDeselected set the sp size and a bold or normal typeface.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.melneza.livemall.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CustomColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Example with 0.5: enterPercent 0.7 applies the normal color and a selected background, and
     * 0.3 keeps the selected color.
     */
    private float changePercent = 0.5f;
    private int selectedSize = 14;
    private int normalSize = 14;

    public CustomColorFlipPagerTitleView(Context context) {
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
        if (leavePercent >= changePercent) {
            setTextColor(mSelectedColor);


            // The side of the unselected background follows leftToRight: left when true, right
            // when false.
            if (leftToRight) {
                setBackgroundResource(R.drawable.bg_magic_indicator_title_left_unselected);
            }else {
                setBackgroundResource(R.drawable.bg_magic_indicator_title_right_unselected);
            }


        } else {
            setTextColor(mNormalColor);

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
        if (enterPercent >= changePercent) {
            setTextColor(mNormalColor);

            // The sides here are the reverse of onLeave: a left-to-right swipe gives the entering
            // title the right selected background.
            if (leftToRight) {
                setBackgroundResource(R.drawable.bg_magic_indicator_title_right_selected);
            }else {
                setBackgroundResource(R.drawable.bg_magic_indicator_title_left_selected);
            }
        } else {
            setTextColor(mSelectedColor);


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
