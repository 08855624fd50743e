/*
 * Shows one of three promotion record lists, chosen by the record_type argument: 0 earnings, 1
 * share click records, 2 share records. Each request carries the lastId cursor and goes through
 * one callback builder. A result for a null cursor replaces the rows, a later result is appended,
 * and the returned last id becomes the next cursor. onActivityCreated reads the arguments, sets
 * the hint line and may load at once, and setUserVisibleHint loads when the tab shows while empty.
 * Pull-to-refresh resets the cursor, and load more continues from it.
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
import android.widget.TextView;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广收益记录列表
 */
public class SpreadRecordFragment3 extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SpreadIncomeAdapter adapter;
    protected NoDataLayout noDataLayout5;
    private FrameLayout container;
    /**
     * Created once and shared with the adapter. Refreshed pages clear it in place, so the
     * adapter's reference stays valid.
     */
    private ArrayList<GoodsSpreadRecord> records = new ArrayList<>();
    /**
     * Selects both the request in loadData and the response field in showRecords. Any value other
     * than 0, 1 or 2 makes loadData send nothing.
     */
    private int recordType = 0;
    private boolean loadOnCreate;
    /**
     * Paging cursor. A result requested with null replaces all rows. Otherwise the result is
     * appended.
     */
    private String lastId;
    private TextView hintView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_my_spread_record, container, false);

        initViews(rootView);
        // Registers listeners on refreshLayout, so it must run after initViews.
        reportEnterPage();
        return rootView;
    }

    private void initViews(View rootView) {

        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_spread_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshlayout_spread_record);

        container = (FrameLayout) rootView.findViewById(R.id.fl_container);
        noDataLayout5 = new NoDataLayout(activity);
        noDataLayout5.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        errorLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout5.getNoDataImgImageView().setImageResource(R.drawable.empty_not_record);
        noDataLayout5.getNoDataDescTextView().setText("您暂无记录");


        // The loading view is added last so it draws above the empty view in the frame.
        container.addView(noDataLayout5);
        container.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so hintView exists when this sets its text and visibility.
        reportLeavePage();
    }

    private void reportLeavePage() {
        Bundle arguments = getArguments();
        if(arguments != null){
            // Missing keys give type 0 and no load here. With no arguments at all, recordType also
            // stays 0.
            recordType = arguments.getInt("record_type");
            loadOnCreate = arguments.getBoolean("is_load_data_on_create",false);
        }

        // Types 0 and 1 show a hint about when the buyer's or clicker's nickname appears, and any
        // other type hides the line.
        if(recordType == 0){
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("温馨提示，通过微信小程序下单，才会显示购买人昵称");
        }else if(recordType == 1){
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("温馨提示，通过微信小程序点击，才会显示点击者昵称");
        }else{
            hintView.setVisibility(View.GONE);
        }

        if(loadOnCreate){
            loadData(true);
        }
    }

    @Override
    public String getPageName() {
        return "p_fragment_my_spread_record";
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void reportEnterPage() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * 加载数据
     *
     * @param showDialog 是否显示弹窗
     */
    private void loadData(boolean showDialog) {
        switch (recordType) {
            case 0:
                requestEarnings(showDialog);
                break;
            case 1:
                requestSpreadRecords(showDialog);
                break;
            case 2:
                requestRecords(showDialog);
                break;
        }
    }

    /**
     * All three request methods pass null as the first parameter plus the current cursor, and they
     * share buildCallback.
     */
    private void requestEarnings(boolean showDialog){
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getUserEarnings(null,lastId)
                .enqueue(buildCallback(showDialog));
    }

    private void requestRecords(boolean showDialog){
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getPromoterShareRecords(null,lastId)
                .enqueue(buildCallback(showDialog));
    }


    private void requestSpreadRecords(boolean showDialog) {
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getPromoterShareClickRecords(null,lastId)
                .enqueue(buildCallback(showDialog));
    }

    private NetDataCallback buildCallback(boolean showDialog){
        if (showDialog) {
            // Shown before the request is sent and hidden in complete.
            showLoading();
        }
        // Built while the request is being sent, so this is the cursor it carries.
        final String requestLastId = lastId;
        return new NetDataCallback() {
            @Override
            protected void success(Object data) {
                showRecords((GoodsSpreadRecordInfo) data);
            }

            protected void showRecords(GoodsSpreadRecordInfo result) {

                if (viewCreated == false) {
                    return;
                }
                // A response for a cursor that is no longer current is dropped.
                if (!TextUtils.equals(requestLastId, lastId)) {
                    return;
                }

                // Example of the cursor check: a load more sent with cursor X is in flight when a
                // refresh sets lastId to null. X no longer equals null, so that response is
                // dropped, and the refresh response then replaces the rows. If two load mores are
                // both sent with X, the first response sets lastId to Y, so the second is dropped
                // instead of appending the page twice. Dropped responses also leave the indicators
                // to the current request.
                hideErrorLayout(container);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result != null) {
                    List<GoodsSpreadRecord> recordList = null;
                    // Earnings come from getEarnings_list(), and both record types use
                    // record_list. A null list leaves the rows, the empty view and the cursor
                    // unchanged.
                    switch (recordType) {
                        case 0:
                            recordList = result.getEarnings_list();
                            break;
                        case 1:
                        case 2:
                            recordList = result.record_list;
                            break;
                    }
                    if (recordList != null) {
                        // A null cursor means a first page or a refresh, so the old rows go. With
                        // a cursor, the page is appended.
                        if (lastId == null) {
                            records.clear();
                        }
                        records.addAll(recordList);
                        // Created on the first non-null list, with clicks and buyer display
                        // enabled. Later results only notify it.
                        if (adapter == null) {
                            adapter = new SpreadIncomeAdapter(activity, records, recordType);
                            adapter.setClickEnabled(true);
                            adapter.setShowBuyer(true);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // Set on every accepted response, so the adapter holds the latest
                        // response's trace id.
                        adapter.setRecTraceId(result.trace_id);


                        // No-more-data is flagged only when a paged request, one with a non-null
                        // cursor, returns zero rows. An empty first page just shows the empty
                        // view.
                        if (lastId != null) {
                            if (recordList.size() == 0) {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        if (records.size() > 0) {
                            noDataLayout5.hide();
                        } else {
                            noDataLayout5.show();
                        }

                        // Set last, so the checks above still see the cursor this request was sent
                        // with. A null last id in the response makes the next load act as a first
                        // page and replace the rows.
                        lastId = result.getLast_id();
                    }
                }
            }

            @Override
            protected void error(String message, boolean isShowError) {
                super.error(message, isShowError);
                if (viewCreated == false) {
                    return;
                }
                if (isShowError) {
                    showErrorLayout(container);
                } else {
                    hideErrorLayout(container);
                }
                // Passing false marks both indicators as failed. The cursor is kept, so a retry or
                // another load more asks for the same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            protected void complete() {
                super.complete();
                if (viewCreated == false) {
                    return;
                }
                dismissLoading();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when visible after creation and while nothing is shown, so returning to a
        // filled tab does not refetch.
        if (isVisibleToUser && created) {
            if (records.size() < 1) {
                loadData(true);
            }
        }
    }

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        // Retries with the current cursor, so a failed load more retries that same page.
        loadData(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the cursor first makes the response replace all rows and turns any paged
        // response still in flight stale.
        lastId = null;
        loadData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues from lastId, and the result is appended.
        loadData(false);
    }
}
