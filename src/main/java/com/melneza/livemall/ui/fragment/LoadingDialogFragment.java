/*
 * Shows a centered, undimmed loading dialog with an animated GIF. It stays up until an EventBus
 * ResultData event with code 81 arrives on the main thread. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy, so it receives events for its whole lifetime,
 * including before its view is shown.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingDialogFragment extends BaseDialogFragment {

    private ImageView loadingImage;
    private TextView loadingHint;

    public LoadingDialogFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.litemall_loading_layout_general;
    }

    @Override
    protected void initViews() {
        loadingImage = contentView.findViewById(R.id.litemall_loading_layout_iv);
        loadingHint = contentView.findViewById(R.id.tv_loading_hint);
        // Any exception while starting the Glide GIF load is swallowed, and the image view keeps
        // its layout default.
        try {
            Glide.with(LoadingDialogFragment.this).asGif().load(Integer.valueOf(R.drawable.loading)).into(loadingImage);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every registered instance gets the event, so one code-81 event closes all loading dialogs
     * alive at that moment; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData userEventMessage) {
        switch (userEventMessage.code) {
            case 81:// 结束loading
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isDimEnabled() {
        return false;
    }
}
