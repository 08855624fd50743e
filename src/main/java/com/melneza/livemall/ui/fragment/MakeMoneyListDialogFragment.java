/*
 * Shows a bottom-aligned dialog that slides in and out through the BottomInAndOutStyle window
 * animation. The static show helper is the entry point. It returns null without showing anything
 * when the activity is destroyed or the join-group hint is turned off in GuidePreferences.
 * Otherwise it adds a new instance with an empty argument bundle. The close and join buttons both
 * dismiss the dialog.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.storage2.GuidePreferences;

public class MakeMoneyListDialogFragment extends BaseDialogFragment {

    public MakeMoneyListDialogFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_make_money_list;
    }


    public static MakeMoneyListDialogFragment show(FragmentActivity activity, String tag) {
        if (ActivityUtils.isActivityDestroyed(activity)) return null;


        if (!GuidePreferences.getInstance().isJoinGroupHintEnabled()) {
            return null;
        }

        MakeMoneyListDialogFragment dialogFragment = new MakeMoneyListDialogFragment();
        dialogFragment.setArguments(new Bundle());
        // A null or empty tag falls back to a fixed default, so callers may pass either.
        if (TextUtils.isEmpty(tag)) {
            tag = "MakeMoneyListDialogF";
        }
        dialogFragment.show(activity.getSupportFragmentManager(), tag);

        return dialogFragment;
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // Set in onStart, when the dialog's window exists. Any failure is swallowed and the
            // default window animation stays.
            getDialog().getWindow().setWindowAnimations(R.style.BottomInAndOutStyle);
        } catch (Exception e) {

        }
    }

    @Override
    protected void bindDismissClick() {
        super.bindDismissClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_join:
                // If the activity is already destroyed, the join click returns without dismissing.
                FragmentActivity activity = getActivity();
                if (ActivityUtils.isActivityDestroyed(activity)) {
                    return;
                }
                if (activity instanceof AudienceActivity) {
                    AudienceActivity audienceActivity = (AudienceActivity) activity;
                }
                dismiss();
                break;
        }
    }
}
