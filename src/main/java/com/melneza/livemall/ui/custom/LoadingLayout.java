/*
 * Full-screen overlay that inflates its own children, starts hidden, and shows a looping animated
 * GIF while visible and a static bitmap once hidden. Callers drive it through show() and hide().
 * The hint text stays hidden until a caller fetches it through its getter, which makes it visible
 * as a side effect.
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

/**
 * Description: 加载遮罩
 */
public class LoadingLayout extends LinearLayout
{
	private ImageView loadingImage;
	private TextView loadingHint;
	public LoadingLayout(Context context)
	{
		super(context);
		initView();
	}
	public LoadingLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	public LoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}
	private void initView(){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.litemall_loading_layout_general, this, true);
		loadingImage = (ImageView) this.findViewById(R.id.litemall_loading_layout_iv);
		loadingHint = (TextView)this.findViewById(R.id.tv_loading_hint);
		// Starts hidden, and only show() makes it visible.
		setVisibility(GONE);
	}
	public void show(){
		try{
			// Moves this view to the top of its parent's drawing order so the overlay covers its
			// sibling content.
			bringToFront();
			Glide.with(this).asGif().load(Integer.valueOf(R.drawable.loading)).into(loadingImage);
		}catch (Exception e){}
		// Visibility is set even if the Glide call threw, so the overlay still appears, just
		// without animation.
		this.setVisibility(VISIBLE);
	}

	public void hide(){
		try{
			loadingHint.setVisibility(GONE);
			// Swapping the GIF for a static bitmap stops the animation while the view is hidden.
			Glide.with(this).asBitmap().load(Integer.valueOf(R.drawable.ic_launcher)).into(loadingImage);
		}catch (Exception e){}
		this.setVisibility(GONE);
	}
	public ImageView getLoadingImageViewImg()
	{
		return loadingImage;
	}
	public void setLoadingImageViewImg(ImageView loadingImage)
	{
		this.loadingImage = loadingImage;
	}
	public TextView getLoadingImageViewHint()
	{
		// This getter has a side effect: fetching the hint makes it visible, and hide() is what
		// hides it again.
		loadingHint.setVisibility(VISIBLE);
		return loadingHint;
	}
	public void setLoadingImageViewHint(TextView loadingHint)
	{
		this.loadingHint = loadingHint;
	}
}
