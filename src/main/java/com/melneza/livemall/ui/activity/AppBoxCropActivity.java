/*
 * Lets the user crop the image whose file path arrives in the "path" extra, then returns the
 * cropped copy's path. onSure crops and saves a JPEG via ImageCacheUtil on a background thread and
 * finishes with RESULT_OK. onCancle finishes with RESULT_CANCELED. A missing path, or a load that
 * throws, shows a toast and closes the screen at once.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.share.ImageCacheUtil;
import com.melneza.livemall.ui.custom.crop.ImageCropView;
import com.lannevel.baseframe.present.BasePresent;

import java.io.File;

public class AppBoxCropActivity extends BaseActivity {

	private ImageCropView cropView;

	private ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logDebugWithTag("AppBoxCropActivity", "执行");
		setContentView(R.layout.activity_crop);
		cropView = (ImageCropView)findViewById(R.id.image);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		String path = getIntent().getStringExtra("path");
		// Both a null path and any exception thrown by loadImage end the same way: a toast and
		// finish.
		try {
			if(path != null) {
				cropView.loadImage(path, loadingBar);
			}else {
				Toast.makeText(this, "无法获取图片路径", Toast.LENGTH_SHORT).show();
				finish();
			}
		}catch(Exception e) {
			Toast.makeText(this, "无法获取图片路径", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void onCancle(View v)  {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onSure(View v) {
		// Presses are ignored while the image is still loading, so a crop is never taken from an
		// unloaded view.
		if(!cropView.isLoading()) {
			loadingBar.setVisibility(View.VISIBLE);
			// Cropping and JPEG encoding run off the UI thread, with the progress bar shown
			// meanwhile.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = cropView.getCroppedImage();
					File file = ImageCacheUtil.saveBitmapAsJpeg(bitmap);
					// A null file means the save failed. The screen then stays open so the user
					// can try again.
					if (file != null) {
						Intent intent = new Intent();
						intent.putExtra("path", file.getPath());
						setResult(RESULT_OK, intent);
						finish();

					} else {

						// The view and the toast must be touched on the UI thread, so the failure
						// handling is posted back to it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingBar.setVisibility(View.GONE);
								Toast.makeText(AppBoxCropActivity.this, "裁剪失败,请重试", Toast.LENGTH_SHORT).show();
							}
						});

					}
				}
			}).start();
		}
	}

	@Override
	public String getPageId() {
		return null;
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
