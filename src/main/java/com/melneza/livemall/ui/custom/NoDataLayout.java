/*
 * Empty-state overlay that fills its parent, inflates an image and a description, and stays hidden
 * until show() is called. The getters let callers change the image, the text and the root
 * container in place.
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

public class NoDataLayout extends LinearLayout {

	private ImageView noDataImage;
	private TextView noDataDesc;
	public NoDataLayout(Context context)
	{
		super(context);
		initView();
	}
	public NoDataLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}
	private void initView(){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		// Passing attachToRoot true makes the inflated views direct children of this layout, so
		// findViewById below finds them.
		inflater.inflate(R.layout.layout_no_data, this, true);

		noDataImage = (ImageView) this.findViewById(R.id.iv_nodata_img);
		noDataDesc = (TextView) this.findViewById(R.id.tv_nodata_desc);
		setVisibility(GONE);
	}
	public void show(){
		// Only switches from GONE to VISIBLE, so a view set to INVISIBLE elsewhere stays
		// invisible.
		if (GONE == getVisibility()) {
			this.setVisibility(VISIBLE);
		}
	}

	public void hide(){
		// Only hides a VISIBLE view, so INVISIBLE is left as it is.
		if (getVisibility() == VISIBLE) {
			this.setVisibility(GONE);
		}
	}
	public ImageView getNoDataImgImageView()
	{
		return noDataImage;
	}
	public void setNoDataImgImageView(ImageView noDataImage)
	{
		this.noDataImage = noDataImage;
	}
	public TextView getNoDataDescTextView()
	{
		return noDataDesc;
	}
	public void setNoDataDescTextView(TextView noDataDesc)
	{
		this.noDataDesc = noDataDesc;
	}
	public LinearLayout getContentRootView() {
		// Looked up on each call rather than cached, and null if the inflated layout has no view
		// with that id.
		return (LinearLayout)findViewById(R.id.ll_no_data_root);
	}
}
