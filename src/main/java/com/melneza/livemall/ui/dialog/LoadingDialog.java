/*
 * Non-cancelable, centered progress dialog with a title and a progress bar. It can be built
 * directly or through a small builder that collects the title and progress values and applies them
 * right after construction. Only a call to dismiss closes it, because cancelling by back key and
 * by outside touch are both turned off.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * 自定义加载进度对话框
 */

public class LoadingDialog extends Dialog {
    private TextView titleText;
    private ProgressBar progressBar;

    private Context context;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // A transparent window background means only what the layout draws is visible, not the
        // default dialog window background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置window背景
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // 设置布局
        initViews();
        initListeners();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    private void initViews() {
        setContentView(R.layout.dialog_progress);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_progess);
    }

    /**
     * Overloads Dialog.setTitle with a String so that it fills the layout's title view instead of
     * the window title. It silently does nothing when that view is null.
     */
    public void setTitle(String title) {
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max. For
     * example, max 100 and then progress 40 shows 40%.
     */
    public void setProgress(int max, int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    private void initListeners() {

    }

    /**
     * Values that are never set stay null and 0, so a build with no calls gives an empty title and
     * a zero-max bar.
     */
    public static class LoadingDialogBuilder {
        private String title;
        private int max;
        private int progress;

        public LoadingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoadingDialogBuilder setMaxAndProgress(int max, int progress) {
            this.max = max;
            this.progress = progress;
            return this;
        }

        private void applyTo(LoadingDialog dialog) {
            dialog.setTitle(title);
            dialog.setProgress(max, progress);
        }

        public LoadingDialog build(Context context) {
            LoadingDialog dialog = new LoadingDialog(context);
            applyTo(dialog);
            return dialog;
        }
    }
}
