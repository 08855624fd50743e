/*
 * Shows a full-height, top-aligned guide dialog, dimmed by 0.75, whose picture is a bitmap of the
 * view returned by the FindGroupLiveFragment passed to setFindItem. The confirm button closes the
 * dialog and updates GuidePreferences to mark the live-list guide as seen and no longer showing.
 */
package com.melneza.livemall.ui.fragment;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.storage2.GuidePreferences;

public class FindGuideDialogFragment extends BaseDialogFragment {

    private ImageView guideImage;
    private ImageView knowButton;
    private MainActivity mainActivity;
    private FindGroupLiveFragment findItem;

    public FindGuideDialogFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_guide;
    }

    @Override
    protected void initViews() {
        guideImage = contentView.findViewById(R.id.iv_live_item_guide);
        knowButton = contentView.findViewById(R.id.iv_i_know);
    }

    @Override
    protected void bindDismissClick() {
        knowButton.setOnClickListener(this);
    }

    /**
     * The bitmap is captured only when the host is a MainActivity that still exists and findItem
     * is set. A missing findItem closes the dialog. A non-MainActivity host with findItem set
     * leaves the image unchanged.
     */
    @Override
    protected void initData() {
        // 获取直播流布局，并截图

        if (getActivity() != null && getActivity() instanceof MainActivity && findItem != null) {
            mainActivity = (MainActivity)getActivity();

            if (!mainActivity.ismIsActivityExist()) {
                return;
            }

            Bitmap bitmap = ActivityUtils.getViewBitmap(findItem.reportLeavePage());
            if (bitmap != null) {
                guideImage.setImageBitmap(bitmap);
            }
        } else if (findItem == null) {
            dismiss();
        }
    }

    /**
     * Dismisses, then clears the showing flag and marks the live-list guide as completed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_i_know:
                dismiss();
                GuidePreferences.getInstance().setGuidedLiveListShowing(false);
                GuidePreferences.getInstance().setLiveListGuided();
                break;
        }
    }

    /**
     * Must be set before initData runs; if it is still null there, the dialog dismisses itself.
     */
    public void setFindItem(FindGroupLiveFragment findItem) {
        this.findItem = findItem;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected float getDimAmount() {
        return 0.75f;
    }
}
