/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): opens a Taobao page. The
 * Taobao app is never called here; the page opens as H5 in AlibcWebViewActivity with the caller's
 * WebViewClient and WebChromeClient, which is what the callers' fail mode (jump to H5) asks for. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int ERR_BAD_ARGUMENT = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (activity == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(ERR_BAD_ARGUMENT, "url is empty");
            }
            return ERR_BAD_ARGUMENT;
        }
        if (webView != null) {
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return 0;
        }
        AlibcWebViewActivity.pendingWebViewClient = webViewClient;
        AlibcWebViewActivity.pendingWebChromeClient = webChromeClient;
        Intent intent = new Intent(activity, AlibcWebViewActivity.class);
        intent.putExtra(AlibcWebViewActivity.EXTRA_URL, url);
        activity.startActivity(intent);
        return 0;
    }
}
