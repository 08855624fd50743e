/*
 * Exposes native actions to JavaScript running in an X5 web page: sharing, opening chat or profile
 * screens, showing questionnaire and task-progress popups, returning user and app info, logging
 * tracker events and closing the page. Bridge calls arrive off the UI thread. Methods that touch
 * views therefore switch to it with runOnUiThread, or do their UI work inside a network callback.
 * The host activity is held only weakly, and each action that needs it re-reads it and stops if it
 * is gone. Several actions run only when the host is an X5WebViewActivity. Two popups are kept on
 * the object, the chat-result dialog and the progress fragment, so repeated calls reuse or replace
 * them.
 */
package com.melneza.livemall.ui.custom.x5webkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.livemall.ui.activity.UserHomePageActivity;
import com.melneza.livemall.ui.custom.InviteQuestionnaireWindowView;
import com.melneza.livemall.ui.fragment.SuperPromoterProgressFragment;
import com.melneza.livemall.wxapi.ImageSaver;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.common.ui.dialog.ChatResultCommitDialog;
import com.netease.nim.uikit.entiy.ChatQeustionData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class X5JsInterface {
    /**
     * Weak so that a page script holding this object does not keep a finished activity alive;
     * finishWebViewActivity clears it.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Last popup shown by showTaskDetailData; it is dismissed before a new one is shown, so at
     * most one is open at a time.
     */
    private SuperPromoterProgressFragment progressFragment;

    /**
     * The reference is set once here and afterwards only cleared, never replaced.
     */
    public X5JsInterface(@NonNull BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 分享到微信
     */
    @JavascriptInterface
    public void shareToWX(String shareData) {
        LogUtils.logDebugWithTag("x5WebView", "shareToWX = " + shareData);

        // Guards the field itself; an activity that has already been collected is checked
        // separately after parsing.
        if (null == activityRef) {
            LogUtils.logDebugWithTag("x5WebView", "appShareBaseActivity = null");
            return;
        }

        try {
            // shareData must be JSON object text, and malformed text throws into the catch below.
            // optString returns "" for missing keys, so absent fields fail the emptiness check
            // that follows.
            JSONObject urlsJSONObject = new JSONObject(shareData);
            final String url = urlsJSONObject.optString("url");
            final String desc = urlsJSONObject.optString("desc");
            final String title = urlsJSONObject.optString("title");
            final String pic = urlsJSONObject.optString("pic");
            if (!StringUtils.isNotEmpty(url) || !StringUtils.isNotEmpty(title) || !StringUtils.isNotEmpty(desc) || !StringUtils.isNotEmpty(title)) {
                // Any empty url, title or desc shows this toast and no share happens.
                Toast.makeText(BoxMallApplication.getHostContext(), "分享数据获得异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // Read again here because the activity may have been collected while the JSON was
            // parsed.
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ImageSaver is given the X5WebViewActivity as its context; with any other
                        // host the share silently does nothing.
                        if (activity instanceof X5WebViewActivity) {
                            X5WebViewActivity x5WebViewActivity = (X5WebViewActivity) activity;
                            ImageSaver.getInstance(x5WebViewActivity).shareWebPage(true, url, title, desc);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到聊天界面
     */
    @JavascriptInterface
    public void jumpToPrivateChatMsg(final String accId, final String sessionId, final String avatar) {
        // The chat screen is started on the UI thread and only from an X5WebViewActivity host; the
        // null, 0 and null arguments are fixed for every call.
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof X5WebViewActivity) {
                        P2PMessageActivity.start(activity, accId, null, null, sessionId, avatar, 0, null);
                    }
                }
            });
        }
    }

    /**
     * Created on the first successful questionnaire fetch and reused afterwards, so later calls
     * only refresh its target user and data before showing it.
     */
    private ChatResultCommitDialog commitDialog;

    /**
     * 获取问卷并弹出聊天结果提交框
     */
    @JavascriptInterface
    public void commitChatResult(final String accId) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            // No request is made once the host is already destroyed.
            if (ActivityUtils.isDestroy(activity)) {
                return;
            }
            // Fetches the questionnaire for accId with the fixed second argument 1; the dialog
            // appears only from the success callback.
            ApiClient.getInstance().create(HttpInterface.class)
                    .getQuestionnaire(accId, 1)
                    .enqueue(new NetDataCallback() {
                        @Override
                        protected void success(Object data) {
                            showResultDialog((ChatQeustionData) data);
                        }

                        protected void showResultDialog(ChatQeustionData data) {
                            // Checked again because the activity can be destroyed while the
                            // request is in flight, and a dialog cannot be shown over a destroyed
                            // activity.
                            if (ActivityUtils.isDestroy(activity)) {
                                return;
                            }
                            if (commitDialog == null) {
                                commitDialog = new ChatResultCommitDialog(activity);
                            }
                            // Set before show so that a reused dialog does not keep the previous
                            // user's id or questions.
                            commitDialog.setToUserId(accId);
                            commitDialog.setData(data);
                            commitDialog.show();
                        }
                    });

        }
    }

    /**
     * 获取任务详情
     */
    @JavascriptInterface
    public void showTaskDetailData(String taskId) {

        // No host check is made before the request; the activity is looked up only when the data
        // arrives.
        ApiClient.getInstance().create(LiveMallApi.class).getCurrentTaskProgress(taskId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        showProgress((SuperPromoterProgressData) data);
                    }

                    protected void showProgress(SuperPromoterProgressData data) {
                        // Cast to FragmentActivity because the progress popup is a fragment shown
                        // through it.
                        FragmentActivity activity = (FragmentActivity) activityRef.get();
                        if (activity != null) {
                            // A null payload or a destroyed host leaves any existing popup
                            // untouched.
                            if (ActivityUtils.isDestroy(activity) || data == null) {
                                return;
                            }
                            if (progressFragment != null) {
                                progressFragment.dismiss();
                            }
                            // The returned fragment is kept so the next call can dismiss it.
                            progressFragment = SuperPromoterProgressFragment.show(activity, null, data, false);
                        }
                    }
                });


    }

    /**
     * 获取用户的yid
     */
    @JavascriptInterface
    public String getUserYid() {
        // Returned synchronously to the script as its string result.
        return UserAccount.getInstance().getYid();
    }

    /**
     * 获取app的包名
     */
    @JavascriptInterface
    public String getAppPackageName() {
        return GlobalConfig.getInstance().getAppPackageName();
    }

    /**
     * 获取当前设备推广渠道
     */
    @JavascriptInterface
    public String getChannelName() {
        return GlobalConfig.getInstance().getChannelName();
    }

    /**
     * 跳转到用户个人主页
     *
     * @param userId
     */
    @JavascriptInterface
    public void toUserHomePage(final String userId) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof X5WebViewActivity) {
                        UserHomePageActivity.start(activity, userId, "");
                    }
                }
            });
        }
    }

    /**
     * 隐藏调查问卷窗口
     */
    @JavascriptInterface
    public void hideInviteQuestionnaireWindowView() {
        FloatWindowManager.getInstance().dismissViewsOfType(InviteQuestionnaireWindowView.class);
    }

    /**
     * 在链接后拼接用户与平台参数
     */
    @JavascriptInterface
    public String getOpenMoneyUrl(String currentUrl) {
        // Null input yields "" rather than a URL.
        if (currentUrl == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The separator depends on whether a query already exists. "page?x=1" becomes
        // "page?x=1&user_id=<id>&platform_name=wheat_circle&environment=pro&system_name=android",
        // while "page" gets "?" before user_id. Values are appended without URL encoding.
        if (currentUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        return currentUrl + sb.append("user_id").append("=").append(UserAccount.getInstance().getUserId()).append("&").append("platform_name")
                .append("=").append("wheat_circle").append("&").append("environment").append("=").append("pro").append("&").append("system_name").append("=").append("android").toString();
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void goBack() {
        // Closes the host directly, without stepping back through web history.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 分享小程序
     */
    @JavascriptInterface
    public void shareMiniProgram(String shareData) {

        LogUtils.logDebugWithTag("x5WebView", "shareData = " + shareData);

        if (null == activityRef) {
            LogUtils.logDebugWithTag("x5WebView", "appShareBaseActivity = null");
            return;
        }

        try {
            // Malformed JSON, like any other Throwable in this block, is only printed and nothing
            // is shared.
            JSONObject urlsJSONObject = new JSONObject(shareData);


            /**
             * 分享微信小程序 -> webpageUrl
             */
            final String webpageUrl = urlsJSONObject.optString("webpageUrl");
            /**
             *  该参数表示小程序页面的路径
             */
            final String path = urlsJSONObject.optString("path");
            /**
             * 分享微信小程序 -> userName
             */
            final String userName = urlsJSONObject.optString("userName");
            /**
             * 标题
             */
            final String title = urlsJSONObject.optString("title");
            /**
             * 描述
             */
            final String desc = urlsJSONObject.optString("desc");

            /**
             * 小程序对象 ：2 问卷
             */
            final int type = urlsJSONObject.optInt("type");

            // Only path, userName and title are required; webpageUrl and desc may be empty.
            if (StringUtils.isEmpty(path) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(title)) {
                Toast.makeText(BoxMallApplication.getHostContext(), "分享数据获取异常", Toast.LENGTH_SHORT).show();
                return;
            }
            final Activity activity = activityRef.get();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof X5WebViewActivity) {
                            X5WebViewActivity x5WebViewActivity = (X5WebViewActivity) activity;
                            /**
                             * 分享
                             */
                            Bitmap defaultBitmap = null;
                            /**
                             *  问卷
                             */
                            if (2 == type) {
                                // For type 2 a bundled questionnaire image becomes the thumbnail,
                                // and the share is reported to the server. That report's outcome
                                // is ignored and the share does not wait for it. Every other type
                                // passes a null bitmap.
                                defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_mini_questionnare);
                                ApiClient.getInstance().create(LiveMallApi.class).submitShareQuestionnaire().enqueue(new NetDataCallback<Object>() {

                                    @Override
                                    protected void success(Object data) {

                                    }
                                });

                            }


                            ImageSaver.getInstance(x5WebViewActivity).shareMiniProgram(webpageUrl, path, userName, title, desc, defaultBitmap);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上传统计事件
     */
    @JavascriptInterface
    public void uploadTrackerEvent(String eventName, String params) {
        // params must be JSON object text. It is parsed by org.json first, then re-serialised into
        // a HashMap by Gson, so numeric values arrive as Double. Any failure, including bad JSON,
        // is swallowed and no event is logged.
        try {
            LogUtils.logDebugWithTag("uploadTrackerEvent", "eventName: " + eventName + "    params: " + params);
            EventTracker.logEvent(eventName, new Gson().fromJson(new JSONObject(params).toString(), new TypeToken<HashMap<String, Object>>() {
            }.getType()));
        } catch (Throwable throwable) {

        }
    }

    /**
     * 关闭当前webView界面
     */
    @JavascriptInterface
    public void finishWebViewActivity() {
        // After clearing, every later bridge call that needs the activity finds null and does
        // nothing.
        if (activityRef.get() != null) {
            activityRef.get().finish();
            activityRef.clear();
        }
    }

    /**
     * 获取当前版本信息
     */
    @JavascriptInterface
    public String getClientInfo() {
        // Builds JSON holding the running version name and a fixed product_version; a failed put
        // is ignored and the partial object is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version_name", GlobalConfig.getInstance().getVersionName());
            jsonObject.put("product_version", "1.3.2");
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
