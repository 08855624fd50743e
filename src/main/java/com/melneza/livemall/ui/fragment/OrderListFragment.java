/*
 * Shows one tab of the user's order list with pull-to-refresh and paged load-more, driven by a
 * cursor, lastId, that the server returns with each page. Every trigger (becoming visible,
 * refresh, load more, a local broadcast) goes through reportLeavePage. It posts a chain of two
 * delayed runnables, about 100 ms plus 600 ms, that ends in reportEnterPage, which makes the
 * network call and merges the result into the adapter. An empty lastId makes the response replace
 * the list; a non-empty one makes it append. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.melneza.livemall.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.OrderListAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.LitemallHomeOrder;
import com.melneza.livemall.entity.OrderListEntity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderListFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Every request trigger is posted through this handler, so scheduling always runs on the main
     * thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());// 数据请求延迟
    /**
     * Read from the "position" argument in onCreate and sent to the server as tabPosition + 1; for
     * example, tab 0 sends 1.
     */
    private int tabPosition; // Tab标签位置 [0~n];

    private List<LitemallHomeOrder> orders;
    private OrderListAdapter2 orderAdapter;
    protected SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * An empty string requests the first page and makes the next response replace the list. After
     * each non-null response it is set from that response's last_id.
     */
    private String lastId = "";// 上拉加载 每次返回 最后一个id
    /**
     * Mirrors the last value passed to setUserVisibleHint; REFRESH_LIST broadcasts trigger a
     * reload only while it is true.
     */
    private boolean userVisible4;
    private RelativeLayout emptyContainer;

    private OrderRefreshReceiver receiver;
    /**
     * First stage of the delay chain: it waits another 600 ms after reportLeavePage's 100 ms, so a
     * request starts about 700 ms after the trigger.
     */
    final Runnable delayedRequestTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.postDelayed(requestTask, 600);
        }
    };

    /**
     * Second stage of the chain; it performs the actual request.
     */
    final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            reportEnterPage();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        if (getContext() != null) {
            // orders is created here, after initViews, as an ArrayList; the casts used when
            // handing it to the adapter depend on that type.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_for_order_list, container,false);
            initViews(view);
            orders = new ArrayList<>();
            return view;
        } else {
            // Without a context no layout is inflated and the base class's view is returned, so
            // refreshLayout, the adapter and orders stay unset.
            return super.onCreateView(inflater, container,savedInstanceState);
        }
    }

    private void initViews(View view) {
        // 初始化 数据加载组件
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        // Load more stays off while the content doesn't fill the screen, so a short first page
        // cannot trigger a second request through scrolling.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // 初始化 列表
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderListAdapter2(getContext());
        recyclerView.setAdapter(orderAdapter);
        emptyContainer = view.findViewById(R.id.container);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Retry requests immediately, skipping the delay chain, and keeps the current lastId.
     */
    @Override
    protected void onRetryClick2(View view) {
        super.onRetryClick2(view);
        reportEnterPage();
    }
    /**
     * Handles two local broadcast actions. Each resets the cursor and schedules a first-page load,
     * but only under its own condition.
     */
    class OrderRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent== null) {
                return ;
            }
            if (StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case "REFRESH_LIST":
                    LogUtils.logDebugWithTag("MyBroadcastReceiver","outside = requestData");
                    // Only the visible tab reloads on REFRESH_LIST. Hidden tabs keep their list
                    // until setUserVisibleHint reloads them when they become visible.
                    if (userVisible4) {
                        LogUtils.logDebugWithTag("MyBroadcastReceiver","requestData");
                        lastId = "";
                        reportLeavePage();

                    }
                    break;
                case "ORDER_UPDATE_COMMENT":
                    // Comment updates reload tabs 1 and 4 only, whether or not they are visible.
                    if (tabPosition == 4 || tabPosition == 1) {
                        LogUtils.logDebugWithTag("MyBroadcastReceiver","ORDER_UPDATE_COMMENT -- requestData");
                        lastId = "";
                        reportLeavePage();
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabPosition = bundle.getInt("position");
        }
        toggleReceiver(true);
    }

    /**
     * Uses the application context's LocalBroadcastManager, and any exception during registration
     * or unregistration is swallowed. Unregistering does nothing if no receiver was ever created.
     */
    private void toggleReceiver(boolean isRegister) {
        try {
            if (isRegister) {
                if (receiver == null) {
                    receiver = new OrderRefreshReceiver();
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction("REFRESH_LIST");
                filter.addAction("ORDER_UPDATE_COMMENT");
                LocalBroadcastManager.getInstance(BoxMallApplication.getHostContext()).registerReceiver(receiver, filter);
            } else {
                if (receiver != null) {
                    LocalBroadcastManager.getInstance(BoxMallApplication.getHostContext()).unregisterReceiver(receiver);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resets the cursor and schedules a first-page load; becoming hidden only
        // clears the flag.
        if(isVisibleToUser) {
            lastId = "";
            reportLeavePage();
        }
        userVisible4 = isVisibleToUser;
    }


    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    /////////////////////////////      数据请求         //////////////////////////////////////////
    /**
     * 获取我的订单列表
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps lastId, so the response is appended after the orders already shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportLeavePage();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the cursor makes the response replace the list instead of appending to it.
        lastId = "";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportLeavePage();
            }
        });
    }

    /**
     * 数据异步请求
     */
    private void reportLeavePage() {
        // Each call queues its own chain, and chains already queued are not removed, so several
        // quick triggers each lead to a separate request.
        mainHandler.postDelayed(delayedRequestTask, 100);
    }


    private void reportEnterPage() {
        // When offline, shows the error layout in emptyContainer and ends both the refresh and
        // load-more indicators, then returns without requesting.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showErrorLayout(emptyContainer);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        hideErrorLayout(emptyContainer);
        // Each request sends the tab value and the cursor. A null data object skips the list
        // update but still ends both indicators.
        ApiClient.getInstance().create(LiveMallApi.class).getOrderList(tabPosition + 1, lastId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleOrderList((OrderListEntity) data);
            }

            protected void handleOrderList(OrderListEntity data) {
                // Returns early when viewCreated is false, so a late response leaves the list and
                // its indicators untouched.
                if (!viewCreated) {
                    return;
                }

                if (data != null) {
                    List<LitemallHomeOrder> orders = data.getOrder_list();
                    LogUtils.logDebug("getOrderList_size = " + orders.size());
                    // There are four cases by page size and cursor. An empty first page shows a
                    // toast, sets the no-more-data state and clears the list. A non-empty first
                    // page of, say, 10 orders replaces the list with those 10. An empty later page
                    // shows a toast and sets no-more-data but keeps the list. A non-empty later
                    // page is appended, e.g. 10 + 10 = 20 rows.
                    if (orders.size() == 0 && StringUtils.isEmpty(lastId)) {
                        Toast.makeText(AppContext.getContext(), "没有更多订单", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMoreWithNoMoreData();

                        OrderListFragment.this.orders.clear();
                        orderAdapter.setOrders((ArrayList<LitemallHomeOrder>) OrderListFragment.this.orders);
                        orderAdapter.notifyDataSetChanged();
                    } else if (orders.size() > 0 && StringUtils.isEmpty(lastId)) {
                        OrderListFragment.this.orders.clear();
                        OrderListFragment.this.orders.addAll(orders);
                        orderAdapter.setOrders((ArrayList<LitemallHomeOrder>) OrderListFragment.this.orders);
                        orderAdapter.notifyDataSetChanged();
                    } else if (orders.size() == 0) {
                        Toast.makeText(AppContext.getContext(), "没有更多订单", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else if (orders.size() > 0) {
                        OrderListFragment.this.orders.addAll(orders);
                        orderAdapter.setOrders((ArrayList<LitemallHomeOrder>) OrderListFragment.this.orders);
                        orderAdapter.notifyDataSetChanged();
                    }

                    // The returned cursor is stored in every case, and the next load-more sends
                    // it.
                    lastId = data.getLast_id();
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                // On failure the list and lastId stay as they were; only the indicators stop, and
                // only while the view exists.
                if (viewCreated) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 取消广播注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleReceiver(false);
    }
}
