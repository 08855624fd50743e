package com.melneza.livemall.ui.custom.magicindcator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A line indicator filled with a left-to-right gradient between two colours.
 */
public class MyLinePagerIndicator extends LinePagerIndicator {
    private int startColor;
    private int endColor;

    public MyLinePagerIndicator(Context context) {
        super(context);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        setColors(startColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setShader(new LinearGradient(getLineRect().left, 0, getLineRect().right, 0,
                startColor, endColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
