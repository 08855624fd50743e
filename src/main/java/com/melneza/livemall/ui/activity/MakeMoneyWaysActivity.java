/*
 * Shows a pull-to-refresh list of money-making tips fetched with LiveMallApi.getMakeMoneyLearning.
 * onCreate sets the layout and title, then runs three steps in order. isDestroyedApi17 finds the
 * views and puts the no-data and loading layouts into the content container.
 * noteFragmentStateNotSaved registers the refresh listeners, and reportPageEnter creates the list
 * and starts the first load. loadWays is the one fetch path, used by the first load, retry,
 * refresh and load-more. lastId carries state between calls: when it is null, the next result
 * replaces the list instead of being appended. The callback fills the shared ways list and creates
 * the adapter on the first data.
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
import com.melneza.livemall.adapter.MakeMoneyWayAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.MakeMoneyWay;
import com.melneza.livemall.entity.MakeMoneyWaysInfo;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyWaysActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout contentContainer;
    protected NoDataLayout noDataLayout;
    /**
     * The same list instance is handed to the adapter when it is created; later changes are
     * signalled with notifyDataSetChanged.
     */
    private List<MakeMoneyWay> ways;
    private MakeMoneyWayAdapter adapter;
    /**
     * Taken from each response's last_id; here it only decides whether the next result replaces
     * the list (null) or is appended.
     */
    private String lastId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_way);
        ((TextView)findViewById(R.id.title)).setText("赚钱秘籍");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Views must be found before listeners are set and before the first load, whose callbacks
        // use refreshLayout and recyclerView.
        isDestroyedApi17();
        noteFragmentStateNotSaved();
        reportPageEnter();
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_make_money_ways";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void reportPageEnter(){
        ways = new ArrayList<>();
        // The first load shows the loading layout; refresh and load-more pass false because the
        // refresh layout shows its own progress.
        loadWays(true);
    }

    private void loadWays(boolean showLoading){
        if (showLoading){
            showLoading();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getMakeMoneyLearning()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        handleInfo((MakeMoneyWaysInfo)o);
                    }

                    protected void handleInfo(MakeMoneyWaysInfo response) {
                        // The response can arrive after the screen has closed; returning here
                        // avoids touching views of a destroyed activity.
                        if (isDestroy(MakeMoneyWaysActivity.this)){
                            return;
                        }
                        hideErrorLayout(contentContainer);
                        if (response != null && response.learning_list != null){
                            // A null lastId means the list is loaded from the start
                            if (lastId == null){
                                ways.clear();
                            }
                            ways.addAll(response.learning_list);
                            if (adapter == null){
                                adapter = new MakeMoneyWayAdapter(MakeMoneyWaysActivity.this,ways);
                                recyclerView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                            // An empty page calls setNoMoreData(true), telling the refresh layout
                            // there is nothing further to load.
                            if (response.learning_list.size() == 0){
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        // lastId is updated even when learning_list is null, so a response without
                        // a list still changes whether the next load replaces or appends.
                        if (response != null){
                            lastId = response.last_id;
                        }
                    }


                    @Override
                    protected void complete() {
                        super.complete();
                        if (isDestroy(MakeMoneyWaysActivity.this)){
                            return;
                        }
                        // Stops the loading view and both pull animations; finishing load-more and
                        // refresh together covers whichever gesture started this request.
                        dismissLoading();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void error(String error, boolean netError) {
                        super.error(error, netError);
                        if (isDestroy(MakeMoneyWaysActivity.this)){
                            return;
                        }
                        // Only network failures show the error layout in the content container;
                        // other errors hide it.
                        if (netError){
                            showErrorLayout(contentContainer);
                        }else{
                            hideErrorLayout(contentContainer);
                        }
                    }
                });
    }

    protected void isDestroyedApi17(){
        recyclerView = (RecyclerView) findViewById(R.id.rv_make_moeny_ways);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_make_moeny_ways);
        // Load-more starts disabled, so the onLoadMore listener registered later has no gesture to
        // trigger it until this is turned on.
        refreshLayout.setEnableLoadMore(false);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getNoDataDescTextView().setText("暂无秘籍");
        contentContainer.addView(noDataLayout);
        // loadingLayout comes from the base class; adding it to the content container puts the
        // loading overlay over the list area.
        contentContainer.addView(loadingLayout);
    }

    protected void noteFragmentStateNotSaved(){
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener)this);
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry reloads with the full loading view and keeps the current lastId.
        loadWays(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing lastId makes the next success replace the list instead of appending to it.
        lastId = null;
        loadWays(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // lastId is kept, so the results are appended after the current rows.
        loadWays(false);
    }
}
