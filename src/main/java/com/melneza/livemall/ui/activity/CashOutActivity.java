/*
 * Shows the user's withdrawable balance and the denomination options returned by
 * getCashOutDenominations, then lets the user pick one and continue to NormalCashOutActivity.
 * loadCashOutInfo fills the view fields and DenominationAdapter, and the adapter's selection
 * callback sets selectedDenominations. ensureCashOut later reads that selection together with
 * bindedPhone and cashBalance. With no bound phone, a dialog sends the user to
 * BoundPhoneNumActivity with source "cashout". That page's code-15 success event, like code 13,
 * triggers a reload through the EventBus subscription, which is registered in onCreate and removed
 * in onDestroy.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.DenominationAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.CashOutInfoBean;
import com.melneza.livemall.entity.Denominations;
import com.melneza.livemall.entity.PopUpBean;
import com.melneza.livemall.ui.custom.CashOutSuccessDialog;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description a page for cash out
 */
public class CashOutActivity extends BaseActivity implements View.OnClickListener {
    private TextView ensureCashOutButton;//确认提现
    private ImageView backButton;
    private TextView titleText;
    private TextView currentCashCountText;//余额
    private TextView cashOutTypeText, cashOutTipText;//提现类型，提现说明
    private TextView noticeText;//提示
    /**
     * Handed to the adapter when it is built; later data reaches the adapter through setData
     * instead.
     */
    private List<Denominations> denominationList = new ArrayList<>();
    private DenominationAdapter denominationAdapter;
    /**
     * Null until the user picks an option; while null, tapping confirm with a bound phone does
     * nothing.
     */
    private Denominations selectedDenominations;
    /**
     * Copied from the chosen item for ensureCashOut; it keeps its previous value if the adapter
     * reports a null selection.
     */
    private float selectedDenomination;
    private TagFlowLayout optionFlowLayout;
    private RelativeLayout rootContainer;
    /**
     * Parsed from the server's string balance in handleCashOutInfo and passed on to
     * NormalCashOutActivity.
     */
    private float cashBalance;//余额
    /**
     * Null or empty means no phone is bound, so confirm opens the bind dialog instead of
     * proceeding.
     */
    private String bindedPhone;
    private TextView changeRuleText;

    private PopUpBean popUpInfo;
    private CashOutSuccessDialog popUpDialog;

    private ConfirmDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        initView();
        initListener();
        loadCashOutInfo();
        // Registered after the first load has been enqueued; onMessageEvent can start further
        // loads when binding finishes on another page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    private void initView() {
        ensureCashOutButton = findViewById(R.id.ensure_cash_out);//确认提现
        titleText = findViewById(R.id.title_name);
        cashOutTipText = findViewById(R.id.cash_out_tip);
        cashOutTypeText = findViewById(R.id.cash_out_type);
        rootContainer = findViewById(R.id.root_container);
        optionFlowLayout = findViewById(R.id.cash_out_option);
        backButton = findViewById(R.id.back);
        currentCashCountText = findViewById(R.id.current_cash_count);
        noticeText = findViewById(R.id.cash_out_notice);
        changeRuleText = findViewById(R.id.change_rule);
        // Created once and reused; each successful load with a non-null popup shows it again.
        popUpDialog = new CashOutSuccessDialog(this);
        titleText.setText("提现");
        dialog = new ConfirmDialog.Builder()
                .setTitle(getResources().getString(R.string.not_bound_phone_num))
                .setContent(getResources().getString(R.string.not_bound_phone_num_tip))
                .setConfirmText(getResources().getString(R.string.go_to_bound))
                .create(this);
        denominationAdapter = new DenominationAdapter(denominationList, this);
        optionFlowLayout.setAdapter(denominationAdapter);
    }

    private void initListener() {
        ensureCashOutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                //去跳转至绑定电话
                goToBoundPhone();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        denominationAdapter.setOnSelectedListener(new DenominationAdapter.OnDenominationSelectedListener() {
            @Override
            public void onDenominationSelected(Denominations denominations) {
                // Assigned before the null check, so a null selection clears the chosen item but
                // leaves the labels and selectedDenomination from the previous pick.
                selectedDenominations = denominations;
                if (selectedDenominations != null) {
                    cashOutTipText.setText(selectedDenominations.getDesc());
                    cashOutTypeText.setText(selectedDenominations.getName());
                    selectedDenomination = selectedDenominations.getDenomination();
                }
            }
        });
    }

    private void goToBoundPhone() {
        Intent intent = new Intent(this, BoundPhoneNumActivity.class);
        // The literal matches BoundPhoneNumActivity.SOURCE; "cashout" makes that page post code 15
        // on success, and onMessageEvent answers it with a reload.
        intent.putExtra("source", "cashout");
        startActivity(intent);
    }

    private void loadCashOutInfo() {
        ApiClient.getInstance().create(LiveMallApi.class)
                .getCashOutDenominations()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        CashOutInfoBean cashOutInfoBean = (CashOutInfoBean) data;
                        handleCashOutInfo(cashOutInfoBean);
                    }

                    protected void handleCashOutInfo(CashOutInfoBean data) {
                        // Skips all UI work if the activity ended before the response arrived. The
                        // error layout is hidden before the null check, so a null response still
                        // clears an earlier error.
                        if (!activityAlive) {
                            return;
                        }
                        hideErrorLayout(rootContainer);
                        if (data == null) return;
                        String tip = data.getNotice();
                        noticeText.setText(tip);
                        bindedPhone = data.getBinded_phone();
                        // cash_balance is shown as text here and parsed below; if Float.valueOf
                        // cannot parse it, it throws after the earlier views have already been
                        // filled.
                        currentCashCountText.setText(data.getCash_balance());
                        changeRuleText.setText(data.getCoin_rate_desc());
                        popUpInfo = data.getPopup();
                        if (popUpInfo != null) {
                            // The dialog is shown first and its amount text set afterwards.
                            popUpDialog.show();
                            popUpDialog.setAmountText(popUpInfo.getContent());
                        }
                        cashBalance = Float.valueOf(data.getCash_balance());
                        List<Denominations> denominations = data.getDenominations();
                        denominationAdapter.setData(denominations);
                        // Posts one code-20 event for every option whose denomination equals 1:
                        // two such entries post it twice, and none posts nothing.
                        if (denominations != null && denominations.size() != 0) {
                            for (Denominations denominations1 : denominations) {
                                if (denominations1.getDenomination() == 1) {
                                    EventBus.getDefault().post(new ResultData(20));
                                }
                            }
                        }
                    }

                    @Override
                    protected void fail(int status, String message) {
                        // Base handling runs even when the activity is gone; only the error layout
                        // depends on activityAlive.
                        super.fail(status, message);
                        if (!activityAlive) {
                            return;
                        }
                        showErrorLayout(rootContainer);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        // Reloads on code 13 or 15; 15 comes from BoundPhoneNumActivity when it was opened with
        // source "cashout".
        if (resultData.code == 13
                || resultData.code == 15) {
            loadCashOutInfo();
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        loadCashOutInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ensure_cash_out:
                ensureCashOut();
                break;
        }
    }

    private void ensureCashOut() {
        // An unbound phone takes priority: the dialog is shown even when a denomination is already
        // selected.
        if (StringUtils.isEmpty(bindedPhone)) {
            if (dialog != null) {
                dialog.show();
            }
        } else {
            if (selectedDenominations != null) {
                // Only options with status "open" proceed. These pass 0, the chosen amount, the
                // parsed balance, the option's type and tips, and the tag
                // "with_draw_from_cash_out"; any other status shows the option's reject_desc.
                if ("open".equals(selectedDenominations.getStatus())) {
                    NormalCashOutActivity.start(this, 0, selectedDenomination,
                            cashBalance, selectedDenominations.getType(), selectedDenominations.getWithdraw_tips(),
                            "with_draw_from_cash_out");

                } else {
                    ToastHelper.showToast(this, selectedDenominations.getReject_desc());
                }

            }
        }
    }

    @Override
    public String getPageId() {
        return "p_cash_out";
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
        // Posted before unregistering, so other subscribers hear that this page closed; this
        // activity receives no events after unregister.
        EventBus.getDefault().post(new ResultData(21));
        EventBus.getDefault().unregister(this);
    }
}
