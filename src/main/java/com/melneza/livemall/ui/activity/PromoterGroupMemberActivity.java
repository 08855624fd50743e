package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.GroupMemberAdapter2;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GroupMemberData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * The members of a promote channel (menu "成员列表" of the chat room), paged by last_id: count,
 * name, sign-up state and last chat; a tap opens the member's page, "搜索" searches the channel.
 */
public class PromoterGroupMemberActivity extends BaseActivity implements OnLoadMoreListener {
    private int channelId;
    private String lastId;
    private TextView countView;
    private SmartRefreshLayout refreshLayout;
    private GroupMemberAdapter2 adapter;

    public static void start(Context context, int channelId, String channelName, String groupId) {
        Intent intent = new Intent(context, PromoterGroupMemberActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_promoter_group_member;
    }

    @Override
    protected boolean showNoContentView() {
        return false;
    }

    @Override
    protected void initViews() {
        channelId = getIntent().getIntExtra("channel_id", 0);
        setTitle(getIntent().getStringExtra("channel_name"));
        setTitleRightBtnText("搜索");
        countView = (TextView) findViewById(R.id.group_menber_count);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_members_list);
        refreshLayout.setEnableRefresh(false);
        RecyclerView memberList = (RecyclerView) findViewById(R.id.rv_members);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberAdapter2(this);
        adapter.setListener(new GroupMemberAdapter2.MemberActionListener() {
            @Override
            public void onMemberClick(String userId, String accid) {
                if (userId != null && !userId.equals(UserAccount.getInstance().getUserId())) {
                    UserHomePageActivity.start(PromoterGroupMemberActivity.this, userId, null);
                }
            }

            @Override
            public void onMemberLongClick(String userId, String nickname) {
            }
        });
        memberList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void loadApiData() {
        loadMembers();
    }

    @Override
    protected void titleRightBtnClick(View v) {
        Intent intent = new Intent(this, SubGroupMemberSearchActivity.class);
        intent.putExtra("channel_id", channelId);
        startActivity(intent);
    }

    private void loadMembers() {
        final boolean firstPage = lastId == null;
        ApiClient.getInstance().create(LiveMallApi.class).getPromoteMemberList(lastId, channelId, null)
                .enqueue(new NetDataCallback<GroupMemberData>() {
                    @Override
                    protected void success(GroupMemberData data) {
                        if (isFinishing() || data == null) {
                            return;
                        }
                        countView.setText("成员（" + data.getMember_count() + "）");
                        if (firstPage) {
                            adapter.setMembers(data.getMember_list());
                        } else if (data.getMember_list() != null) {
                            adapter.addMembers(data.getMember_list());
                        }
                        lastId = data.getLast_id();
                        refreshLayout.setNoMoreData(lastId == null || "-1".equals(lastId));
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMembers();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_promoter_group_member";
    }
}
