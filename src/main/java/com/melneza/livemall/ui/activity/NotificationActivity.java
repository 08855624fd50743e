/*
 * Shows a group's notifications as a cursor-paged list with pull-to-refresh and load-more, plus an
 * entry for creating a notification that only group managers see. loadNotifyList is the one
 * loader: it sends groupId and the current lastId, where null means the first page. The response
 * either replaces the list (first page) or appends to it, then the server's next cursor is stored.
 * onRefresh and the EventBus code-7 handler reset lastId to null before loading, while onLoadMore
 * and onRetryClick keep it. The activity registers with EventBus at the end of onCreate and
 * unregisters in onDestroy.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.NotificationAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.NotifyListInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    public static final String GROUP_MANAGER = "group_manager";
    private RecyclerView recyclerView;
    private RelativeLayout createLayout;
    private SmartRefreshLayout refreshLayout;
    private String groupId;
    private boolean isGroupManager;
    /**
     * Owned by the activity and handed to NotificationAdapter, which gets it again through setData
     * after every later page.
     */
    private List<NotifyListInfo.NotifyBean> notifyList;
    private NotificationAdapter adapter;
    /**
     * Paging cursor: null asks for the first page, otherwise it holds the last_id from the
     * previous response that had a body. Apart from the explicit resets, only such a response
     * changes it.
     */
    private String lastId;
    private FrameLayout contentContainer;
    protected NoDataLayout emptyLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("通知中心");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        bindListeners();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; every code other than 7 is ignored. Resetting lastId makes the
     * reload replace the list instead of appending to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData.code == 7) {
            lastId = null;
            loadNotifyList();
            if(emptyLayout != null){
                emptyLayout.hide();
            }
        }
    }

    /**
     * Runs after bindViews, since createLayout and loadingLayout must already be in place;
     * notifyList is created here before the first load so the response handler can clear and fill
     * it.
     */
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        isGroupManager = intent.getBooleanExtra(GROUP_MANAGER, false);
        if (isGroupManager) {
            createLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
        }
        notifyList = new ArrayList<>();
        loadingLayout.show();
        loadNotifyList();
    }

    private void loadNotifyList() {
        // The cursor is captured when the request is sent so the response can tell whether it is
        // still current.
        final String requestLastId = lastId;
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getGroupNotifyList(groupId, lastId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleNotifyList((NotifyListInfo) data);
                    }

                    protected void handleNotifyList(NotifyListInfo notifyListInfo) {
                        // Posted before the activityAlive and cursor checks, so it fires for every
                        // successful response, including ones that are then dropped.
                        EventBus.getDefault().post(new ResultData(8));
                        if (!activityAlive) return;
                        // A response for a cursor that has since been reset or moved is dropped.
                        if (!TextUtils.equals(requestLastId, lastId)) return;
                        hideErrorLayout(contentContainer);
                        if (notifyListInfo != null && notifyListInfo.getNotify_list() != null) {
                            // a null lastId means the first page is being loaded
                            if (lastId == null) notifyList.clear();
                            notifyList.addAll(notifyListInfo.getNotify_list());

                            // The empty view depends on the whole accumulated list, so an empty
                            // later page leaves earlier items showing.
                            if(notifyList.size() == 0){
                                emptyLayout.show();
                            } else {
                                emptyLayout.hide();
                            }
                            if (adapter == null) {
                                adapter = new NotificationAdapter(NotificationActivity.this, notifyList);
                                adapter.setGroupManager(isGroupManager);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setData(notifyList);
                                adapter.notifyDataSetChanged();
                            }
                            // An empty page ends load-more only when it was not the first page; an
                            // empty first page shows the empty view instead. lastId still equals
                            // the request cursor here, since it is overwritten just below.
                            if (notifyListInfo.getNotify_list().size() == 0 && lastId != null) {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        // The cursor advances whenever a body arrives, even if its list is null.
                        if (notifyListInfo != null) {
                            lastId = notifyListInfo.getLast_id();
                        }
                    }

                    // Runs after every request and ends both the refresh and the load-more
                    // animations, since the loader does not track which gesture started it.
                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) return;
                        loadingLayout.hide();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    // When showError is false the error layout is hidden instead of being left
                    // over from an earlier failure.
                    @Override
                    protected void error(String errorCode, boolean showError) {
                        super.error(errorCode, showError);
                        if (!activityAlive) return;
                        if (showError) {
                            showErrorLayout(contentContainer);
                        } else {
                            hideErrorLayout(contentContainer);
                        }
                    }
                });
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    protected void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_notifiactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        createLayout = (RelativeLayout) findViewById(R.id.rl_create_notifi);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_notifiactions);

        // The empty view is added before loadingLayout, so in this FrameLayout the loading view is
        // drawn above it.
        contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);

        emptyLayout = new NoDataLayout(this);
        emptyLayout.getNoDataDescTextView().setText("您暂无通知");
        contentContainer.addView(emptyLayout);

        contentContainer.addView(loadingLayout);
    }

    @Override
    protected void setListener() {
    }

    protected void bindListeners() {
        createLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * Retries with the cursor unchanged: a failed first page is requested again as the first page,
     * and a failed later page as that same page. bringToFront keeps the loading view above the
     * container's other children.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        loadingLayout.show();
        loadingLayout.bringToFront();
        loadNotifyList();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_notification";
    }

    /**
     * Opens the creation screen for the same groupId; the entry is visible only to managers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_notifi:
                Intent intent = new Intent(this, CreateNotificationActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the cursor so the response replaces the list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        lastId = null;
        loadNotifyList();
    }

    /**
     * Keeps the cursor so the response is appended to the list.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadNotifyList();
    }
}
