/*
 * Collects a real name and submits a withdrawal, either a normal cash-out or a promoter (spread)
 * cash-out, chosen by the with_draw_from extra. A static start overload packs amounts, draw type,
 * tip text and the source flag into the Intent. onCreate finds the views and builds both dialogs,
 * attaches listeners to them, then loadIntentData reads the extras and shows one of two layouts.
 * Tapping confirm reads the name and sends one of two requests through ApiClient; success shows a
 * result dialog, failure shows failDialog, and closing either one finishes the activity. The
 * withDrawFrom value decides both the layout shown and the request sent, so the two checks must
 * stay in agreement.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ApplyCashOutRequestBody;
import com.melneza.livemall.entity.ApplyCashOutResultBean;
import com.melneza.livemall.entity.ApplyCashOutSpreadRequestBody;
import com.melneza.livemall.entity.ApplyCashOutSpreadResultBean;
import com.melneza.livemall.ui.custom.CashOutResultDialog;
import com.melneza.livemall.ui.custom.CashOutSpreadDialog;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class NormalCashOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the with_draw_from extra; only WITH_DRAW_FROM_CASH_OUT is compared against, so
     * any other value, this one included, selects the promoter layout and the spread request.
     */
    public static final String WITH_DRAW_FROM_SPREAD = "with_draw_from_spread";
    public static final String WITH_DRAW_FROM_CASH_OUT = "with_draw_from_cash_out";

    /**
     * Puts no today_draw_amount extra, so a screen opened this way reads 0 for it.
     */
    public static void start(Context context, int cashOutOfMoney , float sumOfMoney, String cashOutType, String withDrawTips ,String withDrawFrom) {
        Intent intent = new Intent(context, NormalCashOutActivity.class);
        intent.putExtra("cash_out_of_money", cashOutOfMoney);
        intent.putExtra("sum_of_money",sumOfMoney);
        intent.putExtra("cash_out_type",cashOutType);
        intent.putExtra("with_draw_tips",withDrawTips);
        intent.putExtra("with_draw_from",withDrawFrom);
        context.startActivity(intent);
    }

    /**
     * Adds today_draw_amount, which the promoter layout shows as the already-withdrawn figure.
     */
    public static void start(Context context, float todayDrawAmount, float cashOutOfMoney , float sumOfMoney, String cashOutType, String withDrawTips ,String withDrawFrom) {
        Intent intent = new Intent(context, NormalCashOutActivity.class);
        intent.putExtra("cash_out_of_money", cashOutOfMoney);
        intent.putExtra("sum_of_money",sumOfMoney);
        intent.putExtra("cash_out_type",cashOutType);
        intent.putExtra("today_draw_amount",todayDrawAmount);
        intent.putExtra("with_draw_tips",withDrawTips);
        intent.putExtra("with_draw_from",withDrawFrom);
        context.startActivity(intent);
    }

    /**
     * Amounts come from the Intent and are shown as given; only cashOutMoney is ever sent to the
     * server, while cashOutAmount is used just for the promoter display.
     */
    private float sumOfMoney;
    private float todayDrawAmount;
    private float cashOutMoney;
    private String cashOutType;
    private String withDrawTips;
    private String withDrawFrom;

    private ImageView backButton;
    private TextView titleView;
    private TextView ensureButton;
    private TextView cashOutMoneyView;
    private TextView sumOfMoneyView;
    private EditText realNameEdit;
    private CashOutResultDialog resultDialog;
    private ConfirmDialog failDialog;
    /**
     * Set from the name field on each confirm tap and read by both submit methods when they build
     * their request bodies.
     */
    private String realName;
    private TextView careTipView;
    private LinearLayout promoterCashOutLayout;
    private TextView promoterBalanceView;
    private TextView canCashOutBalanceView;
    private TextView haveCashOutBalanceView;
    private RelativeLayout normalCashOutLayout;
    private float cashOutAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_cash_out);
        bindViews();
        setListeners();
        loadIntentData();
    }

    /**
     * Needs bindViews to have run, since it writes into the views of whichever layout it shows. A
     * missing float extra falls back to 0, e.g. a sumOfMoney of 0 is shown as 账户余额:0.0元 because
     * the float is joined to the text as is.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        sumOfMoney = intent.getFloatExtra("sum_of_money",0);
        cashOutType = intent.getStringExtra("cash_out_type");
        withDrawTips = intent.getStringExtra("with_draw_tips");
        withDrawFrom = intent.getStringExtra("with_draw_from");
        todayDrawAmount = intent.getFloatExtra("today_draw_amount",0);
        // Normal path: hides the promoter block and shows the balance and the requested amount,
        // storing that amount in cashOutMoney, the field submitCashOut sends.
        if(StringUtils.isEqual(WITH_DRAW_FROM_CASH_OUT,withDrawFrom)) {
            promoterCashOutLayout.setVisibility(View.GONE);
            normalCashOutLayout.setVisibility(View.VISIBLE);
            sumOfMoneyView.setText("账户余额:" + sumOfMoney + "元");
            cashOutMoney = intent.getFloatExtra("cash_out_of_money",0);
            cashOutMoneyView.setText("提现金额  " + cashOutMoney);
        }
        else {
            promoterCashOutLayout.setVisibility(View.VISIBLE);
            normalCashOutLayout.setVisibility(View.GONE);
            cashOutAmount = intent.getFloatExtra("cash_out_of_money",0);
            canCashOutBalanceView.setText(cashOutAmount+"元");
            promoterBalanceView.setText(sumOfMoney + "元");
            haveCashOutBalanceView.setText(todayDrawAmount + "元");
        }

        careTipView.setText(withDrawTips);
    }

    /**
     * Requires bindViews first because resultDialog and failDialog are created there. Both dialog
     * listeners end the activity, so once a success or failure dialog is acknowledged the screen
     * closes.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        resultDialog.setDismissListener(new CashOutResultDialog.DismissListener() {
            @Override
            public void onDismiss() {
                resultDialog.dismiss();
                finish();
            }
        });
        failDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                failDialog.dismiss();
                finish();
            }

            // The cancel button is hidden when failDialog is built, so this has nothing to do.
            @Override
            public void onCancel() {
            }
        });
    }

    private void bindViews() {
        careTipView = (TextView) findViewById(R.id.cash_out_care_tip);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        ensureButton = (TextView) findViewById(R.id.ensure_normal_cash_out);
        cashOutMoneyView = (TextView) findViewById(R.id.cash_out_of_money);
        sumOfMoneyView = (TextView) findViewById(R.id.sum_of_money);
        realNameEdit = (EditText) findViewById(R.id.user_real_name);

        promoterCashOutLayout = (LinearLayout) findViewById(R.id.promoter_cash_out);
        promoterBalanceView = (TextView) findViewById(R.id.promoter_cash_balance);
        canCashOutBalanceView = (TextView) findViewById(R.id.promoter_can_cash_out_balance);
        haveCashOutBalanceView = (TextView) findViewById(R.id.have_cash_out_balance);
        normalCashOutLayout = (RelativeLayout) findViewById(R.id.normal_cash_out);

        titleView.setText("提现实名认证");

        // Not cancelable, so it can only be left through its dismiss listener, which also finishes
        // the activity.
        resultDialog = new CashOutResultDialog(this);
        resultDialog.setCancelable(false);

        failDialog = new ConfirmDialog.Builder()
                                      .setCancelVisible(false)
                                      .create(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // The name is read before the fast-click check, and a name that is blank after
            // trimming stops with a toast before any request is made.
            case R.id.ensure_normal_cash_out:
                realName = realNameEdit.getText().toString().trim();
                if (ClickUtils.isFastClick()) return;
                if (StringUtils.isEmpty(realName)) {
                    ToastHelper.showToast(this,"请输入您的真实姓名");
                    return;
                }
                if(StringUtils.isEqual(WITH_DRAW_FROM_CASH_OUT,withDrawFrom)){
                    submitCashOut();
                } else {
                    submitSpreadCashOut();
                }
                break;
        }
    }

    /**
     * Sends only channel, draw type and real name; this body carries no amount and no openId.
     */
    private void submitSpreadCashOut() {
        ApplyCashOutSpreadRequestBody body = new ApplyCashOutSpreadRequestBody();
        body.setChannel_type("WECHAT");
        body.setDraw_type(cashOutType);
        body.setReal_name(realName);
        ApiClient.getInstance().create(LiveMallApi.class)
                .applySpreadCashOut(body)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleSpreadCashOutSuccess((ApplyCashOutSpreadResultBean) data);
                    }

                    protected void handleSpreadCashOutSuccess(ApplyCashOutSpreadResultBean result) {
                        // Posted before the activityAlive check, so the event goes out even if the
                        // screen has already closed; only the dialog work after it is skipped
                        // then.
                        EventBus.getDefault().post(new ResultData(47));
                        if (!activityAlive) return;
                        // A null result shows nothing and leaves the screen open, so the user can
                        // tap confirm again.
                        if (result != null) {
                            final CashOutSpreadDialog spreadDialog = new CashOutSpreadDialog(NormalCashOutActivity.this);
                            spreadDialog.setCancelable(false);
                            spreadDialog.setResultBean(result);
                            spreadDialog.setCloseListener(new CashOutSpreadDialog.CloseListener() {
                                @Override
                                public void onClose() {
                                    spreadDialog.dismiss();
                                    finish();
                                }
                            });
                            spreadDialog.show();
                        }
                    }

                    // Both submit paths reuse the same failDialog, taking its title from
                    // R.string.cash_out_fail and its body from the server's desc text.
                    @Override
                    protected void fail(int errorCode, String desc) {
                        if (!activityAlive) return;
                        failDialog.setTitle(getResources().getString(R.string.cash_out_fail));
                        failDialog.setContentVisible(true);
                        failDialog.setContent(desc);
                        failDialog.show();
                    }
                });
    }

    /**
     * Builds the normal cash-out request from the WeChat openId held by UserAccount plus the
     * amount, draw type and name.
     */
    private void submitCashOut() {
        String openId = UserAccount.getInstance().getWechatOpenId();
        ApplyCashOutRequestBody body = new ApplyCashOutRequestBody();
        // the amount is sent multiplied by 100
        body.setAmount(cashOutMoney * 100);
        body.setChannel_type("WECHAT");
        body.setDraw_type(cashOutType);
        body.setWechat_open_id(openId);
        body.setReal_name(realName);

        ApiClient.getInstance().create(LiveMallApi.class)
                .applyCashOut(body)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleCashOutSuccess((ApplyCashOutResultBean) data);
                    }

                    protected void handleCashOutSuccess(ApplyCashOutResultBean result) {
                        // Both events are posted before the activityAlive check, so listeners are
                        // told even when no dialog can be shown.
                        EventBus.getDefault().post(new ResultData(13));
                        EventBus.getDefault().post(new ResultData(24));
                        if (!activityAlive) return;
                        // The dialog shows the image URL and sub-content from the result; with a
                        // null result nothing is shown and the activity stays open.
                        if (result != null) {
                            resultDialog.setContentImageUrl(result.content_img_url);
                            resultDialog.setSubContent(result.sub_content);
                            resultDialog.show();
                        }
                    }

                    @Override
                    protected void fail(int errorCode, String desc) {
                        if (!activityAlive) return;
                        failDialog.setTitle(getResources().getString(R.string.cash_out_fail));
                        failDialog.setContentVisible(true);
                        failDialog.setContent(desc);
                        failDialog.show();
                    }
                });
    }

    /**
     * Returns 0; the layout is set by setContentView in onCreate, and the hooks below are left
     * empty or return null.
     */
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

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_normal_cash_out";
    }
}
