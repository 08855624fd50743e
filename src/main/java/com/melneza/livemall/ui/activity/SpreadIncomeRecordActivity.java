/*
 * Shows the promotion account's income records as a paged list with pull-to-refresh and load-more.
 * Each request sends the lastId cursor: a null or empty cursor means the first page, which
 * replaces the list, and any other value appends the next page. The response's last_id becomes the
 * cursor for the next load, and an empty follow-up page stops further loading. A no-data view, the
 * loading view and the error view share one container, and which of them shows depends on the
 * result.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.IncomeDetailAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.SpreadIncomeRecordBean;
import com.melneza.livemall.entity.SpreadIncomeRecordResultBean;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Description:推广收益记录
 */

public class SpreadIncomeRecordActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    protected NoDataLayout noDataLayout;
    private RecyclerView recyclerView;
    private IncomeDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor: null or empty means the next request is a first page; otherwise it holds the
     * last_id from the previous successful response.
     */
    private String lastId;
    private FrameLayout container;
    /**
     * The adapter is created with this list and the list is changed in place afterwards, so
     * notifyDataSetChanged is enough to show new records.
     */
    private ArrayList<SpreadIncomeRecordBean> records = new ArrayList<>();

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spead_income_record);
        setupViews();
        // The first load passes true, so the loading layout covers the screen while the first page
        // is fetched.
        loadRecords(true);
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.title)).setText("推广账户明细");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        // Holds the no-data layout and the loading layout, and is also the parent passed to
        // showErrorLayout and hideErrorLayout.
        container = (FrameLayout) findViewById(R.id.fl_container);
        //设置错误提示
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        errorLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout.getNoDataDescTextView().setText("暂无记录");
        container.addView(noDataLayout);
        // The loading layout is added after the no-data layout, so it is drawn on top of it.
        container.addView(loadingLayout);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    @Override
    public String getPageId() {
        return "p_spread_income_record";
    }


    /**
     * 加载数据
     */
    private void loadRecords(final boolean firstLoad) {
        if (firstLoad) {
            if (loadingLayout != null) {
                loadingLayout.show();
                loadingLayout.bringToFront();
            }
        }
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getPromoteBalanceDetail(lastId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleResult((SpreadIncomeRecordResultBean) data);
                    }

                    protected void handleResult(SpreadIncomeRecordResultBean result) {
                        if (!activityAlive) {
                            return;
                        }
                        // Both the refresh and the load-more indicators are stopped, whichever
                        // gesture started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(container);
                        if (result != null && result.details != null) {
                            // Example: after a refresh lastId is null, so the old records are
                            // cleared and, say, 20 new ones are added; on the next load-more
                            // lastId is set, so the next page is appended after those 20.
                            if (StringUtils.isEmpty(lastId)) {
                                records.clear();
                            }
                            records.addAll(result.details);
                            if (adapter == null) {
                                adapter = new IncomeDetailAdapter(SpreadIncomeRecordActivity.this, records);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // An empty page on a follow-up request ends paging. An empty first
                            // page, where lastId is still null, only leads to the no-data view
                            // below.
                            if (lastId != null && result.details.size() == 0) {
                                refreshLayout.setNoMoreData(true);
                            }

                            if (records.size() > 0) {
                                noDataLayout.hide();
                            } else {
                                noDataLayout.show();
                            }
                            // The cursor advances only after a response with details, so a failed
                            // load-more repeats the same page next time.
                            lastId = result.last_id;
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) {
                            return;
                        }
                        loadingLayout.hide();
                    }

                    @Override
                    protected void error(String errorMsg, boolean needConnect) {
                        super.error(errorMsg, needConnect);
                        if (!activityAlive) {
                            return;
                        }
                        // When needConnect is true the error layout with retry is shown; otherwise
                        // it is hidden and only the indicators below report failure.
                        if (needConnect) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                        // Passing false ends the refresh and load-more animations as failed, not
                        // succeeded.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        loadingLayout.show();
        loadingLayout.bringToFront();
        loadRecords(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 下拉刷新从第一页重新加载
        lastId = null;
        loadRecords(false);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more uses the current lastId, so it continues from the last page that was loaded.
        loadRecords(false);
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }
}
