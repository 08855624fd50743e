package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * 确认弹窗（清空历史记录、删除等）：取消只关闭，确定关闭后回调监听。
 */
public class ClearHistoryDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private ClearHistoryListener listener;

    public ClearHistoryDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_clear_history);
        contentView = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(ClearHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.onConfirm(v);
        }
    }

    public interface ClearHistoryListener {
        void onConfirm(View v);
    }
}
