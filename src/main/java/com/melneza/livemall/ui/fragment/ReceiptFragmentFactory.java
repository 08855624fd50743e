/*
 * Shows a paged list of balance detail records for one currency, `CASH` when the `type` argument
 * is `cash_remainder_page` and `COIN` otherwise, and is created through `newInstance`.
 * `onViewCreated` finds the views and requests the first 30 records 300ms later. `onRefresh`
 * reloads from cursor 0, and `onLoadMore` fetches the next 30 after `lastId`. All three responses
 * update `lastId` from the response's `last_id`, so it acts as the paging cursor they share. Each
 * callback returns early once the base class's `viewCreated` is false.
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
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ReceiptFragmentFactory extends BaseFragment implements  com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private AccountDetailAdapter adapter;
    /**
     * Paging cursor taken from the last response; 0 asks for the first page.
     */
    private int lastId;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String currencyType;
    private String type;
    private View rootView2;

    public static ReceiptFragmentFactory newInstance(String type){
        ReceiptFragmentFactory fragment = new ReceiptFragmentFactory();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            type = getArguments().getString("type");
            // Any other type, including null, selects `COIN`.
            if ("cash_remainder_page".equals(type)){   //余额明细
                currencyType = "CASH";
            }else {
                currencyType = "COIN";
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and kept in `rootView2`, which the lookups in `onViewCreated`
        // use.
        rootView2 = inflater.inflate(R.layout.fragment_remainder, null);
        return rootView2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = rootView2.findViewById(R.id.recycler_view_remainder);
        refreshLayout = rootView2.findViewById(R.id.pull_to_refresh);
        emptyView = rootView2.findViewById(R.id.ll_no_data_root);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) ReceiptFragmentFactory.this);//刷新或加载事件监听
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) ReceiptFragmentFactory.this);

        // The adapter is attached to the list only when the first response arrives.
        adapter = new AccountDetailAdapter(activity);
        // The first request is delayed 300ms after the view is created.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().create(LiveMallApi.class).getBalanceDetails(currencyType,30).enqueue(new NetDataCallback(){
                    @Override
                    protected void success(Object o) {
                        bindDetails((DetailReceiptPayBean)o);
                    }
                    protected void bindDetails(DetailReceiptPayBean bean) {
                        // Skips view updates once the view is gone, since the response can arrive
                        // after the view is destroyed.
                        if (!viewCreated)return;
                        if (bean != null){
                            lastId = bean.getLast_id();
                            adapter.setDetails(bean.getDetails());
                            LinearLayoutManager manager = new LinearLayoutManager(getContext());
                            manager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setAdapter(adapter);
                            // An empty first page shows the empty view and turns off load-more, as
                            // there is nothing after it.
                            if (bean.getDetails() == null || bean.getDetails().size() == 0){
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                    @Override
                    protected void fail(int code, String message) {
                        super.fail(code, message);
                        // A failed first load shows the empty view and turns off load-more;
                        // pull-to-refresh still works.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                });
            }
        },300);
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Asks for 30 records after the cursor from the previous response.
        ApiClient.getInstance().create(LiveMallApi.class).getBalanceDetailsPage(currencyType,lastId,30).enqueue(new NetDataCallback(){
            @Override
            protected void success(Object o) {
                appendDetails((DetailReceiptPayBean)o);
            }

            protected void appendDetails(DetailReceiptPayBean bean) {
                if (!viewCreated)return;
                // The load-more indicator is stopped before the null check, so it also stops when
                // no data came back.
                refreshLayout.finishLoadMore();
                if (bean != null){
                    lastId = bean.getLast_id();
                    // Appends to the rows already shown instead of replacing them.
                    adapter.addDetails(bean.getDetails());
                }
            }
            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (refreshLayout != null){
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Cursor 0 restarts paging from the first page.
        ApiClient.getInstance().create(LiveMallApi.class).getBalanceDetailsPage(currencyType, 0,30).enqueue(new NetDataCallback(){
            @Override
            protected void success(Object o) {
                updateDetails((DetailReceiptPayBean)o);
            }

            protected void updateDetails(DetailReceiptPayBean bean) {
                if (!viewCreated)return;
                refreshLayout.finishRefresh();
                // Turns load-more back on, since a failed or empty first load may have turned it
                // off.
                refreshLayout.setEnableLoadMore(true);
                if (bean != null) {
                    lastId = bean.getLast_id();
                    adapter.setDetails(bean.getDetails());
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                    if (bean.getDetails() == null || bean.getDetails().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Hides the empty view again once a refresh returns rows.
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                // A failed refresh shows the empty view and stops the refresh indicator.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // No layout id is given here, because the view is inflated directly in `onCreateView`.
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return "p_remainder_cash";
    }

    @Override
    protected BasePresent createPresenter() {
        // No presenter; requests go straight through `ApiClient`.
        return null;
    }
}
