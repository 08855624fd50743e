/*
 * Shows a centered, full-height dialog with a close icon, a share button and a button that opens
 * the WeChat app. showShareSaveImgHint creates the fragment and shows it through the activity's
 * support fragment manager, and the overrides give BaseDialogFragment its layout, gravity and
 * views. The close, share and WeChat clicks all close the dialog after their action. The listener
 * from setCreatedListener is called only for the share click.
 */
package com.melneza.livemall.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.share.ActivityUtils;

/**
 * Hint dialog shown after the share image was saved, offering to share it or to open WeChat.
 */
public class ShareSaveImgHintDialog extends BaseDialogFragment {

    /**
     * Optional; when it is null, a share click only closes the dialog.
     */
    private ShareClickListener listener;
    private ImageView closeView;
    private TextView shareView;
    private TextView wxView;

    public void setCreatedListener(ShareClickListener listener){
        this.listener = listener;
    }
    /**
     * Returns null without showing anything when ActivityUtils reports the activity invalid; a
     * null or empty tag falls back to the fixed default tag.
     */
    public static ShareSaveImgHintDialog showShareSaveImgHint(FragmentActivity activity, String tag) {
        if (ActivityUtils.isInvalid(activity)) {
            return null;
        }
        ShareSaveImgHintDialog f = new ShareSaveImgHintDialog();
        tag = TextUtils.isEmpty(tag) ? "ShareSaveImgDialogF" : tag;
        f.show(activity.getSupportFragmentManager(), tag);
        return f;
    }

    @Override
    protected void initViews() {
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        shareView = (TextView) contentView.findViewById(R.id.tv_share);
        wxView = (TextView) contentView.findViewById(R.id.tv_wx);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindDismissClick() {
        // The dialog is the listener for all three views and onClick tells them apart by id, so
        // initViews must have found them before this runs.
        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        wxView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_share:
                // The listener is called before dismiss, while the dialog is still attached.
                if(listener!=null){
                    listener.onShareClick(v);
                }
                dismiss();
                break;
            case R.id.tv_wx:
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launch activity, and starting a null intent throws; the catch
                    // swallows it and the dialog still closes.
                    startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
                } catch(Exception | Error e) {
                }
                dismiss();
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_share_save_img_hint;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    public interface ShareClickListener{
        void onShareClick(View view);
    }

}
