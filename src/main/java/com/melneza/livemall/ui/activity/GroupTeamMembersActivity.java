package com.melneza.livemall.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GroupMemberAdapter;
import com.melneza.livemall.api.GroupTeamApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GroupTeamMembersInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;

/**
 * The members of the group head's team in the group ("groupId"): name, last order date, head and
 * team-friend marks; a tap opens the member's page.
 */
public class GroupTeamMembersActivity extends BaseActivity {
    private RecyclerView memberList;

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_select_send_user;
    }

    @Override
    protected boolean showNoContentView() {
        return false;
    }

    @Override
    protected void initViews() {
        setTitle("成员列表");
        memberList = (RecyclerView) findViewById(R.id.rv_send_users);
        memberList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadApiData() {
        ApiClient.getInstance().create(GroupTeamApi.class).getTeamMembers(getIntent().getStringExtra("groupId"), -1)
                .enqueue(new NetDataCallback<GroupTeamMembersInfo>() {
                    @Override
                    protected void success(GroupTeamMembersInfo data) {
                        if (isFinishing() || data == null || data.getMember_list() == null) {
                            return;
                        }
                        memberList.setAdapter(new GroupMemberAdapter(GroupTeamMembersActivity.this,
                                new ArrayList<>(data.getMember_list())));
                    }
                });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_group_team_members";
    }
}
