/*
 * Lets the user bind a phone number in two steps: the typed number is checked by isMobileNO, an
 * SMS code request is sent, and then the typed code and number go to the bind endpoint. The
 * canSendCode flag and countDownTimer together keep a new code from being requested for 19
 * seconds. The text watchers only restyle the buttons. On a successful bind the page posts a
 * ResultData event whose code depends on the source extra, then shows a non-cancelable dialog
 * whose confirm closes the page. A failed bind shows a cancelable dialog with the server message.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.BoundPhoneNumRequestBody;
import com.melneza.livemall.entity.SmsValidateCodeRequestBody;
import com.melneza.livemall.risk.RiskResultCallback;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class BoundPhoneNumActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleText;
    private EditText phoneInput, verifyCodeInput;
    private TextView sendVerifyCodeButton, ensureButton;
    /**
     * Overwritten from the inputs on each send or confirm click, so these hold the last submitted
     * values rather than the live field text.
     */
    private String verifyCode, phoneNumber;
    /**
     * One dialog serves both success and failure; its title, content and cancelable flag are set
     * again before each show.
     */
    private ConfirmDialog dialog;
    /**
     * Read once in initData from the SOURCE extra; when it is null or unrecognised, a successful
     * bind posts no event.
     */
    private String sourceType;
    /**
     * Intent extra key; CashOutActivity puts "cashout" under the same literal "source".
     */
    public static final String SOURCE = "source";
    /**
     * Set by the bind callbacks and read by the dialog's confirm handler to decide whether
     * confirming also finishes the activity.
     */
    private boolean bindSuccess;
    /**
     * Guards the send-code action: it is cleared when a request goes out and restored only in the
     * timer's onFinish, so taps during the countdown send nothing.
     */
    private boolean canSendCode = true;
    /**
     * Counts down 19000 ms in 1000 ms steps.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(19000, 1000) {
        @Override
        public void onTick(long l) {
            // Adds one so the label ends at 1s rather than 0s; e.g. 18400 ms remaining gives 18 +
            // 1 = "19s".
            sendVerifyCodeButton.setText(String.valueOf(l / 1000 + 1) + "s");
        }

        @Override
        public void onFinish() {
            // The text, flag, selected state and red colour are restored together, which makes the
            // button usable again.
            sendVerifyCodeButton.setText("发送验证码");
            canSendCode = true;
            sendVerifyCodeButton.setSelected(true);
            sendVerifyCodeButton.setTextColor(getResources().getColor(R.color.color_f75658));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone_num);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title_name);
        phoneInput = findViewById(R.id.input_phone_num);
        verifyCodeInput = findViewById(R.id.input_phone_verify);
        sendVerifyCodeButton = findViewById(R.id.send_verify_code);
        ensureButton = findViewById(R.id.ensure_bound_phone_num);
        titleText.setText(getResources().getString(R.string.verify_phone_num));

        // Built without a cancel button or icon, so confirm is the only button shown.
        dialog = new ConfirmDialog.Builder().setCancelVisible(false).setIconVisible(false).create(this);
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                // Only a successful bind closes the page on confirm; after a failure the dialog
                // just dismisses so the user can try again.
                if (bindSuccess) {
                    finish();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        sendVerifyCodeButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button's look follows only whether the phone field has text, not
                // whether the number is valid or a countdown is running; isMobileNO and
                // canSendCode do the real checks on tap.
                int textLength = editable.length();
                if (textLength > 0) {
                    sendVerifyCodeButton.setTextColor(getResources().getColor(R.color.color_f75658));
                    sendVerifyCodeButton.setSelected(true);
                } else {
                    sendVerifyCodeButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendVerifyCodeButton.setSelected(false);
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selected state only changes appearance; onClick never reads it, so
                // confirming still sends the request with an empty code.
                int textLength = editable.length();
                if (textLength > 0) {
                    ensureButton.setSelected(true);
                } else {
                    ensureButton.setSelected(false);
                }
            }
        });
    }

    private void initData() {
        sourceType = getIntent().getStringExtra(SOURCE);
    }


    @Override
    protected BasePresent createPresent() {
        // No presenter; network calls go straight through ApiClient in this class.
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_verify_code:
                sendVerifyCode();
                // Greys out and deselects the button whether or not sendVerifyCode passed
                // validation and sent a request.
                sendVerifyCodeButton.setSelected(false);
                sendVerifyCodeButton.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case R.id.ensure_bound_phone_num:
                // Both values are trimmed but not validated here; the server's response decides
                // between success and fail.
                verifyCode = verifyCodeInput.getText().toString().trim();
                phoneNumber = phoneInput.getText().toString().trim();
                BoundPhoneNumRequestBody boundPhoneNumRequestBody = new BoundPhoneNumRequestBody();
                boundPhoneNumRequestBody.setPhone_number(phoneNumber);
                boundPhoneNumRequestBody.setSms_validate_code(verifyCode);
                ApiClient.getInstance().create(LiveMallApi.class)
                        .bindPhoneNumber(boundPhoneNumRequestBody)
                        .enqueue(new RiskResultCallback() {
                            @Override
                            protected void success(Object data) {
                                super.success(data);
                                // Events are posted before the activityAlive check, so listeners
                                // learn of the bind even if this page is already gone.
                                bindSuccess = true;
                                // The code depends on the source: "cashout" posts 15, "setting"
                                // 22, "spread" 46, and any other value posts nothing.
                                // CashOutActivity reloads on 15.
                                if ("cashout".equals(sourceType)) {
                                    EventBus.getDefault().post(new ResultData(15));
                                } else if ("setting".equals(sourceType)){
                                    EventBus.getDefault().post(new ResultData(22));
                                } else if ("spread".equals(sourceType)) {
                                    EventBus.getDefault().post(new ResultData(46));
                                }
                                // The callback can arrive after the activity has been destroyed;
                                // activityAlive from BaseActivity stops dialog work on a dead
                                // window.
                                if (!activityAlive) {
                                    return;
                                }

                                if (dialog != null) {
                                    // Non-cancelable so back or outside taps cannot dismiss it;
                                    // the confirm button is the only way out, and it finishes the
                                    // activity.
                                    dialog.setCancelable(false);
                                    dialog.setTitle(getResources().getString(R.string.phone_num_bound_success));
                                    dialog.setContent("您的手机号已经绑定，可以提现啦！");
                                    dialog.setContentVisible(true);
                                    dialog.show();
                                }
                            }

                            @Override
                            protected void fail(int status, String message) {
                                bindSuccess = false;
                                if (!activityAlive) {
                                    return;
                                }
                                if (dialog != null) {
                                    // Cancelable this time, and the content shows the message
                                    // passed to fail.
                                    dialog.setCancelable(true);
                                    dialog.setTitle(getResources().getString(R.string.phone_num_bound_fail));
                                    dialog.setContentVisible(true);
                                    dialog.setContent(message);
                                    dialog.show();
                                }
                            }
                        });
                break;

        }
    }

    private void sendVerifyCode() {
            // Order matters: validate first, then clear canSendCode and start the countdown, then
            // send. A second tap during the countdown stops at the canSendCode check.
            phoneNumber = phoneInput.getText().toString().trim();
            if (isMobileNO(phoneNumber)) {
                if (canSendCode) {
                    canSendCode = false;
                    // Calling onTick by hand paints "20s" (19000 / 1000 + 1) at once, instead of
                    // waiting for the timer's first tick.
                    countDownTimer.onTick(19000);
                    countDownTimer.start();
                    SmsValidateCodeRequestBody smsValidateCodeRequestBody = new SmsValidateCodeRequestBody();
                    smsValidateCodeRequestBody.setPhone_number(phoneNumber);
                    ApiClient.getInstance().create(LiveMallApi.class)
                            .validateSmsCode(smsValidateCodeRequestBody)
                            .enqueue(new NetDataCallback() {
                                @Override
                                protected void success(Object data) {

                                }
                            });
                }
            }
    }

    public boolean isMobileNO(String mobiles) {
        // Shows a toast and returns false for null or empty input, or for text that does not match
        // the pattern.
        if (TextUtils.isEmpty(mobiles)) {
            ToastHelper.showToast(this, "请输入您的手机号");
            return false;
        } else if (mobiles.matches("^1(1|2|3|4|5|6|7|8|9)\\d{9}$")) {
            return true;
        } else {
            ToastHelper.showToast(this, "手机号格式不正确");
            return false;
        }
    }

    @Override
    public String getPageId() {
        return "p_bound_phone_num";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from touching views after the activity is
        // destroyed.
        countDownTimer.cancel();
    }
}
