/*
 * A full-size error panel whose content is inflated from layout_error into the layout itself. Its
 * image, title, description and refresh views are looked up once, so callers fill them in and wire
 * them up through the getters.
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

public class ErrorLayout extends LinearLayout {

    private ImageView ivErrorImg;
    private TextView tvErrorTitle;
    private TextView tvErrorDesc;
    private TextView tvErrorRefresh;

    public ErrorLayout(Context context) {
        super(context);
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

    private void initViews() {
        // Match-parent in both directions; these params are used when a parent adds the layout
        // without params of its own.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With attachToRoot set to true, the inflated views become children of this layout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_error, this, true);
        ivErrorImg = (ImageView) this.findViewById(R.id.iv_error_img);
        tvErrorTitle = (TextView) this.findViewById(R.id.tv_error_title);
        tvErrorDesc = (TextView) this.findViewById(R.id.tv_error_desc);
        tvErrorRefresh = (TextView) this.findViewById(R.id.tv_error_refresh);
    }

    public ImageView getIvErrorImg() {
        return ivErrorImg;
    }

    /**
     * The setters only swap the stored reference; the inflated view on screen stays a child and is
     * not replaced.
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

    public void setStringErrorDesc(String errorDesc) {
        // Writes to whichever view tvErrorDesc currently holds, including one passed in through
        // setTvErrorDesc.
        tvErrorDesc.setText(errorDesc);
    }

    public TextView getTvErrorRefresh() {
        return tvErrorRefresh;
    }

    public void setTvErrorRefresh(TextView tvErrorRefresh) {
        this.tvErrorRefresh = tvErrorRefresh;
    }

    public LinearLayout getContentRootView() {
        // Looked up on every call and cast, so in layout_error that id must belong to a
        // LinearLayout or the cast throws ClassCastException.
        return (LinearLayout) this.findViewById(R.id.ll_error_layout);
    }
}
