/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list (the caller's own list object) that pages at both ends: when the user
 * scrolls to the top it asks the fetch-more listener for older items, at the bottom the load-more
 * listener for newer ones, once at a time, until the matching *End call.
 */
public abstract class BaseFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K>
        implements IRecyclerView {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private RequestFetchMoreListener fetchMoreListener;
    private RequestLoadMoreListener loadMoreListener;
    private MsgListFetchLoadMoreView fetchMoreView;
    private MsgListFetchLoadMoreView loadMoreView;
    private boolean fetchMoreEnable = true;
    private boolean loadMoreEnable = true;
    private boolean fetching;
    private boolean loading;

    public BaseFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data == null ? new ArrayList<T>() : data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy < 0 && !view.canScrollVertically(-1)) {
                    requestFetchMore();
                } else if (dy > 0 && !view.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    private void requestFetchMore() {
        if (fetchMoreListener != null && fetchMoreEnable && !fetching) {
            fetching = true;
            fetchMoreListener.onFetchMoreRequested();
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener != null && loadMoreEnable && !loading) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        fetchMoreListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setFetchMoreView(MsgListFetchLoadMoreView view) {
        fetchMoreView = view;
    }

    public void setLoadMoreView(MsgListFetchLoadMoreView view) {
        loadMoreView = view;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Position of the last item (-1 when empty). */
    public int getBottomDataPosition() {
        return data.size() - 1;
    }

    public void appendData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void appendData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Empties the list; paging may start again at both ends. */
    public void clearData() {
        data.clear();
        fetchMoreEnable = true;
        loadMoreEnable = true;
        fetching = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void notifyDataItemChanged(int position) {
        if (position >= 0 && position < data.size()) {
            notifyItemChanged(position);
        }
    }

    /** Older items arrived (put before the others); more may follow. */
    public void fetchMoreComplete(List<T> older) {
        prepend(older);
        fetching = false;
    }

    /** The oldest items arrived (null: none); no more fetches. */
    public void fetchMoreEnd(List<T> older, boolean gone) {
        prepend(older);
        fetching = false;
        fetchMoreEnable = false;
    }

    public void fetchMoreFailed() {
        fetching = false;
    }

    /** Newer items arrived (put after the others); more may follow. */
    public void loadMoreComplete(List<T> newer) {
        appendData(newer);
        loading = false;
    }

    /** The newest items arrived (null: none); no more loads. */
    public void loadMoreEnd(List<T> newer, boolean gone) {
        appendData(newer);
        loading = false;
        loadMoreEnable = false;
    }

    public void loadMoreFail() {
        loading = false;
    }

    private void prepend(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        data.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }
}
