/*
 * Shows the user's chat groups in one RecyclerView and the selected group's detail in another, and
 * keeps both in step with EventBus messages. loadGroupList fetches the list, and showGroupList
 * copies it into the shared groups list and selects the first entry. loadGroupDetail then fetches
 * that group's detail, which drives the live-state badge, the header name and the detail adapter.
 * Event codes reaching onMessageEvent add, remove or patch entries in groups, which findGroupIndex
 * locates, and keep selectedIndex and currentGroupId pointing at the same group. A CountDownTimer
 * reloads the current detail while the fragment is both visible and active and the last list
 * response allows refreshing.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupChatAdapter;
import com.melneza.livemall.adapter.GroupChatListAdapter;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.entity.GroupListInfo;
import com.melneza.livemall.entity.Guide;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.netease.custom.AdvertiseLinearLayoutManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.ui.activity.GroupInfoActivity;
import com.melneza.livemall.ui.custom.NotLoginLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is registered on the default EventBus from onCreate to onDestroy, so messages can
 * arrive while no view exists. It is also the click listener for the look-live text, the
 * live-state bar and the group-info button.
 */
public class GroupChatFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lists the joined groups through chatGroupAdapter, which is backed by the groups list.
     */
    private RecyclerView groupListView;
    /**
     * Shows the detail of currentGroupId through detailAdapter, which is created on the first
     * successful detail response.
     */
    private RecyclerView detailListView;
    private TextView groupNameView;
    private TextView lookLiveView;
    /**
     * Made visible whenever groups becomes empty, together with the hint text from showEmptyHint.
     */
    private RelativeLayout notJoinLayout;
    /**
     * Created once in showGroupList and reused afterwards. While it is still null, reportEnterPage
     * treats the list as never loaded and loads it.
     */
    private GroupChatListAdapter chatGroupAdapter;
    private GroupChatAdapter detailAdapter;
    private AdvertiseLinearLayoutManager groupLayoutManager;
    /**
     * The same list instance is handed to the adapter, so every change made here must be followed
     * by a notify call on chatGroupAdapter.
     */
    private List<ChatGroup> groups = new ArrayList<>();
    /**
     * Cleared at the start of every list request and set to the response's last_id after
     * showGroupList runs. While it is null, showGroupList selects the first group.
     */
    private String lastId;
    /**
     * Both visibleToUser and active must be true before the refresh timer may run. Every place
     * that changes either flag re-evaluates the timer.
     */
    private boolean visibleToUser;
    private boolean active;
    private MainActivity mainActivity;
    /**
     * Set by event 50 and consumed by the next successful detail load, which shows one of the two
     * guides and then clears the flag.
     */
    private boolean pendingGuide;
    /**
     * Position in groups of the highlighted group. addGroup and removeGroup shift it so that it
     * keeps pointing at the same group.
     */
    private int selectedIndex;
    /**
     * Holds the loading layout, the not-login overlay and the error layout, which is shown or
     * hidden through showErrorLayout and hideErrorLayout.
     */
    private FrameLayout contentContainer3;
    private NotLoginLayout notLoginLayout;

    /**
     * This fragment uses no presenter. All requests are made directly through ApiClient.
     */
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
        return "p_fragment_group_chat";
    }

    /**
     * The real view setup is in the private initViews(View) overload, which onCreateView calls.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Listeners are attached in bindListeners, which onCreateView calls after the views are found.
     */
    @Override
    protected void initListeners() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The base class is called first. Its returned view is discarded in favour of this
        // fragment's own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View template = inflater.inflate(R.layout.fragment_group_chat,
                container, false);

        // initViews must run before bindListeners, because bindListeners dereferences the views
        // that initViews finds.
        initViews(template);
        bindListeners();

        return template;
    }

    /**
     * Handlers run on the main thread, so every case may touch views directly. The annotation
     * still applies although it sits above the doc comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * 消息通知
     */
    public void onMessageEvent(ResultData ds) {
        if (ds == null) {
            return;
        }
        switch (ds.code) {


            // For this code the event object is itself a ChatGroup; addGroup ignores any other
            // ResultData.
            case 4: // add group
                addGroup(ds);
                break;

            // Clears the has_in_head flag of the group whose id is in stringData and redraws only
            // that row. The range check skips a position that no longer exists in groups.
            case 42: {
                SparseArray<ChatGroup> cgsa = findGroupIndex(ds.stringData);
                if (cgsa != null) {
                    int index = cgsa.keyAt(0);
                    ChatGroup cg = cgsa.valueAt(0);
                    if (index >= 0 && index <= groups.size() - 1 && cg != null) {
                        cg.has_in_head = false;
                        chatGroupAdapter.notifyItemChanged(index);
                    }
                }
            }
            break;

            // With a non-empty stringData, the detail adapter is told about a new message at
            // position 0 and nothing is fetched. Otherwise the whole detail is reloaded. Nothing
            // happens when no group is selected.
            case 5:
                if (currentGroupId != null) {
                    if (!TextUtils.isEmpty(ds.stringData) && detailAdapter != null) {
                        detailAdapter.notifyNewMessage(0);
                        break;
                    }
                    loadGroupDetail(currentGroupId);
                }
                break;

            // Resets the unread-notify count both in the cached detail and in the detail adapter.
            // The reset is skipped when the count is already zero or no detail has loaded yet.
            case 8: // remove unread

                if (detailAdapter != null) {
                    if (groupLiveInfo != null
                            && groupLiveInfo.getGroup_info() != null
                            && groupLiveInfo.getGroup_info().getUnread_notify_count() > 0) {

                        groupLiveInfo.getGroup_info().setUnread_notify_count(0);
                        detailAdapter.clearUnreadNotify();
                    }
                }
                break;

            // Removes the group whose id is in stringData at the position findGroupIndex reports.
            // An unknown id is ignored.
            case 3: {// remove group
                SparseArray<ChatGroup>  found = findGroupIndex(ds.stringData);
                if (found != null) {
                    removeGroup(found.keyAt(0), ds.stringData);
                }
            }
            break;

            // When booleanData3 is set, the list is fully reset: clearing lastId makes
            // showGroupList select the first group again. Otherwise the group id in stringData is
            // highlighted through the adapter, pendingGuide is armed from booleanData, and the
            // join hint is shown when booleanData2 is set.
            case 50:

                if (ds == null) {
                    return;
                }

                if (ds.booleanData3) {
                    lastId = null;
                    if (chatGroupAdapter != null) {
                        chatGroupAdapter.clearSelection();
                    }
                    selectedIndex = 0;
                    loadGroupList();
                } else {
                    String groupId = ds.stringData;
                    pendingGuide = ds.booleanData;
                    if (ds.booleanData2) {
                        JoinGroupHintDialogFragment.showHint(mainActivity, null);
                    }

                    if (TextUtils.isEmpty(groupId)) {
                        return;
                    }

                    // Returns silently when the id is not among the loaded groups, so the guide
                    // flag stays armed until some later detail load.
                    SparseArray<ChatGroup> cgsa = findGroupIndex(groupId);
                    if (cgsa == null) {
                        return;
                    }
                    int index = cgsa.keyAt(0);

                    if (chatGroupAdapter != null) {
                        chatGroupAdapter.selectGroup(index, false);
                    }
                }
                break;

            // Refetches the current group's detail, if any group is selected.
            case 61:

                if (currentGroupId != null) {
                    loadGroupDetail(currentGroupId);
                }

                break;

            case 6: // update unread hit
                updateUnread(ds);
                break;

            case 41:
                UserAccount.getInstance().isLoggedIn();
                break;

            // reportLeavePage hides the not-login overlay and reloads the list from the first
            // page.
            case 1:
                reportLeavePage();
                break;

            // Both codes clear the highlight and reload. loadGroupList resets lastId, so the first
            // group becomes the current one again.
            case 83:
            case 95:
                if (chatGroupAdapter != null) {
                    chatGroupAdapter.clearSelection();
                }
                loadGroupList();
                break;

            // Clearing currentGroupId turns later timer ticks and detail reloads into no-ops,
            // because loadGroupDetail ignores an empty id. groups itself is left as it is.
            case 2: // logout
                hideErrorLayout(contentContainer3);
                if (notLoginLayout != null) {
                    currentGroupId = null;
                    notLoginLayout.setVisibility(View.VISIBLE);
                    groupNameView.setText("");
                    groupInfoButton.setVisibility(View.GONE);

                }
                break;

            // The new name is applied to the current group, not to a group named in the event.
            case 10:
                updateName(ds);
                break;

            // The new avatar is applied to the current group, not to a group named in the event.
            case 9:
                updateAvatar(ds);
                break;

            default:
                break;
        }
    }

    /**
     * Finds the current group's row, stores the avatar from stringData and redraws that row. It
     * does nothing when no group is selected or the id is not in groups.
     */
    private void updateAvatar(ResultData ds) {
        SparseArray<ChatGroup> gl = findGroupIndex(currentGroupId);
        if (gl != null) {
            ChatGroup cg = gl.valueAt(0);
            int pos = gl.keyAt(0);

            if (cg != null) {
                cg.setAvatar(ds.stringData);
                chatGroupAdapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Works like updateAvatar, and also updates the header name so that it matches the list row.
     */
    private void updateName(ResultData ds) {
        SparseArray<ChatGroup> gl = findGroupIndex(currentGroupId);
        if (gl != null) {
            ChatGroup cg = gl.valueAt(0);
            int pos = gl.keyAt(0);

            if (cg != null) {
                cg.setName(ds.stringData);
                chatGroupAdapter.notifyItemChanged(pos);
                groupNameView.setText(ds.stringData);
            }
        }
    }

    /**
     * Hides the not-login overlay, drops paging and selection state, and reloads the list. It does
     * nothing before initViews has created the overlay.
     */
    private void reportLeavePage() {
        if (notLoginLayout != null) {
            notLoginLayout.setVisibility(View.GONE);
            lastId = null;
            if (chatGroupAdapter != null) {
                chatGroupAdapter.clearSelection();
            }
            loadGroupList();
        }
    }

    /**
     * A positive intData marks the group as unread, while zero or a negative value clears the
     * mark. gsl.get(index) works because index is the array's only key.
     */
    private void updateUnread(ResultData ds) {
        int unread = ds.intData;
        SparseArray<ChatGroup> gsl = findGroupIndex(ds.stringData);

        if (gsl != null) {
            int index = gsl.keyAt(0);
            if (unread > 0) {
                gsl.get(index).setHas_unread(true);
            } else {
                gsl.get(index).setHas_unread(false);
            }
            chatGroupAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Copies the live status reported by a detail response into the matching list row, so the row
     * stays in sync with the badge.
     */
    private void updateLiveStatus(String groupid, int liveStatus) {
        SparseArray<ChatGroup> gsl = findGroupIndex(groupid);

        if (gsl != null) {
            int index = gsl.keyAt(0);
            gsl.get(index).setLive_status(liveStatus);
            chatGroupAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Id of the group whose detail is shown, or null when none is. Callers that need a selection
     * check it for null before acting.
     */
    private String currentGroupId;

    /**
     * Returns a one-entry SparseArray that maps the position of the first matching group to that
     * group. It returns null for an empty id or when nothing matches. For example, with ids [a, b,
     * c] and "b", the result is {1: b}, and callers read keyAt(0) and valueAt(0).
     */
    public SparseArray<ChatGroup> findGroupIndex(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        SparseArray<ChatGroup> gsl = new SparseArray<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groupId.equals(groups.get(i).getGroup_id())) {
                gsl.put(i, groups.get(i));
                return gsl;
            }
        }

        return null;
    }

    /**
     * add chat group
     */
    public void addGroup(ResultData ds) {
        if (ds instanceof ChatGroup) {
            ChatGroup cg = (ChatGroup) ds;

            if (groups.size() > 0) {
                // Insertion at position 1 pushes every entry from that point down by one. So a
                // selection at 2 moves to 3, while a selection at 0 stays where it is.
                if (selectedIndex > 0) {
                    selectedIndex += 1;
                    chatGroupAdapter.setSelectedPosition(selectedIndex);
                }
                groups.add(1, cg);
            } else if (groups.size() == 0) {
                chatGroupAdapter.clearSelection();
                currentGroupId = cg.getGroup_id();
                // The request is asynchronous, so the group is already in groups when the
                // response's live status is applied.
                loadGroupDetail(currentGroupId);
                groups.add(0, cg);
            }

            chatGroupAdapter.notifyDataSetChanged();
            notJoinLayout.setVisibility(View.GONE);
            groupInfoButton.setVisibility(View.VISIBLE);

            // The 200 ms delay lets the full rebind lay out before scrolling. The viewCreated
            // check avoids touching a destroyed view.
            groupListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewCreated) {
                        groupListView.scrollToPosition(0);
                    }
                }
            }, 200);
        }
    }

    /**
     * remove group
     */
    public void removeGroup(int index, String gid) {
        if (currentGroupId == null) {
            return;
        }

        if (index >= 0 && index <= groups.size() - 1) {
            groups.remove(index);


            // Removing the last group switches the page to the not-joined state and drops the
            // selection.
            if (groups.size() == 0) {
                notJoinLayout.setVisibility(View.VISIBLE);
                showEmptyHint();
                groupInfoButton.setVisibility(View.GONE);
                groupNameView.setText("");
                chatGroupAdapter.clearSelection();
                currentGroupId = null;
                return;
            }

            // When another group is removed from before the selection, the selection moves up one.
            // For example, with the selection at 3, removing index 1 makes it 2.
            if (!currentGroupId.equals(gid)) {
                if (index < selectedIndex) {
                    --selectedIndex;
                }
            } else {
                // When the selected group itself is removed, the group that slid into its slot
                // becomes current, clamped to the last entry. For example, with three groups and
                // position 2 removed, the selection becomes 1.
                if (selectedIndex > (groups.size() - 1)) {
                    selectedIndex = groups.size() - 1;
                }

                currentGroupId = groups.get(selectedIndex).getGroup_id();
                loadGroupDetail(currentGroupId);
            }
            chatGroupAdapter.setSelectedPosition(selectedIndex);
            // Rebinding the shifted range refreshes rows whose contents depend on their position,
            // such as the highlight.
            chatGroupAdapter.notifyItemRemoved(index);
            chatGroupAdapter.notifyItemRangeChanged(index, groups.size() - index);
        }
    }

    private TextView descView;

    /**
     * Chooses the empty-list description by whether live is enabled in AppConfigManager. Both
     * branches clear the look-live text.
     */
    private void showEmptyHint() {
        if (AppConfigManager.getInstance().isLiveOpen()) {
            lookLiveView.setText("");
            descView.setText("快去选择喜欢的主播，加入TA的群吧！");
        } else {
            lookLiveView.setText("");
            descView.setText("去发现页面找到你喜欢的群并加入吧！");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered here and unregistered in onDestroy, so events keep arriving
        // across view re-creation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private LinearLayout liveStateLayout;
    private ImageView liveStateIcon;

    private ImageView groupInfoButton;

    /**
     * Besides wiring the three clicks, this logs an exposure event the first time each group's row
     * is attached. exposedGroupIds stops repeats as the user scrolls back and forth.
     */
    private void bindListeners() {
        lookLiveView.setOnClickListener(this);
        liveStateLayout.setOnClickListener(this);
        groupInfoButton.setOnClickListener(this);
        groupListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = groupListView.getChildViewHolder(view);

                // The adapter position can be -1 for a row that is not bound yet. The range check
                // drops it.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position <= groups.size() - 1) {
                    ChatGroup group = groups.get(position);
                    if (group != null && !exposedGroupIds.contains(group.getGroup_id())) {
                        Map<String, String> params = TrackParams.buildParams(null,
                                null, null, null, position + "");
                        params.put("group_id", group.getGroup_id());
                        params.put("group_name", group.getName());
                        params.put("product_name", "");
                        EventTracker.logEvent("u_chat_group_exposure", params);
                        exposedGroupIds.add(group.getGroup_id());
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Finds the views, shows the empty hint, and stacks the base loading layout and then the
     * not-login overlay in the content container. The overlay is added later, so it draws over the
     * loading layout.
     */
    private void initViews(View template) {
        groupListView = (RecyclerView) template.findViewById(R.id.rv_mine_group);
        groupLayoutManager = new AdvertiseLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        groupListView.setLayoutManager(groupLayoutManager);
        // Turning off animations stops rows from fading on the frequent notifyItemChanged calls.
        disableItemAnimation(groupListView);
        detailListView = (RecyclerView) template.findViewById(R.id.rv_group_detail_list);
        groupNameView = (TextView) template.findViewById(R.id.tv_group_name);
        notJoinLayout = (RelativeLayout) template.findViewById(R.id.rl_notjoin_group);
        descView = (TextView) template.findViewById(R.id.tv_desc);
        lookLiveView = (TextView) template.findViewById(R.id.tv_to_look_live);
        liveStateLayout = (LinearLayout) template.findViewById(R.id.ll_live_state);
        liveStateIcon = (ImageView) template.findViewById(R.id.iv_live_state);
        showEmptyHint();
        groupInfoButton = (ImageView) template.findViewById(R.id.iv_look_group_info);

        contentContainer3 = (FrameLayout) template.findViewById(R.id.fl_content_container);
        // The base class's loading layout joins this container so that it covers the content area.
        contentContainer3.addView(loadingLayout2);

        notLoginLayout = new NotLoginLayout(getContext());
        contentContainer3.addView(notLoginLayout);

        // Logged-out users see the overlay at once. Event 1 or 2 later switches it off or on.
        if (!UserAccount.getInstance().isLoggedIn()) {
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A retry while logged in brings the loading layout to the front over the error layout and
     * reloads either the current detail or, with no selection, the list.
     */
    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        if (UserAccount.getInstance().isLoggedIn()) {
            if (loadingLayout2 != null) {
                loadingLayout2.show();
                loadingLayout2.bringToFront();
            }

            if (!TextUtils.isEmpty(currentGroupId)) {
                loadGroupDetail(currentGroupId);
            } else {
                loadGroupList();
            }
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mainActivity must be bound before any list load, because the guides and clicks need it.
        bindActivity();

        // Loads the list immediately only when the argument load_data_oncreate is true and the
        // user is logged in. Otherwise reportEnterPage loads it when the page becomes visible.
        if (getArguments() != null && getArguments().getBoolean("load_data_oncreate", false)
                && UserAccount.getInstance().isLoggedIn()) {
            loadGroupList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts refreshing after a pause, but only if the page is both visible and active.
        if (visibleToUser && active) {
            startRefreshTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        stopRefreshTimer();
    }

    /**
     * Records visibility, gives reportEnterPage a chance to load the list for the first time, then
     * starts or stops the timer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;

        reportEnterPage();

        if (visibleToUser && active) {
            startRefreshTimer();
        } else {
            stopRefreshTimer();
        }
    }

    /**
     * Called from outside to mark the page active or inactive. The timer runs only while this flag
     * and the visibility flag are both true.
     */
    public void setActive(boolean activeStatus) {
        active = activeStatus;
        if (visibleToUser && active) {
            startRefreshTimer();
        } else {
            stopRefreshTimer();
        }
    }

    /**
     * load list while visible
     */
    public void reportEnterPage() {
        if (visibleToUser && created) { // load fragment
            if (UserAccount.getInstance().isLoggedIn()) {
                if (chatGroupAdapter == null) {
                    loadGroupList();
                }
            }
        }
    }

    private void bindActivity() {
        if (activity != null && activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    /**
     * Always requests the first page, because lastId is cleared before the call. Loading is hidden
     * when the request completes, and the error layout appears only for network errors.
     */
    private void loadGroupList() {
        loadingLayout2.show();
        lastId = null;

        ApiClient.getInstance().create(LiveMallApi.class)
                .getGroupList(lastId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object retObj) {
                        onGroupListLoaded((GroupListInfo) retObj);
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
                    protected void error(String userMessage, boolean isNetError) {
                        super.error(userMessage, isNetError);

                        if (!viewCreated) {
                            return;
                        }

                        if (isNetError) {
                            showErrorLayout(contentContainer3);
                        } else {
                            hideErrorLayout(contentContainer3);
                        }
                    }

                    /**
                     * group list loaded
                     */
                    protected void onGroupListLoaded(GroupListInfo groupListInfo) {
                        // The response is stored before the viewCreated check, so the timer
                        // settings are kept even when the view has gone.
                        GroupChatFragment.this.groupListInfo = groupListInfo;

                        if (!viewCreated) {
                            return;
                        }

                        hideErrorLayout(contentContainer3);

                        showGroupList(groupListInfo);
                    }
                });
    }

    /**
     * Replaces the contents of groups with the response list. A null response or a null list
     * leaves everything unchanged. The adapter and its selection listener are created only once.
     */
    private void showGroupList(GroupListInfo groupListInfo) {
        if (groupListInfo != null) {
            if (groupListInfo.getGroup_list() != null) {
                groups.clear();
                groups.addAll(groupListInfo.getGroup_list());

                if (chatGroupAdapter == null) {
                    chatGroupAdapter = new GroupChatListAdapter(groups);
                    chatGroupAdapter.setOnChatGroupSelectedListener(new GroupChatListAdapter.OnChatGroupSelectedListener() {
                        @Override
                        public void onChatGroupSelected(ChatGroup cg, int position, boolean selectedByUser) {
                            selectedIndex = position;
                            scrollToGroup(position);
                            currentGroupId = cg.getGroup_id();
                            loadGroupDetail(currentGroupId);
                            if (selectedByUser) {
                                Map<String, String> params = TrackParams.buildParams(null,
                                        null, null, null, null);
                                params.put("group_id", cg.getGroup_id());
                                params.put("group_name", cg.getName());
                                params.put("product_name", "");
                                EventTracker.logEvent("u_chat_group_click", params);
                            }

                            startRefreshTimer();
                        }
                    });

                    groupListView.setAdapter(chatGroupAdapter);
                } else {
                    chatGroupAdapter.setGroups(groups);
                    chatGroupAdapter.notifyDataSetChanged();
                }

                // After loadGroupList, lastId is always null here, so each reload makes the first
                // group current.
                if (lastId == null && groups.size() > 0) {
                    currentGroupId = groupListInfo.getGroup_list().get(0).getGroup_id();
                    loadGroupDetail(currentGroupId);
                }

                if (groupListInfo.getGroup_list().size() == 0 && lastId != null) {
                    ToastUtils.showShort("");
                }

                if (groups.size() > 0) {
                    notJoinLayout.setVisibility(View.GONE);
                    groupInfoButton.setVisibility(View.VISIBLE);
                } else {
                    notJoinLayout.setVisibility(View.VISIBLE);
                    showEmptyHint();
                    groupInfoButton.setVisibility(View.GONE);
                }

                // The paging cursor is stored only after the list has been shown, so the selection
                // check above still sees null.
                lastId = groupListInfo.getLast_id();
            }
        }
    }

    /**
     * Ignores an empty id. The response is cached in groupLiveInfo before the viewCreated check,
     * so clicks and event 8 can use it later.
     */
    private void loadGroupDetail(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        ApiClient.getInstance().create(LiveMallApi.class)
                .getGroupAllInfo(groupId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object retObj) {
                        onGroupInfoLoaded((GroupInfoWithLive) retObj);
                    }


                    /**
                     * loaded group detail data
                     */
                    protected void onGroupInfoLoaded(GroupInfoWithLive retObj) {
                        groupLiveInfo = retObj;

                        if (!viewCreated) {
                            return;
                        }


                        hideErrorLayout(contentContainer3);
                        if (retObj != null) {
                            if (retObj.getGroup_info() != null)
                            {
                                // Without a broadcast room, the row's live status is set to 0, the
                                // badge is hidden and the animation stops. With a room, the badge
                                // is shown and one AnimationDrawable is created and then reused.
                                if (retObj.getBroad_cast_room_info() == null)
                                {
                                    updateLiveStatus(retObj.getGroup_info().getGroup_id(), 0);
                                    liveStateLayout.setVisibility(View.GONE);
                                    if (liveAnimation != null) {
                                        liveAnimation.stop();
                                    }
                                }
                                else {
                                    updateLiveStatus(retObj.getGroup_info().getGroup_id(), retObj.getBroad_cast_room_info().getStatus());
                                    liveStateLayout.setVisibility(View.VISIBLE);
                                    if (liveAnimation == null) {
                                        liveAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.online_live_animation_tip);
                                        liveStateIcon.setImageDrawable(liveAnimation);
                                    }
                                    liveAnimation.start();
                                }
                            }

                            // The detail adapter is built on the first response and later only
                            // given new data.
                            if (detailAdapter != null) {
                                detailAdapter.setData(retObj);
                                detailAdapter.notifyDataSetChanged();
                            } else {
                                detailAdapter = new GroupChatAdapter(getContext(), retObj);
                                detailListView.setLayoutManager(new LinearLayoutManager(activity));
                                detailListView.setAdapter(detailAdapter);
                            }

                            if (retObj.getGroup_info() != null) {
                                groupNameView.setText(retObj.getGroup_info().getName());
                            }

                            // The room exposure is logged on every successful detail load while
                            // the room's status is 1, including reloads made by the timer.
                            if (retObj.getBroad_cast_room_info() != null && retObj.getGroup_info() != null
                                    && 1 == retObj.getBroad_cast_room_info().getStatus()) {
                                Map<String, String> params = TrackParams.buildParams(null,
                                        null,
                                        null,
                                        null,
                                        "");
                                params.put("room_id", retObj.getBroad_cast_room_info().getBroad_cast_room_id() + "");
                                params.put("room_name", retObj.getBroad_cast_room_info().getName());
                                params.put("group_id", retObj.getGroup_info().getGroup_id());
                                params.put("group_name", retObj.getGroup_info().getName());
                                if (retObj.getBroad_cast_room_info().getProduct_name_conf() != null)
                                {
                                    params.put("product_name", retObj.getBroad_cast_room_info().getProduct_name_conf().getProduct_name());
                                    params.put("product_name_level1", retObj.getBroad_cast_room_info().getProduct_name_conf().getProduct_name_level1());
                                    params.put("product_name_level2", retObj.getBroad_cast_room_info().getProduct_name_conf().getProduct_name_level2());
                                    params.put("product_name_level3", retObj.getBroad_cast_room_info().getProduct_name_conf().getProduct_name_level3());
                                }
                                EventTracker.logEvent("u_room_exposure", params);
                            }

                            // The flag is cleared before a guide is shown, so each arming shows at
                            // most one guide. FeatureSwitch decides which guide appears.
                            if (pendingGuide) {
                                pendingGuide = false;

                                if (FeatureSwitch.getInstance().isEnabled()) {
                                    showSpreadGuide();
                                } else {
                                    showReceiveGuide();
                                }
                            }
                        }
                    }

                    @Override
                    protected void error(String userMessage, boolean isNetError) {
                        super.error(userMessage, isNetError);

                        if (!viewCreated) {
                            return;
                        }

                        if (isNetError) {
                            showErrorLayout(contentContainer3);
                        } else {
                            hideErrorLayout(contentContainer3);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();

                        if (!viewCreated) {
                            return;
                        }

                        // Records when the last detail request finished, whether it succeeded or
                        // failed.
                        dismissLoading();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * Last detail response. onClick, trackRoomClick and event 8 all read it.
     */
    private GroupInfoWithLive groupLiveInfo;

    /**
     * After 1000 ms, and only if the activity is not finishing and the folder root view exists,
     * shows two guides anchored to that view. The first is aligned left and below it, shifted 6 dp
     * left. The second is centred below it with a 170 dp bottom offset and a clickable indicator.
     */
    private void showSpreadGuide() {
        if (mainActivity != null) {
            contentContainer3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isFinishing(mainActivity)) {
                        return;
                    }

                    if (mainActivity.findViewById(R.id.rl_container_folder_root) == null) {
                        return;
                    }

                    List<Guide> guides = new ArrayList<>();
                    Guide guide = new Guide(R.id.rl_container_folder_root,
                            R.drawable.guide_spread_channel_folder,
                            1);

                    guide.alignLeft = true;
                    guide.bellow = true;
                    guide.leftOffset = -com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(6.0F);
                    guides.add(guide);

                    guide = new Guide(R.id.rl_container_folder_root,
                            R.drawable.me_guide_i_know,
                            1);
                    guide.centerHorizontal = true;
                    guide.indicaClickable = true;
                    guide.bellow = true;
                    guide.bottomOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);

                    guides.add(guide);

                    GuideDialogFragment.showGuides(mainActivity, null, guides);
                }
            }, 1000);
        }
    }

    /**
     * After 1000 ms, unless the activity is finishing, shows one guide centred below
     * ll_content_channel with a 14 dp bottom offset.
     */
    private void showReceiveGuide() {
        if (mainActivity != null) {
            contentContainer3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isFinishing(mainActivity)) {
                        return;
                    }

                    Guide guide = new Guide(R.id.ll_content_channel,
                            R.drawable.guide_new_user_receive,
                            1);

                    guide.centerHorizontal = true;
                    guide.bellow = true;
                    guide.bottomOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(14.0F);

                    GuideDialogFragment.showGuide(mainActivity, null, guide);
                }
            }, 1000);
        }
    }

    private AnimationDrawable liveAnimation;

    /**
     * If the row is laid out, the list scrolls by the distance between the row's centre and the
     * screen's centre. For example, left 500 and width 200 give a centre of 600, and a 1080 px
     * screen gives 540, so the scroll is 60 px. Otherwise the list jumps to the row and centres it
     * once after the next layout.
     */
    public void scrollToGroup(final int position) {
        View child = groupListView.getLayoutManager().findViewByPosition(position);

        if (child != null) {
            int right = child.getLeft() + child.getWidth() / 2;
            groupListView.smoothScrollBy(right - NetworkUtils.getScreenWidth(activity) / 2, 0);
        } else {
            groupListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once, so the centring happens only on the
                    // first layout after the jump.
                    groupListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View child = groupListView.getLayoutManager().findViewByPosition(position);
                    if (child != null) {
                        int right = child.getLeft() + child.getWidth() / 2;
                        groupListView.smoothScrollBy(right - NetworkUtils.getScreenWidth(activity) / 2, 0);
                    }
                }
            });
            groupListView.scrollToPosition(position);
            groupLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Sets every animation duration to zero and turns off change animations. A null RecyclerView
     * is ignored.
     */
    public void disableItemAnimation(RecyclerView rv) {

        if (rv == null) return;

        rv.getItemAnimator().setAddDuration(0);
        rv.getItemAnimator().setChangeDuration(0);
        rv.getItemAnimator().setMoveDuration(0);
        rv.getItemAnimator().setRemoveDuration(0);
        if (rv.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the main activity to tab 1 and, when live is enabled, posts event 18.
            case R.id.tv_to_look_live: {
                if (mainActivity != null) {
                    mainActivity.onClick(1, null);
                    mainActivity.getBottomNavigationView().selectTab(1, true);
                    if (AppConfigManager.getInstance().isLiveOpen()) {
                        EventBus.getDefault().post(new ResultData(18));
                    }
                }
            }
            break;

            case R.id.iv_look_group_info: {
                // Does nothing until a group is selected. Otherwise opens GroupInfoActivity with
                // that group's id.
                if (currentGroupId == null) {
                    return;
                }

                Intent i = new Intent(getContext(), GroupInfoActivity.class);
                i.putExtra("groupId",currentGroupId);
                startActivity(i);
            }
            break;

            // Opens the audience screen with the cached room's product config, id, name and pull
            // URL, and logs the click first. If no room is known, a toast is shown instead.
            case R.id.ll_live_state:
                if (groupLiveInfo != null && groupLiveInfo.getBroad_cast_room_info() != null) {
                    trackRoomClick(groupLiveInfo.getBroad_cast_room_info());
                    Intent liveIntent = new Intent(detailAdapter.context, AudienceActivity.class);
                    liveIntent.putExtra("product_name_conf", groupLiveInfo.getBroad_cast_room_info().getProduct_name_conf());
                    liveIntent.putExtra("", String.valueOf(groupLiveInfo.getBroad_cast_room_info().getBroad_cast_room_id()));
                    liveIntent.putExtra("name", String.valueOf(groupLiveInfo.getBroad_cast_room_info().getName()));
                    liveIntent.putExtra("pullUrl", groupLiveInfo.getBroad_cast_room_info().getBroad_cast_url());
                    activity.startActivity(liveIntent);
                } else {
                    ToastHelper.showToastS(activity, "");
                }
                break;
        }
    }

    /**
     * Builds the same parameters as the room exposure in loadGroupDetail and logs u_room_click. It
     * reads group info from the cached groupLiveInfo.
     */
    private void trackRoomClick(GroupInfoWithLive.BroadCastRoomInfoBean room) {
        if (room == null) {
            return;
        }

        Map<String, String> params = TrackParams.buildParams(null,
                null,
                null,
                null,
                "");
        params.put("room_id", room.getBroad_cast_room_id() + "");
        params.put("room_name", room.getName());
        params.put("group_id", groupLiveInfo.getGroup_info().getGroup_id());
        params.put("group_name", groupLiveInfo.getGroup_info().getName());
        if (room.getProduct_name_conf() != null)
        {
            params.put("product_name", room.getProduct_name_conf().getProduct_name());
            params.put("product_name_level1", room.getProduct_name_conf().getProduct_name_level1());
            params.put("product_name_level2", room.getProduct_name_conf().getProduct_name_level2());
            params.put("product_name_level3", room.getProduct_name_conf().getProduct_name_level3());
        }
        EventTracker.logEvent("u_room_click", params);

    }

    //////////////////////////////////////  refresh timer
    private long lastRefreshTime;
    /**
     * At most one timer exists at a time. It is null whenever refreshing is stopped.
     */
    private CountDownTimer refreshTimer;
    /**
     * Last list response. Its refresh_in_time flag and refresh_interval in seconds decide whether
     * and how often the detail is reloaded.
     */
    private GroupListInfo groupListInfo;

    /**
     * Requires a loaded list that allows refreshing, an interval above 1 second, and a page that
     * is both visible and active. Any previous timer is stopped first, so a restart never leaves
     * two timers running.
     */
    private void startRefreshTimer() {
        if (groupListInfo == null) {
            return;
        }

        if (groupListInfo.refresh_in_time == false) {
            return;
        }

        if (groupListInfo.refresh_interval <= 1) {
            return;
        }

        if (!(visibleToUser && active)) {
            return;
        }

        stopRefreshTimer();


        final long startTime = System.currentTimeMillis();
        // The total of Integer.MAX_VALUE milliseconds, about 24.8 days, makes the countdown last
        // as long as the page does. The tick period is refresh_interval seconds converted to
        // milliseconds.
        refreshTimer = new CountDownTimer(Integer.MAX_VALUE,
                groupListInfo.refresh_interval * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Ticks in the first 10 seconds after the timer starts are skipped. For example,
                // with a 5 s interval the earliest ticks do nothing, and reloads begin only once
                // 10 s have passed.
                if (System.currentTimeMillis() - startTime > 10 * 1000) {
                    loadGroupDetail(currentGroupId);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        refreshTimer.start();

    }

    /**
     * The timer reference is nulled after cancelling, so the next start builds a fresh timer.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Lookup is a linear scan. It grows by one id for each distinct group exposed during the
     * fragment's lifetime.
     */
    private List<String> exposedGroupIds = new ArrayList<>(); // group ids already reported as exposed
}
