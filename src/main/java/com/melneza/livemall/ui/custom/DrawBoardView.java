/*
 * An image view that doubles as a sketch pad of straight lines. While canDraw is true, a press
 * records the down point, each move redraws a red preview line from it to the finger, and the
 * release stores a DrawBoardInfo segment and hands the listener a copy of the stroke list. onDraw
 * paints the image, then every stored segment with its own colour and width or the view's
 * defaults, then the preview line. setStrokes and clearStrokes replace or empty the list and set
 * the preview colour to transparent, so the last preview line vanishes until the next move turns
 * it red again.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melneza.livemall.entity.DrawBoardInfo;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawBoardView extends AppCompatImageView {

    public interface OnStrokesChangedListener {
        void onStrokesChanged(List<DrawBoardInfo> strokes);
    }

    /**
     * Press point; both the preview line and the stored segment start here.
     */
    private float downX, downY;
    private float pendingStartX, pendingStartY;
    private float pendingEndX, pendingEndY;
    private Paint paint;
    private int defaultSize;
    private int strokeWidth, paintColor,defaultColor;
    private OnStrokesChangedListener listener;

    /**
     * Created once in initPaint and afterwards only cleared and refilled, never reassigned, so it
     * is non-null after construction.
     */
    private List<DrawBoardInfo> strokes;
    private boolean canDraw = true;
    /**
     * Scale for segments stored in relative coordinates; it is zero until the first measure, which
     * collapses every such segment to the point 0,0.
     */
    private int viewWidth;

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setOnDrawListener(OnStrokesChangedListener listener) {
        this.listener = listener;
    }

    public DrawBoardView(Context context) {
        this(context, null);
    }

    public DrawBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultSize = DensityUtil.dp2px(100);
        strokeWidth = DensityUtil.dp2px(2);
        paintColor = 0xFFFF0000;
        defaultColor = paintColor;
        initPaint();
    }

    private void initPaint() {
        strokes = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When drawing is off, the event goes to the image view's normal handling and its result
        // is returned.
        if (!canDraw) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The stored segment runs straight from the press point to the release point;
                // intermediate moves only change the preview.
                strokes.add(new DrawBoardInfo(downX, downY, event.getX(), event.getY()));
                if (listener != null) {
                    // The listener gets its own copy, so it can keep or change it without touching
                    // the view's list.
                    List<DrawBoardInfo> list = new ArrayList<>();
                    list.addAll(strokes);
                    listener.onStrokesChanged(list);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setPendingLine(downX, downY, event.getX(), event.getY());

                break;
        }
        super.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes != null) {
            for (DrawBoardInfo info : strokes) {
                if (info == null) continue;
                // Any nonzero color int is used as the stroke color; zero falls back to
                // defaultColor.
                if (info.paint_color != 0) {
                    paint.setColor(info.paint_color);
                } else {
                    paint.setColor(defaultColor);
                }
                // A width of zero or less falls back to the view's 2dp default.
                if (info.strokeWidth > 0) {
                    paint.setStrokeWidth(info.strokeWidth);
                } else {
                    paint.setStrokeWidth(strokeWidth);
                }
                // All four relative values at zero mark a segment in pixel coordinates; otherwise,
                // for example, sRX 0.5 on a 1080-pixel-wide view starts at x 540, and y is
                // multiplied by that same width.
                if (info.sRX == 0f && info.sRY == 0f && info.eRX == 0f && info.eRY == 0f) {
                    canvas.drawLine(info.startX, info.startY, info.endX, info.endY, paint);
                } else {
                    // Relative coordinates are scaled by the view width
                    canvas.drawLine(info.sRX * viewWidth, info.sRY * viewWidth, info.eRX * viewWidth,
                            info.eRY * viewWidth, paint);
                }
            }
        }
        // The preview takes paintColor but keeps whatever stroke width the last stored segment
        // set.
        paint.setColor(paintColor);
        canvas.drawLine(pendingStartX, pendingStartY, pendingEndX, pendingEndY, paint);
    }

    public void setPendingLine(float startX, float startY, float endX, float endY) {
        // Any move makes the preview opaque red again, undoing the transparent colour set by
        // setStrokes or clearStrokes.
        this.paintColor = 0xFFFF0000;
        this.pendingStartX = startX;
        this.pendingStartY = startY;
        this.pendingEndX = endX;
        this.pendingEndY = endY;
        // postInvalidate queues a redraw that onDraw carries out later, and it may be called off
        // the UI thread.
        postInvalidate();
    }

    public void setStrokes(List<DrawBoardInfo> strokes) {
        // A null argument leaves the current segments and the preview colour unchanged; otherwise
        // the list's contents are copied in.
        if (this.strokes != null && strokes != null) {
            this.strokes.clear();
            this.strokes.addAll(strokes);
            // A fully transparent colour hides the leftover preview line without moving its
            // coordinates.
            this.paintColor = 0x00000000;
            postInvalidate();
        }
    }

    public void clearStrokes() {
        if (strokes != null) {
            this.strokes.clear();
        }
        // Unlike setStrokes, this always hides the preview, even when there was nothing to clear.
        this.paintColor = 0x00000000;
        postInvalidate();
    }

}
