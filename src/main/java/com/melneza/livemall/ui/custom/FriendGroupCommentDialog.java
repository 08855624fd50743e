/*
 * Shows a notice dialog that cannot be closed by touching outside it. One button just dismisses
 * it. The other first records through GuidePreferences that the notice was seen, then dismisses
 * it.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.storage2.GuidePreferences;

public class FriendGroupCommentDialog extends Dialog {
    private TextView knowButton;
    private TextView dontNotifyButton;
    private Context context;

    public FriendGroupCommentDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Touching outside does not close it, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The preference is written before dismiss, so it is stored even though the dialog closes
        // right away.
        dontNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePreferences.getInstance().markCopyCommentNotified();
                dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_friend_group_comment);
        getWindow().setLayout(-1, -2);
        knowButton = (TextView) findViewById(R.id.tv_i_know);
        dontNotifyButton = (TextView) findViewById(R.id.dont_notify_again);
    }
}
