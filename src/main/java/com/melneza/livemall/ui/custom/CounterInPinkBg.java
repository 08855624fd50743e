/*
 * Horizontal strip of three two-digit boxes for hours, minutes and seconds, with colon labels
 * between them, all built in code on a light grey background. Each box starts at "00" in white
 * text on the tv_bg drawable. Both constructors take an AttributeSet, which may be null, and both
 * run initViews once.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;

public class CounterInPinkBg extends LinearLayout {

    private int time;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    public CounterInPinkBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public CounterInPinkBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The order of the addView calls fixes the left-to-right order: hours, colon, minutes, colon,
     * seconds.
     */
    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#f6f6f6"));
        hourView = new TextView(context);
        hourView.setTextColor(Color.parseColor("#ffffff"));
        hourView.setBackgroundResource(R.drawable.tv_bg);
        hourView.setText("00");
        // The one-argument setTextSize is in sp, so this is 9 sp.
        hourView.setTextSize(9);
        // The padding and the colon widths are raw pixels, not dp, so they take less physical
        // space on denser screens.
        hourView.setPadding(10, 10, 10, 10);
        addView(hourView);
        TextView delim1View = new TextView(context);
        delim1View.setWidth(20);
        delim1View.setGravity(Gravity.CENTER_HORIZONTAL);
        delim1View.setTextColor(Color.parseColor("#ED7D97"));
        delim1View.setText(":");
        addView(delim1View);
        minuteView = new TextView(context);
        minuteView.setTextSize(9);
        minuteView.setTextColor(Color.parseColor("#ffffff"));
        minuteView.setBackgroundResource(R.drawable.tv_bg);
        minuteView.setText("00");
        minuteView.setPadding(10, 10, 10, 10);
        addView(minuteView);
        TextView delim2View = new TextView(context);
        delim2View.setWidth(20);
        delim2View.setGravity(Gravity.CENTER_HORIZONTAL);
        delim2View.setTextColor(Color.parseColor("#ED7D97"));
        delim2View.setText(":");
        addView(delim2View);
        secondView = new TextView(context);
        secondView.setTextSize(9);
        secondView.setTextColor(Color.parseColor("#ffffff"));
        secondView.setBackgroundResource(R.drawable.tv_bg);
        secondView.setText("00");
        secondView.setPadding(10, 10, 10, 10);
        addView(secondView);
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
