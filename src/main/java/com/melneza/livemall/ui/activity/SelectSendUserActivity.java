package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SelectUserAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.entity.MemberTypeListInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses who receives a group notice: the group's member types ("groupId"), several may be
 * ticked, those in "selected_integer_arraylist" start ticked. "完成" returns the ticked types under
 * "notify_show_type" with RESULT_OK; with none ticked it asks for one.
 */
public class SelectSendUserActivity extends BaseActivity {
    private RecyclerView typeList;
    private SelectUserAdapter adapter;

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
        setTitle("选择发送对象");
        setTitleRightBtnText("完成");
        typeList = (RecyclerView) findViewById(R.id.rv_send_users);
        typeList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadApiData() {
        ApiClient.getInstance().create(LiveMallApi.class).queryGroupMemberTag(getIntent().getStringExtra("groupId"))
                .enqueue(new NetDataCallback<MemberTypeListInfo>() {
                    @Override
                    protected void success(MemberTypeListInfo data) {
                        if (isFinishing() || data == null || data.getMember_type_list() == null) {
                            return;
                        }
                        List<Integer> selected = getIntent().getIntegerArrayListExtra("selected_integer_arraylist");
                        List<CommEntity> types = new ArrayList<>();
                        for (MemberTypeListInfo.MemberType type : data.getMember_type_list()) {
                            types.add(new CommEntity(String.valueOf(type.getMember_type()), type.getMember_type_desc(),
                                    selected != null && selected.contains(type.getMember_type())));
                        }
                        adapter = new SelectUserAdapter(types);
                        typeList.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void titleRightBtnClick(View v) {
        ArrayList<Integer> types = adapter == null ? new ArrayList<Integer>() : adapter.getSelectedIdList();
        if (types.isEmpty()) {
            ToastUtils.showShort("请选择发送给谁");
            return;
        }
        Intent data = new Intent();
        data.putIntegerArrayListExtra("notify_show_type", types);
        setResult(RESULT_OK, data);
        finish();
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
        return "p_select_send_user";
    }
}
