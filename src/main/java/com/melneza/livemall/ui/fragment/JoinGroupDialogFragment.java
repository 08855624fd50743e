/*
 * Shows a centered, full-height dialog that invites a live-room viewer to join a group, with its
 * texts taken from a DialogInfo passed through the fragment arguments. The static show method
 * checks the activity and a locally stored hint flag before creating the fragment, so callers must
 * handle a null return. initViews binds the views, initData fills them from the DialogInfo, and
 * bindDismissClick routes all four buttons to onClick. Joining is handed to the hosting
 * AudienceActivity and logged as a tracking event. Opting out clears the local flag and asks the
 * server to stop showing this popup.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.DialogInfo;
import com.melneza.livemall.entity.RequestNoHint;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.HashMap;

public class JoinGroupDialogFragment extends BaseDialogFragment{

    private ImageView closeIcon;//关闭按钮
    private TextView titleText;//文案
    private TextView refuseButton;//拒绝加入
    private TextView joinButton;//加入
    private TextView noHintButton;//不再提示


    /**
     * Set only by initData from the arguments. It stays null when the argument is missing or is
     * not a DialogInfo; the texts then keep their layout defaults and the join click logs no
     * room_id.
     */
    private DialogInfo dialogInfo;

    /**
     * Returns null without showing anything when the activity is invalid or the user has turned
     * the join-group hint off. Otherwise the DialogInfo is stored as a Serializable argument, so
     * it comes back with the fragment when it is recreated, and a null or empty tag falls back to
     * "ToJoinGroupDialogF".
     */
    public static JoinGroupDialogFragment show(FragmentActivity activity, String tag, DialogInfo dialogInfo) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return null;
        }

        if (!GuidePreferences.getInstance().isJoinGroupHintEnabled()){
            return null;
        }

        JoinGroupDialogFragment dialog = new JoinGroupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dialog_info",dialogInfo);
        dialog.setArguments(bundle);

        if (TextUtils.isEmpty(tag)) {
            tag = "ToJoinGroupDialogF";
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_to_join_group;
    }

    @Override
    protected void initViews() {
        closeIcon = contentView.findViewById(R.id.iv_close);
        titleText = contentView.findViewById(R.id.tv_title);
        refuseButton = contentView.findViewById(R.id.tv_refuse);
        joinButton = contentView.findViewById(R.id.tv_join);
        noHintButton = contentView.findViewById(R.id.tv_no_hint);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){

            // The type check runs before the cast, so an argument of the wrong type leaves
            // dialogInfo null instead of throwing ClassCastException.
            if (bundle.getSerializable("dialog_info") != null && bundle.getSerializable("dialog_info")
                    instanceof DialogInfo){
                dialogInfo = (DialogInfo) bundle.getSerializable("dialog_info");
            }

            if (dialogInfo != null){
                titleText.setText(dialogInfo.content);
                refuseButton.setText(dialogInfo.reject_button_content);
                joinButton.setText(dialogInfo.join_group_button_content);
                if (dialogInfo.nohint_show){
                    noHintButton.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    noHintButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void bindDismissClick() {
        noHintButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join:

                FragmentActivity joinActivity = getActivity();
                // If the activity is invalid, the click returns before dismiss and the dialog
                // stays open.
                if (ActivityUtils.isActivityInvalid(joinActivity)){
                    return;
                }

                // Only an AudienceActivity host can join; under any other host the click just
                // dismisses. The tracking map gets an empty product_name and, when a DialogInfo is
                // known, its room_id.
                if (joinActivity instanceof AudienceActivity) {
                    //埋点
                    HashMap<String, String> map = TrackParams.buildParams(null, null, null, null, null);
                    map.put("product_name", "");

                    if (dialogInfo != null){
                        map.put("room_id", dialogInfo.room_id);
                    }

                    EventTracker.logEvent("u_live_room_join_group_click", map);

                    AudienceActivity audienceActivity = (AudienceActivity) joinActivity;
                    audienceActivity.joinGroup();
                }

                dismiss();
                break;
            case R.id.tv_no_hint:
                // The local flag is cleared first, so show refuses later dialogs even if the
                // server request below fails.
                GuidePreferences.getInstance().setJoinGroupHintEnabled(false);
                dismiss();

                // 弹窗不再提示接口
                RequestNoHint requestNoHint = new RequestNoHint();
                requestNoHint.popup_type = "room_join_group_popup";
                // The reply is ignored because success has an empty body. The preference cleared
                // above is what makes show refuse later dialogs on this device.
                ApiClient.getInstance().create(LiveMallApi.class).hidePopupHint(requestNoHint).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {

                    }
                });
                break;
            case R.id.iv_close:

                dismiss();
                break;
            case R.id.tv_refuse:

                dismiss();
                break;
            default:
                break;
        }
    }
}
