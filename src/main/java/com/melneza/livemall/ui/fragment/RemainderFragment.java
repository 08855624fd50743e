/*
 * Shows a paged ledger of balance entries for either cash or coins, with pull-to-refresh and
 * manual pull-up paging. The currency is chosen in onCreate from the type argument. The first page
 * is requested 300 ms after the view is created. Later pages continue from the lastId cursor that
 * each response returns, and a refresh restarts from cursor 0 and replaces the list. Each success
 * handler first checks viewCreated before touching views. An empty or failed load shows the
 * no-data layout and may turn load-more off until a refresh turns it back on.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.AccountDetailAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.DetailReceiptPayBean;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 描述：     现金or金币 明细
 */

public class RemainderFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * 上一个分页标示
     */
    private int lastId;
    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;
    private AccountDetailAdapter adapter;
    //设置货币类型
    private String type;
    /**
     * Either CASH or COIN, set in onCreate; it stays null if the fragment was created without
     * arguments, and every request sends it as is.
     */
    private String currency;
    private View rootView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Stores the value under the type key; onCreate compares it with cash_remainder_page, so any
     * other value, including null, selects the coin ledger.
     */
    public static RemainderFragment newInstance(String param) {
        RemainderFragment remainderFragment = new RemainderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", param);
        remainderFragment.setArguments(bundle);
        return remainderFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            // Example: newInstance("cash_remainder_page") gives CASH, while any other string gives
            // COIN.
            if ("cash_remainder_page".equals(type)) {
                //现金
                this.currency = "CASH";
            } else {
                //金币
                this.currency = "COIN";
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent and kept in rootView, so onViewCreated can look up its
        // children.
        rootView = inflater.inflate(R.layout.fragment_remainder, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view_remainder);
        refreshLayout = rootView.findViewById(R.id.pull_to_refresh);
        noDataLayout = rootView.findViewById(R.id.ll_no_data_root);
        // 设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        //设置footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more fires only on an explicit pull-up, not automatically when the list reaches its
        // end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter = new AccountDetailAdapter(context);
        // The first page is fetched 300 ms after view creation; the layout manager and adapter are
        // attached only when that response arrives, so the list stays empty until then.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the newest 30 entries with no cursor; later pages go through
                // getBalanceDetailsPage with the lastId saved from this response.
                ApiClient.getInstance().create(LiveMallApi.class)
                        .getBalanceDetails(currency, 30)
                        .enqueue(new NetDataCallback() {
                            @Override
                            protected void success(Object data) {
                                handleReceipt((DetailReceiptPayBean) data);
                            }

                            private void handleReceipt(DetailReceiptPayBean data) {
                                // Nothing changes when the view is gone or the body is null; in
                                // the null case neither the list nor the no-data view is updated.
                                if (viewCreated && data != null) {
                                    // Saves the response cursor so the next onLoadMore continues
                                    // after this page.
                                    lastId = data.getLast_id();
                                    adapter.setDetails(data.getDetails());
                                    // 设置布局管理器
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    recyclerView.setAdapter(adapter);
                                    // An empty first page shows the placeholder and turns
                                    // load-more off; only onRefresh turns it back on.
                                    if (data.getDetails() == null || data.getDetails().size() == 0) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                }
                            }

                            @Override
                            protected void fail(int code, String msg) {
                                super.fail(code, msg);
                                // A failed first load is treated like an empty one: the
                                // placeholder is shown and load-more is disabled.
                                noDataLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                        });
            }
        }, 300);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Asks for the 30 entries after lastId; lastId is 0 until a response sets it, which is the
        // same cursor onRefresh sends.
        ApiClient.getInstance().create(LiveMallApi.class)
                .getBalanceDetailsPage(currency, lastId, 30)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleReceipt((DetailReceiptPayBean) data);
                    }

                    private void handleReceipt(DetailReceiptPayBean data) {
                        if (!viewCreated) {
                            return;
                        }
                        // The footer spinner is stopped before the null check, so a null body
                        // still ends it; lastId then stays unchanged and the next pull repeats the
                        // same request.
                        refreshLayout.finishLoadMore();
                        if (data != null) {
                            lastId = data.getLast_id();
                            // Appends rather than replaces, so the list grows page by page; the
                            // no-data view is not touched on this path.
                            adapter.addDetails(data.getDetails());
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // This path only checks that refreshLayout exists; viewCreated is not
                        // consulted.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Restarts from cursor 0 and, on success, replaces the whole list with the first 30
        // entries.
        ApiClient.getInstance().create(LiveMallApi.class)
                .getBalanceDetailsPage(currency, 0, 30)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleReceipt((DetailReceiptPayBean) data);
                    }

                    private void handleReceipt(DetailReceiptPayBean data) {
                        if (!viewCreated) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        // Re-enables load-more, which an empty or failed initial load turns off.
                        refreshLayout.setEnableLoadMore(true);
                        if (data != null) {
                            lastId = data.getLast_id();
                            adapter.setDetails(data.getDetails());
                            // 设置布局管理器
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            // Sets the layout manager and adapter again as the initial load does,
                            // so a refresh fills the list even if the delayed first load never
                            // did.
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            // Unlike the initial load, this also hides the placeholder again once
                            // entries come back.
                            if (data.getDetails() != null && data.getDetails().size() != 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // A failed refresh shows the placeholder even if entries from an earlier
                        // load are still listed, and leaves load-more as it was.
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public String getPageName() {
        return "p_remainder_cash";
    }

    /**
     * Returns 0; the layout is inflated directly in onCreateView instead.
     */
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
