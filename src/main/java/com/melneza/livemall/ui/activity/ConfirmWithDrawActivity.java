/*
 * Screen that confirms a withdrawal and sends it. onCreate reads the type, amount and tip from the
 * launching intent, inflates the layout, then binds and fills the views. A tap on the request view
 * passes a network check and a fast-click guard, then builds a JSON body and posts it
 * asynchronously. The reply opens a success or failure dialog, and only confirming the success
 * dialog returns RESULT_OK to the caller.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.share.DialogHelper;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.lannevel.baseframe.present.BasePresent;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfirmWithDrawActivity extends BaseActivity {
    private TextView withdrawNumView;
    private TextView balanceNumView;
    private TextView descView;
    private TextView withdrawRequestView;

    /**
     * Boxed, but always assigned in onCreate; it becomes 0.0 when the intent has no "withdraw_num"
     * extra.
     */
    private Double withdrawNum;
    private String tip;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_withdraw);
        // getStringExtra gives null for a missing extra, so type and tip may be null and a null
        // type is still sent in the request.
        type = getIntent().getStringExtra("type");
        withdrawNum = getIntent().getDoubleExtra("withdraw_num", 0);
        tip = getIntent().getStringExtra("tip");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("普通提现");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews must run after setContentView so findViewById finds the views, and before
        // updateViews, which dereferences the view fields.
        initViews();
        updateViews();
    }

    private void updateViews() {
        // String concatenation of a Double always shows a decimal part, so an amount of 50 is
        // displayed as "50.0".
        withdrawNumView.setText(withdrawNum + "");
        balanceNumView.setText(UserAccount.getInstance().getBalance() + "元");
        descView.setText(tip);
    }

    @Override
    protected void initViews() {
        withdrawNumView = (TextView) findViewById(R.id.withdraw_num_tv);
        balanceNumView = (TextView) findViewById(R.id.balance_num_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        withdrawRequestView = (TextView) findViewById(R.id.withdraw_request_tv);
        withdrawRequestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked first, so offline taps only show the toast and never reach
                // the fast-click guard.
                if (NetworkUtils.isNetworkAvailable(ConfirmWithDrawActivity.this)) {
                    // When the guard reports a fast click the tap is dropped, so quick repeated
                    // taps do not each send a withdraw request.
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    requestWithdraw();
                } else {
                    Toast.makeText(ConfirmWithDrawActivity.this, "网络异常,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestWithdraw() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserAccount.getInstance().getUserId());
            jsonObject.put("yid", UserAccount.getInstance().getYid());
            jsonObject.put("version_name", GlobalConfig.getInstance().getVersionName());
            jsonObject.put("type", type);
            jsonObject.put("extract_channel", "wechat");
            // intValue truncates toward zero, so a requested 50.9 is sent as 50 while the screen
            // still shows 50.9.
            jsonObject.put("amount", new Double(withdrawNum).intValue());
            jsonObject.put("wechat_open_id", UserAccount.getInstance().getWechatOpenId());
        } catch (Exception e) {
        }
        // The JSON object is serialized to a UTF-8 JSON body for the withdraw call.
        RequestBody paramRequestBody =
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        ApiClient.getInstance().apiService.withdraw(paramRequestBody).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                LogUtils.logDebugWithTag("withdrawRequest" + " result = ", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and the later getJSONObject throw when the key is missing or has the
                    // wrong type; the catch only prints the stack trace, so no dialog appears.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 1 takes the success path; its dialog uses the server msg as the
                    // title and data.sub_content as the body.
                    if (code == 1) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String contentImgUrl = dataJsonObject.optString("content_img_url");
                        String subContent = dataJsonObject.optString("sub_content");
                        DialogHelper.showTwoButtonDialog(ConfirmWithDrawActivity.this, msg, subContent, "", "确认",
                                R.drawable.right_icon_for_vertival_dialog, null, new DialogHelper.DualButtonListener() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // Setting RESULT_OK and finishing happens only when the
                                        // user presses the right button of the success dialog.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                    } else {
                        // On any other code the server msg becomes the dialog body. Both buttons
                        // do nothing, so the screen stays open and the request can be sent again.
                        DialogHelper.showTwoButtonDialog(ConfirmWithDrawActivity.this, "提现失败", msg, "", "确认",
                                R.drawable.wrong_icon_for_vertival_dialog, null, new DialogHelper.DualButtonListener() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int errorCode, String errorMsg) {
                // A transport failure is only logged, with its message as the value.
                LogUtils.logDebugWithTag("withdrawRequest" + " error = ", errorMsg);
            }
        });
    }

    @Override
    public String getPageId() {
        return "p_user_confirm_withdraw";
    }

    @Override
    protected int getContentViewXmlId() {
        // Returns 0 because the layout is set directly in onCreate with setContentView.
        return 0;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }
}
