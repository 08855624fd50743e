/*
 * Shows one notification passed in by the caller: loadNotifyData reads a serialized
 * NotifyListInfo.NotifyBean from the notify_extra Intent extra and fills the title, a
 * member-type/creation-time line and the description. onCreate sets the layout and title bar, then
 * bindViews must run before loadNotifyData so the three text views exist. The shown code makes no
 * network request, and a missing extra leaves the views as the layout defines them.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.NotifyListInfo;
import com.lannevel.baseframe.present.BasePresent;

public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String NOTIFY_EXTRA = "notify_extra";
    private TextView titleView;
    private TextView nicknameView;
    private TextView descView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("消息详情");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        bindListeners();
        loadNotifyData();
    }

    /**
     * The middle line joins two fields with a slash, e.g. a member type of A and a creation time
     * of B give A/B.
     */
    protected void loadNotifyData() {
        Intent intent = getIntent();
        NotifyListInfo.NotifyBean notifyBean = (NotifyListInfo.NotifyBean) intent.getSerializableExtra(NOTIFY_EXTRA);
        if (notifyBean != null) {
            titleView.setText(notifyBean.getTitle());
            nicknameView.setText(notifyBean.getMember_type_desc() + "/" + notifyBean.getCreate_time());
            descView.setText(notifyBean.getDesc());
        }
    }

    /**
     * Returns 0; the layout is set directly in onCreate.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void setListener() {
    }

    protected void bindListeners() {
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_notification_detail";
    }

    /**
     * The switch has no cases, so a click handled here has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
