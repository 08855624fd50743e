/*
 * Shows a list of super-promoter notifications, paged by cursor, with refresh and load-more;
 * tapping an entry opens a P2P chat. The fragment is registered on the default EventBus from
 * onCreate to onDestroy, and a ResultData with code 88 reloads the first page while the view
 * exists. Each time the page becomes visible, the cursor is reset and the list is reloaded with
 * the loading indicator. loadData captures the cursor and drops responses once lastId has changed.
 * A null cursor clears the list before new rows are added, and the server's last_id becomes the
 * next cursor.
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
import android.widget.RelativeLayout;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SuperPromoterAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.SuperPromotersBean;
import com.melneza.livemall.entity.SuperPromotersData;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超级推广员列表
 */
public class SuperPromoterFragment extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private FrameLayout container;
    private RecyclerView recyclerView;
    private SuperPromoterAdapter adapter;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is given this same list again through setPromoters after each change.
     */
    private ArrayList<SuperPromotersBean> promoters = new ArrayList<>();
    /**
     * Cursor for the next page; null means the next response starts the list over.
     */
    private String lastId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so this spans the fragment's whole lifetime
        // rather than its view's.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_super_promoter, container, false);
        initViews(view);
        reportEnterPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        container = (FrameLayout) view.findViewById(R.id.fl_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_super_promoters);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_not_super_promoter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_super_promoter_list);

        // A new adapter and click listener are created each time the view is built; taps on null
        // entries are ignored.
        adapter = new SuperPromoterAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SuperPromoterAdapter.OnPromoterClickListener() {
            @Override
            public void onPromoterClick(SuperPromotersBean promotersBean, int position) {
                if (promotersBean == null) {
                    return;
                }
                P2PMessageActivity.start(activity, promotersBean.getAccid(), null, null,
                        promotersBean.getNick_name(), promotersBean.getAvatar_image(), promotersBean.getCan_accept(),
                        promotersBean.getMsg_id(), promotersBean.getUser_id());
            }
        });

        // Only the inherited loading layout is added here; emptyLayout comes from the inflated
        // layout.
        container.addView(loadingLayout2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        //no need
    }

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        // This override only shows the loading layout and raises it; it starts no request itself.
        loadingLayout2.show();
        loadingLayout2.bringToFront();
    }

    private void reportEnterPage() {
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData data) {
        // Only events whose code is 88 count, and they are ignored while there is no view; an
        // ignored event is not replayed later.
        if (data.code == 88 && viewCreated) {
            lastId = null;
            // Reloads the first page without the full-screen loading indicator.
            loadData(false);
        }
    }

    @Override
    protected void initListeners() {
        //no need
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets and reloads every time the page becomes visible, even when rows are already
        // loaded.
        if (isVisibleToUser && created) {
            lastId = null;
            loadData(true);
        }
    }

    private void loadData(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        LiveMallApi liveMallApi = ApiClient.getInstance().create(LiveMallApi.class);
        // The cursor as it was when the request was sent, used to spot stale responses.
        final String requestId = lastId;
        liveMallApi.getSuperPromoterNotifyList(requestId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleData((SuperPromotersData) data);
            }

            protected void handleData(SuperPromotersData data) {
                if (!viewCreated) {
                    return;
                }
                // A null-safe equality check: a request sent with "15" is dropped once a refresh
                // has set lastId to null, because "15" no longer matches.
                if (requestId == null ? lastId != null : !requestId.equals(lastId)) {
                    return;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                if (data != null) {

                    // Clearing and pushing the empty list first means an empty first page also
                    // clears what is on screen.
                    if (lastId == null) {
                        promoters.clear();
                        adapter.setPromoters(promoters);
                    }

                    // A null or empty page ends paging, on the first page as well as later ones.
                    if (data.getNotify_list() != null && data.getNotify_list().size() > 0) {
                        promoters.addAll(data.getNotify_list());
                        adapter.setPromoters(promoters);
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }

                    if (promoters.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // If last_id comes back null, the next load-more is sent with no cursor, and
                    // its response replaces the list.
                    lastId = data.getLast_id();
                } else {
                    // A null body shows the empty layout but leaves the cursor and the rows
                    // unchanged.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void fail(int errorCode, String errorMessage) {
                super.fail(errorCode, errorMessage);
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void complete() {
                super.complete();
                // Hides the loading indicator that was shown when showLoading was true.
                dismissLoading();
            }
        });

    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Clearing the cursor makes the response replace the list and drops any older response
        // still in flight.
        lastId = null;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "p_fragment_super_promoter_team";
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
