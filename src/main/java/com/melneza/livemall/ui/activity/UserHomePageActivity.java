/*
 * Shows another user's profile page. start() puts a user id and an account id into the Intent.
 * onCreate registers with EventBus, inflates the layout, binds views and listeners, and initData
 * requests the profile when at least one id is non-empty. The network callback hands the result to
 * showUserInfo, which stores it in the shared userInfo field and sets each section's visibility,
 * including a one- or two-tab base-salary pager built by setupTaskPages and setupIndicator.
 * Several click handlers, the invite dialog and the more-actions sheet read userInfo and return
 * early while it is still null.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.entity.InviteAddGroupParams;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.InviteGroupAdapter;
import com.melneza.livemall.adapter.SimpleListAdapter;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.SuperPromoterTaskBean;
import com.melneza.livemall.entity.UserHomePageInfo;
import com.melneza.livemall.ui.custom.CustomColorFlipPagerTitleView;
import com.melneza.livemall.ui.custom.InviteGroupListDialog;
import com.melneza.livemall.ui.fragment.ActionSheetFragment;
import com.melneza.livemall.ui.fragment.SuperPromoterBaseSalaryFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.widget.CircleImageView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class UserHomePageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle argument key under which setupTaskPages gives each SuperPromoterBaseSalaryFragment
     * its task bean, so the fragment must read it under the same key.
     */
    public static final String SUPER_PROMOTER_TASK_DATA = "super_promoter_task_data";

    private FrameLayout contentContainer;
    private CircleImageView avatarView;
    private ImageView teamIndicator;
    private ImageView friendIndicator;
    private TextView nicknameView;
    private TextView commonGroupView;
    private TextView lookOrderView;
    private LinearLayout commonChatContainer;
    private TextView sendMessageView;

    private RecyclerView groupsRecycler;

    private ImageView backButton;
    private ImageView moreButton;
    private TextView inviteAddGroupView;
    private TextView myGroupPromoterView;
    private TextView superPromoterStatus;
    private ViewPager taskViewPager; // 超级推广任务的ViewPager
    private MagicIndicator tabIndicator;  // 选项页MagicIndicator
    private CommonNavigator commonNavigator;

    /**
     * Last profile returned by the server. It stays null until the first successful load, and its
     * block flag is changed in place after a confirmed block or unblock call.
     */
    private UserHomePageInfo userInfo;
    private ActionSheetFragment moreDialog;
    private InviteGroupListDialog inviteDialog;

    private String userId;
    private String accid;
    /**
     * Invite channels from the profile. The invite entry is made visible only when this list is
     * non-empty, and onClick invites directly for exactly one channel or opens the list dialog
     * otherwise.
     */
    private List<UserHomePageInfo.InviteHeadChannel> inviteChannels;
    private boolean isSuperPromoter;  // 被查看者

    /**
     * Titles and fragments for the base-salary pager are replaced on every setupTaskPages call;
     * the indicator adapter's getCount reads tabTitles, treating null as zero tabs.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private CommonNavigatorAdapter tabNavigatorAdapter;

    /**
     * Set while a block or unblock request is in flight, so another tap on the second action only
     * dismisses the sheet instead of sending a second request.
     */
    private boolean isBlocking = false;

    /**
     * The layout is set directly in onCreate with setContentView rather than through this id.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so ResultData events are delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_home_page);
        // findViews must run first, because bindListeners and initData use the view fields and the
        // invite dialog that it assigns.
        findViews();
        bindListeners();
        initData();
    }

    /**
     * Puts both ids into the Intent under the same extra keys that initData reads back; a null
     * context makes the call do nothing.
     */
    public static void start(Context context, String userId, String accId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra("wheat_user_id", userId);
        intent.putExtra("wheat_user_accid", accId);
        context.startActivity(intent);
    }

    protected void initData() {
        userId = getIntent().getStringExtra("wheat_user_id");
        accid = getIntent().getStringExtra("wheat_user_accid");

        groupsRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Either id is enough to load. For example, an accid with a null userId still triggers the
        // request, while with both empty the page keeps its inflated state with no data.
        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(accid)) {
            getUserHomePageInfo();
        }

    }

    // 设置任务页（底薪：当前、上期）
    private void setupTaskPages(List<SuperPromoterTaskBean> datas, int size) {
        // Builds the base-salary tabs: the first always shows datas.get(0). showUserInfo passes
        // the list size, 1 or 2, so datas is never empty here. For size 1 the second tab gets a
        // new bean that carries only a status description saying no finished task exists; for size
        // 2 it shows datas.get(1).
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("当前底薪");
        tabTitles.add("上期底薪");
        // 当前
        SuperPromoterBaseSalaryFragment currentBaseSalary = new SuperPromoterBaseSalaryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(SUPER_PROMOTER_TASK_DATA, datas.get(0));
        currentBaseSalary.setArguments(bundle1);
        fragments.add(currentBaseSalary);

        if (size == 1) { // 上期底薪
            SuperPromoterBaseSalaryFragment lastBaseSalary = new SuperPromoterBaseSalaryFragment();
            Bundle bundle2 = new Bundle();
            SuperPromoterTaskBean data = new SuperPromoterTaskBean();
            data.setTask_status_desc("没有已结束的底薪任务");
            bundle2.putSerializable(SUPER_PROMOTER_TASK_DATA, data);
            lastBaseSalary.setArguments(bundle2);
            fragments.add(lastBaseSalary);
        } else if (size == 2) { // 上期底薪
            SuperPromoterBaseSalaryFragment lastBaseSalary = new SuperPromoterBaseSalaryFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable(SUPER_PROMOTER_TASK_DATA, datas.get(1));
            lastBaseSalary.setArguments(bundle2);
            fragments.add(lastBaseSalary);
        }

        TabFragmentPagerAdapter2 tabFragmentPagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager(), fragments, tabTitles);

        // The offscreen limit equals the number of pages, e.g. 2 for two tabs, so every fragment
        // stays alive while the user switches between tabs.
        taskViewPager.setOffscreenPageLimit(fragments.size());
        taskViewPager.setAdapter(tabFragmentPagerAdapter);
        taskViewPager.setCurrentItem(0);
        // Must come after the pager adapter is set, because ViewPagerHelper.bind in setupIndicator
        // links the indicator to this pager.
        setupIndicator();

    }

    // 设置MagicIndicator
    private void setupIndicator() {
        // The adapter creates one title view per entry of tabTitles and no underline indicator,
        // since getIndicator returns null.
        tabNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == tabTitles ? 0 : tabTitles.size();  // 页面个数
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title uses the color_ffffff resource when idle and color_F75658 when
                // selected. Tapping a title selects the pager page with the same index.
                SimplePagerTitleView simplePagerTitleView = new CustomColorFlipPagerTitleView(UserHomePageActivity.this);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_ffffff));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F75658));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

        };


        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabNavigatorAdapter);
        tabIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(tabIndicator, taskViewPager);
    }

    /**
     * Shows the loading layout, then fetches the profile asynchronously. complete() hides the
     * loading layout, error() shows or hides the error layout, and a success result goes through
     * onUserInfoLoaded to showUserInfo.
     */
    public void getUserHomePageInfo() {
        loadingLayout.show();

        ApiClient.getInstance().create(LiveMallApi.class)
                .getUserHomePageInfo(userId, accid)
                .enqueue(new NetDataCallback<UserHomePageInfo>() {
                    @Override
                    protected void success(UserHomePageInfo data) {
                        onUserInfoLoaded(data);
                    }

                    @Override
                    protected void error(String msg, boolean shouldUseDefErrorHandler) {
                        super.error(msg, shouldUseDefErrorHandler);

                        // The response can arrive after the activity has been destroyed, so each
                        // callback checks isDestroy before touching any view.
                        if (isDestroy(UserHomePageActivity.this))
                            return;

                        // When the default error handling applies, the error layout is shown over
                        // the content container; otherwise any error layout is removed and the
                        // existing content stays.
                        if (shouldUseDefErrorHandler) {
                            showErrorLayout(contentContainer);
                        } else {
                            hideErrorLayout(contentContainer);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();

                        if (isDestroy(UserHomePageActivity.this))
                            return;

                        loadingLayout.hide();
                    }

                    // A successful response always clears the error layout. A null body leaves all
                    // profile views as they were.
                    protected void onUserInfoLoaded(UserHomePageInfo data) {
                        if (isDestroy(UserHomePageActivity.this))
                            return;

                        hideErrorLayout(contentContainer);

                        if (data != null) {
                            showUserInfo(data);
                        }
                    }
                });
    }

    /**
     * Stores the profile and derives each section's visibility from its flags. It runs on every
     * successful load, so it also turns off sections that an earlier load had shown.
     */
    private void showUserInfo(UserHomePageInfo data) {
        if (data == null) {
            return;
        }

        userInfo = data;
        // Both fields are cached here for other code; inviteChannels decides the invite entry
        // below and the behaviour of its click.
        isSuperPromoter = userInfo.isIs_super_promoter();
        inviteChannels = userInfo.getInvite_head_channel_list();

        if (StringUtils.isEmpty(data.getSuper_promoter_desc())) {
            superPromoterStatus.setVisibility(View.GONE);
        } else {
            superPromoterStatus.setVisibility(View.VISIBLE);
            superPromoterStatus.setText(data.getSuper_promoter_desc());
        }


        // 【邀请加群】入口
        if (inviteChannels != null && inviteChannels.size() != 0) {
            inviteAddGroupView.setVisibility(View.VISIBLE);
        } else {
            inviteAddGroupView.setVisibility(View.GONE);
        }
        // 是否是我的群推广员
        if (userInfo.isIs_your_group_promoter()) {
            myGroupPromoterView.setVisibility(View.VISIBLE);
        } else {
            myGroupPromoterView.setVisibility(View.GONE);
        }
        // 发消息
        if (data.isCannot_replay()) {
            sendMessageView.setVisibility(View.GONE);
        } else {
            sendMessageView.setVisibility(View.VISIBLE);
        }

        // The task list size chooses the pager layout. A null or empty list hides the pager and
        // tabs, a size of 1 or 2 shows them and rebuilds the pages, and any larger size leaves
        // visibility and pages unchanged.
        List<SuperPromoterTaskBean> taskBeanList = data.getSuper_promoter_task_list();
        if (taskBeanList == null || taskBeanList.size() == 0) {
            taskViewPager.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
        } else {
            if (taskBeanList.size() == 1) {
                taskViewPager.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);
                setupTaskPages(taskBeanList, 1);
            } else if (taskBeanList.size() == 2) {
                taskViewPager.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);
                setupTaskPages(taskBeanList, 2);
            }
        }

        nicknameView.setText(data.getNick_name());
        // Concatenating with "" always passes a non-null String, e.g. a null avatar url becomes
        // the text "null".
        ImageLoaderUtil.loadImageWithUserAgent(avatarView, data.getAvatar_image() + "", R.drawable.livemall_default_login_avatar);
        // For three shared groups the label reads "共同群聊：3".
        commonGroupView.setText("共同群聊：" +
                userInfo.getCommon_group_count());

        if (data.isShow_promote_order()) {
            lookOrderView.setVisibility(View.VISIBLE);
        } else {
            lookOrderView.setVisibility(View.GONE);
        }

        if (data.isGroup_head()) {
            teamIndicator.setVisibility(View.VISIBLE);
        } else {
            teamIndicator.setVisibility(View.GONE);
        }

        if (data.isHead_member()) {
            friendIndicator.setVisibility(View.VISIBLE);
        } else {
            friendIndicator.setVisibility(View.GONE);
        }

        // A new adapter over the profile's title list replaces the previous one on each load.
        groupsRecycler.setAdapter(new SimpleListAdapter(this, data.getTitles()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        final int eventCode = resultData.code;

    }

    /**
     * Assigns every view field used elsewhere. It also adds loadingLayout into the content
     * container, so show() and hide() in getUserHomePageInfo overlay that area. It creates the
     * invite dialog that bindListeners then configures.
     */
    protected void findViews() {
        contentContainer = findViewById(R.id.fl_content_container);
        commonChatContainer = findViewById(R.id.ll_common_chat_container);
        teamIndicator = findViewById(R.id.iv_team_indicator);
        friendIndicator = findViewById(R.id.iv_friend_indicator);
        nicknameView = findViewById(R.id.tv_nickname);
        commonGroupView = findViewById(R.id.tv_common_group);
        lookOrderView = findViewById(R.id.tv_look_order);
        sendMessageView = findViewById(R.id.tv_send_message);
        myGroupPromoterView = findViewById(R.id.is_my_group_promoter);

        groupsRecycler = findViewById(R.id.rv_commander_of_groups);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        avatarView = findViewById(R.id.iv_avatar);
        inviteAddGroupView = findViewById(R.id.invite_add_group);

        taskViewPager = findViewById(R.id.viewpager_base_salary);
        superPromoterStatus = findViewById(R.id.super_promoter_status);
        tabIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_base_salary);

        contentContainer.addView(loadingLayout);

        inviteDialog = new InviteGroupListDialog(this);
    }

    /**
     * Routes all clickable views to this activity's onClick.
     */
    protected void bindListeners() {
        sendMessageView.setOnClickListener(this);
        lookOrderView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commonChatContainer.setOnClickListener(this);
        inviteAddGroupView.setOnClickListener(this);

        // Picking a group in the invite dialog logs the invite event, opens a private chat with
        // the viewed user and logs the chat click. It does nothing before a profile has loaded.
        inviteDialog.setListener(new InviteGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(String channelId, String channelName, String groupName, String groupId) {
                if (userInfo == null) {
                    return;
                }

                trackInviteJoinChannel(userInfo.getUser_id(), channelId, channelName, groupName, groupId);
                P2PMessageActivity.start(UserHomePageActivity.this, userInfo.getAccid(), null, null, userInfo.getNick_name(), userInfo.getAvatar_image(), 0, null, userInfo.getUser_id());
                trackPrivateMessage(userInfo.getAccid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_add_group:
                // Exactly one channel skips the dialog and sends the invite straight away. Any
                // other count gives the dialog the channel list and the viewed user's id, then
                // shows it.
                if (inviteChannels.size() == 1) {
                    UserHomePageInfo.InviteHeadChannel channel = inviteChannels.get(0);
                    inviteAddGroup(channel.getChannel_id(), channel.getChannel_name(), channel.getGroup_name(), channel.getChannel_id());
                } else {
                    inviteDialog.setInviteData(inviteChannels, userInfo.getUser_id());
                    inviteDialog.show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMoreDialog();
                break;
            case R.id.ll_common_chat_container:
                if (userInfo == null) {
                    break;
                }
                // The shared-group list opens only for a positive count; with zero shared groups
                // the tap has no effect.
                if (userInfo.getCommon_group_count() > 0) {
                    Intent intent = new Intent(this, CommonGroupChatsActivity.class);
                    intent.putExtra("wheat_user_id", userInfo.getUser_id());
                    startActivity(intent);
                }
                break;
            case R.id.tv_look_order:
                if (userInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("wheat_user_id", userInfo.getUser_id());
                // The order list receives the viewed user's id and the profile's
                // show_promote_order flag as extras.
                intent.putExtra("show_promote_order", userInfo.isShow_promote_order());
                startActivity(intent);
                break;
            case R.id.tv_send_message:
                if (userInfo != null) {
                    // 跳转私信界面
                    P2PMessageActivity.start(this, userInfo.getAccid(), null, null, userInfo.getNick_name(), userInfo.getAvatar_image(), 0, null, userInfo.getUser_id());
                    trackPrivateMessage(userInfo.getAccid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the action sheet once and reuses it. Action 1 opens a complaint about the viewed
     * user. Action 2 unblocks or blocks the user on the server, depending on the current
     * userInfo.isBlock().
     */
    private void showMoreDialog() {
        if (userInfo == null) {
            return;
        }

        if (moreDialog == null) {
            moreDialog = new ActionSheetFragment();

            moreDialog.setAction1Listener(new ActionSheetFragment.Action1Listener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                    // 投诉
                    UserComplaintActivity.start(UserHomePageActivity.this, "user", "", "", userInfo.getUser_id()); // 投诉 - 举报用户直接传userId
                }
            });

            moreDialog.setAction2Listener(new ActionSheetFragment.Action2Listener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();

                    // The sheet is dismissed before this check, so a tap during a pending request
                    // only closes it.
                    if (isBlocking) {
                        return;
                    }

                    isBlocking = true;

                    if (userInfo.isBlock()) {
                        ApiClient.getInstance().create(LiveMallApi.class)
                                .unblockUser(userInfo.getUser_id(), userInfo.getAccid())
                                .enqueue(new NetDataCallback<Object>() {
                                    @Override
                                    protected void success(Object data) {
                                        if (isDestroy(UserHomePageActivity.this))
                                            return;

                                        // The local block flag changes only after the server
                                        // confirms. The labels are then refreshed, so the next
                                        // opening offers the opposite action.
                                        ToastUtils.showShort("已解除屏蔽该用户");
                                        userInfo.setBlock(false);
                                        refreshMoreDialogTexts();
                                    }

                                    @Override
                                    protected void complete() {
                                        super.complete();
                                        // Releases the isBlocking guard once this request
                                        // finishes.
                                        isBlocking = false;
                                    }
                                });
                    } else {
                        ApiClient.getInstance().create(LiveMallApi.class)
                                .blockUser(userInfo.getUser_id(), userInfo.getAccid())
                                .enqueue(new NetDataCallback<Object>() {
                                    @Override
                                    protected void success(Object data) {
                                        if (isDestroy(UserHomePageActivity.this))
                                            return;

                                        ToastUtils.showShort("您已屏蔽该用户");
                                        userInfo.setBlock(true);
                                        refreshMoreDialogTexts();
                                    }

                                    @Override
                                    protected void complete() {
                                        super.complete();

                                        isBlocking = false;
                                    }
                                });
                    }
                }
            });
        } else {
            // The already-created sheet is removed from the fragment manager, so show() below can
            // add it again under the same tag.
            getSupportFragmentManager().beginTransaction().remove(moreDialog).commit();
        }

        // Labels are set from the current block flag before every show. The first action is always
        // complaint; the second reads unblock or block.
        refreshMoreDialogTexts();
        moreDialog.show(getSupportFragmentManager(), "moreOperationDialog");
    }

    /**
     * Logs a u_invite_join_channel event with the channel, group and user values as string
     * parameters. A null argument is stored as a null value, which HashMap accepts.
     */
    private void trackInviteJoinChannel(String userId, String channelId, String channelName, String groupName, String groupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_name", channelName);
        params.put("group_name", groupName);
        params.put("channel_id", channelId);
        params.put("group_id", groupId);
        params.put("user_id", userId);

        MultiProcessBoxTracker.onEvent(this, "u_invite_join_channel", params);
    }

    /**
     * Returns early until both the profile and the sheet exist. Otherwise it sets the second
     * action's label to match the block flag.
     */
    private void refreshMoreDialogTexts() {
        if (userInfo == null || moreDialog == null) {
            return;
        }

        if (userInfo.isBlock()) {
            moreDialog.setActionTexts("投诉", "解除屏蔽");
        } else {
            moreDialog.setActionTexts("投诉", "屏蔽此人");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the invite with the chosen channel id and the viewed user's id. On success it runs the
     * same follow-up as picking a group in the dialog: log the invite, open the private chat and
     * log the chat click.
     */
    private void inviteAddGroup(String channelId, String channelName, String groupName, String groupId) {
        InviteAddGroupParams param = new InviteAddGroupParams();
        param.setChannel_id(channelId);
        param.setTo_user_id(userInfo.getUser_id());
        ApiClient.getInstance().create(LiveMallApi.class)
                .inviteToGroup(param)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        if (userInfo == null) {
                            return;
                        }

                        trackInviteJoinChannel(userInfo.getUser_id(), channelId, channelName, groupName, groupId);
                        P2PMessageActivity.start(UserHomePageActivity.this, userInfo.getAccid(), null, null, userInfo.getNick_name(), userInfo.getAvatar_image(), 0, null, userInfo.getUser_id());
                        trackPrivateMessage(userInfo.getAccid());
                    }
                });
    }

    /**
     * The sender id is added only when AccountUtil has a current user. The target account and the
     * fixed "user_info" entrance are always sent with u_private_message_click.
     */
    private void trackPrivateMessage(String accountId) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo currentUser = AccountUtil.getInstance().getUserInfo();
        if (currentUser != null) {
            params.put("user_id", currentUser.getAccount());
        }
        params.put("to_acc_id", accountId);
        params.put("entrance", "user_info");
        MultiProcessBoxTracker.onEvent(this, "u_private_message_click", params);
    }

    @Override
    public String getPageId() {
        // Page identifier this screen reports to BaseActivity.
        return "p_personal_data";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Views and listeners are set up instead by findViews and bindListeners, which onCreate calls.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }
}
