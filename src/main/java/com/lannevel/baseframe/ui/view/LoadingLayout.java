/*
 * A full-screen loading overlay. It inflates the loading layout, caches its image and hint views,
 * and starts hidden. show() loads the loading drawable into the image through Glide and makes the
 * overlay visible. hide() hides the hint, puts the launcher icon back into the image and removes
 * the overlay. The hint becomes visible only as a side effect of getLoadingImageViewHint, and
 * hide() turns it off again.
 */
package com.lannevel.baseframe.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.baseframe.R;

public class LoadingLayout extends LinearLayout {
    private ImageView loadingImg;
    private TextView hintView;

    public LoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // 铺满父布局
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 初始化LoadingLayout（view需要加载xml文件）
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loadding_general, this, true);
        // 初始化View
        loadingImg = (ImageView) findViewById(R.id.litemall_loading_layout_iv);
        hintView = (TextView) findViewById(R.id.tv_loading_hint);
        // 隐藏
        setVisibility(GONE);
    }

    /**
     * 显示
     */
    public void show() {
        // Any exception from bringToFront or the Glide load is swallowed, so the overlay is still
        // made visible even if the animation image fails to load.
        try {
            // 把当前布局显示到最上层
            bringToFront();
            Glide.with(this)
                    .asDrawable()
                    .load(Integer.valueOf(R.drawable.loading))
                    .into(loadingImg);
        } catch (Exception ee) {
        }
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        try {
            hintView.setVisibility(GONE);
            // Loading the launcher icon replaces the loading drawable, so the image does not keep
            // the loading picture while the overlay is hidden.
            Glide.with(this)
                    .asDrawable()
                    .load(Integer.valueOf(R.drawable.ic_launcher))
                    .into(loadingImg);
        } catch (Exception ee) {
        }
        // This line is reached even when the Glide call throws, so hiding always takes effect.
        setVisibility(GONE);
    }

    public ImageView getLoadingImageViewImg() {
        return loadingImg;
    }

    /**
     * show() and hide() load images into whatever view this field holds, so a replacement view
     * receives them instead of the inflated one.
     */
    public void setLoadingImageViewImg(ImageView loadingImg) {
        this.loadingImg = loadingImg;
    }

    public TextView getLoadingImageViewHint() {
        // Fetching the hint makes it visible, so a caller that sets hint text also reveals it
        // until the next hide().
        hintView.setVisibility(VISIBLE);
        return hintView;
    }

    public void setLoadingImageViewHint(TextView hintView) {
        this.hintView = hintView;
    }
}
