package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.ApplyCashOutSpreadResultBean;

/**
 * Result of a promoter (spread) cash-out: the backend's toasts, amount and time, and its button,
 * which hands the close to the CloseListener.
 */
public class CashOutSpreadDialog extends Dialog {
    private TextView toastText;
    private TextView extraToastText;
    private TextView drawCashText;
    private TextView drawTimeText;
    private TextView closeButton;
    private CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public CashOutSpreadDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_cash_out_spread);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        toastText = (TextView) findViewById(R.id.tv_toast);
        extraToastText = (TextView) findViewById(R.id.tv_extra_toast);
        drawCashText = (TextView) findViewById(R.id.tv_draw_cash);
        drawTimeText = (TextView) findViewById(R.id.tv_draw_time);
        closeButton = (TextView) findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResultBean(ApplyCashOutSpreadResultBean result) {
        toastText.setText(result.toast);
        extraToastText.setText(result.extra_toast);
        drawCashText.setText(result.draw_cash);
        drawTimeText.setText(result.draw_time);
        if (result.button_content != null) {
            closeButton.setText(result.button_content);
        }
    }
}
