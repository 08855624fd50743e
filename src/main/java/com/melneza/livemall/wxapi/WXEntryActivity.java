package com.melneza.livemall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.User;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页: 微信把授权登录(SendAuth)的结果交给这里。授权成功时用code登录后台,
 * 成功进入主界面, 失败提示后台的消息并回到登录页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_appid), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /**
     * Only WeChat's own delivery passes the SDK's check; anything else closes this page.
     */
    private void handle(Intent intent) {
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * Only a granted auth carries a code. Denied, cancelled or other answers just close this page.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            loginByWechat(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loginByWechat(String code) {
        UserAccount.getInstance().loginByWechat(code, new UserAccount.LoginListener() {
            @Override
            public void onLoginSuccess(User user, String banners, String tabs, String keywords) {
                // Code 1 closes the login screen and refreshes the me tab.
                EventBus.getDefault().post(new ResultData(1));
                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLoginFailed(int errorCode, String description) {
                Toast.makeText(WXEntryActivity.this, description, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
