/*
 * Shows a dialog whose only dynamic content is a currency amount, set through setAmount, and whose
 * close image dismisses it.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;

public class FirstDealBonusDialog extends Dialog {


    public FirstDealBonusDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The float is appended after a currency sign using Java's float-to-string rules: 12.5f gives
     * "￥ 12.5" and 10f gives "￥ 10.0", with no rounding or fixed decimals.
     */
    public void setAmount(float amount) {
        amountView.setText("￥ " + amount);
    }

    private void initViews() {
        setContentView(R.layout.dialog_first_deal_bonus);
        // MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        closeButton = (ImageView) findViewById(R.id.ensure_close_bonus_tip);
        amountView = (TextView) findViewById(R.id.first_deal_bonus_amount);
    }

    private ImageView closeButton;
    private TextView amountView;
}
