/*
 * Shows a paged list of one group's members plus a keyword search over them, and hands the tapped
 * member's nick name and user id back to the caller as a RESULT_OK result. onCreate finds the
 * views, then wires the listeners, then reads the intent; the first page is requested only when a
 * groupId is present. Paging is driven by the lastId cursor: null asks for the first page, and
 * each successful reply stores its last_id as the next cursor. Pull-to-refresh resets the cursor,
 * while load-more reuses it. Search is a separate single request whose results and errors appear
 * in the search overlay. Every network callback returns early once activityAlive is false.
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
import com.melneza.livemall.adapter.MemberAdapter;
import com.melneza.livemall.adapter.SearchMemberAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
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

import retrofit2.Call;

public class AitTeamMembersActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

	/**
	 * Holds every member loaded so far, across pages. It is cleared only when a reply arrives for
	 * a null cursor, and this same list instance is given to MemberAdapter.
	 */
	private ArrayList<TagMemberBean.Member_list> members = new ArrayList<>();

	private String groupId;
	/**
	 * Read from the "can_ait_all" extra, default false. It is passed to MemberAdapter only when
	 * the adapter is first created.
	 */
	private boolean canAitAll = false;
	/**
	 * Paging cursor sent with each list request. A null value means the next reply is treated as
	 * the first page and replaces the list.
	 */
	private String lastId;

	/**
	 * Created on the first successful page reply. Later pages reuse it and call
	 * notifyDataSetChanged.
	 */
	private MemberAdapter memberListAdapter;


	/*视图*/
	private ImageView backIcon;
	private ImageView selectIcon;
	private SmartRefreshLayout refreshLayout;

	private RecyclerView membersRecycler;

	/**
	 * Fetched lazily on the first hideKeyboard call and then reused.
	 */
	private InputMethodManager inputMethodManager;


	private FrameLayout container;

	protected NoDataLayout noDataLayout;

	private LinearLayout searchGroupBar;
	private RelativeLayout searchLayout;


	private EditText searchEdit;
	private ImageView clearIcon;
	private RecyclerView searchResultRecycler;
	private RelativeLayout searchRootView;
	private SearchMemberAdapter searchAdapter;
	private TextView titleView;

	public static void start(Context context, String groupId) {
		Intent intent = new Intent(context, GroupTeamMembersActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ait_team_members);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("成员列表");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initMemberViews();
		bindListeners();
		loadIntentArgs();
	}

	/**
	 * errorLayout and loadingLayout are not declared here, so they are inherited. The one
	 * errorLayout is shared between search results and list-load failures, and its text is
	 * switched to match whichever state is shown.
	 */
	protected void initMemberViews() {
		selectIcon = (ImageView) findViewById(R.id.iv_select);

		membersRecycler = (RecyclerView) findViewById(R.id.rv_members);
		membersRecycler.setLayoutManager(new LinearLayoutManager(this));

		searchGroupBar = (LinearLayout) findViewById(R.id.search_group_bar);
		searchLayout = (RelativeLayout) findViewById(R.id.search_memeber_layout);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout_members_list);

		backIcon = (ImageView) findViewById(R.id.iv_back);

		searchEdit = (EditText) findViewById(R.id.et_search_group_member);
		clearIcon = (ImageView) findViewById(R.id.quick_delete_search_content);
		searchResultRecycler = (RecyclerView) findViewById(R.id.rv_group_member_list);
		searchRootView = (RelativeLayout) findViewById(R.id.search_member_root_view);
		// Starts in the "no search results" state with the retry link hidden, because search is
		// the first user of the error view.
		errorLayout.setStringErrorDesc("没有搜索结果");
		errorLayout.getTvErrorRefresh().setVisibility(View.GONE);
		// The search adapter starts with no members until a search succeeds.
		searchAdapter = new SearchMemberAdapter(this, null, false);
		searchResultRecycler.setLayoutManager(new LinearLayoutManager(this));
		searchResultRecycler.addItemDecoration(new ColorDividerDecoration(AitTeamMembersActivity.this,
				LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.color_search_group_member_divider)));
		searchResultRecycler.setAdapter(searchAdapter);

		container = (FrameLayout) findViewById(R.id.fl_container);
		noDataLayout = new NoDataLayout(this);
		noDataLayout.getNoDataDescTextView().setText("暂无成员");
		// loadingLayout is added after noDataLayout so it sits on top inside the container.
		// loadMembers also calls bringToFront to keep that order.
		container.addView(noDataLayout);
		container.addView(loadingLayout);
	}


	/**
	 * While the search overlay is visible, Back closes it and hides the keyboard instead of
	 * leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			hideKeyboard(searchEdit);

		} else {
			super.onBackPressed();
		}
	}

	protected void bindListeners() {
		refreshLayout.setOnRefreshListener((OnRefreshListener) this);
		refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
		searchGroupBar.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		selectIcon.setOnClickListener(this);


		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Clearing the box hides the clear icon and empties the search results. Typing alone
			// never starts a search.
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				if (len != 0) {
					clearIcon.setVisibility(View.VISIBLE);
				} else {
					clearIcon.setVisibility(View.GONE);
					if (searchAdapter != null) {
						searchAdapter.setMembers(null);

					}
				}
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. A keyword that is blank after
				// trimming shows a toast and returns false, so the event is not consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String key = searchEdit.getText().toString().trim();
					int len = key.length();
					if (len == 0) {
						Toast.makeText(AitTeamMembersActivity.this, "您没有输入内容", Toast.LENGTH_SHORT).show();
						return false;
					}
					hideKeyboard(v);

					// One request per search action. Results are not paged here, and each new
					// reply replaces the adapter's members.
					ApiClient.getInstance().create(LiveMallApi.class)
							.searchGroupMembers(key, groupId, 0)
							.enqueue(new NetDataCallback() {
								@Override
								protected void success(Object body) {
									handleSearchResult((MemberList) body);
								}

								protected void handleSearchResult(MemberList body) {
									if (!activityAlive) {
										return;
									}
									// A null body, a null list and an empty list are all shown the
									// same way, as the "no results" error inside the search
									// overlay.
									if (body == null || body.getMember_list() == null || body.getMember_list().size() == 0) {

										showErrorLayout(searchRootView);

									} else {

										hideErrorLayout(searchRootView);
										searchAdapter.setMembers(body.getMember_list());
									}
								}

								@Override
								public void onFailure(Call call, Throwable t) {
									super.onFailure(call, t);
									if (!activityAlive) {
										return;
									}
									showErrorLayout(searchRootView);
								}

								@Override
								protected void fail(int code, String msg) {
									super.fail(code, msg);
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
		// Picking a search hit ends the screen with the same extras that a tap in the main list
		// produces.
		searchAdapter.setListener(new SearchMemberAdapter.OnMemberClickListener() {
			@Override
			public void onMemberClick(String nickName, String userId) {
				Intent data = new Intent();
				data.putExtra("ait_nick_name", nickName);
				data.putExtra("ait_user_id", userId);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}


	private void hideKeyboard(TextView tv) {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(tv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showKeyboard(EditText et) {
		InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et, 0);
	}

	protected void loadIntentArgs() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		canAitAll = intent.getBooleanExtra("can_ait_all", false);
		if (!TextUtils.isEmpty(groupId)) {
			loadMembers(true);
		}
	}

	/**
	 * firstPage only decides whether the full-screen loading overlay is shown; which page is
	 * fetched depends solely on lastId. For example, onRefresh passes false but nulls lastId
	 * first, so the reply still replaces the list.
	 */
	private void loadMembers(final boolean firstPage) {
		if (firstPage) {
			if(loadingLayout != null) {
				loadingLayout.show();
				loadingLayout.bringToFront();
			}
		}
		// The cursor in use when the request is sent is kept, so the reply can check that it still
		// matches the current lastId.
		final String requestLastId = lastId;
		ApiClient.getInstance().create(LiveMallApi.class)
				.getGroupTeamMembers(groupId, -1, lastId)
				.enqueue(new NetDataCallback() {
					@Override
					protected void success(Object body) {
						handleMemberPage((TagMemberBean) body);
					}

					protected void handleMemberPage(TagMemberBean body) {
						if (!activityAlive) {
							return;
						}
						// A reply for a cursor that is no longer current is dropped.
						if (!TextUtils.equals(requestLastId, lastId)) {
							return;
						}
						// Both indicators are stopped because the same handler serves
						// pull-to-refresh and load-more replies.
						refreshLayout.finishRefresh();

						refreshLayout.finishLoadMore();

						hideErrorLayout(container);
						if (body != null && body.getMember_list() != null) {
							titleView.setText("成员列表");
							// Worked example: a refresh sets lastId to null, so the reply clears
							// members, adds page one and stores its last_id, say "A". A later
							// load-more sends "A", and its reply is appended.
							if (lastId == null) {
								members.clear();
							}
							members.addAll(body.getMember_list());
							if (memberListAdapter == null) {
								memberListAdapter = new MemberAdapter(AitTeamMembersActivity.this, members, canAitAll);
								// A member count of 0 leaves the adapter's count unchanged.
								if (body.getMember_count() != 0) {
									memberListAdapter.setMemberCount(body.getMember_count());
								}
								memberListAdapter.setOnMemberClickListener(new MemberAdapter.OnMemberClickListener() {
									@Override
									public void onMemberClick(String nickName, String userId) {
										Intent data = new Intent();
										data.putExtra("ait_nick_name", nickName);
										data.putExtra("ait_user_id", userId);
										setResult(RESULT_OK, data);
										finish();
									}
								});
								membersRecycler.setAdapter(memberListAdapter);
							} else {
								memberListAdapter.setMembers(members);
								if (body.getMember_count() != 0) {
									memberListAdapter.setMemberCount(body.getMember_count());
								}
								memberListAdapter.notifyDataSetChanged();
							}
							// An empty page for a non-null cursor means the list is exhausted, so
							// load-more is switched off. This check reads the old cursor because
							// lastId is only updated below.
							if (lastId != null && body.getMember_list().size() == 0) {
								refreshLayout.setNoMoreData(true);
							}
							if (members.size() > 0) {
								noDataLayout.hide();
							} else {
								noDataLayout.show();
							}
							// If body or its list is null, nothing above runs, and both the cursor
							// and the list stay as they were.
							lastId = body.getLast_id();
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
					protected void error(String msg, boolean showToast) {
						super.error(msg, showToast);
						if (!activityAlive) {
							return;
						}
						if (showToast) {
							errorLayout.setStringErrorDesc("加载失败");
							errorLayout.getTvErrorRefresh().setVisibility(View.VISIBLE);
							showErrorLayout(container);
						} else {
							hideErrorLayout(container);
						}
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
	public void onRefresh(@NonNull RefreshLayout refreshlayout) {
		lastId = null;
		loadMembers(false);
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
		loadMembers(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_group_bar:
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				showKeyboard(searchEdit);
				hideErrorLayout(container);
				errorLayout.setStringErrorDesc("没有搜索结果");
				errorLayout.getTvErrorRefresh().setVisibility(View.GONE);
				break;
			case R.id.iv_back:
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				hideKeyboard(searchEdit);
				if (searchAdapter != null) {
					searchAdapter.setMembers(null);
				}
				hideErrorLayout(searchRootView);
				break;
			case R.id.quick_delete_search_content:
				// Setting empty text also triggers afterTextChanged, which hides the clear icon.
				searchEdit.setText("");
				if (searchAdapter != null) {
					searchAdapter.setMembers(null);
				}
				break;
		}
	}

	@Override
	public String getPageId() {
		return "p_group_team_members";
	}

	@Override
	protected BasePresent createPresent() {
		return null;
	}

	@Override
	protected int getContentViewXmlId() {
		return 0;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initViews() {

	}
}
