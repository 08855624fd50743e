/*
 * Looks up link info for a product on the backend and opens it in the matching shopping app,
 * through its SDK, or in the in-app X5WebViewActivity. jumpToProduct and jumpToProductSilently
 * both go through requestAndJump, which passes the result to the caller's callback first and then,
 * when asked, to openByPlatform. openByPlatform shows an authorization dialog when the info asks
 * for one; otherwise it branches on the src value. jd goes through the Kepler SDK, tb goes through
 * the Alibc trade SDK when that app is installed, and pdd and the tb fallback load a web view.
 * Request failures reach the callback as null.
 */
package com.melneza.livemall.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.PddInfo;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.dialog.TaobaoAuthDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.HashMap;
import java.util.List;

/**
 * 根据商品的归属平台跳转到相应app上面去
 */
public class ProductJumper {
    /**
     * Volatile so the double-checked creation in getInstance hands out a fully built object.
     */
    private static volatile ProductJumper instance;

    public static ProductJumper getInstance() {
        if (instance == null) {
            synchronized (ProductJumper.class) {
                if (instance == null) {
                    instance = new ProductJumper();
                }
            }
        }
        return instance;
    }

    private ProductJumper() {
    }

    /**
     * 进入到具体的商品页面去
     *
     * @param context 上下文，如果是activity则后续判断是否已销毁
     * @param params  请求参数
     * @param callback 回调
     */
    public void jumpToProduct(Context context, GetPddInfoParams params, PddInfoCallback callback) {
        requestAndJump(context, params, callback, true);
    }

    /**
     * 不会进入到商品页面，但是会通过回调拿到信息
     */
    public void jumpToProductSilently(Context context, GetPddInfoParams params, PddInfoCallback callback) {
        requestAndJump(context, params, callback, false);
    }

    /**
     * The jump flag decides whether openByPlatform runs; the callback always receives the info
     * before any jump.
     */
    public void requestAndJump(Context context, GetPddInfoParams params, PddInfoCallback callback, boolean jump) {
        try {
            ApiClient.getInstance()
                    .create(LiveMallApi.class)
                    .getPddUrlInfo(params)
                    .enqueue(new NetDataCallback() {
                        @Override
                        protected void success(Object data) {
                            PddInfo pddInfo = (PddInfo) data;
                            handleInfo(pddInfo);
                        }

                        protected void handleInfo(PddInfo pddInfo) {
                            // For a destroyed or finishing Activity the result is dropped
                            // entirely. Neither the callback nor the jump runs, so the caller gets
                            // no call at all.
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                if (isActivityUnusable(activity)) {
                                    return;
                                }
                            }

                            if (callback != null) {
                                callback.onInfo(pddInfo);
                            }
                            if (jump) {
                                openByPlatform(context, pddInfo);
                            }
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            // A failed request reports null to the callback and never jumps.
                            super.fail(code, msg);
                            if (callback != null) {
                                callback.onInfo(null);
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors while building or enqueuing the call also report null, synchronously on the
            // calling thread.
            if (callback != null) {
                callback.onInfo(null);
            }
        }
    }

    /**
     * 根据平台进行跳转
     *
     * @param pddInfo 跳转的具体信息
     */
    private void openByPlatform(Context context, PddInfo pddInfo) {
        // Null info opens nothing.
        if (pddInfo == null) {
            return;
        }
        //需要授权，弹窗
        if (pddInfo.isNeed_tb_auth()) {
            // When authorization is required, the dialog is shown instead of any jump, whatever
            // the src value.
            TaobaoAuthDialog taobaoAuthDialog = new TaobaoAuthDialog(context, pddInfo.getAuth_url());
            taobaoAuthDialog.show();
            return;
        }

        // Unknown src values fall to default and open nothing.
        switch (pddInfo.getSrc()) {
            case "jd":
                LogUtils.logDebug("跳jd");
                openJdProduct(context, pddInfo);
                break;
            case "pdd":
                LogUtils.logDebug("跳pdd");
                Intent intent = new Intent(context, X5WebViewActivity.class);
                // If the checked package is installed, the web view gets the mobile short url;
                // otherwise it gets the we-app web view url. schemeSupport is passed in both
                // cases.
                if (isPackageInstalled(context, "com.xunmeng.pinduoduo")) {
                    intent.putExtra("url", pddInfo.getMobile_short_url());
                } else {
                    intent.putExtra("url", pddInfo.getWe_app_web_view_short_url());
                }
                intent.putExtra("schemeSupport", true);
                context.startActivity(intent);
                break;
            case "tb":
                // The tb branch needs an Activity because the Alibc call takes one. Any other
                // context opens nothing, not even the web view fallback.
                if (context != null && context instanceof Activity) {
                    if (isPackageInstalled(context, "com.taobao.taobao")) {
                        openTaobaoItem((Activity) context, pddInfo);
                    } else {
                        Intent intent1 = new Intent(context, X5WebViewActivity.class);
                        intent1.putExtra("url", pddInfo.getWe_app_web_view_short_url());
                        intent1.putExtra("schemeSupport", true);
                        context.startActivity(intent1);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the we-app web view url through Alibc with the pid and adzone id from the info. The
     * Auto open type with the JumpH5 fail mode falls back to an H5 page when the native app cannot
     * be opened.
     */
    private void openTaobaoItem(Activity activity, PddInfo pddInfo) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid(pddInfo.getPid());
        alibcTaokeParams.setAdzoneid(pddInfo.getAdzone_id());

        HashMap<String, String> map = new HashMap<>();

        AlibcTrade.openByUrl(activity, "", pddInfo.getWe_app_web_view_short_url(), null, new WebViewClient(),
                new WebChromeClient(), alibcShowParams, alibcTaokeParams, map,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                        // Only code -1 shows its message to the user; other failure codes are only
                        // logged.
                        if (code == -1) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens an arbitrary url through Alibc without a pid or adzone id. It returns early for a
     * destroyed activity or an empty url, and its trade callback ignores both outcomes.
     */
    public void openTaobaoUrl(Activity activity, String url) {

        if (ShareUtil.isDestroy(activity) || TextUtils.isEmpty(url)) {
            return;
        }

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        HashMap<String, String> map = new HashMap<>();

        AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        }, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.logDebugWithTag("onReceivedTitle", title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Every JS confirm dialog is accepted, and returning true marks it handled, so no
                // confirm UI appears for this page.
                result.confirm();
                if ("taobaoAuth".equals(message)) { // 淘宝授权成功，会触发onJsConfirm给下js字符串，关闭webView
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    // Only the activity currently on top is finished, and only when its simple
                    // class name is AlibcWebViewActivity.
                    if (null != activity && "AlibcWebViewActivity".equals(activity.getClass().getSimpleName())) {
                        activity.finish();
                    }
                }
                return true;
            }
        }, alibcShowParams, alibcTaokeParams, map,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void openJdProduct(Context context, PddInfo pddInfo) {
        if (pddInfo == null) {
            return;
        }
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int i, final String s) {

                // Status 3 loads the returned string s in the in-app web view. Statuses 4, 2 and
                // -1100 show a toast that includes the code. Any other status, 0 included, does
                // nothing.
                if (i == 3) {
                    Intent intent = new Intent(context, X5WebViewActivity.class);
                    intent.putExtra("url", s);
                    intent.putExtra("schemeSupport", true);
                    context.startActivity(intent);
                } else if (i == 4) {
                    Toast.makeText(context, "url不在白名单，你可以手动打开以下链接地址：" + s + " ,code=" + i, Toast.LENGTH_SHORT).show();
                } else if (i == 2) {
                    Toast.makeText(context, "呼起协议异常 ,code=" + i, Toast.LENGTH_SHORT).show();
                } else if (i != 0 && i == -1100) {
                    Toast.makeText(context, com.jd.a.a.a_2.a().a("kepler_check_net") + " ,code=" + i + " ,url=" + s, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Kepler reports how the open went through openAppAction.onStatus.
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, pddInfo.getWe_app_web_view_short_url(), keplerAttachParameter, openAppAction);
    }

    /**
     * Scans every installed package and compares names ignoring case; the 0 flag asks for no extra
     * package details.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * activity是否销毁了
     */
    public boolean isActivityUnusable(Activity activity) {
        if (activity == null) {
            return true;
        }

        // isDestroyed exists from API 17. Older versions check whether the activity's
        // FragmentManager is destroyed instead, so a finishing activity is detected only on 17 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        } else {
            if (activity.getFragmentManager().isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives null on a request failure or error. It is not called at all when the result is
     * dropped for an unusable Activity.
     */
    public interface PddInfoCallback {
        void onInfo(PddInfo pddInfo);
    }


}
