/*
 * Lists the user's orders with pull-to-refresh and cursor paging. requestOrderList sends
 * lastOrderId as the cursor. A null cursor means the first page and clears the accumulated
 * orderList, and each successful response stores the server's last id for the next load-more.
 * Refresh resets the cursor to null, while load-more keeps it. The adapter is created on the first
 * result; after that it is handed the same list and told to redraw, and the list size decides the
 * empty view and the no-more-data flag.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.OrderListAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.OrderListInfo;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    protected NoDataLayout noDataLayout;
    private RecyclerView orderRecyclerView;
    private OrderListAdapter orderAdapter;
    private String lastOrderId;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout listContainer;
    /**
     * Accumulates every page loaded; the adapter is given this same list object.
     */
    private ArrayList<OrderListInfo.OrderBean> orderList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ((TextView) findViewById(R.id.title)).setText("我的订单");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
        bindViews();
        bindListeners();
        loadInitialData();
    }

    protected void bindViews() {
        orderRecyclerView = (RecyclerView) findViewById(R.id.rv_my_orders);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout_order_list);
        listContainer = (FrameLayout) findViewById(R.id.fl_container);
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getNoDataDescTextView().setText("您暂无订单");
        listContainer.addView(noDataLayout);
        // Added after noDataLayout, so as a later FrameLayout child it draws on top of it.
        listContainer.addView(loadingLayout);
    }

    protected void bindListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    protected void loadInitialData() {
        loadingLayout.show();
        requestOrderList();
    }

    private void requestOrderList() {
        ApiClient.getInstance().create(LiveMallApi.class).getUserOrderList(lastOrderId, "")
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        handleOrderList((OrderListInfo) o);
                    }

                    protected void handleOrderList(OrderListInfo orderListInfo) {
                        if (!activityAlive) {
                            return;
                        }
                        // 刷新成功
                        refreshLayout.finishRefresh();
                        // Both finish calls run on every success, since the same request serves
                        // refresh and load-more.
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(listContainer);
                        if (orderListInfo != null && orderListInfo.getOrder_list() != null) {
                            // A null cursor means this response is the first page, so earlier
                            // pages are dropped; after a refresh the list holds only the new page.
                            if (lastOrderId == null) {
                                orderList.clear();
                            }

                            orderList.addAll(orderListInfo.getOrder_list());
                            if (orderAdapter == null) {
                                orderAdapter = new OrderListAdapter(orderList);
                                orderRecyclerView.setAdapter(orderAdapter);
                            } else {
                                orderAdapter.setData(orderList);
                                orderAdapter.notifyDataSetChanged();
                            }

                            // An empty page that follows a first page marks the end of the data;
                            // an empty first page only shows the no-data view.
                            if (lastOrderId != null) {
                                if (orderListInfo.getOrder_list().size() == 0) {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }

                            if (orderList.size() > 0) {
                                noDataLayout.hide();
                            } else {
                                noDataLayout.show();
                            }

                            // The cursor advances only when the response had an order list; a null
                            // list keeps the old cursor, so the next load-more asks for the same
                            // page.
                            lastOrderId = orderListInfo.getLast_id();
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) {
                            return;
                        }
                        // Hides the loading view started by loadInitialData or onRetryClick.
                        loadingLayout.hide();
                    }

                    @Override
                    protected void error(String errorMessage, boolean isNetError) {
                        super.error(errorMessage, isNetError);
                        if (!activityAlive) {
                            return;
                        }

                        // Only network errors show the error layout; other errors hide it and keep
                        // the current list. Both kinds stop the refresh and load-more animations
                        // as failed.
                        if (isNetError) {
                            showErrorLayout(listContainer);
                        } else {
                            hideErrorLayout(listContainer);
                        }

                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);

                    }
                });
    }

    @Override
    protected void onRetryClick(View retryView) {
        super.onRetryClick(retryView);
        loadingLayout.show();
        // Raised above the container's other children so the loading view is visible during the
        // retry.
        loadingLayout.bringToFront();
        requestOrderList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ///刷新 从头开始
        lastOrderId = null;
        // With the cursor cleared, the success callback empties orderList before adding the new
        // page.
        requestOrderList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ///加载更多 继续请求
        requestOrderList();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_my_order";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void setListener() {

    }
}
