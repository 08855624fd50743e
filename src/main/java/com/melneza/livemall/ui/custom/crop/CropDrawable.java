/*
 * Wraps a bitmap as a Drawable that paints it unscaled at its own origin. It reports the bitmap's
 * dimensions as both intrinsic and minimum size, and sends alpha and color filter changes to a
 * single Paint.
 */
package com.melneza.livemall.ui.custom.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CropDrawable extends Drawable{
    protected Paint paint;
    protected Bitmap bitmap;

    protected int bitmapWidth;
    protected int bitmapHeight;

    /**
     * The size is captured once here; a null bitmap yields a 0 by 0 drawable that draws nothing.
     */
    public CropDrawable(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            bitmapWidth = this.bitmap.getWidth();
            bitmapHeight = this.bitmap.getHeight();
        } else {
            bitmapWidth = 0;
            bitmapHeight = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped because drawing it would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Always reported as translucent, since the bitmap may carry alpha and setAlpha can fade it.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public int getMinimumWidth() {
        return bitmapWidth;
    }

    @Override
    public int getMinimumHeight() {
        return bitmapHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
