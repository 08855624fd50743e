/*
 * Lists one user's orders in pages, with pull-to-refresh and manual load-more. The user id and an
 * eager-load flag come from the arguments. Loading can also start from onLazyLoad and when the
 * page becomes visible while the list is empty. Every load goes through loadOrders with the string
 * cursor lastId, where null means the first page. A shared callback replaces or appends to
 * orderList, stops both refresh spinners, and toggles the no-data, loading and error overlays kept
 * in the fl_container frame.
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
import com.melneza.livemall.adapter.OrderListAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.OrderListInfo;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * description：精简订单列表页
 */

public class SimpleOrdersFragment extends BaseFragment implements View.OnClickListener
        , OnLoadMoreListener, OnRefreshListener {
    /**
     * The adapter is built on this same list instance, so clearing and appending here changes what
     * it shows once notified.
     */
    private ArrayList<OrderListInfo.OrderBean> orderList = new ArrayList<>();
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * String cursor from the last response; null makes the next request fetch the first page.
     */
    private String lastId;
    private FrameLayout container;
    private SmartRefreshLayout refreshLayout;
    private String userId;
    /**
     * When true and a user id is present, orders load as soon as the activity is created.
     */
    private boolean loadOnCreate;
    protected NoDataLayout noDataLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views and refresh listeners are set up here, because getLayoutId returns 0.
        View inflate = inflater.inflate(R.layout.fragment_simple_orders, container, false);
        initViews(inflate);
        bindListeners();
        return inflate;
    }

    private void initViews(View inflate) {
        recyclerView = inflate.findViewById(R.id.rv_my_orders);
        // The layout manager is set once here; the adapter is attached only when the first
        // response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = inflate.findViewById(R.id.refreshlayout_order_list);
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableAutoLoadMore(false);

        this.container = inflate.findViewById(R.id.fl_container);
        noDataLayout = new NoDataLayout(context);
        noDataLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        errorLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));

        noDataLayout.getNoDataDescTextView().setText("暂无订单");
        // Later children of a FrameLayout draw on top, so the loading view covers the no-data
        // view, and both cover the list.
        this.container.addView(noDataLayout);
        this.container.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only after the view exists, because loadOrders touches refreshLayout
        // and the overlays.
        loadArguments();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("wheat_user_id");
            loadOnCreate = arguments.getBoolean("is_load_data_on_create", false);
        }

        // Without a user id nothing loads here, even if is_load_data_on_create is true.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (loadOnCreate) {
            loadOrders(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void loadOrders(boolean isShowLoadingView) {
        if (isShowLoadingView) {
            showLoading();
        }
        // The cursor is captured when the request is sent, so the handler chooses between replace
        // and append by the request made. Example: a load-more sent with "a" still appends even if
        // a refresh resets lastId to null before it returns.
        final String requestLastId = lastId;
        ApiClient.getInstance().create(LiveMallApi.class)
                .getUserOrderList(lastId, userId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleOrderList((OrderListInfo) data);
                    }

                    private void handleOrderList(OrderListInfo data) {
                        if (!viewCreated) {
                            return;
                        }
                        // Both spinners are stopped whichever action started the request, because
                        // refresh and load-more share this callback.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(container);
                        // A null body or null list keeps the current list and cursor, so the next
                        // load-more repeats the same request.
                        if (data == null || data.getOrder_list() == null) {
                            return;
                        }
                        // A null cursor on this request means a first page or refresh.
                        if (requestLastId == null) {
                            orderList.clear();
                        }
                        orderList.addAll(data.getOrder_list());
                        // The adapter is created on the first response and reused after that;
                        // setData passes the same orderList, and notifyDataSetChanged redraws it.
                        if (adapter == null) {
                            adapter = new OrderListAdapter(orderList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setData(orderList);
                            adapter.notifyDataSetChanged();
                        }
                        // Only a load-more that returns zero orders sets the no-more-data state;
                        // an empty first page shows the no-data view instead.
                        if (requestLastId != null && data.getOrder_list().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        }
                        if (orderList.size() > 0) {
                            noDataLayout.hide();
                        } else {
                            noDataLayout.show();
                        }
                        // The cursor moves only after a non-null list arrives, so failed or
                        // empty-bodied requests leave it in place.
                        lastId = data.getLast_id();
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!viewCreated) {
                            return;
                        }
                        // Hides the loading overlay started by showLoading, but only while the
                        // view still exists.
                        dismissLoading();
                    }

                    @Override
                    protected void error(String code, boolean isNetError) {
                        super.error(code, isNetError);
                        if (!viewCreated) {
                            return;
                        }
                        // Network failures show the error overlay in the container; other errors
                        // hide it, so the current list or no-data view stays visible.
                        if (isNetError) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                        // Passing false ends both spinners in their failed state.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onLazyLoad(View view) {
        super.onLazyLoad(view);
        // Raises the loading overlay above the list and no-data view before the request starts.
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        loadOrders(true);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            // 懒加载数据
            if (orderList.size() < 1) {
                loadOrders(true);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Continues from the current lastId; before any page has loaded it is null, and this
        // fetches the first page.
        loadOrders(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Clearing the cursor makes the response replace the list instead of appending to it.
        lastId = null;
        loadOrders(false);
    }

    @Override
    public String getPageName() {
        return null;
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
    protected com.lannevel.baseframe.present.BasePresent createPresenter() {
        return null;
    }
}
