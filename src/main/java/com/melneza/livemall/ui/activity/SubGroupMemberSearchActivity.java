/*
 * Searches members of a promotion channel by keyword and pages through the results. The channel id
 * comes from the launch Intent, and a search starts only from the keyboard's search action with
 * non-blank input. A search asks for the first page with a null cursor and replaces the adapter's
 * members; pull-up load-more asks for the page after the stored lastId using the stored keyword
 * and appends. An empty or failed search shows the error layout as a "no results" view, and
 * tapping a member other than the current user opens that user's home page.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.GroupMemberAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GroupMemberData;
import com.melneza.livemall.ui.widget.ColorDividerDecoration;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import retrofit2.Call;

public class SubGroupMemberSearchActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private ImageView backButton;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView memberList;
    private RelativeLayout rootView;
    private LinearLayout subLine;
    private GroupMemberAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    private final String channelIdKey = "channel_id";
    /**
     * Read once in onCreate from the "channel_id" int extra, defaulting to 0 when absent.
     */
    private int channelId;
    /**
     * Cursor for load-more, taken from the last_id of the latest search or load-more response.
     */
    private String lastId;
    /**
     * Fixed when the search action fires; load-more keeps using it even if the input is edited
     * afterwards, until a new search runs.
     */
    private String keyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_sub_group_member);
        readChannelId();
        findViews();
        initListeners();
    }

    private void readChannelId() {
        Intent intent = getIntent();
        this.channelId = intent.getIntExtra(channelIdKey,0);
    }

    @Override
    protected void initViews() {

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener)this);
        // The clear button shows only while the input holds text, and hides again once it is
        // empty.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; returning false for other actions leaves
                // them to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // The input is trimmed, so text of only spaces counts as empty and gets the toast
                // instead of a request.
                keyword = searchInput.getText().toString().trim();
                if (keyword.length()==0) {
                    Toast.makeText(SubGroupMemberSearchActivity.this, "您没有输入内容", Toast.LENGTH_SHORT).show();
                    return false;
                }
                hideKeyboardFrom(v);
                // A new search always sends a null cursor, so it asks for the first page.
                ApiClient.getInstance().create(LiveMallApi.class)
                        .getPromoteMemberList(null,channelId,keyword)
                        .enqueue(new NetDataCallback() {
                            @Override
                            protected void success(Object data) {
                                handleSearchResult((GroupMemberData) data);
                            }

                            protected void handleSearchResult(GroupMemberData memberData) {
                                // lastId is updated even when the activity is gone, and set to
                                // null when the response body is null.
                                lastId = memberData != null ? memberData.getLast_id() : null;
                                if (activityAlive) {
                                    // No member list, or an empty one, shows the error layout,
                                    // which findViews turned into a "no search results" message
                                    // without a refresh button.
                                    if (memberData == null || memberData.getMember_list() == null || memberData.getMember_list().size() == 0) {
                                        showErrorLayout(rootView);
                                        return;
                                    }
                                    hideErrorLayout(rootView);
                                    subLine.setVisibility(View.VISIBLE);
                                    // setMembers replaces the list shown, unlike the addMembers
                                    // call used by load-more.
                                    adapter.setMembers(memberData.getMember_list());
                                    // The click listener is installed again after every successful
                                    // search, not once at setup.
                                    adapter.setListener(new GroupMemberAdapter2.MemberActionListener() {
                                        @Override
                                        public void onMemberClick(String position, String eyeCandyGid) {
                                            // The first callback argument is compared with the
                                            // current user's id and passed to
                                            // UserHomePageActivity.start, so tapping your own
                                            // entry does nothing.
                                            if(!position.equals(UserAccount.getInstance().getUserId())) {
                                                UserHomePageActivity.start(SubGroupMemberSearchActivity.this, position, null);
                                            }
                                        }

                                        @Override
                                        public void onMemberLongClick(String uid, String eyeCandyGid) {

                                        }
                                    });
                                }
                            }
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                super.onFailure(call, t);
                                if (activityAlive) {
                                    showErrorLayout(rootView);
                                }
                                // subLine is hidden even when the activity is no longer alive;
                                // only the error layout depends on activityAlive.
                                subLine.setVisibility(View.GONE);
                            }

                            @Override
                            protected void fail(int resultCode, String errorMsg) {
                                super.fail(resultCode, errorMsg);
                                if (activityAlive) {
                                    showErrorLayout(rootView);
                                }
                                subLine.setVisibility(View.GONE);
                            }
                        });
                return true;
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    /**
     * Hides the keyboard using the window token of the view that fired the editor action, not the
     * whole window's decor view as hideKeyboard does.
     */
    private void hideKeyboardFrom(TextView textView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void setListener() {

    }

    private void findViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        searchInput = (EditText)findViewById(R.id.et_search_group_member);
        clearButton = (ImageView)findViewById(R.id.quick_delete_search_content);
        memberList = (RecyclerView)findViewById(R.id.rv_group_member_list);
        rootView = (RelativeLayout)findViewById(R.id.search_member_root_view);
        subLine = (LinearLayout)findViewById(R.id.sub_line);
        // The base error layout is used here only for empty or failed searches, so it gets a "no
        // results" text and its refresh button is hidden.
        errorLayout.setStringErrorDesc("没有搜索结果");
        errorLayout.getTvErrorRefresh().setVisibility(View.GONE);
        adapter = new GroupMemberAdapter2(this);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_members_list);
        // Only pull-up load-more is enabled; refresh is disabled, which is why onRefresh is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.addItemDecoration(new ColorDividerDecoration(this,LinearLayout.VERTICAL,2, getResources().getColor(R.color.color_search_group_member_divider)));
        memberList.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both this and the back button report RESULT_OK to the caller.
        setResult(RESULT_OK);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_back:
                hideKeyboard();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.quick_delete_search_content:
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }
    @Override
    public String getPageId() {
        return "p_search_sub_group_member";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        ApiClient.getInstance().create(LiveMallApi.class)
                .getPromoteMemberList(lastId,channelId,keyword)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleLoadMoreResult((GroupMemberData) data);
                    }


                    protected void handleLoadMoreResult(GroupMemberData memberData) {
                        if (memberData != null) {
                            // A null response leaves lastId unchanged, so the next load-more asks
                            // for the same page again.
                            lastId = memberData.getLast_id();
                        }
                        // The load-more indicator is stopped even when the activity is gone,
                        // before the activityAlive check.
                        refreshLayout.finishLoadMore();
                        if (activityAlive) {
                            if (memberData == null || memberData.getMember_list() == null || memberData.getMember_list().size() == 0) {
                                // An empty page appends nothing and leaves load-more enabled; no
                                // no-more-data flag is set here.
                                return;
                            }
                            adapter.addMembers(memberData.getMember_list());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // Both failure paths only stop the load-more indicator; the shown members
                        // and the cursor are left as they were.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void fail(int resultCode, String errorMsg) {
                        super.fail(resultCode, errorMsg);
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
