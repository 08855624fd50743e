package com.melneza.livemall.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SearchMemberAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.MemberList;
import com.melneza.livemall.entity.RequestBodyChangeMemberType;
import com.melneza.livemall.ui.custom.MemberTypeDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the group's members ("group_id") by nickname; an empty keyword sends nothing. A group
 * manager ("group_manager") taps a member to change the member's type (administrator 50 or
 * ordinary 0), which makes the result RESULT_OK so the member list reloads; others open the
 * member's page.
 */
public class GroupMemberSearchActivity extends BaseActivity {
    private static final int TYPE_ADMIN = 50;
    private static final int TYPE_ORDINARY = 0;
    private EditText searchEdit;
    private SearchMemberAdapter adapter;
    private List<MemberList.MemberBean> members = new ArrayList<>();
    private MemberTypeDialog typeDialog;
    private String groupId;
    private boolean groupManager;
    private MemberList.MemberBean editingMember;
    private final Map<String, Integer> changedTypes = new HashMap<>();

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_group_member_search;
    }

    @Override
    protected boolean showNoContentView() {
        return false;
    }

    @Override
    protected void initViews() {
        groupId = getIntent().getStringExtra("group_id");
        groupManager = getIntent().getBooleanExtra("group_manager", false);
        setTitle("搜索成员");
        setTitleRightBtnText("搜索");
        searchEdit = (EditText) findViewById(R.id.et_search_group_member);
        RecyclerView resultList = (RecyclerView) findViewById(R.id.rv_group_member_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchMemberAdapter(this, members, groupManager);
        adapter.setListener(new SearchMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(String memberName, String accid) {
                onMember(findByAccid(accid));
            }
        });
        resultList.setAdapter(adapter);
        typeDialog = new MemberTypeDialog(this);
        typeDialog.setListener(new MemberTypeDialog.MemberTypeListener() {
            @Override
            public void onTypeSelected(int selectedType) {
                typeDialog.dismiss();
                changeType(editingMember, 1 == selectedType ? TYPE_ADMIN : TYPE_ORDINARY);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void titleRightBtnClick(View v) {
        final String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("您没有输入内容");
            return;
        }
        ApiClient.getInstance().create(LiveMallApi.class).searchGroupMembers(key, groupId, 1)
                .enqueue(new NetDataCallback<MemberList>() {
                    @Override
                    protected void success(MemberList data) {
                        if (isFinishing()) {
                            return;
                        }
                        members = data == null || data.getMember_list() == null
                                ? new ArrayList<MemberList.MemberBean>() : data.getMember_list();
                        adapter.setMembers(members);
                        if (members.isEmpty()) {
                            ToastUtils.showShort("没有找到该成员");
                        }
                    }
                });
    }

    private MemberList.MemberBean findByAccid(String accid) {
        for (MemberList.MemberBean member : members) {
            if (TextUtils.equals(member.getAccid(), accid)) {
                return member;
            }
        }
        return null;
    }

    private void onMember(MemberList.MemberBean member) {
        if (member == null) {
            return;
        }
        if (groupManager) {
            editingMember = member;
            typeDialog.show();
            Integer changed = changedTypes.get(member.getAccid());
            int type = changed != null ? changed : member.getMember_type();
            typeDialog.setSelectedType(type == TYPE_ADMIN ? 1 : 0);
        } else {
            UserHomePageActivity.start(this, member.getUser_id(), null);
        }
    }

    private void changeType(MemberList.MemberBean member, int memberType) {
        if (member == null) {
            return;
        }
        RequestBodyChangeMemberType body = new RequestBodyChangeMemberType();
        body.group_id = groupId;
        body.member_type = memberType;
        body.user_id_list = Collections.singletonList(member.getUser_id());
        final String changedAccid = member.getAccid();
        final int changedType = memberType;
        ApiClient.getInstance().create(LiveMallApi.class).changeMemberType(body).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                changedTypes.put(changedAccid, changedType);
                ToastUtils.showShort("修改成功");
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_group_member_search";
    }
}
