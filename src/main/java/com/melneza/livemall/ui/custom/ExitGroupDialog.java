/*
 * Shows a bottom-anchored, full-width dialog with a confirm and a cancel button for leaving a
 * group. Each tap is forwarded to an optional ExitGroupListener. Neither button dismisses the
 * dialog by itself, so closing it is up to the listener.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melneza.livemall.R;

public class ExitGroupDialog extends Dialog {

    public interface ExitGroupListener {
        void onEnsure();

        void onCancel();
    }

    public void setListener(ExitGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Optional. It is checked on every tap, so it can be set before or after the dialog is shown.
     */
    private ExitGroupListener listener;

    /**
     * The window is given a transparent background and bottom gravity before the content is set.
     * initViews must run before bindListeners, which uses the button fields it fills in.
     */
    public ExitGroupDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEnsure();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_exit_group_tip);
        // MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        ensureButton = (TextView) findViewById(R.id.ensure_exit_group);
        cancelButton = (TextView) findViewById(R.id.cancel_exit_group);
    }

    /**
     * These are assigned in initViews, which the constructor calls before anything reads them.
     */
    private TextView ensureButton;
    private TextView cancelButton;
}
