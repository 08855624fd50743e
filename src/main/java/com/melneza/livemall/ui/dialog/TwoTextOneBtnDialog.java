/*
 * A centered dialog with two lines of text, a confirm button and a close icon. It cannot be
 * cancelled by the back key or an outside touch, so within this class only the close icon
 * dismisses it. The confirm button only invokes the optional OnConfirmListener and leaves
 * dismissing to the caller. TwoTextOneBtnDialogBuilder collects the three strings; build()
 * constructs the dialog, whose constructor finds the views, and then applies the texts through the
 * setters.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * 显示两段文字，有一个按钮的dialog
 */
public class TwoTextOneBtnDialog extends Dialog {

    private Context context;
    private TextView confirmButton;
    private OnConfirmListener callback;
    private ImageView closeButton;

    public TwoTextOneBtnDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initViews();
        bindListeners();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoTextOneBtnDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConfirm();
            }
        });
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    private void initViews() {
        setContentView(R.layout.dialog_two_text_one_btn);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        titleView = findViewById(R.id.tv_text1);
        subtitleView = findViewById(R.id.tv_text2);
        confirmButton = findViewById(R.id.tv_btn);
        closeButton = findViewById(R.id.iv_close);
    }

    private TextView titleView;
    /**
     * It takes a String, so a String argument picks this overload over
     * Dialog.setTitle(CharSequence) and writes into tv_text1 rather than the window title.
     */
    public void setTitle(String title) {
        // Views are assigned in the constructor, so these null checks matter only if the layout
        // lacks the id.
        if (titleView == null) return;
        titleView.setText(title);
    }

    private TextView subtitleView;
    public void setSubtitle(String content) {
        if (subtitleView == null) return;
        subtitleView.setText(content);
    }

    public void setConfirmText(String text) {
        if (confirmButton == null) return;
        confirmButton.setText(text);
    }

    /**
     * confirmBtn点击回调
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class TwoTextOneBtnDialogBuilder {
        private String title;
        private String subtitle;
        private String confirmText;

        public TwoTextOneBtnDialogBuilder() {
        }

        public TwoTextOneBtnDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public TwoTextOneBtnDialogBuilder withSubtitle(String title) {
            this.subtitle = title;
            return this;
        }

        public TwoTextOneBtnDialogBuilder withConfirmText(String title) {
            this.confirmText = title;
            return this;
        }

        /**
         * Fields that were never set are passed as null to the setters.
         */
        private void applyTo(TwoTextOneBtnDialog dialog) {
            dialog.setTitle(this.title);
            dialog.setSubtitle(this.subtitle);
            dialog.setConfirmText(this.confirmText);
        }

        /**
         * Each call builds a new dialog; the confirm callback still has to be set on the result
         * before showing it.
         */
        public TwoTextOneBtnDialog build(Context context){
            TwoTextOneBtnDialog dialog = new TwoTextOneBtnDialog(context);
            applyTo(dialog);
            return dialog;
        }
    }

}
