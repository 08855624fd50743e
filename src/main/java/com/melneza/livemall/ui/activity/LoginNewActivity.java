/*
 * Shows a WeChat login screen with a login button, a close button and an agreement line whose two
 * titles open web pages in X5WebViewActivity. In onCreate the views are found and the agreement
 * text is built, then the click listeners are set. After that the WeChat API object is created and
 * registered with appId, along with a receiver that registers it again whenever WeChat's refresh
 * broadcast arrives. Tapping login sends an authorization request through that object when WeChat
 * is installed. While started, the activity listens on EventBus and finishes on an event with code
 * 1; the receiver is removed in onDestroy.
 */
package com.melneza.livemall.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.lannevel.baseframe.present.BasePresent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:新微信登陆界面
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {
    //用户协议
    private final String userAgreementTitle = "《示例商城用户服务协议》";
    //隐私政策
    private final String privacyPolicyTitle = "《隐私政策》";
    /**
     * Both titles appear in this hint, which setTextHighLightWithClick needs in order to find and
     * mark them.
     */
    private final String agreementHint = "使用即为同意" + userAgreementTitle + "和" + privacyPolicyTitle;
    private RelativeLayout weixinLoginLayout;
    private TextView agreementText;
    private ImageView closeButton;
    private BroadcastReceiver wxRefreshReceiver;
    /**
     * Created in reportPageEnter, and the login click relies on it being set by then.
     */
    private IWXAPI wxApi;
    //应用id
    private String appId = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // Order matters here: the views must be found before isDestroyedApi17 attaches listeners
        // to them.
        reportPageLeave();
        isDestroyedApi17();
        reportPageEnter();
    }

    /**
     * 事件订阅
     */
    @Subscribe
    public void onMessageEvent(ResultData event) {
        // Only code 1 does anything, and it closes this screen; other codes are ignored. Events
        // posted while the activity is stopped are not delivered here, because it is registered
        // only between onStart and onStop.
        switch (event.code) {
            case 1:
                finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_user_login";
    }

    private void reportPageLeave() {
        //新界面微信登陆按钮
        weixinLoginLayout = (RelativeLayout) findViewById(R.id.rl_weixin_login);
        //底部协议提示文字
        agreementText = (TextView) findViewById(R.id.tv_agree);
        //关闭按钮
        closeButton = (ImageView) findViewById(R.id.iv_close);
        //添加协议提示文字范围内文字高亮及点击事件
        setTextHighLightWithClick(agreementText, agreementHint,
                new String[]{userAgreementTitle, privacyPolicyTitle}, getResources().getColor(R.color.color_F75658),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//用户服务协议
                        startActivity(new Intent(LoginNewActivity.this, X5WebViewActivity.class).putExtra("url", getResources().getString(R.string.app_service_agreement_url)));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//"隐私政策"
                        startActivity(new Intent(LoginNewActivity.this, X5WebViewActivity.class).putExtra("url", getResources().getString(R.string.app_privacy_policy_url)));
                    }
                });
    }

    //登陆按钮和关闭按钮设置监听
    private void isDestroyedApi17() {
        weixinLoginLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    //添加点击监听
    @Override
    public void onClick(View v) {
        // One listener serves both views, and they are told apart by id.
        switch (v.getId()) {
            case R.id.rl_weixin_login://微信登陆
                noteFragmentStateNotSaved();
                break;
            case R.id.iv_close://关闭按钮
                finish();
                break;
        }

    }

    /**
     * 微信登陆的方法
     */
    private void noteFragmentStateNotSaved() {
        // If WeChat isn't installed, no request is sent and only a toast appears. Otherwise a
        // SendAuth request asks for the snsapi_userinfo scope. The boolean that sendReq returns is
        // only logged, and any answer arrives outside this class.
        if (wxApi.isWXAppInstalled()) {//判断是否安装微信客户单
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            LogUtils.logDebugWithTag("wang1=", wxApi.sendReq(req) + "");
        } else {//没安装微信客户端则Toast
            Toast.makeText(this, "请安装微信", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected boolean shouldPostEvent78() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent86() {
        return false;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    protected void reportPageEnter() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);//将应用的appId注册到微信
        //微信开启的广播
        postEvent77();
    }

    //微信开启的广播
    private void postEvent77() {
        // Each refresh broadcast registers the same appId again on the existing wxApi.
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(appId);
            }
        };
        registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    //创建Span方法
    public void setTextHighLightWithClick(TextView textView, String rowText,
                                          String[] spanTexts, int highLightColor, View.OnClickListener... listeners) {
        // Returns without changing anything when the view, the text or the span list is null or
        // empty.
        if (textView == null || TextUtils.isEmpty(rowText) || spanTexts == null || spanTexts.length == 0)
            return;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(rowText);
        // Each span text is matched at its first occurrence in rowText and is paired with the
        // listener at the same index, so listeners needs at least as many entries as spanTexts. In
        // agreementHint, the user agreement title starts at index 6 and ends before 18, and the
        // privacy title covers 19 to 25.
        for (int i = 0; i < spanTexts.length; i++) {
            String spanText = spanTexts[i];
            int spanIndex = rowText.indexOf(spanText);
            int spanLength = spanText.length() + spanIndex;
            final int index = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listeners[index].onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the default underline, so the titles show only the bold, colored and
                    // white-background styling.
                    ds.setUnderlineText(false);
                }
            };
            stringBuilder.setSpan(clickableSpan, spanIndex, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan blackSpan = new StyleSpan(Typeface.BOLD);
            stringBuilder.setSpan(blackSpan, spanIndex, spanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highLightColor);
            stringBuilder.setSpan(foregroundColorSpan, spanIndex, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan colorSpan = new BackgroundColorSpan(getResources().getColor(R.color.white));
            stringBuilder.setSpan(colorSpan, spanIndex, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(stringBuilder);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the titles
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that postEvent77 registered.
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
        }
    }
}
