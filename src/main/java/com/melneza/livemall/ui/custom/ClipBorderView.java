/*
 * Draws a crop overlay: a dimmed black layer over the whole view, with a centered square cut out
 * of it and outlined in white. The square's side is the view width minus the horizontal padding on
 * both sides, and the square is centered vertically. The padding and border width come from the
 * ClipBorderView styleable attributes, and setHorizontalPadding changes the padding for later
 * draws.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.livemall.R;

public class ClipBorderView extends View {

    /**
     * Defaults to 0 when the attribute is absent, so the square then spans the full width.
     */
    private int horizontalPadding = 0;
    private Paint maskPaint;
    private PorterDuffXfermode clearXfermode;
    private Paint borderPaint;

    public ClipBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.ClipBorderView);
        // Index 1: horizontal padding, index 0: border width.
        horizontalPadding=array.getDimensionPixelOffset(1,horizontalPadding);
        int borderWidth=array.getDimensionPixelOffset(0,1);
        array.recycle();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.argb(200,0,0,0));
        maskPaint.setStyle(Paint.Style.FILL);

        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        borderPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Example: width 1080, padding 40 and height 1920 give cropSize 1000 and verticalPadding
        // 460, so the hole covers 40..1040 by 460..1460. A height below cropSize makes
        // verticalPadding negative.
        int cropSize=getWidth()-horizontalPadding*2;
        int verticalPadding=(getHeight()-cropSize)/2;
        // The offscreen layer opened next lets DST_OUT erase only the mask pixels and not what was
        // already drawn beneath this view.
        canvas.save();
        // Init an new layer.
        canvas.saveLayer(null,null,Canvas.ALL_SAVE_FLAG);
        // Draw a semi-transparent rectangle as full mask.
        canvas.drawRect(0,0,getWidth(),getHeight(),maskPaint);
        // 加入DST_OUT的Xfermode.
        maskPaint.setXfermode(clearXfermode);
        // 取一个中间的正方形空间.
        canvas.drawRect(horizontalPadding,verticalPadding,getWidth()-horizontalPadding,getHeight()-verticalPadding,maskPaint);
        // 清除Xfermode设置.
        maskPaint.setXfermode(null);
        // Drawn after the Xfermode is cleared, so the outline paints normally over the hole's
        // edge.
        canvas.drawRect(horizontalPadding,verticalPadding,getWidth()-horizontalPadding,getHeight()-verticalPadding,borderPaint);
        // The two restores balance save and saveLayer, and the second one composites the layer
        // back.
        canvas.restore();
        canvas.restore();
    }

    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }
}
