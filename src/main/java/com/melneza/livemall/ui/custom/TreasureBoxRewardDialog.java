/*
 * Shows a full-screen reward dialog with a transparent window background, a close view and a coin
 * icon that spins without end. The spin starts in the constructor, even before show, and the
 * dismiss listener cancels it, so it runs from construction until dismissal.
 */
package com.melneza.livemall.ui.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.melneza.livemall.R;

public class TreasureBoxRewardDialog extends Dialog {

    public TreasureBoxRewardDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_treasure_box_reward);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.close_ad_bonus_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With a single value, the animator turns the icon from its current rotation to 360
        // degrees; linear timing and infinite repeats give a steady turn every 8000 ms.
        final ObjectAnimator pvh = ObjectAnimator.ofFloat(findViewById(R.id.coin_icon), "rotation", 360);
        pvh.setDuration(8000);
        pvh.setInterpolator(new LinearInterpolator());
        pvh.setRepeatCount(ValueAnimator.INFINITE);
        pvh.start();
        // Cancelling on dismiss stops the endless animator once the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                pvh.cancel();
            }
        });

    }
}
