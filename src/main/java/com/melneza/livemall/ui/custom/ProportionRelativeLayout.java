/*
 * RelativeLayout that keeps a fixed height-to-width ratio read from XML. It takes the size its
 * parent offers along the base side, derives the other side from the ratio, and hands exact specs
 * for both to the normal RelativeLayout measure. If either ratio value is missing, the original
 * specs pass through unchanged.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melneza.livemall.R;

public class ProportionRelativeLayout extends RelativeLayout
{
	private int ratioNumerator = -1;//需要设置的高/宽比例的分子
	private int ratioDenominator = -1;//需要设置的高/宽比例的分母
	private String ratioBase = "w";//以宽度基础还是高度为基础来设置比例, w = 宽度 ，h = 高度，默认宽度

	public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		readAttributes(context,attrs);
	}

	public ProportionRelativeLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		// Indices 0, 1 and 2 of the FiexedLayout styleable are read by position, so its attributes
		// must be declared in numerator, denominator, base order.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FiexedLayout);
		if(a != null){
			// -1 means unset, and either one left at -1 turns the ratio off in onMeasure.
			ratioNumerator = a.getInteger(0,-1);
			ratioDenominator = a.getInteger(1,-1);
			String base = a.getString(2);
			if (base != null) {
				ratioBase = base;
			}
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A provisional size from the specs lets getMeasuredWidth and getMeasuredHeight below
		// return the offered size, and super.onMeasure replaces it at the end.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		if(ratioBase.length()>0 && ratioDenominator !=-1 && ratioNumerator !=-1){
			int childWidthSize = 0, childHeightSize = 0;
			if(ratioBase.equals("w")){
				// Example: base w, ratio 9/16 and 1080px offered width give height 1080 * 9 / 16 =
				// 607px, since integer division truncates 607.5.
				childWidthSize = getMeasuredWidth();
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
				//高度根据使用者传入的比例算出
				childHeightSize = childWidthSize * ratioNumerator / ratioDenominator;
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
			}else if (ratioBase.equals("h")){
				// Base h inverts the ratio: width = height * denominator / numerator, so 400px
				// height at 1/2 gives 800px. Any base other than w or h leaves the specs
				// unchanged.
				childHeightSize = getMeasuredHeight();
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
				//宽度根据使用者传入的比例算出
				childWidthSize = childHeightSize * ratioDenominator / ratioNumerator;
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
