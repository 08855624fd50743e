package com.melneza.livemall.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melneza.livemall.floatreadview.RoundProgressView;
import com.melneza.livemall.ui.floatwindow.ReadFloatView;

/**
 * 建阅读悬浮窗：一个给定颜色的圆形进度，tag 区分详情页（detail）和列表页（list）。
 */
public class ReadFloatViewBuilder {

    private final Context context;
    private final String color;
    private final String tag;
    private RoundProgressView progressView;

    public ReadFloatViewBuilder(Context context, String color, String tag) {
        this.context = context;
        this.color = color;
        this.tag = tag;
    }

    public ReadFloatView build() {
        ReadFloatView floatView = new ReadFloatView(context, tag);
        progressView = new RoundProgressView(context);
        progressView.setOutsideColor(Color.parseColor(color));
        floatView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return floatView;
    }

    /**
     * 进度从零开始
     */
    public void prepare() {
        if (progressView != null) {
            progressView.setProgress(0);
        }
    }
}
