/*
 * Shows the earnings records of the user passed as "wheat_user_id" as a list paged by cursor, with
 * pull-to-refresh and load-more. onCreateView builds the views and attaches the refresh listeners.
 * onActivityCreated reads the arguments and may load at once, and setUserVisibleHint loads when
 * the page becomes visible while the list is empty. Each request captures lastId, and a response
 * is dropped if the cursor has changed since. A null cursor marks a first page, which replaces the
 * list. After each accepted page the cursor moves to the server's last_id.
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
import com.melneza.livemall.adapter.SpreadIncomeAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.GoodsSpreadRecord;
import com.melneza.livemall.entity.GoodsSpreadRecordInfo;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of a user's promotion order records, loaded by last id.
 **/
public class SpreadRecordFragment2 extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    protected NoDataLayout noDataLayout2;
    private ArrayList<GoodsSpreadRecord> records = new ArrayList<>();
    private SpreadIncomeAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout container;
    /**
     * Cursor for the next page; null means the next response is a first page and clears records.
     */
    private String lastId;
    /**
     * When this is empty, reportEnterPage never loads, but visibility, refresh and retry still
     * call loadRecords with it.
     */
    private String wheatUserId;
    private boolean loadOnCreate;

    private List<String> idList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_spread_record, container, false);
        initViews(view);
        // Must follow initViews, because it sets listeners on refreshLayout.
        reportLeavePage();
        return view;
    }

    private void initViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_spread_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout_spread_record);

        container = (FrameLayout) view.findViewById(R.id.fl_container);
        noDataLayout2 = new NoDataLayout(activity);
        noDataLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        // The no-data layout and the inherited error layout get the same gray background; in the
        // FrameLayout the loading layout, added last, is drawn above the no-data layout.
        errorLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout2.getNoDataDescTextView().setText("暂无推广订单");
        container.addView(noDataLayout2);
        container.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only once the view exists, so a load started here can update the
        // views in its callback.
        reportEnterPage();
    }

    @Override
    protected void initViews() {
        //no need
    }

    private void reportEnterPage() {
        Bundle arguments = getArguments();
        if(arguments != null){
            wheatUserId = arguments.getString("wheat_user_id");
            loadOnCreate = arguments.getBoolean("is_load_data_on_create", false);
        }
        if(TextUtils.isEmpty(wheatUserId)){
            return;
        }
        // Without is_load_data_on_create, the first load waits for setUserVisibleHint.
        if(loadOnCreate){
            loadRecords(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * showLoading is true for the first load, for becoming visible and for retry; refresh and
     * load-more pass false.
     */
    private void loadRecords(boolean showLoading){
        if(showLoading){
            showLoading();
        }
        LiveMallApi liveMallApi = ApiClient.getInstance().create(LiveMallApi.class);
        // Captured so the callback can check the response against the cursor as it is then; for
        // example, a load-more sent with "20" is dropped if a refresh has since set lastId to
        // null.
        final String requestLastId = lastId;
        liveMallApi.getUserEarnings(wheatUserId, requestLastId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleRecordInfo((GoodsSpreadRecordInfo) data);
            }

            protected void handleRecordInfo(GoodsSpreadRecordInfo recordInfo) {
                // The view may be gone by the time the response arrives; touching it then would
                // fail.
                if (!viewCreated) {
                    return;
                }
                // A response sent with a cursor that has since changed is outdated and dropped.
                if (!TextUtils.equals(requestLastId, lastId)) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                hideErrorLayout(container);
                // A null body or list still stops the refresh animations, but it leaves the rows,
                // the empty state and the cursor as they were, so the next load-more repeats the
                // same cursor.
                if (recordInfo != null && recordInfo.getEarnings_list() != null) {
                    // Only a first-page response clears the list; with a cursor such as "20", the
                    // new rows are appended after the existing ones.
                    if (lastId == null) {
                        records.clear();
                    }
                    records.addAll(recordInfo.getEarnings_list());
                    // The adapter is created on the first accepted page and holds the records list
                    // itself, so later pages only need notifyDataSetChanged.
                    if(adapter == null) {
                        adapter = new SpreadIncomeAdapter(activity, records, 0);
                        adapter.setClickEnabled(false);
                        adapter.setShowBuyer(false);
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    // An empty page after a cursor ends paging, while an empty first page only
                    // shows the no-data layout.
                    if (lastId != null && recordInfo.getEarnings_list().size() == 0) {
                        refreshLayout.setNoMoreData(true);
                    }
                    if (records.size() > 0) {
                        noDataLayout2.hide();
                    } else {
                        noDataLayout2.show();
                    }
                    // The cursor moves last, after the checks above have compared against the old
                    // value.
                    lastId = recordInfo.getLast_id();
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (!viewCreated) {
                    return;
                }
                // The loading indicator is hidden only while the view still exists.
                dismissLoading();
            }

            @Override
            protected void error(String errorMessage, boolean networkError) {
                super.error(errorMessage, networkError);
                if (!viewCreated) {
                    return;
                }
                // Only network errors bring up the error layout; other errors hide it.
                // finish(false) ends both gestures as failed.
                if (networkError) {
                    showErrorLayout(container);
                } else {
                    hideErrorLayout(container);
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    protected void initListeners() {
        //no need
    }

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        // The loading layout is raised above the error layout before reloading, and the reload
        // keeps the current cursor.
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        loadRecords(true);
    }

    private void reportLeavePage() {
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // created comes from BaseFragment; reloading only when records is empty keeps already
        // loaded pages when the user switches back.
        if(isVisibleToUser && created && records.size() < 1){
            loadRecords(true);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadRecords(false);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Clearing the cursor makes the response replace the list and causes any response still in
        // flight to be dropped.
        lastId = null;
        loadRecords(false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
