/*
 * Displays one image, loaded with Glide into a rounded-corner ImageView, and closes when the image
 * is tapped or the user touches outside. setTaskData uses mContext, options and signUpMaterial.
 * Only the single-argument constructor sets all three of these and the click handler, so
 * setTaskData depends on a dialog built that way.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;

public class SignUpMaterialDialog extends Dialog {
    private Context mContext;
    private ImageView signUpMaterial;
    private RequestOptions options;

    public SignUpMaterialDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initListener();
    }

    public SignUpMaterialDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SignUpMaterialDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initListener() {
        signUpMaterial.setOnClickListener(v -> dismiss());
    }

    public void setTaskData(String imagePath) {
        // The load is asynchronous and lands in the ImageView when it finishes. A null path shows
        // the fallback drawable.
        Glide.with(mContext).applyDefaultRequestOptions(options).load(imagePath).into(signUpMaterial);
    }

    private void initView() {
        setContentView(R.layout.sign_up_material_dialog);
        getWindow().setLayout(-1, -2);
        signUpMaterial = (ImageView) findViewById(R.id.sign_up_material);
        // fallback applies when the model passed to load is null.
        options = new RequestOptions().fallback(R.drawable.nim_image_default);
        // Adds corner rounding with a radius of 20 pixels on top of the fallback option. The
        // result is reassigned because apply returns the combined options.
        options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(20)));
    }

}
