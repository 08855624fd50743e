/*
 * Horizontal milestone bar drawn directly on a canvas. It draws a grey track, a red segment up to
 * the current step, a day label under each of total + 1 ticks, and an icon at each tick: the
 * complete image up to progress and the in-progress image after it. Sizes come from dp conversions
 * in the constructor, and padding and width are cached in onMeasure. setProgress swaps icons,
 * stores progress and total, and forces a redraw. The track sits at y = paddingTop, so icons
 * centred on it need top padding of at least half their height.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.share.DensityUtil;

/**
 * Description: 支持进度条的View
*/
public class ProgressLevelView extends View
{

	/**
	 * 图片的宽和高
	 */
	private int completeWidth, completeHeight;

	/**
	 * Decoded at construction and again on each setProgress call, using the current resource ids.
	 */
	private Bitmap completeBitmap, ingBitmap;

	private Paint paint;
	private int progress;
	private int paddingStart;
	private int paddingEnd;
	private int paddingTop;
	private int viewWidth;
	private int textSize;
	private Context context;
	private int lineOffset;
	private int textY;
	private int strokeWidth;
	float tickX;
	/**
	 * Number of steps; ticks run from 0 to total inclusive, so the default of 5 draws six ticks.
	 */
	private int total = 5;
	/**
	 * progress divided by total, the share of the usable width the red segment covers.
	 */
	private float fraction = 0;
	private int completeResId = R.drawable.icon_progress_complete;
	private int ingResId = R.drawable.icon_progress_ing;

	public ProgressLevelView(Context context)
	{
		this(context, null);
	}



	public ProgressLevelView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}



	public ProgressLevelView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaint(context);
	}



	private void initPaint(Context context)
	{
		loadBitmaps();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.color_FFDADDE2));
		// A 5dp stroke sets the track thickness, and with ROUND caps each end reaches half a
		// stroke past its endpoint.
		strokeWidth = DensityUtil.dip2px(context, 5.0F);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
		textSize = DensityUtil.dip2px(context, 10.0F);
		this.context = context;
		lineOffset = DensityUtil.dip2px(context, 3.0F);
		// Fixed baseline of the day labels, 30dp from the top whatever the padding.
		textY = DensityUtil.dip2px(context, 30.0F);
	}

	private void loadBitmaps() {
		completeBitmap = BitmapFactory.decodeResource(getResources(), completeResId);
		ingBitmap = BitmapFactory.decodeResource(getResources(), ingResId);

		// Only the complete icon's size is read, and both icons are centred with its height, so an
		// in-progress icon of another height sits off-centre.
		if (completeBitmap != null) {
			completeWidth = completeBitmap.getWidth();
			completeHeight = completeBitmap.getHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every x offset in onDraw and the y of the bar come from these padding
		// values.
		paddingStart = getPaddingLeft();
		paddingEnd = getPaddingRight();
		paddingTop = getPaddingTop();
		// The measured width includes padding, so onDraw subtracts both sides to get the usable
		// track width.
		viewWidth = getMeasuredWidth();
	}

	public void setProgress(int progress, int total, int completeResId, int ingResId) {
		// A non-positive id keeps the current icon, so passing 0 changes only progress and total.
		if (completeResId > 0) {
			this.completeResId = completeResId;
		}
		if (ingResId > 0) {
			this.ingResId = ingResId;
		}
		loadBitmaps();
		this.total = total;
		this.progress = progress;
		// Example: progress 2 of total 5 gives fraction 0.4, and the float cast keeps integer
		// division from making it 0.
		fraction = (float) progress / this.total;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		/*画进度条背景，把每层logo连起来*/
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The track runs from paddingStart + textSize - lineOffset to viewWidth - paddingEnd +
		// textSize - lineOffset. That is the usable width shifted right by textSize - lineOffset,
		// which is 10dp - 3dp = 7dp.
		paint.setColor(getResources().getColor(R.color.color_E8E8E8));
		/*这里两端进行缩进 : paint.strokeCap的影响切边试缩回*/
		canvas.drawLine(paddingStart + textSize - lineOffset, paddingTop, viewWidth - paddingStart - paddingEnd + paddingStart + textSize - lineOffset, paddingTop, paint);

		// At full progress the red part ends where the track ends. Otherwise it runs half a step
		// past the current tick. Example: usable width 500px, total 5, progress 2 gives 0.4 * 500
		// = 200px plus 500 * 0.5 / 5 = 50px, so it ends 250px along.
		paint.setColor(getResources().getColor(R.color.color_F75658));
		/**
		 * 画进度条红色部分
		 */
		if(progress == total){
			canvas.drawLine(paddingStart + textSize - lineOffset, paddingTop, fraction * (viewWidth - paddingStart - paddingEnd) + paddingStart + textSize - lineOffset, paddingTop, paint);
		}
		else {
			/*求出点*/
			canvas.drawLine(paddingStart + textSize - lineOffset, paddingTop, fraction * (viewWidth - paddingStart - paddingEnd) + paddingStart + textSize - lineOffset + (int) ((viewWidth - paddingStart - paddingEnd) * 0.5 / total), paddingTop, paint);
		}
		/*标题 计算坐标-支持总数为n个*/
		for (int i = 0; i <= total; i++)
		{
			// All three branches compute the same i / total share of the usable width. With 500px
			// and total 5 the ticks fall at 0, 100, 200, 300, 400 and 500px.
			if (i == 0)
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}
			else if (i == total)
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}
			else
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}

			/*标题*/
			paint.setStyle(Paint.Style.FILL);
			// Style, colour and text size are reset on each pass because the track drawing above
			// left the paint in another state.
			paint.setColor(getResources().getColor(R.color.color_999999));
			paint.setTextSize(textSize);
			// Each label starts at its tick's left edge and shows the step number, 0 through
			// total.
			canvas.drawText(i + "天", tickX + paddingStart, textY, paint);
		}

		/*标识 计算坐标-支持总数为n个*/
		for (int i = 0; i <= total; i++)
		{
			if (i == 0)
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}
			else if (i == total)
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}
			else
			{
				tickX = (float) i / total * (viewWidth - paddingStart - paddingEnd);
			}
			/*绘制进度条-支持两种图片(每一阶)*/
			{
				// Decodes again only when a bitmap is null, using the current resource ids.
				if (completeBitmap == null)
				{
					completeBitmap = BitmapFactory.decodeResource(getResources(), completeResId);
				}
				if (ingBitmap == null)
				{
					ingBitmap = BitmapFactory.decodeResource(getResources(), ingResId);
				}
				/*已完成的*/
				if (i <= progress)
				{
				    /*tickX:偏移量-paddingTop：上方开始的起点（y轴）*/
					canvas.drawBitmap(completeBitmap, tickX + paddingStart, paddingTop - completeHeight / 2.0f, paint);
				}
				/*未完成的*/
				else
				{
					// Ticks after progress get the in-progress icon, while ticks 0 through
					// progress get the complete one, so progress 0 still marks the first tick.
					// Each icon's left edge sits on the tick and its vertical centre on the track.
					canvas.drawBitmap(ingBitmap, tickX + paddingStart, paddingTop - completeHeight / 2.0f, paint);
				}
			}
        }
	}
}
