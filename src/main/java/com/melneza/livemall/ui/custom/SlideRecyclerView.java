/*
 * Lets each RecyclerView row slide left to reveal an update button and a delete button. Rows must
 * contain views with the ids view_item_update and view_item_delete. During a horizontal swipe, the
 * touched row's own content scrolls between 0 and the menu width. On release, a Scroller animates
 * the row fully open or closed, and computeScroll drives it and completes menuState. Taps go to
 * item, update or delete callbacks by x position. Sliding is disabled while the list itself is
 * being dragged.
 */
package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.melneza.livemall.R;

public class SlideRecyclerView extends RecyclerView {

    private int deleteWidth;
    private int updateWidth;
    private int menuWidth;
    // 菜单状态：0 关闭，1 正在关闭，2 正在打开，3 打开
    private int menuState;
    private int lastX;
    private int lastY;
    private int adapterPosition;
    /**
     * Adapter position recorded on every release, compared on the next down while a menu is not
     * closed.
     */
    private int openedPosition;
    /**
     * Previous list scroll state, kept to detect the step from idle to dragging.
     */
    private int scrollState;
    private int downX = 0;
    private int downY = 0;
    private View currentItemView;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private boolean isScrolling;
    private boolean isHorizontalSlide;
    private boolean isMoved;
    private boolean isDragging;
    private OnItemClickListener2 itemClickListener;
    private String tagName = "SlideRecyclerView";


    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void init() {
        // One tracker serves the view's whole life; it is cleared after each release.
        velocityTracker = VelocityTracker.obtain();
        scroller = new Scroller(getContext());
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        velocityTracker.addMovement(e);
        int x;
        int y;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                isHorizontalSlide = false;
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                lastX = downX;
                lastY = downY;

                View view = findChildViewUnder(downX, downY);
                // A down outside any row returns false, so the view declines the rest of the
                // gesture.
                if (view == null) {
                    return false;
                }

                adapterPosition = getChildViewHolder(view).getAdapterPosition();

                // With the menu closed, the touched row becomes the target and its menu widths are
                // measured again.
                if (menuState == 0) {
                    currentItemView = view;
                    updateWidth = currentItemView.findViewById(R.id.view_item_update).getWidth();
                    deleteWidth = currentItemView.findViewById(R.id.view_item_delete).getWidth();
                    menuWidth = updateWidth + deleteWidth;
                } else {
                    if (menuState == 3 || menuState == 1 || menuState == 2) {
                        // If another row's menu is open or moving, it is closed and the gesture
                        // declined. A down on the same row is consumed without reaching
                        // RecyclerView.
                        if (openedPosition != adapterPosition) {
                            closeMenu();
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                x = (int) (e.getX() + 0.5f);
                y = (int) (e.getY() + 0.5f);

                int dx = x - downX;
                int dy = y - downY;

                int dx1 = x - lastX;
                int dy1 = 0;
                dy1 = lastY;
                // Moving more than 16 px from the down point on either axis means the gesture is
                // no longer a tap.
                if (Math.abs(dx) > 16 || Math.abs(dy) > 16) {
                    isMoved = true;
                }

                // Once set, the horizontal flag stays on until the next down.
                if (Math.abs(dx) > Math.abs(dy)) {
                    isHorizontalSlide = true;
                }

                int scrollX = currentItemView.getScrollX();
                if (isHorizontalSlide && !isDragging) {
                    // scrollX - dx1 is the row's scroll after this step. For example, with a 300
                    // px menu at scroll 250 and a finger moving 80 px left, 250 + 80 = 330, so the
                    // row is pinned at 300.
                    if (scrollX - dx1 >= menuWidth) {
                        currentItemView.scrollTo(menuWidth, 0);
                        lastX = x;
                        lastY = y;
                        return true;
                    }
                    if (scrollX - dx1 <= 0) {
                        currentItemView.scrollTo(0, 0);
                        lastX = x;
                        lastY = y;
                        return true;
                    }

                    currentItemView.scrollBy(-dx1, 0);
                    lastX = x;
                    lastY = y;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                openedPosition = adapterPosition;
                float velocityX = 0;
                if (isDragging) {
                    return super.onTouchEvent(e);
                }

                velocityTracker.computeCurrentVelocity(1000);
                velocityX = velocityTracker.getXVelocity();

                int moveDistanceX = currentItemView.getScrollX();
                int halfMenuWidth = menuWidth / 2;

                int dextX = 0;
                // A fling faster than 100 px/s decides the result: leftward opens, rightward
                // closes. Otherwise more than half the menu showing opens it. For example, a 300
                // px menu at scroll 160 (at least 150) scrolls a further 140 to open.
                if (Math.abs(velocityX) > 100) {
                    if (velocityX <= -100) {
                        dextX = menuWidth - moveDistanceX;
                        menuState = 2;
                    } else if (velocityX > 100) {
                        dextX = -moveDistanceX;
                        menuState = 1;
                    }
                } else {
                    if (moveDistanceX >= halfMenuWidth) {
                        dextX = menuWidth - moveDistanceX;
                        menuState = 2;
                    } else if (moveDistanceX < halfMenuWidth) {
                        if (moveDistanceX >= halfMenuWidth) {
                            dextX = 0;
                        } else {
                            dextX = -moveDistanceX;
                            menuState = 1;
                        }
                    }
                }
                scroller.startScroll(moveDistanceX, 0, dextX, 0, 400);
                isScrolling = true;
                invalidate();

                velocityTracker.clear();

                x = (int) (e.getX() + 0.5f);
                // The scroller has only just started, so getScrollX still gives the release
                // position. On a fully open row the zones are: item up to width - menuWidth, then
                // update, then delete. For example, a 1080 px list with two 150 px buttons gives
                // item below 780, update 780-929 and delete 930-1080.
                if (itemClickListener != null && !isMoved) {
                    if (currentItemView.getScrollX() == 0) {
                        //点击事件
                        itemClickListener.onItemClick(currentItemView, adapterPosition);
                    } else {
                        if (menuWidth == currentItemView.getScrollX()) {
                            if (x >= 0 && x < getWidth() - menuWidth) {
                                itemClickListener.onItemClick(currentItemView, adapterPosition);
                            } else if (x >= getWidth() - menuWidth && x < getWidth() - deleteWidth) {
                                itemClickListener.onUpdateClick(currentItemView, adapterPosition);
                            } else if (x >= getWidth() - deleteWidth && x <= getWidth()) {
                                itemClickListener.onDeleteClick(currentItemView, adapterPosition);
                            }
                            closeMenu();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing and applies each scroller step to the current row. When the scroll
        // finishes, closing (1) becomes closed (0) and opening (2) becomes open (3).
        if (scroller.computeScrollOffset()) {
            currentItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (isScrolling) {
                isScrolling = false;
                if (menuState == 1) {
                    menuState = 0;
                }

                if (menuState == 2) {
                    menuState = 3;
                }
            }
        }
    }


    //关闭侧滑菜单
    public void closeMenu() {
        // The state is set to closed at once, so the end of this scroll leaves menuState
        // unchanged.
        scroller.startScroll(currentItemView.getScrollX(), 0, 0 - currentItemView.getScrollX(), 0, 400);
        invalidate();
        menuState = 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the step from idle to dragging sets the flag; any other state change clears it.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging = true;
        } else {
            isDragging = false;
        }

        scrollState = state;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);

        void onUpdateClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

}
