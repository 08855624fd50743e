package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;

/**
 * Result of a cash-out application: the backend's picture and sub content, and a button that
 * hands the close to the DismissListener.
 */
public class CashOutResultDialog extends Dialog {
    private ImageView contentImage;
    private TextView subContentText;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public CashOutResultDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_cash_out_result);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentImage = (ImageView) findViewById(R.id.iv_content_img);
        subContentText = (TextView) findViewById(R.id.tv_sub_content);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setContentImageUrl(String url) {
        ImageLoaderUtil.loadImage(contentImage, url, R.drawable.feed_default_bg);
    }

    public void setSubContent(String subContent) {
        subContentText.setText(subContent);
    }
}
