/*
 * Shows a paged list of the user's balance records in two tabs, cash and coin, fetched from the
 * server twenty at a time. onCreate first sets up the back button and title, then the list, swipe
 * layout and tabs, and only then asks for page 1 of the cash tab, because the response callback
 * uses the adapter and swipeLayout. Tab clicks, pull-to-refresh and load-more all go through
 * loadPage, which sets pageIndex and calls loadIncomeDetail with the type that matches
 * selectedTab. Each answer is checked against the current tab. It then replaces or extends the
 * shared items list, repaints the tab highlight and hands the list to the adapter, or hands it a
 * one-row placeholder when there are no records.
 */
package com.melneza.livemall.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.IncomeDetailData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：收益详情
 */

public class IncomeDetailActivity extends BaseActivity implements com.aspsine.swipetoloadlayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Page the next request asks for, starting at 1. Pull-to-refresh and tab switches reset it to
     * 1, load-more increments it, and askAgainFor steps it back when a later page brings nothing.
     */
    private int pageIndex = 1;
    /**
     * Records collected across pages for the current tab, created on the first successful
     * response. The adapter is given this same list, so page 1 clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<IncomeDetailData> items;
    private RecyclerView recyclerView;
    private IncomeDetailAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private RelativeLayout cashTab;
    private RelativeLayout coinTab;
    private TextView cashText;
    private TextView coinText;
    private LinearLayout cashLine;
    private LinearLayout coinLine;

    /**
     * 0 for the cash tab, 1 for the coin tab. A tab click sets it before sending its request, so
     * answers for the other type are dropped on arrival. A successful answer sets it again to
     * match its own type.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        reportPageLeave();
        reportPageEnter();
        // The screen always opens on the cash tab, which matches the initial selectedTab of 0 and
        // pageIndex of 1.
        loadIncomeDetail("cash");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {


    }

    private void reportPageEnter() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new IncomeDetailAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically with direction 1 is false once the list can't move further
                // down. Coming to rest at the bottom therefore puts the swipe layout into its
                // load-more state, as a pull-up would.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }
        });
        // swipeLayout is assigned after the scroll listener above is added. The listener reads the
        // field only when it is called, and by then the field is set.
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        cashTab = (RelativeLayout) findViewById(R.id.rl_cash);
        coinTab = (RelativeLayout) findViewById(R.id.rl_coin);
        cashText = (TextView) findViewById(R.id.cash_tv);
        coinText = (TextView) findViewById(R.id.coin_tv);
        cashLine = (LinearLayout) findViewById(R.id.ll_cash_line);
        coinLine = (LinearLayout) findViewById(R.id.ll_coin_line);

        cashTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing. Switching to the other
                // tab reloads it from page 1.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    loadPage(-1);
                }
            }
        });

        coinTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    loadPage(-1);
                }
            }
        });
    }

    /**
     * Turns a page number into a request for the selected tab. Any value of -1 or less resets to
     * page 1, a value of 1 or more is used as the page, and 0 sends nothing. For example,
     * onLoadMore with pageIndex 2 calls loadPage(3), which asks for page 3 of cash when
     * selectedTab is 0.
     */
    private void loadPage(int page) {
        if (page <= -1) {
            if (selectedTab == 0) {
                pageIndex = 1;
                loadIncomeDetail("cash");
            } else if (selectedTab == 1) {
                pageIndex = 1;
                loadIncomeDetail("coin");
            }
        } else if (page >= 1) {
            if (selectedTab == 0) {
                pageIndex = page;
                loadIncomeDetail("cash");
            } else if (selectedTab == 1) {
                pageIndex = page;
                loadIncomeDetail("coin");
            }
        }
    }


    @Override
    public String getPageId() {
        return "p_user_bill";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    private void reportPageLeave() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("收支明细");
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request. The request keeps it, and its response uses it
        // to choose between replacing the list (page 1) and appending to it.
        pageIndex ++;
        loadPage(pageIndex);

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for page 1 of the selected tab, and that answer clears and refills
        // the list.
        pageIndex = 1;
        loadPage(pageIndex);

    }

    /**
     * Adapter over a list it receives through setItems. Rows whose view_type is "empty" use the
     * placeholder layout (type 1002); all others use the record layout (type 1001).
     */
    private class IncomeDetailAdapter extends RecyclerView.Adapter{
        private ArrayList<IncomeDetailData> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((IncomeDetailViewHolder)holder, position);
        }

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public @NonNull
        IncomeDetailViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // Both layouts share IncomeDetailViewHolder, so its views are looked up by the same
            // ids in each.
            if (viewType == 1001) {
                itemView = LayoutInflater.from(IncomeDetailActivity.this).inflate(R.layout.item_for_income_detail_activity, parent, false);
                return new IncomeDetailViewHolder(itemView);
            }
            itemView = LayoutInflater.from(IncomeDetailActivity.this).inflate(R.layout.income_detail_empty_item, parent, false);
            return new IncomeDetailViewHolder(itemView);
        }
        /**
         * Stores the reference rather than a copy and redraws every row, so later changes to the
         * same list show up at the next notify.
         */
        public void setItems(ArrayList<IncomeDetailData> items) {
            this.items = items;
            notifyDataSetChanged();
        }
        @Override
        public int getItemViewType(int position) {
            // items is set before any row is requested, because getItemCount reports 0 while it is
            // null.
            if (StringUtils.isEqual("empty", items.get(position).getView_type())) {
                return 1002;
            }
            return 1001;
        }

        public void bindItemViewHolder(@NonNull IncomeDetailViewHolder holder, int position) {
            IncomeDetailData item = items.get(position);
            // Any exception while filling the row is caught and ignored, and the views keep
            // whatever they already held. The amount is parsed as HTML, so markup in it styles the
            // text.
            try {
                holder.titleText.setText(item.getDesc());
                holder.dateText.setText(item.getOperate_time());
                holder.detailText.setText(Html.fromHtml(item.getAmount()));
            }catch (Exception e) {

            }
        }
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class IncomeDetailViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView dateText;
            TextView detailText;
            public IncomeDetailViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.title);
                dateText = (TextView) itemView.findViewById(R.id.date);
                detailText = (TextView) itemView.findViewById(R.id.detail);
            }
        }

    }


    /** A later page that failed or came back empty is asked for again, while it is the latest request. */
    private void askAgainFor(int page) {
        // Example: load-more raised pageIndex to 3 and page 3 failed, so pageIndex goes back to 2
        // and the next load-more asks for 3 again. If a refresh has reset pageIndex to 1 in the
        // meantime, page 3 no longer matches and nothing changes. Page 1 is never stepped back.
        if (page > 1 && page == pageIndex) {
            pageIndex--;
        }
    }

    private void loadIncomeDetail(String type) {
        // The page this request asks for. Its answer is placed by it, as pageIndex may have moved on
        // (a refresh, a tab switch) by the time the answer arrives.
        final int page = pageIndex;
        // Any error while filling the body is ignored, and the request is sent with whatever
        // fields were set.
        JSONObject data = new JSONObject();
        try {
            data.put("version_name", GlobalConfig.getInstance().getVersionName());
            data.put("yid", UserAccount.getInstance().getYid());
            // count fixes the page size at 20 records.
            data.put("page", pageIndex);
            data.put("count", 20);
            data.put("type", type);
        } catch (Exception ignore) {}
        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());
        ApiClient.getInstance().apiService.getIncomeDetail(stringBody).enqueue(new HttpCallback() {

            @Override
            public void OnSucceed(String response) {
                LogUtils.logDebug("getIncomeDetail result -- " + response);
                // An answer for the tab the user has since left is dropped.
                if (!StringUtils.isEqual(type, selectedTab == 0 ? "cash" : "coin")) {
                    return;
                }
                if (items == null) {
                    items = new ArrayList<IncomeDetailData>();
                }


                try {
                    JSONObject responseJson = new JSONObject(response);
                    // Only code 1 counts as success. The records are read from
                    // data.balance_detail_list, and a missing key throws JSONException, which is
                    // handled below.
                    if (responseJson.getInt("code") == 1) {
                        JSONArray arrayData = responseJson.getJSONObject("data").getJSONArray("balance_detail_list");

                        ArrayList<IncomeDetailData> pageItem = new ArrayList<IncomeDetailData>();
                        for (int i=0; i<arrayData.length(); ++i) {
                            IncomeDetailData newItem = IncomeDetailData.fromJSON(arrayData.getJSONObject(i));
                            // Entries for which fromJSON returns null are skipped, so a page can
                            // hold fewer records than the array.
                            if (newItem == null) {
                                continue;
                            }
                            pageItem.add(newItem);
                        }

                        // Page 1 replaces the list; later pages append. An empty later page leaves
                        // the list as it was and shows a toast.
                        if (page == 1) {
                            // 下拉刷新
                            if (items != null) {
                                items.clear();
                                items.addAll(pageItem);
                            }
                        } else {
                            if (pageItem.size() > 0) {
                                items.addAll(pageItem);
                            } else {
                                // the next load-more asks for this page again
                                askAgainFor(page);
                                Toast.makeText(IncomeDetailActivity.this, "没有更多信息", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The tab highlight follows the type of the answer, not the click, so it
                        // changes only once data for that tab has arrived.
                        if (StringUtils.isEqual("cash", type)) {
                            coinText.setTextColor(Color.parseColor("#38414e"));
                            coinLine.setVisibility(View.GONE);
                            cashText.setTextColor(Color.parseColor("#f94e48"));
                            cashLine.setVisibility(View.VISIBLE);
                            selectedTab = 0;
                        } else if (StringUtils.isEqual("coin", type)) {
                            coinText.setTextColor(Color.parseColor("#f94e48"));
                            coinLine.setVisibility(View.VISIBLE);
                            cashText.setTextColor(Color.parseColor("#38414e"));
                            cashLine.setVisibility(View.GONE);
                            selectedTab = 1;
                        }
                        // With no records, the adapter is given a separate one-row list holding a
                        // placeholder, and items itself stays empty. The early return stops the
                        // indicators here, since it skips the shared code at the end.
                        if (items.size() == 0) {
                            ArrayList<IncomeDetailData> emptyResultItem = new ArrayList<IncomeDetailData>();
                            IncomeDetailData empty = new IncomeDetailData();
                            empty.setView_type("empty");
                            emptyResultItem.add(empty);
                            adapter.setItems(emptyResultItem);

                            swipeLayout.setRefreshing(false);
                            swipeLayout.setLoadingMore(false);
                            return;
                        } else {
                            // 刷新列表
                            adapter.setItems(items);
                        }

                    } else {
                        // A code other than 1 keeps the current list, and a later page is asked
                        // for again by the next load-more. The indicators are still stopped below.
                        askAgainFor(page);
                        Toast.makeText(IncomeDetailActivity.this, "请求失败 请稍后尝试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    askAgainFor(page);
                }

                // Reached after a success, a code other than 1 or a parse error. The empty-list
                // case has already stopped the indicators and returned.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

            }
            @Override
            public void OnFailed(int errorCode, String errMsg) {
                // On failure the current list stays unchanged, the indicators are stopped and a
                // later page is asked for again by the next load-more.
                LogUtils.logDebug("getIncomeDetail error -- " + errMsg);
                askAgainFor(page);
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }
}
