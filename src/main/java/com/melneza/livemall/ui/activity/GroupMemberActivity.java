/*
 * Shows one group's members, filtered by member-type tags fetched from the server, and lets a
 * manager change member types in bulk or kick members. Startup reads the intent extras, binds
 * views and dialogs, then requests the tag list; its success handler installs the tag adapter and
 * requests the first page of all members, and each tag tap reloads that type's first page. Further
 * pages are fetched with the lastId cursor and appended to the current adapter. Batch mode, the
 * selection, memberCount and isAllSelected are shared state that every reload resets. loadFailed
 * records which request failed, so the retry button repeats that one.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.GroupTagAdapter;
import com.melneza.livemall.adapter.TagMemberAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GroupTagBean;
import com.melneza.livemall.entity.RequestBodyChangeMemberType;
import com.melneza.livemall.entity.TagMemberBean;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.custom.MemberTypeDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GroupMemberActivity extends BaseActivity implements View.OnClickListener,
        TagMemberAdapter2.MemberActionListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Passed to the search screen; onActivityResult never checks it and reloads the list on any
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SEARCH_MEMBER = 0;

    private RecyclerView tagListView;//标签后台数据
    private TextView titleText;
    private LinearLayout selectAllLayout;//选择所有区域
    private ImageView selectAllIcon;//是否全选的按钮
    private TextView rightTitleText;//右上角按钮
    private ImageView backButton;

    private TextView searchGroupText;//其实不是搜索框，而是一个可以点击跳转到搜索页面的提示框
    private LinearLayout modifyTypeLayout;//修改类型布局
    private TextView selectedCountText;//被选择成员个数提示
    private TextView ensureModifyText;//确认修改类型按钮
    private RecyclerView memberListView;//中间内容区域
    private SmartRefreshLayout refreshLayout;
    private View bottomLine;//底部的灰色线
    private View emptyIconView;//批量处理时显示

    //变更成员类型弹窗
    private MemberTypeDialog memberTypeDialog;
    private String groupId;//群组id
    /**
     * Paging cursor: null asks for the first page, and each response's last_id is sent to fetch
     * the next one.
     */
    private String lastId;

    private List<TagMemberBean.Member_list> memberList;//群成员数据
    private List<TagMemberBean.Member_list> selectedMembers;//被选中的成员数据
    /**
     * Counts only the rows loaded so far, not the group total; onSelectedMember compares the
     * selection size with it to sync the select-all icon.
     */
    private int memberCount;//成员总数

    private TagMemberAdapter2 memberAdapter;//群成员适配器
    private boolean isGroupManager;//是否是管理员
    private boolean isBatchMode;//是否处于批量处理模式
    private boolean isAllSelected;//是否全选了成员
    //点击激活网络不可用或者请求失败布局这里判断需要用到一个标记，就是点击激活网络不可用布局是拉取的群成员分类标签呢还是点击激活的请求失败布局是拉取的成员列表
    private boolean loadFailed;//重试时是否重新拉取成员列表，否则拉取分类标签
    private LinearLayout memberContainer;//群成员列表内容容器
    private RelativeLayout rootContainer;//群成员root容器

    private ConfirmDialog kickConfirmDialog;//踢出确认弹窗
    //被踢的用户信息
    private String kickUserId;
    /**
     * Index from the last long press; the kick success handler removes the entry at this index
     * from memberList.
     */
    private int selectedPosition;
    private final String groupIdKey = "group_id";
    private final String groupManagerKey = "group_manager";
    private final String userTypeKey = "user_type";
    /**
     * Values sent to the server as member_type: 100 asks for every member, 50 and 0 are the two
     * types the type dialog can set.
     */
    private final int typeAll = 100;
    private final int typeAdmin = 50;
    private final int typeOrdinary = 0;

    //登录用户在群里的类型
    private int userType;
    //当前的成员类型
    private int currentMemberType = typeAll;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_group_member";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, and the call order matters: loadArguments must run
        // before findViews, which reads isGroupManager, and findViews must run before
        // bindListeners, which uses the dialogs it creates.
        setContentView(R.layout.activity_group_member);
        loadArguments();
        findViews();
        bindListeners();
        loadGroupTags();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void setListener() {}

    /**
     * 获取页面参数
     */
    private void loadArguments() {
        groupId = getIntent().getStringExtra(groupIdKey);
        //是否是群主
        isGroupManager = getIntent().getBooleanExtra(groupManagerKey, false);
        // A missing extra defaults to 0 (ordinary), which onLongClick treats as not allowed to
        // kick.
        userType =getIntent().getIntExtra(userTypeKey,typeOrdinary);
    }

    /**
     * 加载群标签列表数据
     */
    private void loadGroupTags() {
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        // NetDataCallback hands success an Object, so the handler casts it to the bean for this
        // endpoint.
        api.getGroupTagList(groupId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object obj) {
                handleGroupTags((GroupTagBean) obj);
            }

            protected void handleGroupTags(GroupTagBean groupTagBean) {
                // activityAlive stops the callback from touching views after the activity is gone;
                // a null body leaves the screen as it was.
                if (!activityAlive || groupTagBean == null) {
                    return;
                }
                hideErrorLayout(rootContainer);
                //加载标签列表数据
                List<GroupTagBean.Member_type_list> tagList = groupTagBean.getMember_type_list();
                GroupTagAdapter tagAdapter = new GroupTagAdapter(GroupMemberActivity.this, tagList, 0);
                tagListView.setLayoutManager(new LinearLayoutManager(GroupMemberActivity.this));
                tagListView.setAdapter(tagAdapter);

                // The first member load after tags arrive always uses the all-members type.
                loadMembers(typeAll);//刷新群成员列表
                setTagSelectListener(tagAdapter);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                if (!activityAlive) {
                    return;
                }
                // Cleared so onRetryClick repeats the tag request, which then chains the member
                // load.
                loadFailed = false;
                showErrorLayout(rootContainer);

            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (!activityAlive) {
                    return;
                }
                loadFailed = false;
                showErrorLayout(rootContainer);
            }
        });
    }

    //给标签添加监听事件，以切换数据
    private void setTagSelectListener(GroupTagAdapter tagAdapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnTypeSelectedListener(new GroupTagAdapter.OnGroupTagSelectedListener() {
                @Override
                public void onTypeSelected(int position) {
                    // Tapping the tag already shown does nothing, so no duplicate request is sent.
                    if (currentMemberType == position) {
                        return;
                    }
                    currentMemberType = position;
                    loadMembers(position);
                }
            });
        }
    }

    /**
     * 刷新群成员列表
     * memberType  成员分类
     */
    private void loadMembers(int memberType) {
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        // A null cursor asks for the first page; refreshMemberData passes lastId for later pages.
        api.getGroupMemberList(groupId, memberType, null).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object obj) {
                handleMembers((TagMemberBean) obj);
            }

            protected void handleMembers(TagMemberBean memberBean) {
                if (!activityAlive || memberBean == null) {
                    return;
                }
                // Load-more is enabled only when the server reports more pages.
                boolean isHasNext = memberBean.isHas_next();
                if (!isHasNext) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }

                hideErrorLayout(memberContainer);
                selectAllIcon.setSelected(false);
                memberList = memberBean.getMember_list();

                //显示群成员列表根据是否是群主
                memberAdapter = new TagMemberAdapter2(GroupMemberActivity.this,
                        memberList, isGroupManager, isBatchMode);
                lastId = memberBean.getLast_id();
                // 先取消全选
                memberAdapter.setAllSelected(false);
                memberAdapter.setListener(GroupMemberActivity.this);
                memberListView.setLayoutManager(new LinearLayoutManager(GroupMemberActivity.this));
                memberListView.setAdapter(memberAdapter);

                // memberCount restarts at this page's size, e.g. 20, and grows as later pages are
                // appended.
                memberCount = memberList.size();
                //刚刷新完退出批量处理模式
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                if (!activityAlive) {
                    return;
                }
                //网络请求异常
                showErrorLayout(memberContainer);
                // Set so onRetryClick reloads members for currentMemberType instead of the tags.
                loadFailed = true;
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (!activityAlive) {
                    return;
                }
                //网络请求异常也需要显示出网络异常布局
                showErrorLayout(memberContainer);
                loadFailed = true;
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        if (loadFailed) {
            loadMembers(currentMemberType);
        } else {
            loadGroupTags();
        }

    }

    private void findViews() {
        tagListView = (RecyclerView) findViewById(R.id.rv_group_tag_list);
        memberListView = (RecyclerView) findViewById(R.id.rv_tag_member_list);
        bottomLine = findViewById(R.id.bottom_line);
        bottomLine.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title);
        emptyIconView = findViewById(R.id.view_default_icon);
        selectAllLayout = (LinearLayout) findViewById(R.id.all_select_deal);
        rightTitleText = (TextView) findViewById(R.id.tv_titlebar_right);
        selectAllIcon = (ImageView) findViewById(R.id.iv_all_select);
        modifyTypeLayout = (LinearLayout) findViewById(R.id.lv_modify_group_type);
        selectedCountText = (TextView) findViewById(R.id.select_member_count);
        ensureModifyText = (TextView) findViewById(R.id.ensure_modify_group_type);
        searchGroupText = (TextView) findViewById(R.id.et_search_group);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh);
        rootContainer = (RelativeLayout) findViewById(R.id.member_root_container);
        memberContainer = (LinearLayout) findViewById(R.id.member_container);

        // Pull-to-refresh is off and only load-more is used, which is why onRefresh is empty.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);

        backButton = (ImageView) findViewById(R.id.back);

        kickConfirmDialog = new ConfirmDialog
                .Builder()
                .setTitle("提示")
                .create(this);

        memberTypeDialog = new MemberTypeDialog(this);

        // Only managers see the batch button; for others it keeps its layout default.
        if (isGroupManager) {
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText.setText(getResources().getString(R.string.batch_deal));
        }
        titleText.setText(getResources().getString(R.string.member_list));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        ensureModifyText.setOnClickListener(this);
        searchGroupText.setOnClickListener(this);
        // The cast chooses the load-more overload, since this class implements both
        // SmartRefreshLayout listener interfaces.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        //变更成员类型
        memberTypeDialog.setListener(new MemberTypeDialog.MemberTypeListener() {
            @Override
            public void onTypeSelected(int selectedType) {
                // The dialog reports 1 for admin and anything else for ordinary; the index is
                // mapped to the server value, 1 to 50 and otherwise to 0.
                if (1 == selectedType) {
                    memberTypeDialog.dismiss();
                    changeMemberType(typeAdmin);
                } else {
                    memberTypeDialog.dismiss();
                    changeMemberType(typeOrdinary);
                }
            }
        });
        kickConfirmDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                kickConfirmDialog.dismiss();
                // 调用接口踢出该成员
                HttpInterface api = ApiClient.getInstance().create(HttpInterface.class);
                // The kick goes through HttpInterface rather than LiveMallApi, with the second
                // argument left null.
                api.kickOutGroup(groupId, null, kickUserId).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object obj) {
                        // On success the long-pressed row is removed and memberCount drops by one,
                        // so a later select-all comparison still matches the rows left.
                        memberList.remove(selectedPosition);
                        memberCount--;
                        memberAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCancel() {
                kickConfirmDialog.dismiss();
            }
        });
    }

    @Override
    @RequiresApi(api = 21)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ensure_modify_group_type: // 即将变更成员类型
                // With nothing selected the dialog is not opened; a toast asks for a selection
                // instead.
                if (selectedMembers == null || selectedMembers.size() == 0) {
                    Toast.makeText(this, "还没有选择要修改的成员", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 隐藏群成员类型布局
                modifyTypeLayout.setVisibility(View.GONE);
                emptyIconView.setVisibility(View.GONE);
                // The status bar is tinted while the type dialog is open, and updateSelectedState
                // presets the dialog's choice.
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_change_member_type));
                memberTypeDialog.show();
                updateSelectedState();
                refreshLayout.setEnableLoadMore(true);
                break;
            case R.id.et_search_group:
                //跳转搜索界面
                Intent searchIntent = new Intent(this, GroupMemberSearchActivity.class);
                searchIntent.putExtra(groupIdKey, groupId);
                searchIntent.putExtra(groupManagerKey, isGroupManager);
                startActivityForResult(searchIntent, REQUEST_CODE_SEARCH_MEMBER);
                break;
            case R.id.iv_all_select:
                // 如果是全选状态，取消全选状态，否则全选
                if (isAllSelected) {
                    isAllSelected = false;
                    selectAllIcon.setSelected(false);
                    if (memberAdapter != null) {
                        memberAdapter.setAllSelected(false);
                    }
                } else {
                    isAllSelected = true;
                    selectAllIcon.setSelected(true);
                    if (memberAdapter != null) {
                        memberAdapter.setAllSelected(true);
                    }
                }
                break;
            case R.id.tv_titlebar_right: // 批量处理
                // Paging is switched off on entering batch mode and back on when leaving it.
                if (isBatchMode) {
                    refreshLayout.setEnableLoadMore(true);
                    // 退出批量操作
                    rightTitleText.setText(R.string.batch_deal);
                    isBatchMode = false;
                    if (null != memberAdapter) {
                        memberAdapter.setBatchMode(false);
                        memberAdapter.setAllSelected(false);
                        selectAllLayout.setVisibility(View.GONE);
                        modifyTypeLayout.setVisibility(View.GONE);
                        emptyIconView.setVisibility(View.GONE);
                    }
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    // 进入批量操作
                    isBatchMode = true;
                    rightTitleText.setText(R.string.dialog_permission_left);
                    // 初始化全选，和选择人数
                    isAllSelected = false;
                    selectAllIcon.setSelected(false);
                    selectedCountText.setText("0 人");

                    // 设置管理模式
                    if (null != memberAdapter) { // 进入批量模式，需要刷新适配器
                        memberAdapter.setBatchMode(true);
                        // 显示全选项和群成员类型变更项
                        selectAllLayout.setVisibility(View.VISIBLE);
                        modifyTypeLayout.setVisibility(View.VISIBLE);
                        emptyIconView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当点击确认修改按钮之后，会在弹窗里面更新被选中的状态
     */
    public void updateSelectedState() {
        // 当前分类为管理员时，弹窗默认选中管理员
        if (currentMemberType == typeAdmin) {
            memberTypeDialog.setSelectedType(1);
        } else {
            // 设置选中状态, 其他类型以普通成员选中
            memberTypeDialog.setSelectedType(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any successful return from the search screen reloads the current tag's first page.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 返回结果成功时刷新成员列表
        loadMembers(currentMemberType);
    }

    /**
     * 修改群成员类型
     *
     * @param memberType 新的群成员类型
     */
    public void changeMemberType(int memberType) {
        //获取所有被选用户的id集
        List<String> idList = new ArrayList<>();
        //如果被选中列表数目为0，则不做修改类型操作
        if (selectedMembers == null || selectedMembers.size() == 0) {
            rightTitleText.setText(R.string.batch_deal);
            isBatchMode = false;
            if (null != memberAdapter) {
                memberAdapter.setBatchMode(false);
                selectAllLayout.setVisibility(View.GONE);
                modifyTypeLayout.setVisibility(View.GONE);
                emptyIconView.setVisibility(View.GONE);
            }
            return;
        }
        // Collects the user ids of the selection, e.g. three selected members give a list of three
        // ids sent in one request.
        for (TagMemberBean.Member_list members : selectedMembers) {
            String singleId = members.getUser_id();
            idList.add(singleId);
        }

        RequestBodyChangeMemberType changeMemberType = new RequestBodyChangeMemberType();
        changeMemberType.group_id = groupId;
        changeMemberType.member_type = memberType;
        changeMemberType.user_id_list = idList;
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        api.changeMemberType(changeMemberType).enqueue(new NetDataCallback() {

            @Override
            protected void success(Object obj) {
                if (!activityAlive) {
                    return;
                }
                // Success reloads the current tag, and that load also rebuilds the adapter; batch
                // mode is reset here as well, on the adapter still in place.
                loadMembers(currentMemberType);
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    memberAdapter.setAllSelected(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                if (!activityAlive) {
                    return;
                }
                // Both failure paths leave batch mode and clear the selection, but keep the list
                // as loaded.
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    memberAdapter.setAllSelected(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }

            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (!activityAlive) {
                    return;
                }
                rightTitleText.setText(R.string.batch_deal);
                isBatchMode = false;
                if (null != memberAdapter) {
                    memberAdapter.setBatchMode(false);
                    memberAdapter.setAllSelected(false);
                    selectAllLayout.setVisibility(View.GONE);
                    modifyTypeLayout.setVisibility(View.GONE);
                    emptyIconView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSelectedMember(List<TagMemberBean.Member_list> memberList, boolean allSelect) {
        //首先更新下顶部 已经选择的群组个数
        if (memberList == null) {
            return;
        }
        selectedCountText.setText(memberList.size() + " 人");
        selectedMembers = memberList;
        // When the change came from select-all, the icon has already been set by onClick, so it is
        // left alone.
        if (allSelect) {
            return;
        }
        // Example: with 20 members loaded, 19 selected turns the icon off and 20 turns it on.
        if (memberList.size() != memberCount) {
            isAllSelected = false;
            selectAllIcon.setSelected(false);
        }
        if (memberList.size() == memberCount) {
            isAllSelected = true;
            selectAllIcon.setSelected(true);
        }
    }

    // 单个成员类型变更
    @Override
    @RequiresApi(api = 21)
    public void onSingleItemSelected(TagMemberBean.Member_list member) {
        // A single change is offered only on a specific type tag, not on the all-members tag.
        if (currentMemberType == typeAll) {
            return;
        }
        // The selection is replaced by this one member, so changeMemberType acts on it alone.
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        } else {
            selectedMembers.clear();
        }
        selectedMembers.add(member);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_change_member_type));
        memberTypeDialog.show();
        updateSelectedState();
    }

    @Override
    public void onAvatarClick(String userId) {
        // 跳转成员个人界面
        if (userId.equals(UserAccount.getInstance().getUserId())) {
            return;
        }
        UserHomePageActivity.start(this, userId, null);
    }

    @Override
    public void onLongClick(String id, String name, int position) {
        // The logged-in user cannot kick themselves; the id is checked before comparing.
        if (id != null && id.equals(UserAccount.getInstance().getUserId())){
            ToastUtils.showShort("不能踢出自己");
            return;
        }
        // 用户类型为0或1时不能踢人
        if (userType == typeOrdinary || userType == 1) {
            return;
        }
        // Position and id are kept for the confirm handler, which sends the request and removes
        // the row.
        selectedPosition = position;
        kickUserId = id;
        // 显示踢出确认弹窗
        kickConfirmDialog.setContent("确定要将 " + name + " 踢出群？");
        kickConfirmDialog.show();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches the next page of the current tag, starting after lastId.
        refreshMemberData(currentMemberType);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * 刷新更多的成员列表
     *
     * @param memberType 成员分类
     */
    public void refreshMemberData(int memberType) {
        //获取更多成员信息
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        api.getGroupMemberList(groupId, memberType, lastId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object obj) {
                handleMoreMembers((TagMemberBean) obj);
            }

            protected void handleMoreMembers(TagMemberBean memberBean) {
                if (!activityAlive) {
                    return;
                }
                // A null body ends the load-more spinner as failed, and lastId is kept, so the
                // same page can be asked for again.
                if (memberBean == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                if (memberAdapter != null) {
                    // The next page is appended to the current adapter, and memberCount grows by
                    // its size, e.g. 20 + 20 = 40.
                    memberAdapter.appendMembers(memberBean.getMember_list());
                    memberCount = memberCount + memberBean.getMember_list().size();
                }

                // The cursor moves forward only after a successful page.
                lastId = memberBean.getLast_id();
                refreshLayout.finishLoadMore();
                if (!memberBean.isHas_next()) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                if (!activityAlive) {
                    return;
                }
                // Failures end the spinner as failed and keep lastId, so the next load-more
                // repeats the same page.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (!activityAlive) {
                    return;
                }
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
