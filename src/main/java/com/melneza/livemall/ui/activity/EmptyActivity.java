/*
 * Shows a titled page with a container that holds loading and error layouts, and listens on the
 * EventBus for ResultData events while it is alive. onCreate registers with the bus and onDestroy
 * unregisters, so events are delivered only between those two calls. reportPageEnter places the
 * base loading layout inside the container and must run before reportPageLeave, which sets a click
 * listener on that container. A retry from the base class reloads through requestShareInfo, whose
 * callbacks check that the activity still exists before touching views.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.HotGoodsShareInfo;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class EmptyActivity extends BaseActivity implements View.OnClickListener {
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

    @Override
    public String getPageId() {
        return "p_empty";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that call the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_empty);
        ((TextView)findViewById(R.id.title)).setText("爆款商品");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // reportPageEnter assigns contentLayout and reportPageLeave then dereferences it, so this
        // order is required.
        reportPageEnter();
        reportPageLeave();
        isDestroyedApi17();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData wechatPayResult) {
        if (wechatPayResult == null) return;

        int code = wechatPayResult.code;
    }

    public static void start(Context context, RequestShareUrl requestShareUrl) {
        Intent intent = new Intent(context, EmptyActivity.class);
        context.startActivity(intent);
    }

    protected void isDestroyedApi17() {

    }

    private FrameLayout contentLayout;

    protected void reportPageEnter() {
        contentLayout = findViewById(R.id.fl_container);
        // loadingLayout comes from the base class; adding it here puts the loading view inside the
        // content container.
        contentLayout.addView(loadingLayout);
    }

    protected void reportPageLeave() {
        contentLayout.setOnClickListener(this);
    }

    /**
     * showLoading is called only when asked for, while dismissLoading in complete hides the
     * loading view in every case.
     */
    private void requestShareInfo(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        ApiClient.getInstance().create(LiveMallApi.class)
                .getHotGoodsShareInfo().enqueue(new NetDataCallback<HotGoodsShareInfo>() {
            @Override
            protected void success(HotGoodsShareInfo result) {
                onShareInfoReceived(result);
            }

            protected void onShareInfoReceived(HotGoodsShareInfo mShareInfo) {
                // Each callback returns early once the activity is destroyed, because the response
                // can arrive after the user has left the page and its views are no longer valid.
                if (ActivityUtils.isActivityDestroyed(EmptyActivity.this)) {
                    return;
                }
                hideErrorLayout(contentLayout);
                // A successful response clears any error layout first and then passes on the data
                // only when it is not null.
                if (mShareInfo != null) {
                    handleShareInfo(mShareInfo);
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (ActivityUtils.isActivityDestroyed(EmptyActivity.this)) {
                    return;
                }
                dismissLoading();
            }

            @Override
            protected void error(String errorMsg, boolean networkError) {
                super.error(errorMsg, networkError);
                if (ActivityUtils.isActivityDestroyed(EmptyActivity.this)) {
                    return;
                }
                // Only network errors show the error layout; any other error hides it and leaves
                // the plain content.
                if (networkError) {
                    showErrorLayout(contentLayout);
                } else {
                    hideErrorLayout(contentLayout);
                }
            }
        });
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        showLoading();
        requestShareInfo(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void handleShareInfo(HotGoodsShareInfo shareInfo) {
        if (shareInfo == null) return;
    }
}
