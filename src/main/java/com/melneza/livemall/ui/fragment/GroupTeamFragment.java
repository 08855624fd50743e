/*
 * Shows a paged list of group team data in a RecyclerView inside a pull-to-refresh layout, with a
 * not-logged-in overlay stacked in the same container. Every load goes through loadGroupTeam,
 * which sends the lastId cursor: a null cursor fetches the first page and replaces groupTeamInfo,
 * while any other cursor appends the next page's members. First-page reloads happen on login
 * events, on event code 32, on becoming visible, on pull-to-refresh, and from a 60 s Handler
 * timer. The timer runs only while the fragment is both visible and resumed. Load-more continues
 * from the stored cursor.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupTeamAdapter;
import com.melneza.livemall.api.GroupTeamApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.GroupTeamInfo;
import com.melneza.livemall.ui.custom.NotLoginLayout;
import com.melneza.livemall.account.UserAccount;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组队团
 */

public class GroupTeamFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private List<String> items = new ArrayList<>();
    private GroupTeamAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor sent with each request: null asks for the first page, and it is otherwise the
     * last_id of the most recent successful response.
     */
    private String lastId;
    private FrameLayout contentContainer;
    private MainActivity mainActivity;
    private NotLoginLayout notLoginLayout;
    /**
     * Data held by the adapter. A first-page response replaces it, and later pages only grow its
     * rec_member_list in place.
     */
    private GroupTeamInfo groupTeamInfo;
    /**
     * Last value given to setUserVisibleHint, read by onResume to decide whether to restart the
     * timer.
     */
    private boolean userVisible;
    /**
     * Time of the last successful load in ms. A value of 0 makes the 1000 ms staleness check in
     * setUserVisibleHint always pass.
     */
    private long lastLoadTime;

    /**
     * Runs the periodic reload. It is set to null in onDestroy so that later start/stop calls do
     * nothing.
     */
    private Handler handler = new Handler();
    private int refreshIntervalMs = 60 * 1000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_group_team, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        int code = event.code;
        switch (code) {
            // 登录状态变化
            case 1:
            case 2:
                // Clearing the timestamp forces a silent reload the next time the page becomes
                // visible, on top of the reload updateLoginState starts now.
                lastLoadTime = 0;
                updateLoginState(true);
                break;
            // A silent first-page reload: the current list stays on screen until the response
            // replaces it.
            case 32:
                lastId = null;
                loadGroupTeam(false);
                break;
        }
    }

    /**
     * Toggles the overlay to match the login state. It loads only when logged in, requestApi is
     * true and the overlay exists, so nothing is requested before initViews has run.
     */
    private void updateLoginState(boolean requestApi) {
        if (UserAccount.getInstance().isLoggedIn()) {
            if (notLoginLayout != null) {
                notLoginLayout.setVisibility(View.GONE);
                if (requestApi) {
                    lastId = null;
                    loadGroupTeam(true);
                }
            }
        } else {
            if (notLoginLayout != null) {
                notLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists; the load callbacks check viewCreated for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Removing every pending message also cancels a self-reposting refresh runnable, so no
            // reload runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void bindListeners() {
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
    }

    private void initViews(View view) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView = view.findViewById(R.id.rv_group_team);
        recyclerView.setLayoutManager(layoutManager);

        contentContainer = view.findViewById(R.id.fl_content_container);

        refreshLayout = view.findViewById(R.id.refresh_group_team);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableAutoLoadMore(false);
        // The loading layout is added before the overlay, so the overlay draws above it until
        // loadGroupTeam(true) calls bringToFront on the loading layout.
        contentContainer.addView(loadingLayout2);

        notLoginLayout = new NotLoginLayout(getContext());
        contentContainer.addView(notLoginLayout);
        // Sets only the overlay visibility here; the first request is issued from
        // onFragmentViewCreated.
        updateLoginState(false);
    }

    @Override
    protected void onFragmentViewCreated(View view) {
        super.onFragmentViewCreated(view);
        if (UserAccount.getInstance().isLoggedIn()) {
            loadGroupTeam(true);
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mainActivity stays null when the host activity is not a MainActivity.
        bindMainActivity();
    }

    private void bindMainActivity() {
        if (activity != null) {
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // When the view does not exist yet, only userVisible is recorded, and the else branch
        // stops the timer even if the page is visible.
        if (isVisibleToUser && viewCreated) {
            // A null adapter means no load has succeeded yet, so a full load runs with the loading
            // view. Otherwise a silent load from the first page runs at most once per 1000 ms since
            // the last success.
            if (adapter == null) {
                loadGroupTeam(true);
            } else if (System.currentTimeMillis() - lastLoadTime > 1000) {
                lastId = null;
                loadGroupTeam(false);
            }
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause always stops the timer, so it is restarted here only when the last visibility
        // hint was true.
        if (userVisible) {
            startAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoRefresh();
    }

    /**
     * Clears any pending run first so only one chain exists. The first reload fires 60 s after
     * this call, then the runnable reposts itself every 60 s. Each run reloads from the first
     * page.
     */
    private void startAutoRefresh() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastId = null;
                    loadGroupTeam(false);
                    handler.postDelayed(this, refreshIntervalMs);
                }
            }, refreshIntervalMs);
        }
    }

    private void stopAutoRefresh() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * showEmptyView only decides whether the loading layout is shown; the request always uses the
     * current lastId. For example, a null cursor replaces the data, and a returned last_id "abc"
     * makes the next load-more send "abc" and append.
     */
    private void loadGroupTeam(boolean showEmptyView) {
        if (showEmptyView && loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }

        // A pull-to-refresh issued while a load-more is in flight sets lastId to null, so the
        // response is classified by this snapshot rather than by the field.
        final String requestLastId = lastId;
        ApiClient.getInstance().create(GroupTeamApi.class).getGroupTeamInfo(lastId).enqueue(new NetDataCallback() {
            @Override protected void success(Object data) {
                onGroupTeamLoaded((GroupTeamInfo) data);
            }

            protected void onGroupTeamLoaded(GroupTeamInfo info) {
                // Responses arriving after the view is gone are ignored because the view fields
                // belong to the old view.
                if(!viewCreated) {
                    return;
                }
                lastLoadTime = System.currentTimeMillis();
                hideErrorLayout(contentContainer);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // This checks the cursor the request was sent with, captured when it was issued.
                // On later pages only rec_member_list is appended
                // and the page's other fields are dropped. If either list is null, the page is
                // discarded.
                if (requestLastId == null) {
                    groupTeamInfo = info;
                } else {
                    if (groupTeamInfo != null && groupTeamInfo.getRec_member_list() != null && info != null
                            && info.getRec_member_list() != null) {
                        groupTeamInfo.getRec_member_list().addAll(info.getRec_member_list());
                    }
                }
                // The adapter is created on the first success only; setUserVisibleHint relies on a
                // null adapter to mean that nothing has loaded yet.
                if (adapter != null) {
                    adapter.setGroupTeamInfo(groupTeamInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new GroupTeamAdapter(getContext(), groupTeamInfo);
                    recyclerView.setAdapter(adapter);
                }
                // A null response keeps the old cursor, so the next load-more repeats the same
                // request.
                lastId = info != null ? info.getLast_id() : lastId;
                // "-1" 表示没有更多数据
                if ("-1".equals(lastId)) {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            protected void error(String error, boolean isNet) {
                super.error(error, isNet);
                if(!viewCreated) {
                    return;
                }
                // A network error updates the not-login overlay for the current login state
                // without issuing a new load.
                if (isNet) {
                    updateLoginState(false);
                } else {
                    hideErrorLayout(contentContainer);
                }
                // Passing false makes the header and footer finish in their failed state.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }

            @Override protected void fail(int code, String error) {
                super.fail(code, error);
                // Logs the account out and posts event code 35 for other subscribers; this
                // fragment's own handler does not react to 35.
                if (10007 == code) {
                    UserAccount.getInstance().logout();
                    EventBus.getDefault().post(new ResultData(35));
                }
            }

            @Override protected void complete() {
                super.complete();
                if(!viewCreated) {
                    return;
                }
                // Hides the loading layout that loadGroupTeam(true) may have shown, again only
                // while the view exists.
                loadingLayout2.hide();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps lastId so the next page is appended. Restarting the timer postpones the periodic
        // first-page reload, which would otherwise replace the appended pages, by a full 60 s.
        loadGroupTeam(false);
        startAutoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting the cursor makes the response replace the list instead of appending to it.
        lastId = null;
        loadGroupTeam(false);
        startAutoRefresh();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public String getPageName() {
        return "p_fragment_group_team";
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView instead.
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
        // No presenter is created for this fragment.
        return null;
    }
}
