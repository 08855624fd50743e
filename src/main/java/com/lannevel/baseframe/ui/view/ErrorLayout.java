/*
 * A full-screen error panel. Each constructor inflates the error layout into this LinearLayout,
 * caches its image, title, description and refresh views, and leaves the panel hidden. Callers
 * fill those views through the getters and then toggle the panel with show() and hide(). The
 * setters only replace the cached field references; they do not change the views in the hierarchy.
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

public class ErrorLayout extends LinearLayout {
    private ImageView ivErrorImg;
    private TextView tvErrorTitle;
    private TextView tvErrorDesc;
    private TextView tvErrorRefresh;

    public ErrorLayout(Context context) {
        super(context);
        // Each constructor runs the same setup, so the panel behaves the same whether it is built
        // in code or from XML.
        initViews();
    }

    public ErrorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ErrorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        LayoutInflater.from(getContext()).inflate(R.layout.layout_error,this,true);
        // 初始化View
        ivErrorImg = (ImageView) findViewById(R.id.iv_error_img);
        // findViewById returns null for an id that layout_error lacks, and later calls through
        // that field would then fail.
        tvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        tvErrorDesc = (TextView) findViewById(R.id.tv_error_desc);
        tvErrorRefresh = (TextView) findViewById(R.id.tv_error_refresh);
        // 隐藏
        setVisibility(GONE);
    }


    public ImageView getIvErrorImg() {
        return ivErrorImg;
    }

    /**
     * Swapping the field only redirects later calls on this object; the inflated view stays on
     * screen.
     */
    public void setIvErrorImg(ImageView ivErrorImg) {
        this.ivErrorImg = ivErrorImg;
    }

    public TextView getTvErrorTitle() {
        return tvErrorTitle;
    }

    public void setTvErrorTitle(TextView tvErrorTitle) {
        this.tvErrorTitle = tvErrorTitle;
    }

    public TextView getTvErrorDesc() {
        return tvErrorDesc;
    }

    public void setTvErrorDesc(TextView tvErrorDesc) {
        this.tvErrorDesc = tvErrorDesc;
    }
    public void setStringErrorDesc( String desc) {
        // The text goes to whatever view tvErrorDesc refers to now. That is the inflated
        // description view unless setTvErrorDesc replaced it.
        this.tvErrorDesc.setText(desc);
    }
    public TextView getTvErrorRefresh() {
        return tvErrorRefresh;
    }

    public void setTvErrorRefresh(TextView tvErrorRefresh) {
        this.tvErrorRefresh = tvErrorRefresh;
    }
    /**
     * 获取内容的父布局
     */
    public LinearLayout getContentRootView() {
        // The container is looked up again on every call instead of being cached, and the result
        // is null if the layout has no view with that id.
        LinearLayout llErrorLayout = (LinearLayout) findViewById(R.id.ll_error_layout);
        return llErrorLayout;
    }


    /**
     * 显示
     */
    public void show() {
        // 把当前布局显示到最上层
        bringToFront();
        // bringToFront runs first, raising this panel above its siblings, so the panel covers
        // other content in the same parent when it appears.
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in the parent's layout.
        setVisibility(GONE);
    }
}
