/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** A message thumbnail: a picture (or a video's first frame) from a path or URL, at the given size. */
public class MsgThumbImageView extends ImageView {
    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** ext is the file extension (the picture decoder finds the type itself). */
    public void loadAsPath(String path, int width, int height, int maskId, String ext) {
        Glide.with(getContext())
                .load(path)
                .apply(new RequestOptions().override(width, height).placeholder(maskId).error(maskId).centerCrop())
                .into(this);
    }
}
