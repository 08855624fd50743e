/*
 * Shows an SMS-code login screen. reportPageEnter binds the views and routes the back, send-code,
 * login and WeChat buttons to onClick. Send-code posts the phone number as JSON; a reply with code
 * 1 starts a 60-second countdown on the button text. canSendCode blocks repeat sends: it is
 * cleared before the request and set again on any failure or when the countdown ends. The login
 * button checks that the phone and code fields are filled, and the WeChat button opens
 * WXLoginActivity.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.lannevel.baseframe.present.BasePresent;

import org.json.JSONObject;

public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {

    private Button loginButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    private EditText passwordEdit;
    private ImageView backView;
    private TextView titleText;
    private Button wxLoginButton;

    /**
     * Kept so stopTimer can cancel it when a new countdown starts and in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    /**
     * False while a send request is pending or a countdown runs; noteFragmentStateNotSaved returns
     * at once while it is false.
     */
    private boolean canSendCode = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
        reportPageEnter();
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
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Binds views and sets this activity as the click listener for the back, send-code, login and
     * WeChat buttons.
     */
    private void reportPageEnter() {
        titleText = findViewById(R.id.title);
        titleText.setText("验证码登录");
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        sendCodeText = findViewById(R.id.btn_get_validate);
        sendCodeText.setOnClickListener(this);
        phoneEdit = findViewById(R.id.account_edit);
        passwordEdit = findViewById(R.id.password_edit);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        codeEdit = findViewById(R.id.code_validate);
        wxLoginButton = findViewById(R.id.wx_login_btn);
        wxLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_get_validate:
                noteFragmentStateNotSaved();
                break;
            case R.id.login_btn:
                isDestroyedApi17();
                break;
            case R.id.wx_login_btn:
                reportPageLeave();
                break;
        }
    }

    private void reportPageLeave() {
        Intent intent = new Intent(SmsLoginActivity.this,WXLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 登录
     */
    private void isDestroyedApi17() {
        if(phoneEdit.getEditableText() == null||
                StringUtils.isEmpty(phoneEdit.getEditableText().toString())){
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if(codeEdit.getEditableText() == null||
                StringUtils.isEmpty(codeEdit.getEditableText().toString())){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Sends the verification code for the entered phone number; an empty number shows a toast and
     * sends nothing.
     */
    private void noteFragmentStateNotSaved() {
        if(!canSendCode){
            return;
        }
        if(phoneEdit.getEditableText() == null||
                StringUtils.isEmpty(phoneEdit.getEditableText().toString())){
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject rawBody = new JSONObject();
        try{
            rawBody.put("phone_number",phoneEdit.getEditableText().toString());
        }catch (Exception e){

        }
        // Body sent as JSON with a UTF-8 charset, carrying only phone_number.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),rawBody.toString());
        // Cleared before enqueue, so further taps are ignored until the request finishes.
        canSendCode = false;
        ApiClient.getInstance().apiService.sendSmsValidateCode(body).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                LogUtils.logDebugWithTag("register","==sendSmsValidateCode==>"+response);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 1 starts the countdown. Any other code re-enables sending and
                    // shows the server's message, falling back to "unknow error".
                    if(jsonObject.getInt("code")==1){
                        startCodeCountdown();
                    }else{
                        canSendCode = true;
                        Toast.makeText(SmsLoginActivity.this,jsonObject.optString("message","unknow error"),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // A reply that is not JSON or lacks an integer code also re-enables sending.
                    canSendCode = true;
                    Toast.makeText(SmsLoginActivity.this,"unknow error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                LogUtils.logDebugWithTag("register","error==sendSmsValidateCode==>"+errorMsg);
                // Network or HTTP failure re-enables sending and shows the error text.
                canSendCode = true;
                Toast.makeText(SmsLoginActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from updating the button after the activity is
        // destroyed.
        stopTimer();
    }

    /**
     * Cancels the current timer if one exists; the field keeps the old reference, and cancelling
     * it again has no effect.
     */
    public void stopTimer(){
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. canSendCode stays cleared here and is only set again in
     * onFinish.
     */
    private void startCodeCountdown() {
        // Cancels any earlier timer so two countdowns never write to the same label.
        stopTimer();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 59400 ms left shows as "59s".
                long secondsLeft = l / 1000;
                sendCodeText.setText("已发送"+"(" + secondsLeft + "s)");
            }

            @Override
            public void onFinish() {
                sendCodeText.setText("获取验证码");
                canSendCode = true;
            }
        };
        countDownTimer.start();
        canSendCode = false;
    }

    @Override
    public String getPageId() {
        return "p_bind_phone_number";
    }
}
