/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): the H5 page that AlibcTrade opens
 * (callers look it up by this simple name). A WebView with the clients handed over by openByUrl. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AlibcWebViewActivity extends Activity {
    static final String EXTRA_URL = "url";
    static WebViewClient pendingWebViewClient;
    static WebChromeClient pendingWebChromeClient;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(pendingWebViewClient != null ? pendingWebViewClient : new WebViewClient());
        if (pendingWebChromeClient != null) {
            webView.setWebChromeClient(pendingWebChromeClient);
        }
        pendingWebViewClient = null;
        pendingWebChromeClient = null;
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
