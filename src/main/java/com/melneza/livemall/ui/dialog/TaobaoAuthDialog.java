/*
 * Asks the user to authorize with Taobao for one goods id. The auth button opens the Taobao URL
 * through ProductJumper when the context is an Activity and then dismisses. The close button
 * dismisses and reports its view id to the optional callback. The back key also tells a
 * ShareGoodsActivity host to close without authorization.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.share.ProductJumper;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;

public class TaobaoAuthDialog extends Dialog {

    private Context context;
    private ImageView closeButton;
    private TextView authButton;
    private String goodsId;
    private OnAuthClickListener callback;

    public void setCallback(OnAuthClickListener callback) {
        this.callback = callback;
    }

    public TaobaoAuthDialog(@NonNull Context context, String id) {
        super(context);
        this.context = context;
        goodsId = id;
        // Outside touches do not close it; only the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Views are looked up before the listeners are bound, because bindListeners uses both
        // buttons.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ProductJumper.getInstance().openTaobaoUrl((Activity) context, goodsId);
                }
                // The callback is not notified on this path.
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaobaoAuthDialog.this.dismiss();
                if (callback != null)
                    callback.onButtonClick(v.getId());
            }
        });

    }

    private void initViews() {
        setContentView(R.layout.dialog_taobao_auth);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        closeButton = findViewById(R.id.iv_close);
        authButton = findViewById(R.id.tv_auth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (context != null && context instanceof ShareGoodsActivity) {
            ((ShareGoodsActivity) context).closeWithNotAuth();
        }
    }

    public interface OnAuthClickListener {
        void onButtonClick(int id);
    }
}
