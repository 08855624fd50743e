/*
 * Shows one tab of agent purchase orders, filtered by the order_state it receives in its
 * arguments. Every load goes through onVisibleLoad. It asks FAgentBuyOrderSubPresent for orders on
 * the parent's date, but only when both the parent and this page are visible and either
 * needRefresh is set or the list is empty. The presenter answers through showOrderList or
 * showEmptyOrders. EventBus codes 111, 112 and 113, visibility changes, retry, pull-to-refresh and
 * load-more all set the flag or call onVisibleLoad. The page is registered on EventBus from
 * onCreate to onDestroy.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.AgentBuyOrderAdapter;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.AgentBuyOrder;
import com.melneza.livemall.mvp.present.FAgentBuyOrderSubPresent;
import com.melneza.livemall.mvp.view.AgentBuyOrderListView;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经销商采购订单子页面
 */
public class AgentBuyOrderSubFragment extends BaseFragment implements AgentBuyOrderListView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * -1 is used for the all-orders page, 0 and 1 for the other two tabs; getPageName and the
     * event filters switch on it.
     */
    private int orderState = -1;

    private AgentBuyOrderFragment parentFragment;
    private AgentBuyOrderAdapter adapter;
    private List<AgentBuyOrder> orders = new ArrayList<>();
    /**
     * Forces the next onVisibleLoad to query even when orders is not empty; showOrderList clears
     * it.
     */
    private boolean needRefresh = false;
    private int clickedPosition;
    /**
     * Set by event 112 so the next list update jumps back to the first row.
     */
    private boolean scrollToTop;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_buy_order_sub;
    }

    @Override
    protected BasePresent createPresenter() {
        return newPresenter();
    }

    protected FAgentBuyOrderSubPresent newPresenter() {
        return new FAgentBuyOrderSubPresent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // Bundle.getInt yields 0 when the key is missing, so a page without the key acts as the
        // order_state 0 page. The bundle is assumed non-null here.
        orderState = bundle.getInt("order_state");
        // The parent is resolved once; if it is not an AgentBuyOrderFragment, onVisibleLoad never
        // sends a request because it has no date source.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof AgentBuyOrderFragment) {
            parentFragment = (AgentBuyOrderFragment) fragment;
        }
    }

    @Override
    protected void initViews() {
        noDataLayout.getNoDataDescTextView().setText("非常抱歉，暂无订单");

        refreshLayout = (SmartRefreshLayout) findChildView(R.id.srl_order_list);
        // Load-more starts disabled even though a load-more listener is attached in initListeners.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findChildView(R.id.rv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected boolean isNoDataViewEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData message) {
        switch (message.code) {
            case 111:
                needRefresh = true;
                // A new date affects every tab, so code 111 reloads pages of any state.
                onVisibleLoad(true, true);
                break;
            case 112:
                // Codes 112 and 113 only reload the -1 and 0 pages, so the state 1 page keeps its
                // list.
                if (orderState == -1 || orderState == 0) {
                    scrollToTop = true;
                    needRefresh = true;
                    onVisibleLoad(true, true);
                }
                break;
            case 113:
                if (orderState == -1 || orderState == 0) {
                    needRefresh = true;
                    onVisibleLoad(true, true);
                }
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both visibility callbacks request a load; the condition in onVisibleLoad drops the
        // request when the page already has data and needs no refresh.
        onVisibleLoad(true, true);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        onVisibleLoad(true, true);
    }

    @Override
    public void onVisibleLoad(boolean refresh, boolean showLoading) {
        super.initData();
        // Example: a visible page holding 5 orders with needRefresh false sends no request; after
        // event 111 sets the flag, the same call does send one.
        if (isParentUserVisible() && userVisible && (needRefresh || orders.size() == 0)) {
            if (parentFragment != null) {
                ((FAgentBuyOrderSubPresent) presenter).loadOrders(parentFragment.reportEnterPage(), orderState, refresh, showLoading);
            }
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
    }

    @Override
    public String getPageName() {
        // States other than -1, 0 and 1 get an empty page name.
        String pageName = "";
        switch (orderState) {
            case -1:
                pageName = "P_F_AGENT_BUY_ORDER_ALL";
                break;
            case 0:
                pageName = "p_f_agent_buy_order_consignment";
                break;
            case 1:
                pageName = "p_f_agent_buy_order_delivered";
                break;
            default:
                // do nothing;
        }
        return pageName;
    }

    @Override
    public void showOrderList(List<AgentBuyOrder> newOrders, boolean refresh) {
        // The flag is cleared before the null check, so even a null result stops the next
        // visibility change from reloading.
        needRefresh = false;
        if (newOrders == null) {
            return;
        }
        // With refresh true the new batch replaces the list; otherwise it is appended after the
        // orders already held.
        if (refresh) {
            orders.clear();
        }
        orders.addAll(newOrders);
        // An empty batch marks the end of the data so the layout stops offering more.
        if (newOrders.size() == 0) {
            refreshLayout.setNoMoreData(true);
        }

        // The adapter is created once over the same orders list, so later batches only need
        // notifyDataSetChanged. The scroll-to-top request is handled only on that later path, and
        // the flag is reset when used.
        if (adapter == null) {
            adapter = new AgentBuyOrderAdapter(context, orders);
            adapter.setListener(new AgentBuyOrderAdapter.OrderListener() {

                @Override
                public void onOrderDetail(AgentBuyOrder order, int position) {
                    // Only the tapped position is recorded; nothing else happens on a detail tap.
                    clickedPosition = position;
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            if (scrollToTop) {
                scrollToTop = false;
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void showEmptyOrders() {
        // The presenter may call this before initViews has run, so the null check avoids touching
        // a missing layout. It ends both the refresh and the load-more animations.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        onVisibleLoad(true, true);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        needRefresh = true;
        // Pull-to-refresh forces a query with the loading indicator shown; load-more below does
        // the same without it. Both pass refresh false, so results are appended.
        onVisibleLoad(false, true);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        needRefresh = true;
        onVisibleLoad(false, false);
    }
}
