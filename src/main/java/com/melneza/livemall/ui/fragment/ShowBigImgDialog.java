/*
 * Shows one image, loaded from a URL, in a centered dialog. showBigImage stores the URL under the
 * "url" argument key, and initData reads it back and loads it into the ImageView that initViews
 * found, so initViews must run first.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.share.ActivityUtils;

/**
 * Dialog showing the image at the "url" argument in large size.
 */
public class ShowBigImgDialog extends BaseDialogFragment {

    private ImageView bigImageView;
    private String imageUrl;

    /**
     * Returns null without showing anything when the activity is invalid; a null or empty tag
     * falls back to "ShowBigImgF".
     */
    public static ShowBigImgDialog showBigImage(FragmentActivity activity, String tag, String imgUrl) {
        if (ActivityUtils.isInvalid(activity)) {
            return null;
        }
        ShowBigImgDialog f = new ShowBigImgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", imgUrl);
        f.setArguments(bundle);
        tag = TextUtils.isEmpty(tag) ? "ShowBigImgF" : tag;
        f.show(activity.getSupportFragmentManager(), tag);
        return f;
    }

    @Override
    protected void initViews() {
        bigImageView = (ImageView) contentView.findViewById(R.id.iv_big_img);
    }

    @Override
    protected void initData() {
        // Without arguments, imageUrl stays null and the load is still attempted with that null
        // URL.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("url");
        }
        // The 10dp value is converted to pixels for the transformed load, and feed_default_bg is
        // passed as the default drawable.
        ImageLoaderUtil.loadImageTransformed(bigImageView, imageUrl, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F), R.drawable.feed_default_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_show_big_img;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
