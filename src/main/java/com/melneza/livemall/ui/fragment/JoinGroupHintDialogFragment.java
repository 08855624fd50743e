/*
 * Shows a centered, full-height hint dialog whose single button closes it. showHint does nothing
 * when the activity is invalid and falls back to a fixed tag when none is given.
 */
package com.melneza.livemall.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.share.ActivityUtils;

public class JoinGroupHintDialogFragment extends BaseDialogFragment {

    private TextView knowButton;

    public static void showHint(FragmentActivity fragmentActivity,String tag){
        if(ActivityUtils.isActivityInvalid(fragmentActivity)){
            return;
        }

        JoinGroupHintDialogFragment dialogFragment = new JoinGroupHintDialogFragment();
        if (TextUtils.isEmpty(tag)) {
            tag = "JoinGroupHintDialogF";
        }

        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
    }

    @Override
    protected void initViews() {
        knowButton = (TextView) contentView.findViewById(R.id.tv_i_know);
    }

    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void bindDismissClick() {
        // The button's click reaches onClick, whose only handled id dismisses the dialog.
        knowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_i_know:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_join_group_hint;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }
}
