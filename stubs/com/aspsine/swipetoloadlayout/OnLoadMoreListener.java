/* Stand-in for aspsine SwipeToLoadLayout (not served by any registry). */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
