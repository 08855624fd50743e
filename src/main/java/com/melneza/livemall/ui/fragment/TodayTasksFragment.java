package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.TodayTaskAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.TodayTaskInfo;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.ui.activity.SpreadGoodsActivity;
import com.melneza.livemall.ui.custom.CustomRecyclerView;
import com.melneza.livemall.ui.custom.NoDataLayout;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's task list with a header, a notice and a paged list. It is registered on refreshLayout in
 * bindListeners for refresh and load-more.
 */
public class TodayTasksFragment extends BaseFragment implements View.OnClickListener,com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private TextView noteTitle;
    private TextView carefulNote;
    protected NoDataLayout noDataLayout3;

    private TodayTaskAdapter taskAdapter;
    private CustomRecyclerView taskRecyclerView;

    private ArrayList<TodayTaskInfo.TodayTask> taskList = new ArrayList<>();
    private List<String> seenTaskIds = new ArrayList<>();


    private SmartRefreshLayout refreshLayout;
    private FrameLayout stateContainer;
    /**
     * Read from the "is_load_data_on_create" argument. When false, the first load waits until the
     * page becomes visible.
     */
    private boolean loadOnCreate;
    /**
     * null means the next response replaces taskList; otherwise it is appended. Set from each
     * response's last_id.
     */
    private String lastId;
    private TextView title;
    private TextView desc;
    private TextView link;
    /**
     * Latest response, kept even when views are gone; the make-money button and the link read it
     * at click time.
     */
    private TodayTaskInfo taskInfo;
    private TextView makeMoneyButton;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view  = inflater.inflate(R.layout.fragment_today_tasks, container, false);
        bindViews(view);
        bindListeners();
        return view;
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

    private void bindViews(View view) {

        noteTitle =  view.findViewById(R.id.tv_note_title);
        carefulNote = view.findViewById(R.id.tv_careful_note);
        title = view.findViewById(R.id.tv_title);
        desc = view.findViewById(R.id.tv_desc);
        link = view.findViewById(R.id.tv_link);
        taskRecyclerView =  view.findViewById(R.id.rv_today_tasks);
        taskRecyclerView.setFocusable(false);
        taskRecyclerView.setNestedScrollingEnabled(false);
        makeMoneyButton =  view.findViewById(R.id.tv_make_money);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout =  view.findViewById(R.id.refreshlayout_today_tasks);
        refreshLayout.setEnableLoadMore(false);
        stateContainer = view.findViewById(R.id.fl_container);
        noDataLayout3 = new NoDataLayout(activity);
        noDataLayout3.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        emptyLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout3.getNoDataDescTextView().setText("暂无任务");
        // Order matters: statusLayout is added last, so it draws above noDataLayout3 in the
        // FrameLayout.
        stateContainer.addView(noDataLayout3);
        stateContainer.addView(statusLayout);

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportEnterPage();
    }

    private void reportEnterPage() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            loadOnCreate = arguments.getBoolean("is_load_data_on_create",false);
        }
        // Without the flag, setUserVisibleHint triggers the first load instead.
        if (loadOnCreate){

            requestTodayTasks(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


            case R.id.tv_make_money:
                if (taskInfo == null || taskInfo.page_head == null){
                    return;
                }

                // 点击【立马赚钱】埋点
                ProductNameReporter.reportProductNameWithEntrance("u_share_goods_list_click","make_money_now");
                SpreadGoodsActivity.start(activity, null, null, null, null, null, taskInfo.page_head.source, null, 0 ,"today_task","today_task");
                break;
            default:break;
        }

    }

    /**
     * 获取任务列表的请求
     * @param isClear 是否显示加载状态
     */
    private void requestTodayTasks(boolean isClear) {

        if (isClear){

            showLoading();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getTodayTask().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
               handleTodayTasks((TodayTaskInfo)data);
            }

            protected void handleTodayTasks(TodayTaskInfo todayTaskInfo) {
                // Stored before the viewCreated check so click handlers still see the latest data
                // after the view is rebuilt.
                taskInfo = todayTaskInfo;
                if (!viewCreated) return;

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                hideErrorLayout(stateContainer);
                if (todayTaskInfo != null){

                    if (todayTaskInfo.page_head != null){

                        title.setText(todayTaskInfo.page_head.content_1);
                        desc.setText(todayTaskInfo.page_head.content_2);
                        link.setText(todayTaskInfo.page_head.h5_desc);
                        // Must follow setting link's text, because it makes the current text
                        // clickable.
                        reportLeavePage();
                        makeMoneyButton.setText(todayTaskInfo.page_head.button_content);
                    }

                    if (todayTaskInfo.notice != null){

                        noteTitle.setText(todayTaskInfo.notice.title);
                        carefulNote.setText(todayTaskInfo.notice.content);
                    }

                    if (todayTaskInfo.task_list != null){

                        // After onRefresh resets lastId this clears old entries; a load-more
                        // response is appended.
                        if (lastId == null){

                            taskList.clear();
                        }

                        taskList.addAll(todayTaskInfo.task_list);

                        // The adapter is built once with taskList; later responses change taskList
                        // and only notify the adapter.
                        if(taskAdapter == null){

                            taskAdapter = new TodayTaskAdapter(activity,taskList);
                            taskRecyclerView.setAdapter(taskAdapter);
                        }else {

                            taskAdapter.notifyDataSetChanged();
                        }

                        if(todayTaskInfo.task_list.size() == 0){
                            refreshLayout.setNoMoreData(true); // 本次没有新任务
                        }

                        // The empty view depends on the accumulated list, so an empty later page
                        // does not show "暂无任务".
                        if (taskList.size() > 0) {

                            noDataLayout3.hide();
                        } else {
                            noDataLayout3.show();
                        }
                        lastId = todayTaskInfo.last_id;
                    }
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (!viewCreated) return;

                dismissLoading();
            }

            @Override
            protected void error(String errorMsg, boolean isServerError) {
                super.error(errorMsg, isServerError);

                if (!viewCreated) return;

                // Only server errors show the error layout; other failures hide it.
                if (isServerError) {
                    showErrorLayout(stateContainer);
                } else {
                    hideErrorLayout(stateContainer);
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Makes the whole header link text clickable. It opens h5_url when present, else shows the
     * common error toast. Any exception is swallowed, leaving the text plain.
     */
    private void reportLeavePage() {
        try {
            ActivityUtils.setClickableText(link,link.getText().toString(),link.getText().toString(),getResources().getColor(R.color.color_FFEBB1), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (taskInfo != null && taskInfo.page_head != null && !TextUtils.isEmpty(taskInfo.page_head.h5_url)){

                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        intent.putExtra("url", taskInfo.page_head.h5_url);
                        startActivity(intent);
                        ProductNameReporter.reportProductNameWithEntrance("u_message_make_money_tips_click","today_task");
                    }else{
                        ToastHelper.showToast(activity, activity.getResources().getString(R.string.error_common_hint));
                    }
                }
            });
        }catch (Exception e){

        }
    }


    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        // statusLayout shares stateContainer with noDataLayout3, so it is shown and raised above
        // it before reloading.
        if (statusLayout != null){
            statusLayout.show();
            statusLayout.bringToFront();
        }
        requestTodayTasks(true);
    }

    private void bindListeners() {

        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        makeMoneyButton.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads on becoming visible only if the view exists and the list is empty, so switching
        // tabs does not refetch a filled list.
        if (isVisibleToUser && created){

            if (taskList.size()<1){

                requestTodayTasks(true);
            }
        }

        // The exposure event fires on every switch to visible, even before the view is created.
        if (isVisibleToUser){

            // 【立马赚钱】任务卡片出现
            ProductNameReporter.reportProductNameWithEntrance("u_share_goods_list_exposure", "make_money_now");
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        requestTodayTasks(false);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Resetting lastId makes the response replace the list rather than append to it.
        lastId = null;
        requestTodayTasks(false);

    }
}
