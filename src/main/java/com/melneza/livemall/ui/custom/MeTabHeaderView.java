/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a single status line. It inflates its
 * layout once. The refresh layout then calls onStateChanged as the user drags and onFinish when
 * loading ends, and each call swaps in one of the shared static strings. Because those strings are
 * static, changing one affects every instance.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MeTabHeaderView extends InternalAbstract implements RefreshHeader {
    private final String className = getClass().getSimpleName();

    private TextView stateText;

    /**
     * These labels are static and mutable, so reassigning one changes the text of every header at
     * its next state change.
     */
    public static String textPullDown = "下拉刷新";
    public static String textRefreshing = "正在加载...";
    public static String textRelease = "释放刷新";
    public static String textFinishSuccess = "刷新成功";
    public static String textFinishFailure = "刷新失败";

    public MeTabHeaderView(Context context) {
        this(context, null);
    }

    public MeTabHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflate = LayoutInflater.from(context);
        // With a non-null root the inflated layout is attached to this header, so the returned
        // root is this view and its children are searched below.
        View root = inflate.inflate(R.layout.layout_me_tab_refresh_head, this);

        stateText = (TextView) root.findViewById(R.id.tv_state);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here, such as None or RefreshFinish, leave the previous text in place.
        switch (newState) {
            case PullDownToRefresh:
                stateText.setText(textPullDown);
                break;
            case ReleaseToRefresh:
                stateText.setText(textRelease);
                break;
            case Refreshing:
                stateText.setText(textRefreshing);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        if (success) {
            stateText.setText(textFinishSuccess);
        } else {
            stateText.setText(textFinishFailure);
        }

        // Under the RefreshHeader contract this value is the delay in milliseconds that the finish
        // text stays visible before the header closes.
        return 400;

    }


}
