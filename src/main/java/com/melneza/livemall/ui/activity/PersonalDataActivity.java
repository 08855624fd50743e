package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.User;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页(我的tab进入): 头像、昵称、ID、手机号(未绑定时去绑定)、消息通知设置、关于、退出登录。
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nickNameText;
    private TextView userIdText;
    private TextView phoneText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ((TextView) findViewById(R.id.title)).setText("设置");
        avatarView = findViewById(R.id.iv_avatar);
        nickNameText = findViewById(R.id.tv_nickname);
        userIdText = findViewById(R.id.tv_user_id);
        phoneText = findViewById(R.id.tv_phone_num);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_phone_num).setOnClickListener(this);
        findViewById(R.id.tv_msg_notify_setting).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        EventBus.getDefault().register(this);
        showUser();
    }

    private void showUser() {
        User user = UserAccount.getInstance().getUser();
        nickNameText.setText(user.getNick_name());
        userIdText.setText("ID:" + user.getUser_id());
        ImageLoaderUtil.loadImageWithUserAgent(avatarView, user.getAvatar_image(), R.drawable.livemall_default_login_avatar);
        if (TextUtils.isEmpty(user.getPhone_number())) {
            phoneText.setText("去绑定");
        } else {
            phoneText.setText(user.getPhone_number());
        }
    }

    /**
     * Code 22 comes from the bind screen opened here: the user is fetched again to show the new
     * phone number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData.code == 22) {
            ApiClient.getInstance().create(LiveMallApi.class).getUserInfo().enqueue(new NetDataCallback<User>() {
                @Override
                protected void success(User user) {
                    UserAccount.getInstance().saveUser(user);
                    if (activityAlive) {
                        showUser();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_phone_num:
                // A bound number is only shown.
                if (TextUtils.isEmpty(UserAccount.getInstance().getPhoneNumber())) {
                    startActivity(new Intent(this, BoundPhoneNumActivity.class).putExtra(BoundPhoneNumActivity.SOURCE, "setting"));
                }
                break;
            case R.id.tv_msg_notify_setting:
                startActivity(new Intent(this, MsgNotifySwitchActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AppBoxAboutActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * The server is told, the user and the IM login are cleared at once, and code 1 lets the me
     * tab show its logged-out state.
     */
    private void logout() {
        ApiClient.getInstance().create(LiveMallApi.class).logout().enqueue(new NetDataCallback<User>() {
            @Override
            protected void success(User data) {
            }

            @Override
            protected void fail(int code, String msg) {
            }

            @Override
            protected void error(String msg, boolean isNetError) {
            }
        });
        UserAccount.getInstance().logout();
        EventBus.getDefault().post(new ResultData(1));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "p_user_setting";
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
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }
}
