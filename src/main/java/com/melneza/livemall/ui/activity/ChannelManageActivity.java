/*
 * Lists a group's channels for management and opens CreateChannelActivity, either to create a
 * channel or to edit one that allows editing. loadChannelList runs on every onResume, so the list
 * refreshes after returning from that screen. Its callback flattens the server tree into
 * channelItems, a mixed list of String headers and ChannelBean rows that GroupChannelAdapter
 * renders. The adapter is built on the first successful load and afterwards only given the new
 * list. loadingLayout is shown in initData and on retry and hidden in complete, while connection
 * errors bring up the error layout.
 */
package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupChannelAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ChannelListInfo;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.lannevel.baseframe.ui.view.NoDataLayout;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 频道管理
 */
public class ChannelManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView createChannelText;
    private RecyclerView channelRecyclerView;
    private RelativeLayout channelContainer;
    private GroupChannelAdapter channelAdapter;
    /**
     * Holds Strings (section titles) and ChannelBean rows in display order; the same list instance
     * is cleared and refilled on each load.
     */
    private List<Object> channelItems;
    /**
     * Taken from the GROUP_ID extra; when it is null or empty, both create and edit stop with a
     * toast.
     */
    private String groupId;
    public static final String GROUP_ID = "group_id";
    private TextView rightTitleText;
    private EditText channelNameInput;
    /**
     * Compared with the incoming request code in onActivityResult.
     */
    private final int requestCode = 1;
    private int selectedPosition;
    protected NoDataLayout noDataLayout;//暂无数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manage);
        TextView tv= (TextView) findViewById(R.id.title);
        tv.setText("频道管理");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initListener();
        initData();
    }


    protected void initView() {
        channelRecyclerView = findViewById(R.id.rv_channels);
        channelContainer = findViewById(R.id.rl_channel_container);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        createChannelText = findViewById(R.id.tv_create_channel);
        channelNameInput = findViewById(R.id.et_channel_name);
        // NoDataLayout and loadingLayout from BaseActivity are added to the list container so they
        // can overlay the list.
        noDataLayout = new NoDataLayout(this);
        channelContainer.addView(noDataLayout);
        channelContainer.addView(loadingLayout);
        rightTitleText = findViewById(R.id.tv_titlebar_right);
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("创建");
        rightTitleText.setTextColor(getResources().getColor(R.color.color_EB535F));
    }

    protected void initListener() {
        rightTitleText.setOnClickListener(this);
    }

    protected void initData() {
        groupId = getIntent().getStringExtra(GROUP_ID);
        channelItems = new ArrayList<>();
        // Shown here and hidden in the callback's complete, which the first load from onResume
        // reaches.
        loadingLayout.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list when the create or edit screen closes; it
        // also performs the first load, since onCreate does not fetch anything.
        loadChannelList();
    }

    private void loadChannelList() {
            ApiClient.getInstance().create(LiveMallApi.class)
                    .getGroupChannelList(groupId, null)
                    .enqueue(new NetDataCallback() {
                        @Override
                        protected void success(Object data) {
                            ChannelListInfo channelListInfo = (ChannelListInfo) data;
                            handleChannelList(channelListInfo);
                        }

                        protected void handleChannelList(ChannelListInfo channelListInfo) {
                            if (!activityAlive) {
                                return;
                            }
                            // Any earlier error layout is cleared on every successful response
                            // before the data is checked.
                            hideErrorLayout(channelContainer);
                            if (channelListInfo != null) {
                                if (channelListInfo.channel_list != null) {
                                    // Cleared only when channel_list is present; a response
                                    // without it leaves the previous items and the no-data state
                                    // unchanged.
                                    channelItems.clear();

                                    if (channelListInfo.channel_list != null) {
                                        // The fixed "群" header always comes first, so whenever
                                        // this branch runs the list has at least one item and
                                        // noDataLayout is hidden.
                                        channelItems.add("群");
                                        Iterator<GroupInfoWithLive.ChannelBean> iterator = channelListInfo.channel_list.iterator();
                                        while (iterator.hasNext()) {
                                            GroupInfoWithLive.ChannelBean next = iterator.next();
                                            // General, general-default and new-user channels are
                                            // moved under the "群" header and removed from
                                            // channel_list through the iterator, so the next loop
                                            // sees only the rest. For example, [general A,
                                            // category B with children b1 and b2] becomes ["群", A,
                                            // "B", b1, b2].
                                            if (next.default_channel == GroupInfoWithLive.ChannelBean.TYPE_GENERAL || GroupInfoWithLive.ChannelBean.TYPE_GENERAL_DEFAULT == next.default_channel || GroupInfoWithLive.ChannelBean.TYPE_NEW_USER == next.default_channel) {
                                                channelItems.add(next);
                                                iterator.remove();
                                            }
                                        }

                                        // Each remaining entry becomes a String header (its name)
                                        // followed by its non-null children; the parent bean
                                        // itself is never added as a row.
                                        for (GroupInfoWithLive.ChannelBean channelBean : channelListInfo.channel_list) {
                                            if (channelBean != null) {
                                                channelItems.add(channelBean.name);
                                                if (channelBean.child_channel_list != null) {
                                                    for (GroupInfoWithLive.ChannelBean bean : channelBean.child_channel_list) {
                                                        if (bean != null) {
                                                            channelItems.add(bean);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (channelItems.size() > 0) {
                                        noDataLayout.hide();
                                    } else {
                                        noDataLayout.show();
                                    }
                                    // The adapter and its click listener are created only once;
                                    // later loads hand over the same refilled list and redraw
                                    // every row.
                                    if (channelAdapter == null) {
                                        channelAdapter = new GroupChannelAdapter(ChannelManageActivity.this, channelItems);
                                        channelAdapter.setOnChannelClickListener(new GroupChannelAdapter.OnChannelClickListener() {
                                            @Override
                                            public void onChannelClick(GroupInfoWithLive.ChannelBean channelBean, final int position) {
                                                // An empty group id or a from_channel_id of 0 shows
                                                // a data-error toast, and can_edit of 0 shows a
                                                // not-editable toast. Otherwise the bean and group
                                                // id go to CreateChannelActivity for editing.
                                                if (TextUtils.isEmpty(groupId) || channelBean.from_channel_id == 0 || channelBean == null) {
                                                    ToastHelper.showToastS(ChannelManageActivity.this, "数据异常");
                                                } else {
                                                    if (channelBean.can_edit == 0) {
                                                        ToastHelper.showToastS(ChannelManageActivity.this, "该频道不可编辑");
                                                        return;
                                                    }
                                                    Intent intent = new Intent(ChannelManageActivity.this, CreateChannelActivity.class);
                                                    intent.putExtra("curr_channel", channelBean);
                                                    intent.putExtra(GROUP_ID, groupId);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        channelRecyclerView.setAdapter(channelAdapter);
                                    } else {
                                        channelAdapter.setItems(channelItems);
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        protected void complete() {
                            // Runs after either outcome and hides the loading overlay unless the
                            // activity is gone.
                            super.complete();
                            if (!activityAlive) {
                                return;
                            }
                            loadingLayout.hide();
                        }

                        @Override
                        protected void error(String msg, boolean isConnectError) {
                            super.error(msg, isConnectError);
                            if (!activityAlive) {
                                return;
                            }
                            // Only connection errors show the error layout; other errors hide it
                            // and leave whatever list was already there.
                            if (isConnectError) {
                                showErrorLayout(channelContainer);
                            } else {
                                hideErrorLayout(channelContainer);
                            }
                        }
                    });

    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Raised above the container's other overlays before showing, so the loading view is
        // visible during the retry.
        loadingLayout.bringToFront();
        loadingLayout.show();
        loadChannelList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires an OK result, a request code matching the field (1) and non-null data, then
        // redraws the row at selectedPosition.
        if (resultCode == Activity.RESULT_OK & requestCode == this.requestCode & data != null) {
                data.getStringExtra("channelName");
                channelAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_right:
                if(TextUtils.isEmpty(groupId)){
                    ToastHelper.showToastS(ChannelManageActivity.this, "数据异常");
                    return;
                }
                // Create path: only the group id is passed, without the "curr_channel" extra that
                // the edit path adds.
                Intent intent = new Intent(ChannelManageActivity.this, CreateChannelActivity.class);
                intent.putExtra(GROUP_ID, groupId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_channel_manage";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }
}
