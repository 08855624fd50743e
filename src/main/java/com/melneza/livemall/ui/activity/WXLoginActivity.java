/*
 * Offers two buttons that talk to WeChat through its open SDK. onCreate sets the layout and
 * attaches both listeners, then initWxApi creates and registers wxApi. The listeners run only on
 * later taps, so wxApi is set by then. The login button sends a SendAuth request with the
 * snsapi_userinfo scope and logs sendReq's result; the other button shows the result of openWXApp
 * in a toast.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.lannevel.baseframe.present.BasePresent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginActivity extends BaseActivity {
    private IWXAPI wxApi;
    private String appId = "YOUR_WECHAT_APP_ID";

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);

        findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without WeChat installed, no request is sent; a long toast asks the user to
                // install it.
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    LogUtils.logDebugWithTag("tester1=", "" + wxApi.sendReq(req));
                } else {
                    Toast.makeText(WXLoginActivity.this, "请安装微信", Toast.LENGTH_LONG).show();
                }
            }
        });

        ((Button) findViewById(R.id.launch_wx_btn)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(WXLoginActivity.this, "launch result = " + wxApi.openWXApp(), Toast.LENGTH_LONG).show();
                    }
                }
        );

        initWxApi();
    }

    /**
     * Creates the API with signature checking on (third argument true) and registers appId with
     * WeChat. It must run before either button's handler uses wxApi.
     */
    protected void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
    }

    @Override
    public String getPageId() {
        return "p_wxlogin";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }
}
