package com.melneza.livemall.ui.custom.x5webkit;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页使用的 X5 WebView（布局中使用或代码中创建）。
 */
public class X5BaseWebView extends WebView {

    public X5BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
