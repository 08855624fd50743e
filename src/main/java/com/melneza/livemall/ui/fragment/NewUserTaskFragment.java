package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.NewerTaskAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.NewerTaskInfo;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.custom.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 新手任务列表
 */

public class NewUserTaskFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {


    private RecyclerView recyclerView;
    private NewerTaskAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout container;
    protected NoDataLayout noDataLayout6;
    private TextView titleView, descView,buttonView;
    private LinearLayout audienceContainer;
    /**
     * Extra key, set true when MainActivity is opened from the audience button.
     */
    public static String switchToAudienceExtra = "switch_to_audience";
    /**
     * hasTag is checked with this exact string.
     */
    private static String audienceActivityName = "netease.activity.AudienceActivity";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_new_user_tasks, container, false);
        initViews(rootView);
        reportEnterPage();
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_newer_task_list);
        titleView = (TextView) rootView.findViewById(R.id.newer_task_title);
        descView = (TextView) rootView.findViewById(R.id.newer_task_desc);
        buttonView = (TextView) rootView.findViewById(R.id.newer_task_button_go_to_audience);
        audienceContainer = (LinearLayout) rootView.findViewById(R.id.go_to_audience_container);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NewerTaskAdapter(activity);
        recyclerView.setAdapter(adapter);

        // The list takes no focus and starts no nested scrolling of its own.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_newer_task);
        refreshLayout.setEnableLoadMore(false);

        container = (FrameLayout) rootView.findViewById(R.id.fl_container);
        noDataLayout6 = new NoDataLayout(activity);
        noDataLayout6.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        errorLayout2.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        noDataLayout6.getNoDataDescTextView().setText("没有新手任务");

        container.addView(noDataLayout6);
        // Added last, so the loading view is drawn above the no-data view.
        container.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the other lists, this one always loads once the activity is created, with no
        // argument flag.
        loadData(true);
    }

    private void loadData(boolean showDialog) {

        if (showDialog) {
            showLoading();
        }
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getNewUserTaskList()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        showTasks((NewerTaskInfo) data);
                    }

                    protected void showTasks(NewerTaskInfo info) {
                        if (viewCreated == false) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(container);
                        // A null info keeps the old texts and tasks.
                        if (info != null) {
                            titleView.setText(info.title);
                            descView.setText(info.title2);
                            buttonView.setText(info.button_desc);
                            List<NewerTaskInfo.NewerTask> taskList = info.task_list;
                            // The adapter is given the list even when it is null. The no-data view
                            // shows for a null list as well as an empty one.
                            adapter.setTaskList(taskList);
                            if (taskList != null && taskList.size() > 0) {
                                noDataLayout6.hide();
                            } else {
                                noDataLayout6.show();
                            }
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (viewCreated == false) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    protected void error(String message, boolean isShow) {
                        super.error(message, isShow);
                        if (viewCreated == false) {
                            return;
                        }
                        if (isShow) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // There are three cases. If the audience screen is tracked, start AudienceActivity and
            // finish this one. If a live window exists, finish and reopen its room. Otherwise open
            // MainActivity with switchToAudienceExtra set.
            case R.id.go_to_audience_container:
                LiveWindowView liveWindowView = FloatWindowManager.getInstance().findView(LiveWindowView.class);
                // The live window lookup above runs even when this branch does not use it.
                boolean onAudience = ActivityTracker.getInstance().hasTag(audienceActivityName);
                if(onAudience){
                    Intent mainIntent = new Intent(activity,AudienceActivity.class);
                    startActivity(mainIntent);
                    // Finishing happens only while the fragment is attached.
                    if(activity != null){
                        activity.finish();
                    }
                }else{
                    if(liveWindowView != null){
                        if(activity != null){
                            activity.finish();
                        }
                        liveWindowView.openRoom();
                    }else{
                        Intent mainIntent = new Intent(activity,MainActivity.class);
                        mainIntent.putExtra(switchToAudienceExtra,true);
                        startActivity(mainIntent);
                    }
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        // This page reports no name.
        return null;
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

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        // Shows the loading view and brings it to the front, so it sits above the error layout
        // before the request starts.
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        loadData(true);
    }

    private void reportEnterPage() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // Only the container is clickable. buttonView inside it has no listener of its own.
        audienceContainer.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads every time the tab becomes visible, even when tasks are already shown.
            if (this.created) {
                loadData(true);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads without the loading view and relies on the refresh layout instead.
        loadData(false);
    }
}
