/*
 * Draws a circular progress ring: a full ring in the inside color, an arc in the outside color
 * whose sweep is progress over max times 360 degrees, and an optional centered percentage label.
 * Colors, sizes, progress, max, start edge and label visibility come from the RoundProgressView
 * styleable with defaults. onMeasure sizes any side that is not exact to the ring's diameter plus
 * stroke width. setProgress clamps to the max and asks for a redraw; the other setters take effect
 * at the next draw.
 */
package com.melneza.livemall.floatreadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.share.DensityUtil;

/**
 * 类描述：单一圆环形的进度条
 */

public class RoundProgressView extends View {

    private Paint paint;

    private String progressText;
    /**
     * Recreated on each draw to hold the measured label box.
     */
    private Rect textBounds;

    /**
	 * color
	 */
    private int outsideColor, insideColor;
    private int progressTextColor;
    /**
	 * control size
	 */
    private float outsideRadius, progressWidth;

    /**
     * 外圈的起点位置
     */
    private int startPosition;

    private float progressTextSize;

    /**
     * Divisor for both the arc sweep and the label percentage.
     */
    private int maxProgress;
    private boolean showText;

    /**
     * setProgress keeps it between 0 and maxProgress.
     */
    private float progress;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults: radius 60dp, stroke 10dp, text 14dp, progress 50 of 100, start index 3
        // (bottom), label shown.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressView, defStyleAttr, 0);

        outsideColor = ta.getColor(R.styleable.RoundProgressView_outside_color, ContextCompat.getColor(getContext(), R.color.appbox_main_color));
        outsideRadius = ta.getDimension(R.styleable.RoundProgressView_outside_radius, DensityUtil.dp2px(getContext(), 60.0f));

        insideColor = ta.getColor(R.styleable.RoundProgressView_inside_color, ContextCompat.getColor(getContext(), R.color.white));

        progressTextColor = ta.getColor(R.styleable.RoundProgressView_progress_text_color, ContextCompat.getColor(getContext(), R.color.appbox_main_color));
        progressTextSize = ta.getDimension(R.styleable.RoundProgressView_progress_text_size, DensityUtil.dp2px(getContext(), 14.0f));

        progressWidth = ta.getDimension(R.styleable.RoundProgressView_line_width, DensityUtil.dp2px(getContext(), 10.0f));
        progress = ta.getFloat(R.styleable.RoundProgressView_progress, 50);
        maxProgress = ta.getInt(R.styleable.RoundProgressView_progress_max, 100);

        startPosition = ta.getInt(R.styleable.RoundProgressView_start_position, 3);

        showText = ta.getBoolean(R.styleable.RoundProgressView_show_text, true);

        // recycle hands the TypedArray back for reuse, so it has to follow the last read.
        ta.recycle();

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xCenter = getWidth() / 2.0f;
        float yCenter = getWidth() / 2.0f;

        // draw inside
        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        // The inside color draws the full track at the same radius and stroke width as the arc
        // laid over it.
        canvas.drawCircle(xCenter, yCenter, outsideRadius, paint);

        // draw outside
        paint.setColor(outsideColor);
        RectF oval = new RectF(xCenter - outsideRadius, yCenter - outsideRadius, xCenter + outsideRadius, yCenter + outsideRadius);
        // Canvas angles start at 3 o'clock and grow clockwise, so the default BOTTOM (90) starts
        // the arc at 6 o'clock.
        float startAngle = StartPosition.angleOf(startPosition);
        // Example: progress 25 of max 100 gives 0.25 × 360 = 90 degrees, drawn clockwise from the
        // start angle.
        float sweepAngle = (progress / maxProgress) * 360.0f;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        // draw text
        if (showText) {
            textBounds = new Rect();
            paint.setColor(progressTextColor);
            paint.setTextSize(progressTextSize);
            // Stroke width is reset so the label is not drawn with the ring's thick stroke.
            paint.setStrokeWidth(0);
            progressText = getProgressText();
            paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centers the text vertically: top is negative, so (height − bottom + top) / 2 is the
            // space above the text box, and subtracting top moves down to the baseline.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // Centers horizontally from the measured text width; both halves use integer division.
            canvas.drawText(progressText, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY) {
            // Any mode other than EXACTLY takes the ring size: radius 60 px and stroke 10 px give
            // 60 × 2 + 10 = 130 px, leaving room for half the stroke outside the radius on each
            // side.
            wSize = (int) (outsideRadius * 2.0f + progressWidth);
        }

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hMode != MeasureSpec.EXACTLY) {
            hSize = (int) (outsideRadius * 2.0f + progressWidth);
        }

        setMeasuredDimension(wSize, hSize);
    }

    private String getProgressText() {
        // Truncates: progress 1 of 3 gives 33.3 and shows "33%".
        return (int) ((progress / maxProgress) * 100) + "%";
    }

    //********************************* setter & getter  ****************************//
    public int getOutsideColor() {
        return outsideColor;
    }

    /**
     * These setters only store the value and do not invalidate, so the change shows at the next
     * draw.
     */
    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    public int getInsideColor() {
        return insideColor;
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public synchronized void setMaxProgress(int maxProgress) {
        // Rejects a negative max; the current progress is left as it is.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Negative values throw and values above maxProgress are clamped: with max 100, 150
        // becomes 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }

        if (progress > maxProgress) {
            progress = maxProgress;
        }

        setProgressValue(progress);
    }

    private void setProgressValue(float progress) {
        this.progress = progress;
        // postInvalidate schedules the redraw on the UI thread, so setProgress can be called from
        // other threads.
        postInvalidate();
    }

    /**
     * Maps the start_position attribute index to a canvas start angle: left 180, top 270, right 0,
     * bottom 90.
     */
    enum StartPosition {

        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);

        private final int index;
        private final float angle;

        StartPosition(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matchesIndex(int index) {
            return this.index == index;
        }

        public static StartPosition fromIndex(int index) {
            for (StartPosition startPosition : StartPosition.values()) {
                if (startPosition.matchesIndex(index)) {
                    return startPosition;
                }
            }
            // An unknown index falls back to RIGHT, so angleOf gives 0 degrees for it.
            return RIGHT;
        }

        public static float angleOf(int index) {
            StartPosition startPosition = StartPosition.fromIndex(index);
            return startPosition == null ? 0.0f : startPosition.getAngle();
        }
    }
}
