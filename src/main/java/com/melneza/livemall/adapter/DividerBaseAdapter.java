/*
 * Draws a divider drawable below and to the right of each visible RecyclerView child and reserves
 * matching offset space for it. The outer abstract adapter adds nothing to RecyclerView.Adapter
 * beyond hosting the nested decoration. onDraw paints the dividers from each child's current
 * bounds and margins. getItemOffsets decides which sides get space by checking whether the adapter
 * position falls in the last row or last column of a grid or staggered grid. Both paths read the
 * same drawable's intrinsic width and height, so the painted and reserved sizes match.
 */
package com.melneza.livemall.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public abstract class DividerBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public static class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

        private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

        private Drawable divider;

        /**
         * The drawable must not be null, because every drawing and offset path reads its bounds or
         * intrinsic size.
         */
        public DividerItemDecoration2(Drawable drawable){
            divider = drawable;
        }

       /**
        * Horizontal lines go down first and vertical lines after, so where the two overlap at a
        * corner the vertical divider is painted last.
        */
       @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontalDividers(c, parent);
            drawVerticalDividers(c, parent);
        }

        /**
         * Returns -1 for any layout manager other than GridLayoutManager or
         * StaggeredGridLayoutManager. The row and column checks then fall through to false, so -1
         * is never used as a modulus.
         */
        private int getSpanCount(RecyclerView parent) {
            // 列数
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int left = child.getLeft() - params.leftMargin;
                // Extending the right edge by the divider width carries the horizontal line under
                // the vertical divider, so the corner between four cells is filled.
                final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();


               divider.setBounds(left, top, right, bottom);
               divider.draw(c);
            }
        }

        public void drawVerticalDividers(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                // The vertical line sits just right of the child's right margin and spans the
                // child's full height including its top and bottom margins.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();


                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        /**
         * 是否最后一列
         */
        private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                     int childCount) {
            // The last column is found from the adapter position. For a grid or vertical staggered
            // grid with 3 spans, positions 2, 5 and 8 satisfy (pos + 1) % 3 == 0. For a horizontal
            // staggered grid, the check uses the same rounded-down count as the last-row test.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                    {
                        return true;
                    }
                } else {
                    childCount = childCount - childCount % spanCount;
                    if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                        return true;
                }
            }
            return false;
        }

        /**
         * 是否最后一行
         */
        private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                                  int childCount) {
            // For a grid, the item count is rounded down to a whole number of rows, and positions
            // at or beyond that are treated as the last row. For example, 7 items with 3 spans
            // gives 7 - 7 % 3 = 6, so only position 6 qualifies.
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager)
                        .getOrientation();
                // StaggeredGridLayoutManager 且纵向滚动
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    childCount = childCount - childCount % spanCount;
                    // 如果是最后一行，则不需要绘制底部
                    if (pos >= childCount)
                        return true;
                } else
                // StaggeredGridLayoutManager 且横向滚动
                {
                    // 如果是最后一行，则不需要绘制底部
                    if ((pos + 1) % spanCount == 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Last-row items get only right spacing and last-column items get only bottom spacing; the
         * row test wins when both hold. The item count comes from the adapter, not from the
         * visible children, so positions are judged against the whole data set.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition,
                                   RecyclerView parent) {
            int spanCount = getSpanCount(parent);
            int childCount = parent.getAdapter().getItemCount();
            if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
            {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
            {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(),
                        divider.getIntrinsicHeight());
            }
        }
    }
}
