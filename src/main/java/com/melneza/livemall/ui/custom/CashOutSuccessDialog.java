/*
 * Shows a full-width dialog with a transparent window background that reports a cash-out amount.
 * The constructor inflates the layout, finds the amount and confirm views and makes the confirm
 * view dismiss the dialog, so setAmountText can be called right after construction, before or
 * after show.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;

public class CashOutSuccessDialog extends Dialog {
    private Context context;
    private TextView cashOutAmountText, ensureButton;

    public CashOutSuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Sets the text exactly as given; no unit or formatting is added here, so the caller passes
     * the finished string.
     */
    public void setAmountText(String amountText) {
        this.cashOutAmountText.setText(amountText);
    }

    private void initViews() {
        setContentView(R.layout.dialog_small_amount_cash);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cashOutAmountText = (TextView) findViewById(R.id.cash_out_amount);
        ensureButton = (TextView) findViewById(R.id.small_ensure);
    }
}
