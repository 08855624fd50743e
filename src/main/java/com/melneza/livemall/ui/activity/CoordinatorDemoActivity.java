/*
 * A demo screen that shows a fixed list of 80 numbered strings in a RecyclerView under a title
 * bar, with the base class's loading view placed in a container frame. onCreate sets the layout,
 * then runs findViews, initListeners and initData in that order, since each later step uses views
 * the one before looked up. loadHotGoods fetches hot-goods share info through ApiClient and
 * toggles loading and error views from its callbacks; it is reached only through onRetryClick. The
 * screen registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.BaseListAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.HotGoodsShareInfo;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoordinatorDemoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Frame that holds the inherited loadingLayout and is the target passed to showErrorLayout and
     * hideErrorLayout, so loading and error states appear inside it.
     */
    private FrameLayout container;
    private RecyclerView recyclerView;

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != findViewById(R.id.toolbar)){
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        // Registration must happen before onMessageEvent can receive posts; the matching
        // unregister in onDestroy keeps the bus from holding on to a finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_coordinator_demo);
        ((TextView)findViewById(R.id.title)).setText("爆款商品");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // findViews must run before initData, because initData sets the adapter on recyclerView,
        // which findViews assigns.
        findViews();
        initListeners();
        initData();

    }

    /**
     * Delivered on the main thread; a null event returns at once before its code is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData){
        if (null == resultData){
            return;
        }
        int code = resultData.code;
    }

    public static void start(Context context, RequestShareUrl requestShareUrl){
        Intent intent = new Intent(context,CoordinatorDemoActivity.class);
        context.startActivity(intent);
    }

    protected void findViews() {
        container = findViewById(R.id.fl_container);
        // The base class's loading view is added as a child of the container, so showLoading and
        // dismissLoading take effect inside this frame.
        container.addView(loadingLayout);

        recyclerView = (RecyclerView)findViewById(R.id.rv_string);
        // A vertical LinearLayoutManager is set before any adapter is attached, so the list can
        // lay out as soon as initData gives it data.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    protected void initListeners() {
        container.setOnClickListener(this);
    }

    protected void initData() {
        recyclerView.setAdapter(new SimpleStringAdapter(this,buildItems()));
    }

    /**
     * Builds 80 strings with the index 0 to 79 placed in the middle of fixed text, giving the
     * adapter a list to bind one string per row.
     */
    private List<String> buildItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            items.add("我是第"+i+"个item");
        }
        return items;
    }
    @Override
    public String getPageId() {
        return "p_empty";
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Passing true shows the loading view first; complete() later dismisses it whether the request
     * succeeded or failed.
     */
    private void loadHotGoods(boolean isShowLoading){
        if (isShowLoading){
            showLoading();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getHotGoodsShareInfo().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleResult((HotGoodsShareInfo) data);
            }

            protected void handleResult(HotGoodsShareInfo shareInfo) {
                // Every callback checks isActivityInvalid first, so a response that arrives after
                // the screen is gone does not touch its views.
                if (ActivityUtils.isActivityInvalid(CoordinatorDemoActivity.this)) return;
                hideErrorLayout(container);
                if (null != shareInfo){
                    showShareInfo(shareInfo);
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (ActivityUtils.isActivityInvalid(CoordinatorDemoActivity.this)) return;
                dismissLoading();
            }

            @Override
            protected void error(String s, boolean bNetError) {
                super.error(s, bNetError);
                if (ActivityUtils.isActivityInvalid(CoordinatorDemoActivity.this)) return;
                // Only a network failure shows the error layout with its retry path; any other
                // error hides it, leaving the existing content visible.
                if (bNetError){
                    showErrorLayout(container);
                }else{
                    hideErrorLayout(container);
                }
            }
        });
    }

    /**
     * Retry restarts the request with the loading view shown.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        showLoading();
        loadHotGoods(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    private void showShareInfo(HotGoodsShareInfo info){
        if (null == info){
            return;
        }
    }

    /**
     * Binds each string from the inherited items list to one row inflated from item_simple_string.
     */
    static class SimpleStringAdapter extends BaseListAdapter<String>{

        public SimpleStringAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StringViewHolder(inflateItem(R.layout.item_simple_string,parent));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a StringViewHolder.
            StringViewHolder realHolder = (StringViewHolder)holder;
            realHolder.textView.setText(items.get(position));
        }



    }

    static class StringViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once here, so onBindViewHolder can set text without
            // searching the row again.
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
