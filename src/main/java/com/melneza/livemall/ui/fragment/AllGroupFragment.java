/*
 * Shows a paged list of chat groups in a RecyclerView inside a SmartRefreshLayout, fetching each
 * page with LiveMallApi.searchGroups and a cursor held in lastId. Pull-to-refresh, event codes 1
 * and 2, and the first visible display reset lastId to null before fetching, while load-more and
 * retry send the current cursor. The response handler replaces the list when the cursor was null
 * and appends otherwise, then stores the returned last_id as the next cursor. The groups list is
 * the same object handed to GroupAdapter, so edits to it show after notifyDataSetChanged.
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
import android.widget.RelativeLayout;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.GroupListInfo;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGroupFragment extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private RelativeLayout contentContainer2;
    private RecyclerView recyclerView;
    private List<ChatGroup> groups = new ArrayList<>();
    /**
     * Paging cursor: null means the next fetch asks for the first page and its result replaces the
     * list; any other value makes the result append.
     */
    private String lastId;

    private SmartRefreshLayout refreshLayout;
    private GroupAdapter groupAdapter;
    private String groupType;
    private boolean needReset;

    /*****************************************
     * 重写系统方法
     ******************************************/
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.find_all_group_page, container, false);
        initViews(root);
        bindRefreshListener();
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        switch (event.code) {
            case 1:
            case 2:
                if (groupAdapter != null) {
                    lastId = null;
                    reportLeavePage();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events and responses can arrive while no
        // view exists, which is why the fetch callbacks check viewCreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportEnterPage();
        // A first fetch starts here only when AppConfigManager reports live as not open; otherwise
        // it comes from setUserVisibleHint or an event.
        if (!AppConfigManager.getInstance().isLiveOpen()) {
            loadingLayout2.show();
            if (needReset) {
                lastId = null;
                needReset = false;
            }
            reportLeavePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /*****************************************
     * private method
     ******************************************/
    private void initViews(View root) {
        contentContainer2 = (RelativeLayout) root.findViewById(R.id.rl_content_container);
        contentContainer2.addView(loadingLayout2);

        recyclerView = (RecyclerView) root.findViewById(R.id.rv_all_groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the groups list itself, so the handler's clear and addAll change what
        // it displays.
        groupAdapter = new GroupAdapter(getContext(), groups);
        groupAdapter.setFragment(this);
        recyclerView.setAdapter(groupAdapter);

        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_all_group);
    }

    private void reportLeavePage() {
        // Captured so the response can be compared with lastId when it arrives. Example: a
        // load-more with lastId "A" is in flight when a refresh sets lastId to null; the "A"
        // response then fails the equals check and is dropped instead of appending old rows to the
        // refreshed list.
        final String requestLastId = lastId;
        ApiClient.getInstance().create(LiveMallApi.class).searchGroups(groupType, requestLastId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {handleGroupList((GroupListInfo) data);}

            protected void handleGroupList(GroupListInfo info) {
                // The view may be gone when the response arrives; returning here keeps the handler
                // from touching it.
                if (!viewCreated) {
                    return;
                }
                // A response for a cursor that is no longer current belongs to a superseded request.
                if (!TextUtils.equals(requestLastId, lastId)) {
                    return;
                }
                hideErrorLayout(contentContainer2);
                // A null body or null group_list leaves the list and cursor as they were, so the
                // next load-more repeats the same request.
                if (info != null && info.getGroup_list() != null) {
                    if (lastId == null) {
                        groups.clear();
                    }
                    groups.addAll(info.getGroup_list());
                    groupAdapter.setGroups(groups);
                    groupAdapter.notifyDataSetChanged();
                    // An empty page after the first page marks the end so load-more stops; an
                    // empty first page (cursor null) just shows an empty list.
                    if (info.getGroup_list().size() == 0 && lastId != null) {
                        refreshLayout.setNoMoreData(true);
                    }
                    // The cursor becomes whatever last_id the response carries; a null there makes
                    // the next fetch a first-page fetch that clears the list.
                    lastId = info.getLast_id();
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (!viewCreated) {
                    return;
                }
                // Both indicators are finished because the same request serves pull-to-refresh and
                // load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                loadingLayout2.hide();
            }

            @Override
            protected void error(String msg, boolean clientError) {
                super.error(msg, clientError);
                if (!viewCreated) {
                    return;
                }
                // Client-side errors show the error layout with its retry action; other errors
                // hide it.
                if (clientError) {
                    showErrorLayout(contentContainer2);
                } else {
                    hideErrorLayout(contentContainer2);
                }
            }
        });
    }

    private void reportEnterPage() {
    }

    @Override
    protected void onRetryClick2(View view) {
        super.onRetryClick2(view);
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            // Brought to the front of contentContainer2 so it is not hidden behind the error
            // layout shown there.
            loadingLayout2.bringToFront();
        }
        // Retry keeps the current cursor, so it repeats the page that failed.
        reportLeavePage();
    }

    private void bindRefreshListener() {
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when visible, after creation and with an empty list, so returning to a tab
        // that already holds groups does not reload it.
        if (isVisibleToUser && created && groups.size() < 1) {
            loadingLayout2.show();
            lastId = null;
            reportLeavePage();
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        reportLeavePage();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Resetting the cursor makes the response replace the list and turns any in-flight
        // load-more response stale.
        lastId = null;
        reportLeavePage();
    }

    @Override
    public void showLoading() {
        if (loadingLayout2 != null) {
            loadingLayout2.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingLayout2 != null) {
            loadingLayout2.hide();
        }
    }

    /*****************************************
     * BaseView
     ******************************************/
    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public String getPageName() {
        return "p_fragment_find_all_group";
    }
}
