/*
 * TextView that always reports itself as focused, so TextView's marquee scrolling can run without
 * the view holding real focus.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	private long scrollOffset = 0L;
	private long scrollDuration = 0L;

	public MarqueeTextView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// Answering true unconditionally makes TextView treat this view as focused at all times.
		return true;
	}
}
