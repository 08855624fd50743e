/*
 * Shows the settings "about" screen: a title, a back button that finishes the activity, and the
 * app's version name and channel. Both values come from GlobalConfig and are inserted into format
 * strings from resources.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.lannevel.baseframe.present.BasePresent;

public class AppBoxAboutActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_layout);
		((TextView)findViewById(R.id.title)).setText(getString(R.string.setting_abunt_text));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any exception while reading or formatting the version name is swallowed, so that view
		// keeps its layout text. The channel line below is not guarded the same way.
		try {
			((TextView) findViewById(R.id.setting_versionname)).setText(String.format(getString(R.string.setting_versionname), GlobalConfig.getInstance().getVersionName()));
		}catch (Exception ignore) {}
		((TextView) findViewById(R.id.setting_channel)).setText(String.format(getString(R.string.setting_channel), GlobalConfig.getInstance().getChannel()));
	}

	@Override
	public String getPageId() {
		return "p_user_setting_about";
	}

	@Override
	protected BasePresent createPresent() {
		return null;
	}

	@Override
	protected int getContentViewXmlId() {
		return 0;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initViews() {

	}
}
