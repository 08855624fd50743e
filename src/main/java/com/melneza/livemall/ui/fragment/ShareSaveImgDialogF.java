/*
 * Shows a centered hint after an image is saved, offering three actions. Close dismisses the
 * dialog. Share asks a ShareGoodsActivity host to share to the moment feed. The third action
 * launches the app whose package is com.tencent.mm. The dialog takes no arguments, so initData has
 * nothing to read.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;
import com.melneza.livemall.share.ActivityUtils;

/**
 * 保存图片提示
 */
public class ShareSaveImgDialogF extends BaseDialogFragment {

    private ImageView closeView;
    private TextView shareView;
    private TextView wxView;

    /**
     * Shows nothing for an invalid activity; an empty or null tag falls back to the class name.
     */
    public static void show(FragmentActivity activity, String tag) {
        //检测 Activity 有效性
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        ShareSaveImgDialogF shareSaveImgDialogF = new ShareSaveImgDialogF();
        String dialogTag = TextUtils.isEmpty(tag) ? "ShareSaveImgDialogF" : tag;
        shareSaveImgDialogF.show(activity.getSupportFragmentManager(), dialogTag);
    }

    @Override
    protected void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        shareView = contentView.findViewById(R.id.tv_share);
        wxView = contentView.findViewById(R.id.tv_wx);
        getDialog().setCanceledOnTouchOutside(isOutsideCancelable());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_share_save_img_hint;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isOutsideCancelable() {
        return true;
    }

    @Override
    protected void bindDismissClick() {
        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        wxView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.tv_share) {
            FragmentActivity activity = getActivity();
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }
            if (activity instanceof ShareGoodsActivity) {
                ShareGoodsActivity shareGoodsActivity = (ShareGoodsActivity) activity;
                // Only a ShareGoodsActivity host shares, and always to the moment feed; other
                // hosts just dismiss.
                shareGoodsActivity.toShareWXMoment();
            }
            dismiss();
        } else if (viewId == R.id.tv_wx) {
            // 打开微信失败（如未安装）时忽略
            try {
                // getLaunchIntentForPackage returns null when no launchable app has that package;
                // any exception or error from launching is swallowed so the dialog still
                // dismisses.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);
            } catch (Exception e) {
            } catch (Error error) {
            }
            dismiss();
        }
    }
}
