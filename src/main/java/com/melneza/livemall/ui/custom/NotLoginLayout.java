/*
 * Placeholder for signed-out users that starts hidden. It inflates an icon, a description and a
 * login link. A tap on the link opens LoginNewActivity directly from this view's context. There is
 * no show() or hide(), so callers set its visibility themselves.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.LoginNewActivity;

public class NotLoginLayout extends LinearLayout {

	private ImageView loginIcon;//图片
	private TextView descText;//描述
	private TextView loginText;//登陆
	private OnLoginClickListener loginClickListener;

	public void setOnLoginClickListener(OnLoginClickListener loginClickListener) {
		this.loginClickListener = loginClickListener;
	}

	public NotLoginLayout(Context context) {
		super(context);
		initView();
	}
	public NotLoginLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public NotLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	private void initView(){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.layout_not_login, this, true);

		loginIcon = (ImageView) this.findViewById(R.id.iv_img);
		descText = (TextView) this.findViewById(R.id.tv_desc);
		loginText = (TextView)this.findViewById(R.id.tv_login);

		loginText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), LoginNewActivity.class);
				// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
				// throws, so this layout needs an Activity context.
				getContext().startActivity(intent);
			}
		});
		// Hidden until a caller sets it VISIBLE.
		setVisibility(GONE);
	}

	public ImageView getIv_img() {
		return loginIcon;
	}

	/**
	 * Replaces only the field reference, and the inflated view stays in the hierarchy unchanged.
	 */
	public void setIv_img(ImageView iv_img) {
		this.loginIcon = iv_img;
	}

	public TextView getTv_desc() {
		return descText;
	}

	public void setTv_desc(TextView tv_desc) {
		this.descText = tv_desc;
	}

	public TextView getTv_login() {
		return loginText;
	}

	/**
	 * The click listener stays on the originally inflated view, so a replacement view has none
	 * unless the caller adds one.
	 */
	public void setTv_login(TextView tv_login) {
		this.loginText = tv_login;
	}

	public interface OnLoginClickListener {
	}
}
