package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.bytedance.bdtracker.caa;
import com.bytedance.bdtracker.cag;
import com.bytedance.bdtracker.cvn;
import com.bytedance.bdtracker.cvo;
import com.bytedance.bdtracker.eh;
import com.bytedance.bdtracker.ek;
import com.bytedance.bdtracker.em;
import com.bytedance.bdtracker.ev;
import com.bytedance.bdtracker.kb;
import com.bytedance.bdtracker.kt;
import com.bytedance.bdtracker.kv;

/**
 * Confirms a normal withdrawal and submits it as a JSON request.
 */
public class ConfirmWithDrawActivity extends BaseActivity {
    private TextView withdrawNumView;
    private TextView balanceNumView;
    private TextView descView;
    private TextView withdrawRequestView;

    private Double withdrawNum;
    private String tip;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_withdraw);
        type = getIntent().getStringExtra("type");
        // Defaults to 0 when the caller passes no amount.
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
        // Must run before updateViews, which writes into the views found here.
        initViews();
        updateViews();
    }

    private void updateViews() {
        // Shows the raw Double text, so 10 displays as "10.0".
        withdrawNumView.setText(withdrawNum + "");
        balanceNumView.setText(ev.a().j() + "元");
        descView.setText(tip);
    }

    private void initViews() {
        withdrawNumView = (TextView) findViewById(R.id.withdraw_num_tv);
        balanceNumView = (TextView) findViewById(R.id.balance_num_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        withdrawRequestView = (TextView) findViewById(R.id.withdraw_request_tv);
        withdrawRequestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When em.b returns false, only a network-error toast is shown and nothing is
                // sent.
                if (em.b(ConfirmWithDrawActivity.this)) {
                    // A true result from eh.a drops this tap without sending a request.
                    if (eh.a()) {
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
        cvo jsonObject = new cvo();
        // If any put throws, the remaining fields are skipped and the request still goes out with
        // what was added.
        try {
            jsonObject.put("user_id", ev.a().e());
            jsonObject.put("yid", ev.a().n());
            jsonObject.put("version_name", GlobalConfig.a().l());
            jsonObject.put("type", type);
            jsonObject.put("extract_channel", "wechat");
            // intValue truncates, so 9.9 is sent as 9.
            jsonObject.put("amount", new Double(withdrawNum).intValue());
            jsonObject.put("wechat_open_id", ev.a().k());
        } catch (Exception e) {
        }
        cag paramRequestBody =
                cag.a(caa.a("application/json;charset=utf-8"), jsonObject.toString());
        kv.a().a_5.i(paramRequestBody).enqueue(new kt() {
            @Override
            public void OnSucceed(String result) {
                ek.a("withdrawRequest" + " result = ", result);
                try {
                    cvo jsonObject = new cvo(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 1 counts as success; any other code shows the failure dialog with
                    // the server's msg.
                    if (code == 1) {
                        cvo dataJsonObject = jsonObject.getJSONObject("data");
                        String contentImgUrl = dataJsonObject.optString("content_img_url");
                        String subContent = dataJsonObject.optString("sub_content");
                        kb.a(ConfirmWithDrawActivity.this, R.drawable.right_icon_for_vertival_dialog, contentImgUrl, msg,
                                subContent, "确认", "", new kb.b() {
                                    @Override
                                    public void a() {
                                        // Returning RESULT_OK after the user confirms tells the
                                        // caller the withdrawal went through.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                    } else {
                        // The screen stays open here so the user can retry.
                        kb.a(ConfirmWithDrawActivity.this, R.drawable.wrong_icon_for_vertival_dialog, -1, "提现失败", msg,
                                "确认", "", new kb.b() {
                                    @Override
                                    public void a() {
                                    }
                                });
                    }
                } catch (cvn e) {
                    // A response that cannot be parsed only logs a stack trace; the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int errorCode, String errorMsg) {
                // Transport failures are only logged, with no message to the user.
                ek.a("withdrawRequest" + " error = ", errorMsg);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "p_user_confirm_withdraw";
    }
}
