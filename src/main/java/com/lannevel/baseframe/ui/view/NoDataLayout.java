/*
 * An empty-state panel. It inflates the no-data layout, caches its image and description views,
 * and starts hidden. show() raises the panel above its siblings and makes it visible; hide()
 * removes it from layout with GONE. Callers change the image or text through the getters.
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

import com.lannevel.baseframe.R;

public class NoDataLayout extends LinearLayout {
    private ImageView noDataImg;
    private TextView noDataDesc;

    public NoDataLayout(Context context) {
        super(context);
        initViews();
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // 铺满父布局
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 加载xml布局
        LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, this, true);
        // 初始化View
        noDataImg = (ImageView) findViewById(R.id.iv_nodata_img);
        // If the layout lacks either id, the field stays null.
        noDataDesc = (TextView) findViewById(R.id.tv_nodata_desc);
        // 隐藏
        setVisibility(GONE);
    }

    /**
     * 显示
     */
    public void show() {
        // 把当前布局显示到最上层
        bringToFront();
        // The panel is raised before it is shown, so it covers the other children of the same
        // parent.
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(GONE);
    }

    public ImageView getNoDataImgImageView() {
        return noDataImg;
    }

    public void setNoDataImgImageView(ImageView noDataImg) {
        this.noDataImg = noDataImg;
    }

    public TextView getNoDataDescTextView() {
        return noDataDesc;
    }

    /**
     * Only the cached reference changes; the inflated description view stays in the hierarchy.
     */
    public void setNoDataDescTextView(TextView noDataDesc) {
        this.noDataDesc = noDataDesc;
    }

    /**
     * 获取内容的父布局
     */
    public LinearLayout getContentRootView() {
        // The container is looked up on each call and is null if layout_no_data has no view with
        // that id.
        LinearLayout llNoDataLayout = (LinearLayout) findViewById(R.id.ll_no_data_root);
        return llNoDataLayout;
    }
}
