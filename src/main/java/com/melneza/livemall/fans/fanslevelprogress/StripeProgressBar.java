package com.melneza.livemall.fans.fanslevelprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal intimacy bar drawn with diagonal stripes over the filled part.
 */
public class StripeProgressBar extends View implements IProgress {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public StripeProgressBar(Context context) {
        this(context, null);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        fillPaint.setColor(0xFFFF5A5F);
        stripePaint.setColor(0x55FFFFFF);
        stripePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    public void setMax(int max) {
        this.max = max > 0 ? max : 1;
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        float filled = (float) width * progress / max;
        canvas.drawRect(0, 0, filled, height, fillPaint);
        canvas.save();
        canvas.clipRect(0, 0, filled, height);
        for (float x = -height; x < filled; x += height) {
            canvas.drawLine(x, height, x + height, 0, stripePaint);
        }
        canvas.restore();
    }
}
