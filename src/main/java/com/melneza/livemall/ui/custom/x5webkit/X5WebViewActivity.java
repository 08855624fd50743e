/*
 * Hosts an X5 WebView that loads the URL passed in the launching intent, or a default page when
 * that is empty. It shows load progress and the page title, and hands non-http links to other
 * apps. The X5JsInterface bridge is attached as JSObj only while the page being loaded shares its
 * host with the launch URL. bridgeFor runs before the first load, on each in-view navigation and
 * on a new intent, and through bridgeForBack before each back step. The launch URL's query can
 * hide the title bar, and back leaves the activity once there is no web history left.
 */
package com.melneza.livemall.ui.custom.x5webkit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.melneza.baseutils.HashUtils;
import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.lannevel.baseframe.present.BasePresent;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import retrofit2.Call;

public class X5WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the URL extra also fixes the host that the JS bridge is
     * tied to.
     */
    public static final String HIDE_TITLE_BAR = "hide_title_bar";
    public static final String PAGE_ID = "page_id";
    public static final String SHOW_SUPER_PROGRESS_WINDOW = "show_sp_window";
    public static final String URL = "url";
    private ProgressBar progressBar = null;
    private String defaultUrl = "http://www.baidu.com";
    /**
     * Launch URL read in onCreate; onNewIntent reloads this same value.
     */
    private String url = null;

    /**
     * Taken from the launch URL's back_page parameter, and null when that parameter is absent.
     */
    private String backPage = "0";
    private String packageName = "";
    private String fromSource = "";
    /**
     * The value -1 means no download listener is installed; TYPE_OPEN_BROWSERS suppresses
     * downloads even when one is installed.
     */
    private int downloadTag = -1;
    protected boolean schemeSupport = false;

    public static final String key_schemeSupport = "schemeSupport";
    public static final String key_download_tag = "downloadTag";
    public static final String key_packageName = "packageName";
    public static final String key_installToOutSide = "installToOutSide";

    protected X5BaseWebView webView;
    private Bitmap cachedBitmap;
    private ViewGroup webViewParent;
    private FrameLayout adContent;
    private View adParent;
    private TextView titleView;
    private X5JsInterface jsInterface;
    private String pageId;


    private Dialog downloadDialog;
    private Call<ResponseBody> dataRequest;

    private final Handler handler = new Handler();
    public boolean hideTitle = false;
    public boolean hideTitleBar = false;

    private int pageRetryCount = 0;

    /**
     * Defaults to true when the extra is absent.
     */
    private boolean showSuperProgressWindow = true;

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected boolean shouldPostEvent86() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent104() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent110() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(URL);
        pageId = getIntent().getStringExtra(PAGE_ID);
        showSuperProgressWindow = getIntent().getBooleanExtra(SHOW_SUPER_PROGRESS_WINDOW, true);
        LogUtils.logDebugWithTag("WebViewTag", "url==" + url);
        super.onCreate(savedInstanceState);

        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string; hardware acceleration is requested
            // only from level 11, and a parse failure is ignored.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.layout_x5_webview_activity);

        hideTitleBar = getIntent().getBooleanExtra(HIDE_TITLE_BAR, false);

        // Built in code rather than inflated, then added to web_view_parent to fill it.
        webView = new X5BaseWebView(this, null);
        webView.setDrawingCacheEnabled(true);
        WebSettings tempSetting = webView.getSettings();
        tempSetting.setLoadWithOverviewMode(true);
        adContent = findViewById(R.id.ad_content);
        adParent = findViewById(R.id.ad_parent);
        webViewParent = findViewById(R.id.web_view_parent);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progressbar_color));
        titleView = findViewById(R.id.title);
        titleView.setText("");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bridge is set for the previous history entry before goBack, so the page
                // shown next gains or loses JSObj according to its host.
                if (webView != null && webView.canGoBack()) {
                    bridgeForBack();
                    webView.goBack();
                } else {
                    X5WebViewActivity.this.finish();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {

                LogUtils.logDebugWithTag("WebViewTag---shouldOverrideUrlLoading", stringUrl + "   schemeSupport=" + schemeSupport + "   downloadTag=" + downloadTag + "  from=" + fromSource);

                // 非 http(s) 链接交给外部应用处理
                if (stringUrl != null && !stringUrl.startsWith("http")) {
                    // The link is parsed as an intent URI, replacing the intent built just above.
                    // Component and selector are cleared so the link text cannot target a specific
                    // component, only browsable activities. A launch failure, such as no app for
                    // the scheme, is caught, and the link is still consumed by returning true.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent = Intent.parseUri(stringUrl, 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        // weixin: links are pinned to one package; the other pinned scheme also
                        // finishes this activity after launching its app.
                        if (stringUrl.startsWith("weixin:")) {
                            intent.setPackage("com.tencent.mm");
                            startActivity(intent);
                        } else if (stringUrl.startsWith("pinduoduo:")) {
                            LogUtils.logDebugWithTag("WebViewTag---shouldOverrideUrlLoading 2 --", stringUrl);
                            intent.setPackage("com.xunmeng.pinduoduo");
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                LogUtils.logDebugWithTag("WebViewTag---shouldOverrideUrlLoading 3 --", stringUrl);

                // http(s) navigation stays in this view. The bridge is set for the new URL's host
                // before returning false lets the load proceed.
                bridgeFor(stringUrl);
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so such pages never display.
                sslErrorHandler.cancel();
            }
        });
        // Must exist before bridgeFor, which adds this object to the view.
        jsInterface = new X5JsInterface(this);
        bridgeFor(url);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden but keeps its layout space.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        // The listener is installed only when downloadTag is not -1. It downloads from the launch
        // URL, not from the URL the event reports.
        if (downloadTag != -1) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    if (downloadTag != TYPE_OPEN_BROWSERS) {
                        downloadFromUrl(X5WebViewActivity.this.url);
                    }

                }
            });
        }


        WebSettings webSetting = webView.getSettings();
        // 设置可访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no size limit on the app cache from this setting; the cache paths
        // below are private directories created by getDir.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        String databasePath = getDir("databases", Context.MODE_PRIVATE).getPath();
        String geolocationDatabasePath = getDir("geolocation", Context.MODE_PRIVATE)
                .getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDatabasePath(databasePath);
        webSetting.setGeolocationDatabasePath(geolocationDatabasePath);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // An empty launch URL loads the default page and skips all URL-derived options. In that
        // case the HIDE_TITLE_BAR extra has no effect either. A URL with hide_title=1 hides the
        // title bar.
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl(defaultUrl);
        } else {
            webView.loadUrl(url);
            Uri uri = Uri.parse(url);
            backPage = uri.getQueryParameter("back_page");
            hideTitle = "1".equals(uri.getQueryParameter("hide_title"));
            if (hideTitle || hideTitleBar) {
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
        }

        // Creates the cookie sync manager and syncs cookies once, after the first load starts.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }


    protected String tag = "";

    protected boolean installToOutSide = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On API 16 and above the back key is consumed after goBack; below that it also falls
            // through to super.onKeyDown.
            if (webView != null && webView.canGoBack()) {
                bridgeForBack();
                webView.goBack();
                if (Integer.parseInt(Build.VERSION.SDK) >= 16)
                    return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleIntent changes nothing, so url keeps its launch value and the original page is
        // reloaded.
        handleIntent(intent);
        if (webView != null) {
            bridgeFor(url);
            webView.loadUrl(url);
        }
    }

    /**
     * 只有与打开的页面同一主机的网页才拿到 JS 桥
     */
    private void bridgeFor(String pageUrl) {
        // Both URLs must be non-empty and their hosts exactly equal: a page on shop.x matches a
        // launch URL on shop.x, but sub.shop.x does not. An added interface persists across loads,
        // which is why a mismatch removes it explicitly.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pageUrl)
                && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
            webView.addJavascriptInterface(jsInterface, "JSObj");
        } else {
            webView.removeJavascriptInterface("JSObj");
        }
    }

    /** The bridge for the page that going back shows. */
    private void bridgeForBack() {
        WebBackForwardList history = webView.copyBackForwardList();
        // Reads the entry before the current one. Callers must first check canGoBack, because at
        // index 0 the lookup has no previous item.
        bridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
    }


    private void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy. Pending handler callbacks and any
        // outstanding data request are then dropped.
        if (webView != null) webView.destroy();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (cachedBitmap != null) {
            cachedBitmap.isRecycled();
        }
        if (dataRequest != null) {
            dataRequest.cancel();
        }
    }

    @Override
    public String getPageId() {
        return pageId;
    }


    private boolean hasLoaded = false;
    private static final int TYPE_OPEN_BROWSERS = 1;
    private String referrer = "";

    /**
     * 仅记录下载链接对应的 apk 文件名
     */
    protected void downloadFromUrl(String downloadUrl) {
        // Returns early for an empty URL or while the download dialog is showing.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        // The name is the hash key plus ".apk". It is only logged; nothing is downloaded or
        // written.
        String key = HashUtils.getKey(downloadUrl);

        String apkName = key + ".apk";


        LogUtils.logDebugWithTag("WebViewTag--downloadFromUrl", "downloadUrl=" + downloadUrl + "  key=" + key + "   apkName=未知" + "   fileName=" + apkName);
    }


}
