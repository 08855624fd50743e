/*
 * Lets the user pick one member of a channel's member list and hands that member's nickname and
 * user id back to the calling screen as an activity result. onCreate builds the views, wires the
 * listeners and then starts the first load, in that order. The main list is fetched page by page
 * through the server's lastId cursor. Pull-to-refresh clears that cursor, and load-more sends the
 * current one. A search overlay queries the same channel by keyword. Both the list and the search
 * results finish with RESULT_OK and the "ait_nick_name" and "ait_user_id" extras.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.adapter.SearchMemberAdapter;
import com.melneza.livemall.adapter.MemberAdapter;
import com.melneza.livemall.entity.MemberList;
import com.melneza.livemall.entity.TagMemberBean;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.livemall.ui.widget.ColorDividerDecoration;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class AitGroupMembersActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView memberList;
    protected NoDataLayout noDataLayout;
    /**
     * Paging cursor for getMembers: null means the next reply is the first page; after each
     * accepted reply it holds that reply's getLast_id().
     */
    private String lastId;
    private MemberAdapter adapter;
    private FrameLayout contentContainer;
    /**
     * Every accepted page, appended in order; this single list is passed to MemberAdapter and
     * cleared only when a first-page reply arrives.
     */
    private ArrayList<TagMemberBean.Member_list> memberItems = new ArrayList<>();

    private ImageView backImage;
    private EditText searchEditText;
    private InputMethodManager inputMethodManager;
    private RecyclerView searchResultList;
    private ImageView clearSearchImage;
    private LinearLayout searchGroupBar;
    private RelativeLayout searchLayout;
    private RelativeLayout searchRootView;
    private SearchMemberAdapter searchAdapter;
    private ImageView selectImage;
    /**
     * Read from the "channel_id" extra in initMemberData, defaulting to 0; sent as a string to
     * both getMembers and searchMembers.
     */
    private int channelId;
    /**
     * Read from the "can_ait_all" extra, defaulting to false; only passed on when the
     * MemberAdapter is created.
     */
    private boolean canAitAll;

    private TextView titleView;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_group_team_members";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly rather than through getContentViewXmlId, so the view
        // lookups below depend on this call coming first.
        setContentView(R.layout.activity_ait_team_members);
        titleView = findViewById(R.id.title);
        titleView.setText("成员列表");
        // 返回键的点击处理
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views must be found before listeners are attached, and listeners must be in place before
        // initMemberData starts the first network request.
        initMemberViews();
        initMemberListeners();
        initMemberData();
    }

    /**
     * Starts GroupTeamMembersActivity with the given id stored under the "groupId" extra.
     */
    public static void start(Context context,String groupId){
        Intent intent = new Intent(context, GroupTeamMembersActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    protected void initMemberViews() {
        selectImage = findViewById(R.id.iv_select);
        memberList = findViewById(R.id.rv_members);
        memberList.setLayoutManager(new LinearLayoutManager(this));

        searchGroupBar = findViewById(R.id.search_group_bar);
        searchLayout = findViewById(R.id.search_memeber_layout);
        refreshLayout = findViewById(R.id.refreshlayout_members_list);
        backImage = findViewById(R.id.iv_back);
        searchEditText = findViewById(R.id.et_search_group_member);
        clearSearchImage = findViewById(R.id.quick_delete_search_content);
        searchResultList = findViewById(R.id.rv_group_member_list);
        searchRootView = findViewById(R.id.search_member_root_view);
        // The inherited error layout starts with the search wording and no retry button; onClick
        // and the load error handler switch it between this and the load-failure wording.
        errorLayout.setStringErrorDesc("没有搜索结果");
        errorLayout.getTvErrorRefresh().setVisibility(View.GONE);
        searchAdapter = new SearchMemberAdapter(this, null, false);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.addItemDecoration(new ColorDividerDecoration(this, 1, 2, getResources().getColor(R.color.color_search_group_member_divider)));
        searchResultList.setAdapter(searchAdapter);

        // The no-data view is added before the inherited loading layout, so the loading layout is
        // drawn above it in the container.
        contentContainer = findViewById(R.id.fl_container);
        noDataLayout = new NoDataLayout(this);
        noDataLayout.getNoDataDescTextView().setText("暂无团成员");
        contentContainer.addView(noDataLayout);
        contentContainer.addView(loadingLayout);
    }

    /**
     * While the search overlay is visible, Back only closes it and hides the keyboard; otherwise
     * the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            hideKeyboard(searchEditText);
        } else {
            super.onBackPressed();
        }
    }

    protected void initMemberListeners() {
        // The casts choose the refresh and load-more interfaces this activity implements; refresh
        // and load-more then route to onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        searchGroupBar.setOnClickListener(this);
        clearSearchImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty query shows the clear icon. Emptying the field hides it and drops
                // the old search results, so stale results never sit under an empty box.
                if (s.length() != 0) {
                    clearSearchImage.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImage.setVisibility(View.GONE);
                    if (searchAdapter != null) {
                        searchAdapter.setMembers(null);
                    }
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; any other action returns false
                // and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchEditText.getText().toString().trim();
                    // The query is trimmed first, so input of only spaces counts as empty and no
                    // request is sent.
                    if (keyWord.length() == 0) {
                        Toast.makeText(AitGroupMembersActivity.this, "您没有输入内容", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    hideKeyboard(v);


                    // The trimmed keyword is sent for this channel with a fixed last argument of
                    // 0; each submit replaces the adapter's results rather than appending.
                    ApiClient.getInstance()
                            .create(LiveMallApi.class)
                            .searchMembers(String.valueOf(channelId), keyWord, 0)
                            .enqueue(new NetDataCallback<MemberList>() {
                                @Override
                                protected void success(MemberList data) {
                                    showSearchResult(data);
                                }

                                protected void showSearchResult(MemberList memberList) {
                                    // Network callbacks can arrive after the screen is gone, so
                                    // each handler checks activityAlive before touching views.
                                    if (!activityAlive) {
                                        return;
                                    }

                                    // A null reply, a null list and an empty list are all shown as
                                    // the "no results" error over the search view.
                                    if (memberList == null || memberList.getMember_list() == null || memberList.getMember_list().size() == 0) {
                                        showErrorLayout(searchRootView);
                                    } else {
                                        hideErrorLayout(searchRootView);
                                        searchAdapter.setMembers(memberList.getMember_list());
                                    }

                                }

                                @Override
                                public void onFailure(retrofit2.Call call, Throwable t) {
                                    super.onFailure(call, t);
                                    if (!activityAlive) {
                                        return;
                                    }
                                    showErrorLayout(searchRootView);
                                }

                                @Override
                                protected void fail(int errorCode, String errorMessage) {
                                    super.fail(errorCode, errorMessage);
                                    if (!activityAlive) {
                                        return;
                                    }
                                    showErrorLayout(searchRootView);
                                }
                            });
                    return true;
                }

                return false;
            }
        });
        // Choosing a search result ends the screen with the same result extras as choosing from
        // the main list.
        searchAdapter.setListener(new SearchMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(String nickName, String userId) {
                Intent intent=new Intent();
                intent.putExtra("ait_nick_name",nickName);
                intent.putExtra("ait_user_id",userId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void hideKeyboard(TextView textView) {
        if (inputMethodManager == null) {
            inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        // The InputMethodManager is looked up once and cached in the field for later calls.
        inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 2);
    }

    private void showKeyboard(EditText mEtSearch) {
        InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtSearch, 0);
    }

    protected void initMemberData() {
        // With no extra the id is 0, which still passes the -1 check below, so the first load runs
        // unless the caller passes -1 explicitly.
        channelId = getIntent().getIntExtra("channel_id", 0);
        canAitAll = getIntent().getBooleanExtra("can_ait_all", false);
        if (channelId != -1) {
            loadMembers(true);
        }
    }

    /**
     * isInitLoad only controls the full-screen loading indicator; the first and retry loads pass
     * true, while refresh and load-more pass false because the refresh layout shows its own
     * progress.
     */
    private void loadMembers(boolean isInitLoad) {
        if (isInitLoad) {
            if (loadingLayout != null) {
                loadingLayout.show();
                loadingLayout.bringToFront();
            }

        }
        // The cursor is copied at send time so the reply handler can compare it with lastId when
        // the reply arrives. Example: load-more is sent with "A", then a refresh sets lastId to
        // null; the "A" reply then no longer matches and is ignored.
        final String requestLastId = lastId;
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .getMembers(String.valueOf(channelId),
                        lastId,
                        0)
                .enqueue(new NetDataCallback<TagMemberBean>() {

                    @Override
                    protected void success(TagMemberBean data) {
                        showMembers(data);
                    }


                    protected void showMembers(TagMemberBean memberBean) {
                        if (!activityAlive) {
                            return;
                        }
                        // A reply for a cursor that is no longer current is dropped.
                        if (!TextUtils.equals(requestLastId, lastId)) {
                            return;
                        }
                        // Both indicators are stopped on every accepted reply, because this
                        // handler serves refresh and load-more alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        hideErrorLayout(contentContainer);
                        if (memberBean != null && memberBean.getMember_list() != null) {
                            titleView.setText("成员列表");
                            // A null cursor marks this reply as the first page, so the old list is
                            // cleared before the new members are added, as on refresh.
                            if (lastId == null) {
                                memberItems.clear();
                            }
                            memberItems.addAll(memberBean.getMember_list());
                            // The adapter is created once on the first accepted reply; later pages
                            // reuse it and call notifyDataSetChanged on the same shared list.
                            if (adapter == null) {
                                adapter = new MemberAdapter(AitGroupMembersActivity.this, memberItems, canAitAll);
                                // A member count of 0 is not passed on, so the adapter keeps any
                                // count it already has.
                                if (memberBean.getMember_count() != 0) {
                                    adapter.setMemberCount(memberBean.getMember_count());
                                }
                                adapter.setOnMemberClickListener(new MemberAdapter.OnMemberClickListener() {
                                    @Override
                                    public void onMemberClick(String nickName, String userId) {
                                        Intent intent=new Intent();
                                        intent.putExtra("ait_nick_name",nickName);
                                        intent.putExtra("ait_user_id",userId);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                });
                                memberList.setAdapter(adapter);
                            } else {
                                adapter.setMembers(memberItems);
                                if (memberBean.getMember_count() != 0) {
                                    adapter.setMemberCount(memberBean.getMember_count());
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // An empty page while a cursor was already set means the end of the
                            // list, so load-more is turned off. An empty first page does not do
                            // this.
                            if (lastId != null && memberBean.getMember_list().size() == 0) {
                                refreshLayout.setNoMoreData(true);
                            }

                            if (memberItems.size() > 0) {
                                noDataLayout.hide();
                            } else {
                                noDataLayout.show();
                            }
                            // The cursor moves forward only after the page is applied, and only
                            // when the reply had a list, so a null reply leaves lastId as it was.
                            lastId = memberBean.getLast_id();


                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) {
                            return;
                        }
                        loadingLayout.hide();
                    }

                    @Override
                    protected void error(String message, boolean show) {
                        super.error(message, show);
                        if (!activityAlive) {
                            return;
                        }
                        if (show) {
                            errorLayout.setStringErrorDesc("加载失败");
                            errorLayout.getTvErrorRefresh().setVisibility(View.VISIBLE);
                            showErrorLayout(contentContainer);
                        } else {
                            hideErrorLayout(contentContainer);
                        }
                        // Passing false ends the refresh and load-more animations as failed
                        // without changing the list or the cursor.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }


                });


    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        loadingLayout.show();
        loadingLayout.bringToFront();
        loadMembers(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting the cursor makes this request's reply count as the first page, which clears the
        // old list before the new items are added.
        lastId = null;
        loadMembers(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMembers(false);
    }

    @Override
    public void onClick(View v) {
        // Only the search bar, clear icon and search back icon have cases here; a click from any
        // other view does nothing.
        switch (v.getId()) {
            case R.id.search_group_bar:
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                showKeyboard(searchEditText);
                hideErrorLayout(contentContainer);
                // Opening search puts the shared error layout back to the no-results wording,
                // because a failed list load may have changed it.
                errorLayout.setStringErrorDesc("没有搜索结果");
                errorLayout.getTvErrorRefresh().setVisibility(View.GONE);
                break;
            case R.id.quick_delete_search_content:
                searchEditText.setText("");
                if (searchAdapter != null) {
                    searchAdapter.setMembers(null);
                }
                break;
            case R.id.iv_back:
                // Closing search also clears the query, results and error view, so reopening it
                // starts empty.
                searchLayout.setVisibility(View.GONE);
                searchEditText.setText("");
                hideKeyboard(searchEditText);
                if (searchAdapter != null) {
                    searchAdapter.setMembers(null);
                }
                hideErrorLayout(searchRootView);
                break;
        }
    }
}
