/*
 * Searches chat groups by keyword and keeps a search history. History names are read from the
 * "historys" table of HistoryDao on a worker thread and shown as tags. A search from the keyboard
 * or from a tag moves the term to the front of that history and switches the screen from the
 * history panel to a paged result list. Results are fetched page by page with lastId as the
 * cursor, and a response is dropped if the keyword or cursor changed while it was in flight. The
 * back arrow, the system back key and the cancel text move between the two panels or close the
 * screen.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupAdapter;
import com.melneza.livemall.adapter.SearchHistoryAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.GroupListInfo;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.storage2.HistoryDao;
import com.melneza.livemall.ui.custom.ClearHistoryDialog;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索群组
 */
public class SearchGroupActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private FrameLayout groupContainer;
    private RecyclerView groupRecycler;
    /**
     * 群列表刷新
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared list backing GroupAdapter; it is replaced on a first-page response and appended to
     * for later pages.
     */
    private List<ChatGroup> groups = new ArrayList<>();
    private ImageView backButton, delInputButton, delHistoryButton;
    private EditText searchInput;
    private TextView cancelText;
    private TagFlowLayout historyTagLayout;
    private ClearHistoryDialog clearHistoryDialog;
    private RelativeLayout searchHistoryContainer;
    private HistoryDao cacheManager;
    private ArrayList<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * keyword is null for an empty search; lastId is the paging cursor from the last response, and
     * null means the next request fetches the first page.
     */
    private String keyword, lastId;
    private NoDataLayout noDataLayout;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group);
        // findViews must run before bindListeners and initHistory, which attach listeners to the
        // views it looks up.
        findViews();
        bindListeners();
        initHistory();
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    protected void findViews() {
        groupContainer = findViewById(R.id.fl_allgroup_container);
        groupRecycler = findViewById(R.id.rv_all_groups);
        groupRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchInput = findViewById(R.id.et_search_group);
        cancelText = findViewById(R.id.tv_cancel);
        searchHistoryContainer = findViewById(R.id.rl_search_history_container);
        delHistoryButton = findViewById(R.id.iv_del_history);
        historyTagLayout = findViewById(R.id.tfl_search_history);
        backButton = findViewById(R.id.iv_back);
        delInputButton = findViewById(R.id.iv_del_input);
        refreshLayout = findViewById(R.id.refresh_all_group);
        clearHistoryDialog = new ClearHistoryDialog(this);
        // The no-data view is added to groupContainer once, after the list, so it draws above it;
        // afterwards only its visibility changes.
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getNoDataDescTextView().setText("非常抱歉，暂无搜索结果");
        groupContainer.addView(noDataLayout);
    }

    protected void initHistory() {
        cacheManager = new HistoryDao(this);
        historyList = new ArrayList<>();

        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag click fills the box with that term, places the cursor at its end, searches
                // it and moves it to the front of the history.
                searchInput.setText(historyList.get(position));
                searchInput.setSelection(historyList.get(position).length());
                searchInput.requestFocus();
                startSearch(historyList.get(position));
                saveHistory(historyList.get(position));
                return false;
            }
        });

        //读取历史
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs on a new thread; the result is handed back through
                // runOnUiThread because historyList and the tag adapter are otherwise only touched
                // on the UI thread.
                final List<String> historyCache = cacheManager.getNames("historys");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (historyCache != null) {
                            historyList.addAll(historyCache);
                        }
                        // The history adapter is created only after this read finishes, so
                        // historyAdapter is null until then, which saveHistory checks for.
                        if (historyTagLayout != null) {
                            historyAdapter = new SearchHistoryAdapter(historyList);
                            historyTagLayout.setAdapter(historyAdapter);
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchInput.requestFocus();
    }

    protected void bindListeners() {
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        //键盘搜索事件监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. The key is trimmed, and anything over 200
                // characters is refused with a toast while still returning true, so the action is
                // treated as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchInput.getText().toString().trim();
                    if (searchKey.length() > 200) {
                        ToastUtils.showShort("搜索内容不能超过200个字符，当前长度为:" + searchKey.length());
                        return true;
                    }
                    // An empty key still runs a search with a null keyword, but saveHistory
                    // ignores it.
                    startSearch(searchKey);
                    saveHistory(searchKey);
                    return true;
                }
                return false;
            }
        });

        backButton.setOnClickListener(this);
        delInputButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        delHistoryButton.setOnClickListener(this);

        clearHistoryDialog.setListener(new ClearHistoryDialog.ClearHistoryListener() {
            @Override
            public void onConfirm(View v) {
                // Confirming the dialog empties both the stored table and the in-memory list shown
                // by the tags.
                cacheManager.clearTable("historys");
                historyList.clear();
                historyAdapter.notifyDataChanged();
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-input button is visible only while the box has text; clearing it
                // through iv_del_input hides the button again through this watcher.
                if (TextUtils.isEmpty(s.toString())) {
                    delInputButton.setVisibility(View.GONE);
                } else {
                    delInputButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Keeps each term once, newest first: an existing entry is deleted from the table and the list
     * before being re-added at index 0. For example, a history of [b, a] becomes [a, b] after
     * saving a.
     */
    private void saveHistory(String history) {
        if (TextUtils.isEmpty(history)) {
            return;
        }
        if (cacheManager.containsName("historys", history)) {
            cacheManager.deleteName("historys", history);
            historyList.remove(history);
        }
        historyList.add(0, history);
        if (historyAdapter != null) {
            historyAdapter.notifyDataChanged();
        }
        cacheManager.addName("historys", history);
    }

    private void startSearch(String keyword){
        // An empty string becomes null so the request carries no keyword, and lastId is reset so
        // the first page is fetched.
        this.keyword = "".equals(keyword) ? null : keyword;
        lastId = null;
        requestGroups();
        backButton.setVisibility(View.VISIBLE);
        // Old results are cleared only when an adapter exists, since before the first response
        // nothing is being shown.
        if (groupAdapter != null){
            groups.clear();
            groupAdapter.notifyDataSetChanged();
        }
        refreshLayout.setVisibility(View.VISIBLE);
        searchHistoryContainer.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_cancel closes the screen after hiding the keyboard, while iv_back only returns to
            // the history panel.
            case R.id.tv_cancel:
                ActivityUtils.hideKeyboard(searchInput);
                finish();
                break;
            case R.id.iv_back:
                showHistory();
                break;
            case R.id.iv_del_input:
                searchInput.setText("");
                break;
            case R.id.iv_del_history:
                showClearHistoryDialog();
                break;

            default:
        }
    }

    private void showClearHistoryDialog() {
        if (clearHistoryDialog != null) {
            clearHistoryDialog.show();
        }
    }

    private void requestGroups() {

        LiveMallApi iSearch = ApiClient.getInstance().create(LiveMallApi.class);
        // The keyword and cursor in effect when the request is sent are captured so that the
        // response can be compared with the current ones.
        final String requestKeyword = keyword;
        final String requestLastId = lastId;
        iSearch.searchGroups(keyword, lastId)
                .enqueue(new NetDataCallback() {

                    @Override
                    protected void success(Object data) {
                        GroupListInfo groupListInfo = (GroupListInfo) data;
                        handleGroupList(groupListInfo);
                    }

                    protected void handleGroupList(GroupListInfo groupListInfo) {
                        // Responses that arrive once activityAlive is false are ignored.
                        if (!activityAlive) {
                            return;
                        }
                        // Drops stale responses: a new search, a refresh or another page moves
                        // keyword or lastId away from the captured values. For example, a
                        // load-more sent with lastId x is ignored once a refresh has set lastId
                        // back to null, and an older page is ignored once a newer one has advanced
                        // lastId.
                        if (!TextUtils.equals(requestKeyword, keyword) || !TextUtils.equals(requestLastId, lastId)) {
                            return;
                        }
                        if (groupListInfo != null && groupListInfo.getGroup_list() != null) {
                            // lastId still equals the value that was sent, so null here means a
                            // first page: old results are replaced and the no-more-data flag is
                            // reset.
                            if (lastId == null) {
                                groups.clear();
                                refreshLayout.setNoMoreData(false);
                            }
                            groups.addAll(groupListInfo.getGroup_list());
                            // The no-data view depends on the combined list, so an empty later
                            // page does not show it.
                            if (groups.size() < 1) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // The adapter is created on the first usable response; its group click
                            // handler does nothing.
                            if (groupAdapter == null) {
                                groupAdapter = new GroupAdapter(SearchGroupActivity.this, groups);
                                groupAdapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickListener() {
                                    @Override
                                    public void onGroupClick(ChatGroup group, int position) {
                                    }
                                });
                                groupRecycler.setAdapter(groupAdapter);
                            } else {
                                groupAdapter.setGroups(groups);
                                groupAdapter.notifyDataSetChanged();
                            }

                            // An empty page after the first marks the end of the list, while an
                            // empty first page shows the no-data view instead.
                            if (groupListInfo.getGroup_list().size() == 0 && lastId != null) {
                                refreshLayout.setNoMoreData(true);
                            }
                            if (groups.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                            }
                            // The cursor advances only after a usable response; a null body or
                            // list leaves lastId unchanged, so the next load-more repeats the same
                            // request.
                            lastId = groupListInfo.getLast_id();
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) {
                            return;
                        }
                        // Both indicators are stopped, whichever of refresh or load-more started
                        // this request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void showHistory() {
        backButton.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        searchHistoryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more reuses the current cursor, whereas refresh resets it to null so the first page
        // replaces the list.
        requestGroups();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        lastId = null;
        requestGroups();

    }

    @Override
    public void onBackPressed() {
        // The back arrow is visible only while results are shown, so the back key returns to the
        // history panel in that state instead of closing the screen.
        if (backButton.getVisibility() == View.VISIBLE) {
            showHistory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageId() {
        return "p_search_group";
    }
}
