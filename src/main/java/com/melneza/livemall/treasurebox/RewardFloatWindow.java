/*
 * Frame layout that inflates a layout holding an image, adds it as its only child and starts
 * hidden. Tapping the image hides the window. If a listener was set through
 * setRewardFloatListener, the tap also sets clicked, notifies that listener and reports the click
 * to RewardStatsReporter. The caller decides when the window becomes visible.
 */
package com.melneza.livemall.treasurebox;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melneza.livemall.R;

/**
 * 悬浮窗口：宝箱
 */
public class RewardFloatWindow extends FrameLayout {
    private ImageView rewardImage;
    private View      contentView;

    private Context context;

    private OnRewardClickListener listener;

    /**
     * Set to true only on a tap while a listener is present; nothing in this class resets it.
     */
    public boolean clicked = false;

    public interface OnRewardClickListener {
        void onRewardClick(View view);
    }

    public void setRewardFloatListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    public RewardFloatWindow(@NonNull Context context, OnRewardClickListener listener) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        try {
            if (this.contentView == null) {
                // Inflated without a parent and attached by the addView call that follows.
                this.contentView = LayoutInflater.from(context).inflate(R.layout.window_reward_treasure_box, null);
            }
            rewardImage = (ImageView) contentView.findViewById(R.id.iv_reward_float);
            this.addView(contentView);
            // Hidden until a caller makes it visible.
            this.setVisibility(GONE);
            rewardImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The window hides on every tap, even when no listener is set.
                    RewardFloatWindow.this.setVisibility(GONE);
                    RewardFloatWindow.this.postInvalidate();
                    if (listener != null) {
                        clicked = true;
                        listener.onRewardClick(v);
                        RewardStatsReporter.instance.onRewardFloatClicked();
                    }
                }
            });


        }
        catch (Exception ex) {
            // failures while building the view are ignored
        }
    }


}
