/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates a layout with two images and drives
 * them from the library's callbacks. While the user drags, onMoving slides the center image in
 * from above and widens it in step with the pull. On Refreshing a frame animation starts. onFinish
 * swaps in a completion animation and asks for a 400 ms hold before the header retracts, and the
 * None state resets the center image. The public static strings are shared by all instances.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CommonHeaderView extends InternalAbstract implements RefreshHeader {

    public static String pullText = "下拉可以刷新";
    public static String refreshingText = "正在加载...";
    public static String releaseText = "释放立即刷新";
    public static String successText = "刷新成功";
    public static String failText = "刷新失败";
    private final String tag = getClass().getSimpleName();
    private ImageView animView;
    private ImageView centerAnimView;
    /**
     * Start offset of the center image; it is kept once it becomes non-zero.
     */
    private float translationBase;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View center = layoutInflater.inflate(R.layout.layout_common_refresh_head, this);

        animView = center.findViewById(R.id.iv_anim);

        centerAnimView = center.findViewById(R.id.iv_anim_center);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        centerAnimView.setImageResource(R.drawable.icon_refresh_head_loadding_11);

        // Both animView resources must be animation-list drawables, or the casts to
        // AnimationDrawable here and in onStateChanged throw ClassCastException.
        animView.setImageResource(R.drawable.anim_list_refresh_complete);
        ((AnimationDrawable) animView.getDrawable()).start();

        super.onFinish(refreshLayout, success);
        return 400;//延迟400毫秒之后再弹回
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case Refreshing:
                // Restores full width after a drag that ended with a partial scale from onMoving.
                centerAnimView.setScaleX(1);

                animView.setImageResource(R.drawable.anim_list_refresh_loadding);

                ((AnimationDrawable) animView.getDrawable()).start();
                break;
            case None:
                centerAnimView.setImageResource(R.drawable.icon_refresh_head_loadding_3);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);

        // Computed lazily because the heights are zero before layout, and recomputed on each call
        // while the result is still 0. The formula reduces to -(height/2 + imageHeight/2): a 200
        // px header with a 40 px image gives -120.
        if (0f == translationBase) {
            translationBase = -(getHeight() - (getHeight() / 2f - animView.getHeight() / 2f));
        }

        LogUtils.logDebugWithTag(tag, "onMoving: isDragging:" + isDragging + "  percent: " + percent + "  offset:" + offset + "  height:" + height + "  maxDragHeight:" + maxDragHeight);
        // Clamping stops overscroll from pushing the image past its rest position or stretching it
        // past full width. With a base of -120, percent 0.5 gives a translation of -60 and scaleX
        // 0.5, and percent 1 gives 0 and 1.
        if (percent > 1f) {
            percent = 1.0f;
        }
        centerAnimView.setTranslationY(translationBase * (1f - percent));
        centerAnimView.setScaleX(percent);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

}
