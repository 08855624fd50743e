package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.IconNameAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.entity.CommonListInfo;
import com.melneza.livemall.ui.custom.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 *
 * 共同群聊界面
 *
 */
public class CommonGroupChatsActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private String wheatUserId;
    private ArrayList<CommEntity> groupList = new ArrayList<>();
    private RecyclerView recyclerView;
    private IconNameAdapter groupAdapter;
    private SmartRefreshLayout refreshLayout;
    protected NoDataLayout noDataLayout;
    private FrameLayout container;
    private String pageToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_group_chats);
        TextView title = findViewById(R.id.title);
        title.setText("共同群聊");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupViews();
        setupListeners();
        loadInitialData();
    }

    protected void setupViews() {
        recyclerView = findViewById(R.id.rv_groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshlayout_groups_list);
        refreshLayout.setEnableLoadMore(false);
        container = findViewById(R.id.fl_container);
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getNoDataDescTextView().setText("暂无共同群聊");
        // The loading view is added after the empty view so it is drawn above it.
        container.addView(noDataLayout);
        container.addView(loadingLayout);
    }

    protected void setupListeners() {
        // Each cast picks the overload of a for one interface, since this activity implements
        // both.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    protected void loadInitialData() {
        wheatUserId = getIntent().getStringExtra("wheat_user_id");
        loadGroupChats(true);
    }

    private void loadGroupChats(final boolean isShowLoading) {
        // Without a user id no request is sent, and the loading view is not shown.
        if (TextUtils.isEmpty(wheatUserId)) {
            return;
        }
        if (isShowLoading && loadingLayout != null) {
            loadingLayout.show();
            loadingLayout.bringToFront();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getCommonGroups(wheatUserId)
                .enqueue(new NetDataCallback(){

                    @Override
                    protected void success(Object arg) {
                        handleGroupList((CommonListInfo)arg);
                    }

                    protected void handleGroupList(CommonListInfo groupsInfo){
                        // The reply can arrive after the screen has closed, so every callback
                        // returns early rather than touching views that are gone.
                        if(!activityAlive){
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(container);
                        // A null reply or null group_list leaves the list and the empty view as
                        // they were.
                        if (groupsInfo != null && groupsInfo.group_list != null) {
                            // A null pageToken marks a fresh load, so the old list is replaced;
                            // otherwise new groups are appended after the current ones.
                            if (pageToken == null) {
                                groupList.clear();
                            }
                            groupList.addAll(groupsInfo.group_list);
                            // The adapter is built once around groupList and reused afterwards, so
                            // later loads only hand over the same list and redraw.
                            if (groupAdapter == null) {
                                groupAdapter = new IconNameAdapter(CommonGroupChatsActivity.this, groupList);
                                recyclerView.setAdapter(groupAdapter);
                            } else {
                                groupAdapter.setEntities(groupList);
                                groupAdapter.notifyDataSetChanged();
                            }
                            if (pageToken != null && groupsInfo.group_list.size() == 0) {
                                refreshLayout.setNoMoreData(true);
                            }
                            // The empty view follows the whole accumulated list, not just this
                            // page, so an empty later page keeps earlier groups visible.
                            if (groupList.size() > 0) {
                                noDataLayout.hide();
                            } else {
                                noDataLayout.show();
                            }
                        }
                    }

                    @Override
                    protected void complete(){
                        super.complete();
                        if(!activityAlive){
                            return;
                        }
                        loadingLayout.hide();
                    }

                    @Override
                    protected void error(String errorInfo, boolean isNetError){
                        super.error(errorInfo, isNetError);
                        if(!activityAlive){
                            return;
                        }
                        // Only network errors show the error layout with its retry button; any
                        // other error hides it.
                        if(isNetError){
                            showErrorLayout(container);
                        }else {
                            hideErrorLayout(container);
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        loadingLayout.show();
        loadingLayout.bringToFront();
        loadGroupChats(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the token makes the next successful reply replace the list instead of appending
        // to it.
        pageToken = null;
        loadGroupChats(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadGroupChats(false);
    }

    /**
     * @Description: 需要关联的xml
     */
    @Override
    protected int getContentViewXmlId() {
        // The layout is set directly in onCreate, so no id is given here.
        return 0;
    }

    /**
     * @Description: 声明mvp架构里的持有presenter对象
     */
    @Override
    protected BasePresent createPresent() {
        // This screen sends its request itself, so no presenter is created.
        return null;
    }

    @Override
    public String getPageId() {
        return "p_common_group_chats";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }
}
