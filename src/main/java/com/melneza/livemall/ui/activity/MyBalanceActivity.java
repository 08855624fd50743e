/*
 * Shows the user's cash balance, coin balance and locked cash, and runs cash-to-coin and
 * coin-to-cash exchanges through confirm dialogs. loadBalance runs on create, on retry and on
 * EventBus ResultData codes 13 and 21, filling the text views and the fields cashAmount,
 * coinAmount, coinBalance and the two tip strings. The exchange handlers read those fields to gate
 * and build requests; their success callbacks overwrite the same fields from the response and post
 * ResultData(24). EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ExchangeCoinBean;
import com.melneza.livemall.entity.ExchangeCoinRequestBody;
import com.melneza.livemall.entity.MyBalanceBean;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.custom.CustomDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的余额页面
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView goldCoinNumText;
    private TextView cashBalanceText;

    private ImageView backButton;
    private ImageView cashOutIntroduceButton;
    private TextView cashOutButton;
    private TextView exchangeCashToCoinButton;
    private TextView exchangeCoinToCashButton;
    private RelativeLayout rootContainer;
    /**
     * Last balance response; it is only read inside the load callback.
     */
    private MyBalanceBean balanceBean;
    private TextView receiptAndPayDetailButton;
    private TextView exchangeCashRuleText;
    private TextView lockCashAccountText;
    private ImageView lockCashTipIcon;
    /**
     * Built once in bindViews; its text is replaced each time a non-zero locked amount arrives.
     */
    private CustomDialog lockCashTipDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        bindViews();
        bindClickListeners();
        loadBalance();
        // Registered after the first request is queued; onDestroy unregisters, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        //曝光
        ProductNameReporter.reportProductNameCleared("u_balance_expose");
    }

    private void loadBalance() {
        ApiClient.getInstance().create(LiveMallApi.class).getBalance()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        showBalance((MyBalanceBean) o);
                    }

                    protected void showBalance(MyBalanceBean bean) {
                        // The callback can arrive after the page is gone, so views are touched
                        // only while activityAlive holds.
                        if (!activityAlive) {
                            return;
                        }
                        hideErrorLayout(rootContainer);
                        balanceBean = bean;
                        if (balanceBean != null) {
                            coinExchangeTip = balanceBean.getExchange_to_coin_str();
                            cashExchangeTip = balanceBean.getExchange_to_cash_str();
                            cashBalanceText.setText(balanceBean.getCash_balance());
                            goldCoinNumText.setText(balanceBean.getCoin_balance());
                            // The server description replaces the string resource the rule dialog
                            // was built with.
                            if (exchangeRuleDialog != null) {
                                exchangeRuleDialog.setContent(balanceBean.getDesc());
                            }
                            exchangeCashRuleText.setText(balanceBean.getCoin_rate_desc());

                            // coinAmount and coinBalance both take the coin count: coinBalance
                            // gates the coin-to-cash dialog, and coinAmount is the amount that
                            // exchange sends.
                            coinAmount = balanceBean.getCoin();
                            cashAmount = balanceBean.getCash();
                            coinBalance = balanceBean.getCoin();

                            lockedCash = balanceBean.getLocked_cash();
                            // Exact comparison with zero: any non-zero locked amount shows the row
                            // with two decimals, e.g. 3.5 is shown as "+ 3.50".
                            if (lockedCash == 0.00f) {
                                lockCashAccountText.setVisibility(View.GONE);
                                lockCashTipIcon.setVisibility(View.GONE);
                            } else {
                                lockCashAccountText.setVisibility(View.VISIBLE);
                                lockCashTipIcon.setVisibility(View.VISIBLE);
                                lockCashAccountText.setText("+ " + String.format("%.2f", lockedCash));
                                lockCashTipDialog.setContent(balanceBean.getLocked_cash_desc());
                            }
                        }
                    }

                    @Override
                    protected void fail(int errorCode, String errorMessage) {
                        super.fail(errorCode, errorMessage);
                        if (!activityAlive) {
                            return;
                        }
                        showErrorLayout(rootContainer);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        // Codes 13 and 21 both reload the balance; any other code, including the 24 this page
        // posts itself, is ignored.
        if (event.code == 13) {
            loadBalance();
        } else if (event.code == 21) {
            loadBalance();
        }
    }

    @Override
    protected void onRetryClick(View retryView) {
        super.onRetryClick(retryView);
        loadBalance();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        cashOutIntroduceButton = (ImageView) findViewById(R.id.cash_out_introduce);
        cashOutButton = (TextView) findViewById(R.id.cash_out);
        // Cash-out is offered only when app config reports live open; this is read once, when
        // views bind.
        if (AppConfigManager.getInstance().isLiveOpen()) {
            cashOutButton.setVisibility(View.VISIBLE);
        } else {
            cashOutButton.setVisibility(View.GONE);
        }
        exchangeCashToCoinButton = (TextView) findViewById(R.id.exchange_cash_to_coin);
        exchangeCoinToCashButton = (TextView) findViewById(R.id.exchange_coin_to_cash);

        rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        cashBalanceText = (TextView) findViewById(R.id.cash_account_num);
        goldCoinNumText = (TextView) findViewById(R.id.gold_coin_num);

        receiptAndPayDetailButton = (TextView) findViewById(R.id.receipt_and_pay_detail);
        receiptAndPayDetailButton.setVisibility(View.VISIBLE);
        exchangeCashRuleText = (TextView) findViewById(R.id.exchange_cash_rule_tip);

        lockCashAccountText = (TextView) findViewById(R.id.lock_cash_account_num);
        lockCashTipIcon = (ImageView) findViewById(R.id.lock_cash_tip);
        lockCashTipDialog = new CustomDialog.Builder().withTitle("什么是锁定金额？")
                .withCancelVisible(false)
                .withEnsureText("我知道了").build(this);

        // Built with the string resource as its first text; a later balance load replaces it. Its
        // only button just dismisses it.
        exchangeRuleDialog = new ConfirmDialog.Builder()
                .setContent(getResources().getString(R.string.detail_exchange_rule))
                .setTitle("兑换规则")
                .setCancelVisible(false)
                .create(this);
        exchangeRuleDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                exchangeRuleDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        cashOutIntroduceButton.setOnClickListener(this);
        cashOutButton.setOnClickListener(this);
        exchangeCashToCoinButton.setOnClickListener(this);
        exchangeCoinToCashButton.setOnClickListener(this);
        receiptAndPayDetailButton.setOnClickListener(this);
        lockCashTipIcon.setOnClickListener(this);

        lockCashTipDialog.setListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void onEnsure() {
                lockCashTipDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cash_out: //提现
                startActivity(new Intent(this, CashOutActivity.class));
                break;
            case R.id.cash_out_introduce:
                if (exchangeRuleDialog != null) {
                    exchangeRuleDialog.show();
                }
                break;
            case R.id.exchange_cash_to_coin:
                exchangeCashToCoin();
                break;
            case R.id.exchange_coin_to_cash:
                exchangeCoinToCash();
                break;
            case R.id.receipt_and_pay_detail: //收支明细
                Intent intent = new Intent(this, DetailReceiptsAndPaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.lock_cash_tip:
                lockCashTipDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 现金兑换金币
     */
    String coinExchangeTip;
    /**
     * Created on first use and then reused; later opens only refresh its text from
     * coinExchangeTip.
     */
    private ConfirmDialog exchangeCoinDialog;

    private void exchangeCashToCoin() {
        // Needs cash strictly above zero. cashAmount stays 0 until a balance load succeeds, so
        // before that only the toast appears.
        if (cashAmount > 0) {
            if (exchangeCoinDialog == null) {
                exchangeCoinDialog = new ConfirmDialog.Builder().setTitle("兑换金币").setContent(coinExchangeTip).create(this);
            } else {
                exchangeCoinDialog.setContent(coinExchangeTip);
            }
            exchangeCoinDialog.show();
            // The listener is set again on every open, replacing the previous one, so only one
            // confirm handler is attached at a time.
            exchangeCoinDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    ExchangeCoinRequestBody body = new ExchangeCoinRequestBody();
                    // The body carries a coin amount of 0 and the target COIN; no cash amount is
                    // set on it.
                    body.setCoin_amount(0L);
                    body.setExchange_to("COIN");
                    ApiClient.getInstance().create(LiveMallApi.class).exchangeCoin(body).enqueue(new NetDataCallback() {
                        @Override
                        protected void success(Object o) {
                            handleExchangeResult((ExchangeCoinBean) o);
                        }

                        protected void handleExchangeResult(ExchangeCoinBean bean) {
                            // Posted before the alive check, so other subscribers hear of the
                            // exchange even if this page has gone.
                            EventBus.getDefault().post(new ResultData(24));
                            if (!activityAlive) {
                                return;
                            }
                            // The dialog is dismissed only on success; if the request does not
                            // succeed it stays open.
                            exchangeCoinDialog.dismiss();
                            if (bean != null) {
                                cashBalanceText.setText(bean.getCash_balance());
                                goldCoinNumText.setText(bean.getCoin_balance());
                                cashExchangeTip = bean.getExchange_to_cash_str();
                                coinExchangeTip = bean.getExchange_to_coin_str();

                                cashAmount = bean.getCash();
                                coinBalance = bean.getCoin();
                                coinAmount = bean.getCoin();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    exchangeCoinDialog.dismiss();
                }
            });
        } else {
            ToastHelper.showToast(this, "余额不足");
        }
    }

    /**
     * 金币兑换现金
     */
    String cashExchangeTip;
    private ConfirmDialog exchangeCashDialog;
    private ConfirmDialog exchangeRuleDialog;

    /**
     * Copied from each balance or exchange response: cashAmount gates cash-to-coin, and lockedCash
     * decides whether the locked row shows.
     */
    private float cashAmount;
    private float lockedCash;
    private long coinAmount;
    private long coinBalance;

    private void exchangeCoinToCash() {
        // Needs at least 100 coins, e.g. 99 shows the toast and no dialog; coinBalance is 0 before
        // the first load, so the check also blocks until then.
        if (coinBalance < 100l) {
            ToastHelper.showToast(this, "可兑换金币不足100");
            return;
        }
        if (exchangeCashDialog == null) {
            exchangeCashDialog = new ConfirmDialog.Builder().setTitle("兑换现金").setContent(cashExchangeTip).create(this);
        } else {
            exchangeCashDialog.setContent(cashExchangeTip);
        }
        exchangeCashDialog.show();
        exchangeCashDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {

                ExchangeCoinRequestBody body = new ExchangeCoinRequestBody();
                // Sends the whole coin count from the last response, not an amount the user
                // picked.
                body.setCoin_amount(coinAmount);
                body.setExchange_to("CASH");
                ApiClient.getInstance().create(LiveMallApi.class).exchangeCoin(body).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        handleExchangeResult((ExchangeCoinBean) o);
                    }

                    protected void handleExchangeResult(ExchangeCoinBean bean) {
                        EventBus.getDefault().post(new ResultData(24));
                        if (!activityAlive) {
                            return;
                        }
                        // As with the coin dialog, only a successful exchange closes this dialog.
                        exchangeCashDialog.dismiss();
                        if (bean != null) {
                            cashBalanceText.setText(bean.getCash_balance());
                            goldCoinNumText.setText(bean.getCoin_balance());
                            cashExchangeTip = bean.getExchange_to_cash_str();
                            coinExchangeTip = bean.getExchange_to_coin_str();
                            coinAmount = bean.getCoin();
                            cashAmount = bean.getCash();
                            coinBalance = bean.getCoin();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                exchangeCashDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }


    @Override
    public String getPageId() {
        return "p_my_balance";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void setListener() {

    }
}
