/*
 * Shows a centered hint dialog for one of three share types: friend, group or moment. The static
 * show method stores the type in the arguments. initData reads the type back and sets the image,
 * the paste hint and the button text, using the views that initViews found, so it must run after
 * initViews. Clicks are routed to onClick. Close just dismisses. "No hint" turns off the stored
 * hint flag for this type in ShareHintConfig. Share asks a ShareGoodsActivity host to continue
 * sharing.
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
import com.melneza.livemall.config.ShareHintConfig;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;
import com.melneza.livemall.share.ActivityUtils;

/**
 * 分享提示弹层
 */
public class ShareHintDialogF extends BaseDialogFragment {

    /**
     * 分享类型：{0:微信好友, 1:微信群, 2:微信朋友圈}
     */
    private int shareType = 0;
    private ImageView imgView;
    private TextView copyTextView;
    private TextView shareView;
    private TextView noHintView;
    private ImageView closeView;

    /**
     * Returns without showing anything when ActivityUtils reports the activity invalid; an empty
     * or null tag falls back to the class name as the fragment-manager tag.
     */
    public static void show(FragmentActivity activity, String tag, int shareType) {
        //检测 Activity 有效性
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        ShareHintDialogF shareDialogF = new ShareHintDialogF();
        Bundle bundle = new Bundle();
        // The key share_Type must match the one initData reads back.
        bundle.putInt("share_Type", shareType);
        shareDialogF.setArguments(bundle);
        String dialogTag = TextUtils.isEmpty(tag) ? "ShareHintDialogF" : tag;
        shareDialogF.show(activity.getSupportFragmentManager(), dialogTag);
    }

    @Override
    protected void initData() {
        // Without arguments shareType keeps its default 0 and the views keep whatever the layout
        // defines.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareType = bundle.getInt("share_Type");
            // Types 0 and 1 use the same image and paste hint and differ only in the button text;
            // type 2 uses the moment image; any other value leaves the layout's own content.
            switch (shareType) {
                case 0:
                    imgView.setImageResource(R.drawable.share_wxfriend_desc);
                    copyTextView.setText("长按微信聊天输入框\n可以粘贴推广文案哦~");
                    shareView.setText("继续分享给微信好友");
                    break;
                case 1:
                    imgView.setImageResource(R.drawable.share_wxfriend_desc);
                    copyTextView.setText("长按微信聊天输入框\n可以粘贴推广文案哦~");
                    shareView.setText("继续分享到微信群");
                    break;
                case 2:
                    imgView.setImageResource(R.drawable.share_wxmoment_desc);
                    copyTextView.setText("长按朋友圈输入框\n可以粘贴推广文案哦~");
                    shareView.setText("继续分享到朋友圈");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        imgView = contentView.findViewById(R.id.iv_img);
        copyTextView = contentView.findViewById(R.id.tv_copy_text);
        shareView = contentView.findViewById(R.id.tv_share);
        noHintView = (TextView) contentView.findViewById(R.id.tv_no_hint);
        // Whether an outside tap closes the dialog comes from isOutsideCancelable, so a subclass
        // can change it by overriding that method.
        getDialog().setCanceledOnTouchOutside(isOutsideCancelable());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_share_hint;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Protected hook returning true; a subclass returning false keeps the dialog open on outside
     * taps.
     */
    protected boolean isOutsideCancelable() {
        return true;
    }

    @Override
    protected void bindDismissClick() {
        noHintView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.tv_no_hint) {// 不再提示
            // Disables only the hint for the current share type; an unknown type disables nothing
            // but the dialog still dismisses.
            switch (shareType) {
                case 0:
                    ShareHintConfig.getInstance().setWxFriendHintEnabled(false);
                    break;
                case 1:
                    ShareHintConfig.getInstance().setWxGroupHintEnabled(false);
                    break;
                case 2:
                    ShareHintConfig.getInstance().setWxMomentHintEnabled(false);
                    break;
                default:
                    break;
            }
            dismiss();
        } else if (viewId == R.id.tv_share) {
            FragmentActivity activity = getActivity();
            // An invalid host returns early, so the dialog is not dismissed on this path.
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }
            // Only a ShareGoodsActivity host triggers sharing, any other host just dismisses;
            // types 0 and 1 both go to the friend share, and type 2 goes to the moment share.
            if (activity instanceof ShareGoodsActivity) {
                ShareGoodsActivity shareGoodsActivity = (ShareGoodsActivity) activity;
                switch (shareType) {
                    case 0:
                    case 1:
                        shareGoodsActivity.toShareWXFriend();
                        break;
                    case 2:
                        shareGoodsActivity.toShareWXMoment();
                        break;
                    default:
                        break;
                }
            }
            dismiss();
        }
    }
}
