/*
 * Fetches goods from one of two paged endpoints and shows them in a pull-to-refresh list: promoted
 * goods or keyword search results. The Bundle arguments fix the mode, the room and channel
 * context, and whether loading happens at once or when the page becomes visible. Both load methods
 * page with a lastId cursor, fill one shared goodsList, and build the adapter on the first
 * successful response. Item clicks open the detail screen, and the share button opens a share
 * dialog. Both build their parameters from the same context fields and the latest response's trace
 * id. Item exposures, clicks and shares are logged through buildTrackMap.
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
import android.widget.ImageView;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GoodsAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsListInfo;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.ui.activity.GoodDetailActivity;
import com.melneza.livemall.ui.activity.PddGoodsActivity;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.livemall.ui.custom.ShareGoodsDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the load-more and refresh listener of its own SmartRefreshLayout, and both callbacks
 * send the request to the mode chosen by isSearch.
 */
public class GoodsListFragment extends BaseFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {

    private String goodsType, goodsSrc;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    /**
     * The single list handed to GoodsAdapter, so changes here must be followed by
     * notifyDataSetChanged. It is cleared only when a first-page response arrives.
     */
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Paging cursor taken from the last response's last_id and sent with the next request; null
     * means the next request asks for the first page.
     */
    private String lastId;
    private boolean isSearch;
    private String searchKeyword = "";
    private NoDataLayout noDataLayout4;
    /**
     * Latest non-null response; its trace id is read by fillGoodsParams, shareGoods and
     * buildTrackMap, which only run once an adapter (created after such a response) shows items.
     */
    private GoodsListInfo goodsListInfo;
    private String source, channelId, broadCastRoomId, roomName, channelName, groupId, groupName;
    private int fromChat;
    private Goods currentGoods;
    /**
     * When false, setUserVisibleHint never triggers a load, so data arrives only through
     * is_load_data_on_create, refresh or retry.
     */
    private boolean visibleLoad = true;
    private String position;
    private String from;
    /**
     * Recommendation session sent with promoted-goods requests and copied into tracking and detail
     * params; search requests never assign it, so it keeps the last promoted first-page value or
     * stays null.
     */
    private String recSessionId;

    /**
     * Builds the view by hand rather than through getLayoutId, then wires listeners; arguments are
     * read later in onActivityCreated, so no request goes out here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_spread_goods, container, false);
        initViews(contentView);
        reportLeavePage();
        return contentView;
    }

    private FrameLayout container;
    /**
     * The container stacks the empty-state view and the base class's loading view over the list,
     * so loading and empty state can be brought to the front.
     */
    private void initViews(View contentView) {
        container = (FrameLayout) contentView.findViewById(R.id.fl_container);
        noDataLayout4 = new NoDataLayout(activity);
        noDataLayout4.getNoDataDescTextView().setText("暂无商品");
        container.addView(noDataLayout4);
        container.addView(loadingLayout2);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // On view re-creation the existing adapter and goodsList are reattached, so already loaded
        // goods reappear without a new request.
        if (goodsAdapter != null) {
            recyclerView.setAdapter(goodsAdapter);
        }
        refreshLayout = (SmartRefreshLayout) (contentView.findViewById(R.id.refresh_goods));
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
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportEnterPage();
    }

    /**
     * Copies every Bundle argument into fields; all later requests and tracking maps read these
     * values, so they must be set before any load.
     */
    private void reportEnterPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            visibleLoad = bundle.getBoolean("visiable_load", true);
            goodsSrc = bundle.getString("goods_src");
            isSearch = bundle.getBoolean("is_search_goods");
            channelId = bundle.getString("channel_id");
            source = bundle.getString("source");
            fromChat = bundle.getInt("from_chat");
            broadCastRoomId = bundle.getString("broad_cast_room_id");
            roomName = bundle.getString("room_name");
            channelName = bundle.getString("channel_name");
            groupId = bundle.getString("groupId");
            groupName = bundle.getString("group_name");
            position = bundle.getString("position");
            from = bundle.getString("from");
            // In search mode goodsType stays null; it is only sent by the promoted-goods request.
            if (!isSearch) {
                goodsType = bundle.getString("key_goods_type");
            }

            if (bundle.getBoolean("is_load_data_on_create", false)) {
                if (isSearch) {
                    // An initial search runs with an empty keyword and a reset cursor.
                    loadSearchGoods(true, "", true);
                } else {
                    loadSpreadGoods(true);
                }
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        paramView.getId();
    }

    /**
     * Requests one page of promoted goods, continuing from lastId; the overlay is shown only for
     * first loads and retries, not for pull gestures.
     */
    private void loadSpreadGoods(boolean isShowLoading) {
        if (isShowLoading && loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        LiveMallApi liveMallApi = ApiClient.getInstance().create(LiveMallApi.class);
        // a new recommendation session starts with the first page
        if (lastId == null) {
            // Removing the four hyphens from the 36-character UUID string leaves 32 hex
            // characters.
            recSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        }
        // Captures the cursor sent with this request, so the callback still knows it asked for the
        // first page even if lastId changes before the reply.
        final String requestLastId = lastId;
        liveMallApi.getPromoteGoodsList(
                recSessionId, GlobalConfig.getInstance().getUserId(), "android", channelId, broadCastRoomId, source, goodsType, lastId)
                .enqueue(new NetDataCallback() {

                    @Override
                    protected void success(Object data) {
                        handleSpreadData((GoodsListInfo) data);
                    }

                    protected void handleSpreadData(GoodsListInfo info) {
                        // Views may be gone by the time the reply arrives; every callback checks
                        // this before touching them.
                        if (!viewCreated) {
                            return;
                        }

                        // Ends whichever gesture started the request; the call that did not start
                        // it has nothing to end.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Only a non-null response replaces the trace info used by later clicks and
                        // shares.
                        if (info != null) {
                            goodsListInfo = info;
                        }
                        hideErrorLayout(container);
                        // A null body or null list leaves the current items and cursor untouched.
                        if (info == null || info.getGoods_info_list() == null) {
                            return;
                        }

                        // A first-page reply replaces the list, and a later page is appended.
                        // Example: 20 goods with last_id "a", then load-more sending "a" returns
                        // 15, so the list holds 35.
                        if (requestLastId == null) {
                            goodsList.clear();
                        }
                        goodsList.addAll(info.getGoods_info_list());

                        // The adapter, its share role and its click listener are set once, from
                        // the first reply; later replies reuse them and do not update the role.
                        if (goodsAdapter == null) {
                            goodsAdapter = new GoodsAdapter(activity, goodsList);
                            goodsAdapter.setRole(info.getShare());
                            goodsAdapter.setListener(new GoodsAdapter.GoodsClickListener() {
                                @Override
                                public void onItemClick(Goods goods, int position, View view, ImageView imageView) {
                                    // The share button opens the share dialog, and any other view
                                    // in the row logs a click and opens the detail screen with
                                    // entrance "goods_list".
                                    if (view.getId() == R.id.tv_share) {
                                        shareGoods(goods, "goods_list");
                                    } else {
                                        HashMap<String,String> hashMap = buildTrackMap(goods,"u_click_coinmall_goods", "goods_list", true, null);
                                        hashMap.put("from", from);

                                        GetPddInfoParams getPddInfoParams = new GetPddInfoParams();
                                        getPddInfoParams.setGoods_sn(goods.get_id());
                                        getPddInfoParams.setShare(false);
                                        fillGoodsParams(getPddInfoParams, goods);
                                        GoodDetailActivity.start
                                                (activity, goods.get_id(), goods.getSrc(), "", "goods_list", channelId, hashMap, getPddInfoParams, source, broadCastRoomId);
                                    }
                                }
                            });
                            recyclerView.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }

                        // Only an empty later page ends paging; an empty first page just shows the
                        // empty-state view.
                        if (requestLastId != null && info.getGoods_info_list().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        }

                        if (goodsList.size() > 0) {
                            noDataLayout4.hide();
                        } else {
                            noDataLayout4.show();
                        }

                        // Stored last, so the next load-more continues after this page.
                        lastId = info.getLast_id();
                    }

                    // Hides the overlay after both success and error; the base call runs first
                    // even when the view is gone.
                    @Override
                    protected void complete() {
                        super.complete();
                        if (!viewCreated) {
                            return;
                        }
                        loadingLayout2.hide();
                    }

                    @Override
                    protected void error(String errorMessage, boolean isNetworkError) {
                        super.error(errorMessage, isNetworkError);
                        if (!viewCreated) {
                            return;
                        }

                        // Only network failures show the error view with its retry button; other
                        // failures clear it, and the list stays as it was.
                        if (isNetworkError) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                        // Passing false marks the refresh or load-more as failed.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Requests a page of search results for name. freshPoint true restarts from the first page;
     * false continues from lastId with the stored keyword, as load-more does.
     */
    public void loadSearchGoods(boolean isShowLoading, String name, boolean freshPoint) {
        searchKeyword = name;

        if (freshPoint) {
            lastId = null;
        }

        if (isShowLoading && loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        LiveMallApi liveMallApi = ApiClient.getInstance().create(LiveMallApi.class);
        // Same role as in loadSpreadGoods: whether the reply replaces or extends the list depends
        // on the cursor actually sent.
        final String requestLastId = lastId;
        liveMallApi.searchGoods(searchKeyword, channelId, broadCastRoomId, source, goodsSrc, lastId)
                .enqueue(new NetDataCallback() {

                    @Override
                    protected void success(Object data) {
                        handleSearchData((GoodsListInfo) data);
                    }

                    protected void handleSearchData(GoodsListInfo info) {
                        if (!viewCreated) {
                            return;
                        }
                        if (info != null) {
                            goodsListInfo = info;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(container);
                        // Search replies carry their items in goods_list rather than
                        // goods_info_list; everything else follows the promoted-goods flow.
                        if (info == null || info.getGoods_list() == null) {
                            return;
                        }

                        if (requestLastId == null) {
                            goodsList.clear();
                        }
                        goodsList.addAll(info.getGoods_list());

                        if (goodsAdapter == null) {
                            goodsAdapter = new GoodsAdapter(activity, goodsList);
                            goodsAdapter.setRole(info.getShare());
                            goodsAdapter.setListener(new GoodsAdapter.GoodsClickListener() {
                                @Override
                                public void onItemClick(Goods goods, int position, View view, ImageView imageView) {
                                    if (view.getId() == R.id.tv_share) {
                                        // Search rows report entrance "search" for both sharing
                                        // and detail clicks.
                                        shareGoods(goods, "search");
                                    } else {
                                        HashMap<String,String> hashMap = buildTrackMap(goods,"u_click_coinmall_goods", "search", true, null);
                                        hashMap.put("from", from);

                                        GetPddInfoParams getPddInfoParams = new GetPddInfoParams();
                                        getPddInfoParams.setGoods_sn(goods.get_id());
                                        getPddInfoParams.setShare(false);
                                        fillGoodsParams(getPddInfoParams, goods);
                                        GoodDetailActivity.start(activity, goods.get_id(), goods.getSrc(), "", "search", channelId, hashMap, getPddInfoParams, source, broadCastRoomId);
                                    }
                                }
                            });
                            recyclerView.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }

                        if (requestLastId != null && info.getGoods_list().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        }

                        if (goodsList.size() > 0) {
                            noDataLayout4.hide();
                        } else {
                            noDataLayout4.show();
                        }

                        lastId = info.getLast_id();
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!viewCreated) {
                            return;
                        }
                        loadingLayout2.hide();
                    }

                    @Override
                    protected void error(String errorMessage, boolean isNetworkError) {
                        super.error(errorMessage, isNetworkError);
                        if (!viewCreated) {
                            return;
                        }

                        if (isNetworkError) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Copies the goods' category, name, sn and product names plus the fragment's group, room,
     * channel and source context into the detail params, shared by the click and share paths.
     */
    private void fillGoodsParams(GetPddInfoParams pddInfoParams, Goods goods) {
        pddInfoParams.cate_name = goods.cate_name;
        pddInfoParams.cate_ids = goods.cate_ids;
        pddInfoParams.setGoods_name(goods.getName());
        pddInfoParams.setGroup_id(groupId);
        pddInfoParams.setGroup_name(groupName);
        pddInfoParams.setChannel_id(channelId);
        pddInfoParams.setRoom_id(broadCastRoomId);
        pddInfoParams.setRoom_name(roomName);
        pddInfoParams.setSource(source);
        pddInfoParams.setChannel_name(channelName);
        // Needs a non-null goodsListInfo; callers only run after a successful reply has set it.
        pddInfoParams.setRec_trace_id(goodsListInfo.getTrace_id());
        pddInfoParams.setRec_session_id(recSessionId);
        pddInfoParams.setRecall_mark(goods.getRecall_mark());
        pddInfoParams.setSn(goods.getSn());
        if (goods.getProduct_name_conf() != null) {
            pddInfoParams.setProduct_name(goods.getProduct_name_conf().getProduct_name());
            pddInfoParams.setProduct_name_level1(goods.getProduct_name_conf().getProduct_name_level1());
            pddInfoParams.setProduct_name_level2(goods.getProduct_name_conf().getProduct_name_level2());
            pddInfoParams.setProduct_name_level3(goods.getProduct_name_conf().getProduct_name_level3());
        }
    }

    /**
     * The error view's refresh button: loading is brought to the front and the current mode is
     * requested again from the first page. A search repeats the stored keyword.
     */
    @Override
    protected void onRetryClick2(View view) {
        super.onRetryClick2(view);
        if (loadingLayout2 != null) {
            loadingLayout2.show();
            loadingLayout2.bringToFront();
        }
        if (isSearch) {
            loadSearchGoods(true, searchKeyword, true);
        } else {
            loadSpreadGoods(true);
        }
    }

    /**
     * Despite its name, this registers the refresh and load-more listeners and the exposure
     * logger; it needs the views from initViews, so it runs right after them.
     */
    private void reportLeavePage() {
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);

        // report each goods exposure only once
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Attach events can come before the holder is bound or after goodsList shrank, so
                // out-of-range positions, including -1, are ignored.
                int pos = recyclerView.getChildViewHolder(view).getAdapterPosition();
                if (pos < 0 || pos > goodsList.size() - 1) {
                    return;
                }

                Goods goods = goodsList.get(pos);
                String goodsId = goods.get_id();
                // Logs u_live_goods_exposure with entrance "goods_list" in both modes, once per
                // goods id for the fragment's lifetime; ids are never cleared, so refreshes do not
                // log exposures again.
                if (goods != null && !exposedGoodsIds.contains(goodsId)) {
                    buildTrackMap(goods,"u_live_goods_exposure", "goods_list", true, null);
                    exposedGoodsIds.add(goodsId);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * A List used as a set; contains is a linear scan over every id seen so far.
     */
    private List<String> exposedGoodsIds = new ArrayList<>();

    /**
     * Lazy load for paged hosts: when the page becomes visible after creation and still holds no
     * goods, the first page is requested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!visibleLoad) {
            return;
        }

        // A non-empty list blocks reloading, so switching back to a filled page keeps its items
        // and scroll position.
        if (isVisibleToUser && created && goodsList.size() < 1) {
            if (isSearch) {
                // Search mode takes its keyword from the host's input field and skips the request
                // when that field is empty or the host is another activity.
                if (activity != null && activity instanceof PddGoodsActivity) {
                    PddGoodsActivity pddGoodsActivity = ((PddGoodsActivity) activity);
                    String name = pddGoodsActivity.getSearchNameInET();
                    if (!TextUtils.isEmpty(name)) {
                        loadSearchGoods(true, name, true);
                    }
                }
            } else {
                lastId = null;
                loadSpreadGoods(true);
            }
        }
    }

    /**
     * Remembers the goods, builds the share request and detail params from it, shows the dialog,
     * and then logs a share click with the same share session id given to the dialog.
     */
    private void shareGoods(Goods goods, String entrance) {
        currentGoods = goods;
        RequestGoodsShareDetail goodsShareDetail = new RequestGoodsShareDetail();
        goodsShareDetail.goods_sn = currentGoods.get_id();
        goodsShareDetail.channel_id = channelId;
        goodsShareDetail.broad_cast_room_id = broadCastRoomId;
        goodsShareDetail.room_name = roomName;
        goodsShareDetail.source = source;
        goodsShareDetail.from_chat = fromChat;
        goodsShareDetail.group_id = groupId;
        goodsShareDetail.rec_trace_id = goodsListInfo.getTrace_id();
        goodsShareDetail.entrance = entrance;
        if (goods.getProduct_name_conf() != null) {
            goodsShareDetail.product_name = goods.getProduct_name_conf().getProduct_name();
            goodsShareDetail.product_name_level1 = goods.getProduct_name_conf().getProduct_name_level1();
            goodsShareDetail.product_name_level2 = goods.getProduct_name_conf().getProduct_name_level2();
            goodsShareDetail.product_name_level3 = goods.getProduct_name_conf().getProduct_name_level3();
        }
        goodsShareDetail.recall_mark = goods.getRecall_mark();
        goodsShareDetail.sn = goods.getSn();
        GetPddInfoParams getPddInfoParams = new GetPddInfoParams();
        getPddInfoParams.setGoods_sn(currentGoods.get_id());
        getPddInfoParams.setShare(false);
        // Only the share path sets position and from on the detail params; the click path adds
        // from to the tracking map instead.
        getPddInfoParams.setPosition(position);
        getPddInfoParams.from = from;
        fillGoodsParams(getPddInfoParams, currentGoods);

        // A new id for each share, so each dialog and its click event share one id not reused by
        // other shares.
        String shareSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        ShareGoodsDialog dialog = new ShareGoodsDialog(activity, goods, getPddInfoParams, goodsShareDetail, shareSessionId);
        dialog.show();

        buildTrackMap(goods, "u_goods_share_click", entrance, true, shareSessionId);
    }

    /**
     * Builds the shared tracking map on top of TrackParams defaults. It logs eventName only when
     * needEvent is true and returns the map, so callers can add keys and pass it on.
     */
    private HashMap<String,String> buildTrackMap(Goods goods, String eventName, String entrance, boolean needEvent, String shareSessionId) {
        HashMap<String,String> trackMap = TrackParams.buildParams(null, null, null, null, null);
        trackMap.put("cate_name", goods.cate_name);
        trackMap.put("cate_ids", goods.cate_ids);
        trackMap.put("share_session_id", shareSessionId);
        trackMap.put("goods_id", goods.get_id());
        trackMap.put("goods_name", goods.getName());
        trackMap.put("group_id", groupId);
        trackMap.put("group_name", groupName);
        trackMap.put("channel_id", channelId);
        trackMap.put("broad_cast_room_id", broadCastRoomId);
        // The room id goes in under both broad_cast_room_id and room_id.
        trackMap.put("room_id", broadCastRoomId);
        trackMap.put("room_name", roomName);
        trackMap.put("channel_name", channelName);
        // Entrance is left out when empty or null; other values, null ones included, are put as
        // given.
        if (!TextUtils.isEmpty(entrance)) {
            trackMap.put("entrance", entrance);
        }
        trackMap.put("rec_trace_id", goodsListInfo.getTrace_id());
        trackMap.put("rec_session_id", recSessionId);
        trackMap.put("recall_mark", goods.getRecall_mark());
        trackMap.put("sn", goods.getSn());
        trackMap.put("position", position);
        trackMap.put("from", from);
        // The four product name levels appear only when the goods has a product-name config.
        if (goods.getProduct_name_conf() != null) {
            trackMap.put("product_name", goods.getProduct_name_conf().getProduct_name());
            trackMap.put("product_name_level1", goods.getProduct_name_conf().getProduct_name_level1());
            trackMap.put("product_name_level2", goods.getProduct_name_conf().getProduct_name_level2());
            trackMap.put("product_name_level3", goods.getProduct_name_conf().getProduct_name_level3());
        }

        if (needEvent) {
            EventTracker.logEvent(eventName, trackMap);
        }

        return trackMap;
    }

    /**
     * Keeps the cursor, so the next page is fetched without the loading overlay; search reuses the
     * stored keyword.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isSearch) {
            loadSearchGoods(false, searchKeyword, false);
        } else {
            loadSpreadGoods(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting the cursor first makes the promoted-goods request start a new recommendation
        // session and makes either reply replace the list.
        lastId = null;
        if (isSearch) {
            loadSearchGoods(false, searchKeyword, true);
        } else {
            loadSpreadGoods(false);
        }
    }
}
