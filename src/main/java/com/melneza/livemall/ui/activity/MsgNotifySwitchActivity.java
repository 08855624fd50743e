/*
 * Shows the private-message, join-group and promoter notification switches, and two rows that
 * appear only when the cached account enables them. onCreate binds views, then listeners, then
 * paints each switch from the cached UserAccount user. That order matters because both the
 * listeners and the refresh use fields that bindViews fills. Each tap reads the cached flag and
 * asks the server for the opposite value. Only the success callback writes the new value into the
 * cached user and swaps the image, so a request that does not succeed leaves both unchanged.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.entity.JoinGroupNotifyParams;
import com.melneza.baseutils.entity.MsgNotifyParams;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nimlib.sdk.NIMClient;

/**
 * 消息通知开关设置页
 */
public class MsgNotifySwitchActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;

    /**
     * The switches hold no state of their own; on or off is shown only by which drawable is set,
     * and the cached UserAccount flag decides which one.
     */
    private ImageView privateMsgSwitch;
    private ImageView enterGroupNotifySwitch;
    private ImageView superPromoterNotifySwitch;
    /**
     * Rows that hold the join-group and promoter switches; each is removed from layout entirely
     * when the account says that option is not offered.
     */
    private RelativeLayout newerEnterGroupNotifyLayout;
    private RelativeLayout superPromoterReceiveLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify_switch);

        bindViews();
        bindClickListeners();
        // Must run after bindViews, since it writes straight into the bound views.
        updateSwitchStates();
    }

    /**
     * 刷新各个开关的状态
     */
    private void updateSwitchStates() {
        if (UserAccount.getInstance().isJoinGroupNotifyShow()) {
            newerEnterGroupNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            newerEnterGroupNotifyLayout.setVisibility(View.GONE);
        }

        if (UserAccount.getInstance().isShowSuperPromoterReceptionNotify()) {
            superPromoterReceiveLayout.setVisibility(View.VISIBLE);
        } else {
            superPromoterReceiveLayout.setVisibility(View.GONE);
        }

        //chat_notify 私信通知
        if (!UserAccount.getInstance().isChatNotify()) {
            // The test is written negated here, unlike the other two switches, but the mapping is
            // the same: a true flag gets the open drawable.
            privateMsgSwitch.setImageResource(R.drawable.notify_switch_close);
        } else {
            privateMsgSwitch.setImageResource(R.drawable.notify_switch_open);
        }

        //join_group 进群通知
        if (UserAccount.getInstance().isJoinGroupNotify()) {
            enterGroupNotifySwitch.setImageResource(R.drawable.notify_switch_open);
        } else {
            enterGroupNotifySwitch.setImageResource(R.drawable.notify_switch_close);
        }

        //super_promoter_reception_notify 通知
        if (UserAccount.getInstance().isSuperPromoterReceptionNotify()) {
            superPromoterNotifySwitch.setImageResource(R.drawable.notify_switch_open);
        } else {
            superPromoterNotifySwitch.setImageResource(R.drawable.notify_switch_close);
        }
    }

    private void bindClickListeners() {

        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //私信开关
        privateMsgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the cached flag, e.g. a cached true sends false; the
                // image stays as it is until the server answers with success.
                if (!UserAccount.getInstance().isChatNotify()) {
                    setUserSetting(true, "chat_notify");
                } else {
                    setUserSetting(false, "chat_notify");
                }
            }
        });

        //进群通知开关
        enterGroupNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the private-message switch, but routed through the join-group
                // endpoint instead of setUserSetting.
                if (UserAccount.getInstance().isJoinGroupNotify()) {
                    updateJoinGroupNotify(false);
                } else {
                    updateJoinGroupNotify(true);
                }
            }
        });

        superPromoterNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserAccount.getInstance().isSuperPromoterReceptionNotify()) {
                    //关闭
                    setUserSetting(false, "super_promoter_reception_notify");
                } else {
                    //开启
                    setUserSetting(true, "super_promoter_reception_notify");
                }
            }
        });
    }

    /**
     * Posts the join-group flag to its own endpoint. On success it stores enabled in the cached
     * user and sets the matching drawable; no failure handler is overridden here, so the old image
     * and cached value remain.
     */
    private void updateJoinGroupNotify(final boolean enabled) {
        JoinGroupNotifyParams params = new JoinGroupNotifyParams();
        params.setJoin_group_notify(enabled);
        ApiClient.getInstance().create(LiveMallApi.class).setJoinGroupNotify(params)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        if (enabled) {
                            enterGroupNotifySwitch.setImageResource(R.drawable.notify_switch_open);
                            UserAccount.getInstance().getUser().setJoin_group_notify(enabled);
                        } else {
                            enterGroupNotifySwitch.setImageResource(R.drawable.notify_switch_close);
                            UserAccount.getInstance().getUser().setJoin_group_notify(enabled);
                        }
                    }
                });
    }

    /**
     * settingType picks the branch in the success callback: "chat_notify" updates the
     * private-message flag and image, and any other string is handled as the promoter setting.
     */
    public void setUserSetting(final boolean status, final String settingType) {
        MsgNotifyParams params = new MsgNotifyParams();
        params.setSetting_type(settingType);
        params.setStatus(status);
        ApiClient.getInstance().create(LiveMallApi.class).updateMsgNotifySetting(params)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        if ("chat_notify".equals(settingType)) {
                            if (status) {
                                UserAccount.getInstance().getUser().setChat_notify(status);
                                privateMsgSwitch.setImageResource(R.drawable.notify_switch_open);
                                // Turning chat notification on also re-enables NIM SDK
                                // notifications and, when the application holds options, reapplies
                                // their status-bar config; turning it off only disables them.
                                NIMClient.toggleNotification(true);
                                if (BoxMallApplication.options != null) {
                                    NIMClient.updateStatusBarNotificationConfig(BoxMallApplication.options.statusBarNotificationConfig);
                                }
                            } else {
                                UserAccount.getInstance().getUser().setChat_notify(false);
                                privateMsgSwitch.setImageResource(R.drawable.notify_switch_close);
                                NIMClient.toggleNotification(false);
                            }
                        } else {
                            if (status) {
                                UserAccount.getInstance().getUser().setSuper_promoter_reception_notify(status);
                                superPromoterNotifySwitch.setImageResource(R.drawable.notify_switch_open);
                            } else {
                                UserAccount.getInstance().getUser().setSuper_promoter_reception_notify(false);
                                superPromoterNotifySwitch.setImageResource(R.drawable.notify_switch_close);
                            }
                        }
                    }
                });
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        // The title is set in code rather than coming from the layout.
        titleView.setText("私信通知设置");

        backButton = (ImageView) findViewById(R.id.back);

        privateMsgSwitch = (ImageView) findViewById(R.id.private_msg_notify_switch);
        enterGroupNotifySwitch = (ImageView) findViewById(R.id.enter_group_notify_switch);
        newerEnterGroupNotifyLayout = (RelativeLayout) findViewById(R.id.newer_enter_group_notify);
        superPromoterReceiveLayout = (RelativeLayout) findViewById(R.id.super_promoter_receive_notify);
        superPromoterNotifySwitch = (ImageView) findViewById(R.id.super_promoter_notify_switch);
    }

    @Override
    protected BasePresent createPresent() {
        // No presenter; every request here goes straight through ApiClient.
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void setListener() {

    }
}
