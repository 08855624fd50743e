package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.UserComplaintRequestBody;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

/**
 * Complains about a group ("group", its id) or a user ("user", the user id): the reason typed is
 * posted with the target; an empty reason sends nothing.
 */
public class UserComplaintActivity extends BaseActivity {
    private EditText reasonEdit;

    public static void start(Context context, String type, String groupId, String channelId, String userId) {
        Intent intent = new Intent(context, UserComplaintActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("group_id", groupId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_edit_text_entry;
    }

    @Override
    protected boolean showNoContentView() {
        return false;
    }

    @Override
    protected void initViews() {
        setTitle("投诉");
        setTitleRightBtnText("提交");
        reasonEdit = (EditText) findViewById(R.id.et_text);
        reasonEdit.setHint("请填写投诉原因");
    }

    @Override
    protected void titleRightBtnClick(View v) {
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showShort("请填写投诉原因");
            return;
        }
        UserComplaintRequestBody body = new UserComplaintRequestBody();
        body.type = getIntent().getStringExtra("type");
        body.group_id = getIntent().getStringExtra("group_id");
        body.channel_id = getIntent().getStringExtra("channel_id");
        body.user_id = getIntent().getStringExtra("user_id");
        body.content = reason;
        ApiClient.getInstance().create(LiveMallApi.class).submitUserComplaint(body).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                ToastUtils.showShort("投诉已提交");
                finish();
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
        return "p_user_complaint";
    }
}
