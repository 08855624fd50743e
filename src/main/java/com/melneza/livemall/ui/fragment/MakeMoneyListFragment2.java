/*
 * Shows one tab of an earnings ranking. It fetches the whole ranking and keeps only the today,
 * week or month list chosen by the list_type argument. onCreateView builds the views and wires the
 * pull-to-refresh listeners. onActivityCreated reads the arguments and may load at once, and
 * setUserVisibleHint loads when the tab becomes visible while the list is still empty. Every load
 * goes through loadData, whose callback refills moneyList in place and notifies the adapter that
 * shares it.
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
import android.widget.FrameLayout;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.MakedMoneyAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.MakedMoney;
import com.melneza.livemall.entity.MakedMoneysInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赚钱榜页面
 */

public class MakeMoneyListFragment2 extends BaseFragment implements View.OnClickListener , OnLoadMoreListener , OnRefreshListener {

    private RecyclerView recyclerView;
    /**
     * Created in initViews and handed to the adapter. Later loads clear and refill this same
     * instance, so reassigning it would leave the adapter showing a stale list.
     */
    public List<MakedMoney> moneyList;
    private MakedMoneyAdapter adapter;
    private String lastId;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout container;
    /**
     * Selects the list of the response that is shown: 0 today, 1 week, 2 month. It stays 0 when no
     * argument sets it.
     */
    private int listType = 0;

    /**
     * The layout is inflated directly in onCreateView rather than through this id.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the default bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView =  inflater.inflate(R.layout.fragment_make_moeny_list_sub,container,false);
        // initViews must run before addListeners, which dereferences refreshLayout.
        initViews(rootView);
        addListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.fl_container);
        // Puts the inherited loadingLayout2 into fl_container, the same frame later passed to
        // showErrorLayout and hideErrorLayout.
        container.addView(loadingLayout2);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_make_money_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        moneyList = new ArrayList<>();
        adapter = new MakedMoneyAdapter(getContext(),moneyList);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_make_money_list);
        // Only pull-to-refresh is offered, because each response carries the whole ranking and
        // there is no paging cursor in the request.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and adapter exist before any load triggered here.
        reportEnterPage();
    }

    private void reportEnterPage() {
        if(getArguments() != null){
            // Missing keys yield false and 0. Without the flag nothing loads here, and the today
            // list is used.
            boolean isLoadOnCreate = getArguments().getBoolean("is_load_data_on_create", false);
            listType = getArguments().getInt("list_type");
            if(isLoadOnCreate){
                loadData(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public String getPageName() {
        return "p_fragment_make_money_list_sub";
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }


    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        loadData(true);
    }

    /**
     * showDialog is true for first loads and retries so the loading view covers the list.
     * Pull-to-refresh passes false because the refresh header already shows progress.
     */
    private void loadData(boolean showDialog){

        if(showDialog){
            showLoading();
        }

        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getEarningsRankList()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        showList((MakedMoneysInfo) o);
                    }

                    // Returns early once the view is gone, because the response can arrive after
                    // the views are destroyed. A null response keeps the current rows. Example:
                    // listType 1 picks week_list, while a listType outside 0 to 2 leaves itemList
                    // null and the list unchanged.
                    protected void showList(MakedMoneysInfo rankingListInfo){
                        if(MakeMoneyListFragment2.this.viewCreated == false){
                            return;
                        }
                        hideErrorLayout(container);
                        List<MakedMoney> itemList = null;
                        if(rankingListInfo == null){
                            return;
                        }
                        switch (listType){
                            case 0:
                                itemList = rankingListInfo.today_list;
                                break;
                            case 1:
                                itemList = rankingListInfo.week_list;
                                break;
                            case 2:
                                itemList = rankingListInfo.moon_list;
                                break;
                        }

                        if(rankingListInfo != null){
                            if(itemList != null){
                                // Replaces rather than appends, since each response carries the
                                // full list for the period.
                                moneyList.clear();
                                moneyList.addAll(itemList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if(MakeMoneyListFragment2.this.viewCreated == false){
                            return;
                        }
                        dismissLoading();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void error(String message, boolean isShow) {
                        super.error(message, isShow);
                        if(MakeMoneyListFragment2.this.viewCreated == false){
                            return;
                        }
                        // isShow decides between covering the list with the error layout and
                        // leaving the current rows visible.
                        if (isShow) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                    }
                });

    }


    private void addListeners(){
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener)this);
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once created and while the list is empty. moneyList is still null before
        // onCreateView, which the null check covers, so showing an already filled tab again does
        // not refetch.
        if(isVisibleToUser){
            if(this.created){
                if(moneyList == null || moneyList.size() < 1){
                    loadData(true);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        int eventCode = event.code;
        switch (eventCode){

        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load more is disabled in initViews, so this normally does not fire. If it did, it would
        // refetch the same whole ranking.
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads without the full loading view. The refresh header is stopped in complete.
        lastId = null;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
