/*
 * Shows a paged list of share records for the user id passed as "wheat_user_id", with
 * pull-to-refresh and load-more through SmartRefreshLayout. Paging uses a cursor: lastId is null
 * for the first page, each response replaces it with its last_id, and refresh resets it to null so
 * the next response replaces the list. Loading begins in onActivityCreated when
 * "is_load_data_on_create" is set, or when the fragment becomes visible with no records yet. The
 * network callbacks check viewCreated before touching views and drop responses whose request
 * cursor no longer matches lastId.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.ShareRecordAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.ShareRecordsInfo;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Note 分享记录Fragment
 */
public class SpreadRecordFragment extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * records is the same list instance handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the list.
     */
    private RecyclerView recyclerView;
    protected NoDataLayout noDataLayout;
    //数据
    private ArrayList<ShareRecordsInfo.ShareRecord> records = new ArrayList<>();
    private List<String> recordIds = new ArrayList<>();
    private ShareRecordAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor: null means the next request fetches the first page, and a response answering
     * that request clears records before appending.
     */
    private String lastId;
    private FrameLayout contentContainer;
    private String wheatUserId;
    private boolean loadOnCreate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated here directly; the base class layout hook returns 0.
        View view = inflater.inflate(R.layout.fragment_spread_record, container, false);
        initViews(view);
        bindRefreshListener();
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_spread_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout_spread_record);
        contentContainer = view.findViewById(R.id.fl_container);
        noDataLayout = new NoDataLayout(activity);
        // errorLayout2 and loadingLayout2 come from BaseFragment. Their backgrounds match the
        // no-data view, and loadingLayout2 is added last so it sits above the no-data view.
        noDataLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        errorLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout.getNoDataDescTextView().setText("暂无分享记录");
        contentContainer.addView(noDataLayout);
        contentContainer.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            wheatUserId = bundle.getString("wheat_user_id");
            loadOnCreate = bundle.getBoolean("is_load_data_on_create", false);
        }
        // Without a user id nothing is requested, even when loading on create is asked for.
        if (TextUtils.isEmpty(wheatUserId)) {
            return;
        }
        if (loadOnCreate) {
            loadData(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        }
    }

    private void loadData(final boolean isLoading) {
        if (isLoading) {
            showLoading();
        }
        // The cursor this request was sent with, kept so the response can tell whether it is still
        // current.
        final String requestLastId = lastId;
        ApiClient.getInstance().create(LiveMallApi.class).getShareWechatRecords(wheatUserId, lastId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleRecords((ShareRecordsInfo) data);
                    }

                    protected void handleRecords(ShareRecordsInfo result) {
                        if (!viewCreated) {
                            return;
                        }
                        // A response for a cursor that is no longer current is dropped.
                        if (!TextUtils.equals(requestLastId, lastId)) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(contentContainer);
                        // A null body or list ends the refresh and load-more indicators but leaves
                        // records and the cursor unchanged.
                        if (result == null || result.record_list == null) {
                            return;
                        }
                        if (lastId == null) {
                            //下拉刷新
                            records.clear();
                        }
                        records.addAll(result.record_list);
                        // The adapter is created on the first applied response; later responses
                        // only notify it.
                        if (adapter == null) {
                            adapter = new ShareRecordAdapter(activity, records);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page on a load-more request, when the cursor was already set,
                        // marks the end so the footer stops offering more.
                        if (lastId != null && result.record_list.size() == 0) {
                            //到底
                            refreshLayout.setNoMoreData(true);
                        }
                        if (records.size() > 0) {
                            noDataLayout.hide();
                        } else {
                            noDataLayout.show();
                        }
                        // The cursor advances only after the page has been merged, so the
                        // staleness check above compares against the request that produced this
                        // page.
                        lastId = result.last_id;
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!viewCreated) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    protected void error(String message, boolean showErrorLayout) {
                        super.error(message, showErrorLayout);
                        if (!viewCreated) {
                            return;
                        }
                        // The callback's flag decides whether the error view covers the container.
                        // Passing false to the finish calls marks the refresh or load-more as
                        // failed.
                        if (showErrorLayout) {
                            showErrorLayout(contentContainer);
                        } else {
                            hideErrorLayout(contentContainer);
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onRetryClick2(View errorView) {
        super.onRetryClick2(errorView);
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        loadData(true);
    }

    private void bindRefreshListener() {
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) SpreadRecordFragment.this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) SpreadRecordFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // created comes from the base class. Loading only while records is empty means that
        // revisiting a page with data does not refetch it.
        if (isVisibleToUser && created && records.size() < 1) {
            //加载逻辑
            loadData(true);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Clearing the cursor makes the next response replace the list instead of appending to it.
        lastId = null;
        loadData(false);
    }

}
