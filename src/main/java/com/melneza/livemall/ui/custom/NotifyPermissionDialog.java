/*
 * Asks the user to turn on system notifications for the app in a full-width dialog with a
 * transparent window background. The constructor inflates the layout and binds two views: one only
 * dismisses, and the other hands the stored context to AppUpdateManager to open the app's
 * notification settings and then dismisses.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.share.AppUpdateManager;

public class NotifyPermissionDialog extends Dialog {
    private TextView openButton, closeButton;
    private Context context;

    public NotifyPermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Touches outside the dialog don't close it, so the user leaves through one of the two
        // views or the back key.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is opened with the context given to the constructor, and
                // only then does the dialog dismiss itself.
                AppUpdateManager.getInstance().openAppNotificationSettings(context);
                dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_system_notify_permission);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeButton = (TextView) findViewById(R.id.close_notify);
        openButton = (TextView) findViewById(R.id.open_notify);
    }
}
