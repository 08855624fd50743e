/*
 * A loading indicator that inflates its small layout into itself, fills its parent and starts
 * hidden. showLoading plays the loading GIF through Glide and makes the view visible. hideLoading
 * loads a still bitmap into the same image and hides the view. The getters and setters expose the
 * image and hint views.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.bumptech.glide.Glide;

public class SmallLoadingLayout extends LinearLayout {

    private ImageView loadingImage;
    private TextView hintText;

    public SmallLoadingLayout(Context context) {
        super(context);
        initView();
    }

    public SmallLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmallLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.litemall_loading_layout_small, this, true);
        loadingImage = findViewById(R.id.litemall_loading_layout_iv);
        hintText = findViewById(R.id.tv_loading_hint);
        // Stays hidden until showLoading is called.
        setVisibility(GONE);
    }

    public void showLoading() {
        try {
            // Glide errors are swallowed, for example when the host is already destroyed, so the
            // visibility change still runs.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.loading)
                    .into(loadingImage);
        } catch (Exception e) {


        }
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        try {
            // Loading a still bitmap replaces the GIF in the same image view, which stops the
            // animation.
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.ic_launcher)
                    .into(loadingImage);
        } catch (Exception e) {


        }
        setVisibility(GONE);
    }

    public ImageView getLoadingImageViewImg() {
        return loadingImage;
    }

    /**
     * Only replaces the reference that showLoading and hideLoading load into; the new view is not
     * added to this layout.
     */
    public void setLoadingImageViewImg(ImageView loadingImageViewImg) {
        this.loadingImage = loadingImageViewImg;
    }

    public TextView getLoadingImageViewHint() {
        return hintText;
    }

    public void setLoadingImageViewHint(TextView loadingImageViewHint) {
        this.hintText = loadingImageViewHint;
    }


}
