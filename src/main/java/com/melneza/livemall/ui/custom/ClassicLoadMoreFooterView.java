/*
 * Load-more footer for a swipe-to-load list that changes its tip text, spinner and success icon as
 * the layout calls its hooks. While the footer is dragged, it prompts to pull up or to release,
 * depending on the distance compared with a fixed footer height. onLoadMore shows the spinner, and
 * onComplete swaps it for a success icon that onReset or onPrepare hide again. The child views are
 * looked up in onFinishInflate, so the hooks need the inflated layout to provide those ids.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView tipText;
    private ImageView successIcon;
    private ProgressBar progressBar;

    private int footerHeight;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Height in pixels from dimens; the drag distance must reach it before the release prompt
        // shows.
        footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onMove(int headerMovePercent, boolean isComplete, boolean automatic) {
        // After loading completes, the text and icons are left as they are while the footer moves.
        if (!isComplete) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            // The move value is negated before the comparison: with a 60px footer, -75 gives 75,
            // which reads "release to load more"; smaller pulls read "pull up to load more".
            if (-headerMovePercent >= footerHeight) {
                tipText.setText("松手以加载更多");
            } else {
                tipText.setText("上拉加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
        tipText.setText("加载更多");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        successIcon.setVisibility(VISIBLE);
    }
}
