/* Stand-in for aspsine SwipeToLoadLayout (not served by any registry): holds a target view and an optional
   load-more footer (a child that is a SwipeLoadMoreTrigger). Pulling down at the top refreshes, pulling up
   at the bottom loads more; setRefreshing(true) / setLoadingMore(true) start the same from code and
   reach the listeners, false ends them. */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private View mTarget;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SwipeLoadMoreTrigger) {
            mFooter = child;
        } else if (mTarget == null) {
            mTarget = child;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The target is the child with id swipe_target when there is one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != View.NO_ID && child != mFooter) {
                try {
                    if ("swipe_target".equals(getResources().getResourceEntryName(child.getId()))) {
                        mTarget = child;
                    }
                } catch (Resources.NotFoundException ignored) {
                    // an id made in code has no name
                }
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing || (refreshing && mLoadingMore)) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore || (loadingMore && mRefreshing)) {
            return;
        }
        mLoadingMore = loadingMore;
        SwipeTrigger trigger = mFooter instanceof SwipeTrigger ? (SwipeTrigger) mFooter : null;
        if (loadingMore) {
            if (trigger != null) {
                trigger.onPrepare();
            }
            if (mFooter != null) {
                ((SwipeLoadMoreTrigger) mFooter).onLoadMore();
            }
            moveTo(mFooter == null ? 0 : -mFooter.getMeasuredHeight());
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            if (trigger != null) {
                trigger.onComplete();
                trigger.onReset();
            }
            moveTo(0);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoadingMore || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && !mTarget.canScrollVertically(-1))
                        || (dy < -mTouchSlop && !mTarget.canScrollVertically(1))) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) ((ev.getY() - mDownY) / 2);
        int footerHeight = mFooter == null ? 0 : mFooter.getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return !mRefreshing && !mLoadingMore;
            case MotionEvent.ACTION_MOVE:
                if (offset < 0 && mFooter instanceof SwipeTrigger) {
                    ((SwipeTrigger) mFooter).onMove(offset, false, false);
                }
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                moveTo(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    int threshold = Math.max(footerHeight, mTouchSlop * 4);
                    if (offset >= threshold) {
                        setRefreshing(true);
                    } else if (-offset >= threshold) {
                        if (mFooter instanceof SwipeTrigger) {
                            ((SwipeTrigger) mFooter).onRelease();
                        }
                        setLoadingMore(true);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                measureChild(child, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mFooter) {
                child.layout(0, height + mOffset, width, height + mOffset + child.getMeasuredHeight());
            } else if (child == mTarget) {
                child.layout(0, mOffset, width, mOffset + height);
            } else {
                child.layout(0, mOffset - child.getMeasuredHeight(), width, mOffset);
            }
        }
    }
}
