package com.melneza.livemall.ui.custom.magicindcator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The tab underline with a two-colour gradient (start and end colour of the line).
 */
public class MyLinePagerIndicator extends LinePagerIndicator {

    public MyLinePagerIndicator(Context context) {
        super(context);
    }

    public void setGradientColors(int startColor, int endColor) {
        setColors(startColor, endColor);
    }
}
