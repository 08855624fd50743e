package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * Asks to confirm a clearing or a deletion: a message with cancel and confirm. Confirm calls the
 * listener, then both close the dialog. Without setMessage it asks about the search history.
 */
public class ClearHistoryDialog extends Dialog {

    private final TextView messageView;
    private ClearHistoryListener listener;

    public interface ClearHistoryListener {
        void onConfirm(View view);
    }

    public ClearHistoryDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_clear_history);
        messageView = (TextView) findViewById(R.id.dialog_content);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setListener(ClearHistoryListener listener) {
        this.listener = listener;
    }
}
