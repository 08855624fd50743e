/*
 * Offers a bottom dialog for joining a team, showing the avatar passed in and holding an invite
 * id. showInviteDialog shows nothing, and returns null, when the activity is invalid or the
 * join-group hint is disabled in GuidePreferences; otherwise it stores the avatar and id in the
 * arguments that initData reads back. The join button hands the id to the host activity when that
 * activity is an AudienceActivity, and both buttons close the dialog.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.share.ActivityUtils;
import com.netease.nim.uikit.widget.CircleImageView;

public class InviteJoinTeamDialogFragment extends BaseDialogFragment {

    private CircleImageView avatarView;
    private TextView joinButton, titleView;
    private ImageView closeButton;
    /**
     * Read from the arguments in initData; Bundle.getInt yields 0 when the key is absent.
     */
    private int inviteId;

    public static InviteJoinTeamDialogFragment showInviteDialog(FragmentActivity fragmentActivity, String tag, String anchorAvatar, int inviteId){

        if(ActivityUtils.isActivityInvalid(fragmentActivity)){
            return null;
        }

        if(!GuidePreferences.getInstance().isJoinGroupHintEnabled()){
            return null;
        }

        InviteJoinTeamDialogFragment joinTeamDF = new InviteJoinTeamDialogFragment();

        Bundle args = new Bundle();
        args.putString("anchor_avatar", anchorAvatar);
        args.putInt("invite_id",inviteId);
        joinTeamDF.setArguments(args);

        if (TextUtils.isEmpty(tag)) {
            tag = "InvitateJoinTeamDialogF";
        }

        joinTeamDF.show(fragmentActivity.getSupportFragmentManager(), tag);

        return joinTeamDF;

    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        avatarView = (CircleImageView) contentView.findViewById(R.id.civ_avatar);
        joinButton = (TextView) contentView.findViewById(R.id.tv_join);
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        if(arguments != null){
            String anchorAvatar = arguments.getString("anchor_avatar");
            // The concatenation turns a null avatar into the text "null" before it reaches the
            // loader.
            ImageLoaderUtil.loadImage(avatarView, "" + anchorAvatar, R.drawable.livemall_default_login_avatar);

            inviteId = arguments.getInt("invite_id");
        }

    }

    @Override
    protected void bindDismissClick() {
        // Both buttons route to onClick, which tells them apart by view id.
        joinButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_join:

                final FragmentActivity fragmentActivity = getActivity();
                // With an invalid activity the click returns without dismissing.
                if(ActivityUtils.isActivityInvalid(fragmentActivity)){
                    return;
                }

                // Only an AudienceActivity receives the invite id; in any other activity the join
                // button just closes the dialog.
                if(fragmentActivity instanceof AudienceActivity){
                    dismiss();
                    ((AudienceActivity) fragmentActivity).invitateJoinTeam(inviteId);
                }

                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_join_team;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

}
