/*
 * Base for the app's fragments, mirroring BaseActivity: page-view reports to EventTracker, error
 * and loading overlays, and a lazy-load hook. Page enter and leave are reported when the
 * user-visible hint changes, as pager pages do, and also on onResume and onPause while the hint is
 * true. Each leave carries the time since the last enter. onCreate fills pageId and pageParams
 * before any report can use them. onViewCreated calls onFragmentViewCreated and then, only if the
 * page is visible at that moment, onLazyLoad.
 */
package com.melneza.livemall.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.share.ShareUtil;
import com.melneza.livemall.track.EventTracker;
import com.lannevel.baseframe.ui.view.ErrorLayout;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.lannevel.baseframe.present.BasePresent;

import java.util.HashMap;

public abstract class BaseFragment<V, P extends BasePresent<V>> extends com.lannevel.baseframe.ui.fragment.BaseFragment<V, P> {
    protected ErrorLayout errorLayout2;
    protected LoadingLayout loadingLayout2;
    /**
     * Time of the last enter report; the leave duration is measured from it.
     */
    private long lastResumeTime;
    public String pageId = "";
    protected HashMap<String,String> pageParams = null;
    /**
     * True between onCreateView and onDestroyView, so callers can tell whether the view exists.
     */
    public boolean viewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getPageName();
        pageParams = getPageParams();
        if (isErrorLayoutEnabled()) {
            ErrorLayout errorLayout0 = createErrorLayout();
            if (errorLayout0 != null) {
                setErrorLayout(errorLayout0);
            }
        }
        // Created in onCreate; before that, showLoading and dismissLoading do nothing.
        loadingLayout2 = new LoadingLayout(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentViewCreated(view);
        // A page created while visible loads now; one created hidden loads when it is shown.
        if (getUserVisibleHint()) {
            onLazyLoad(view);
        }
    }

    /**
     * Called once the view is created.
     */
    protected void onFragmentViewCreated(View view) {

    }

    /**
     * Called when the view is created while the page is visible to the user.
     */
    protected void onLazyLoad(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreate, while pageId is still the empty default, so
        // such early calls report nothing.
        if (!TextUtils.isEmpty(pageId)) {
            if (isVisibleToUser) {
                reportEnterPage();
            } else {
                reportLeavePage();
            }
        }
    }

    private void reportEnterPage() {
        lastResumeTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag("AppBoxBaseFragment", "enterPage:" + pageId);
        HashMap<String,String> pageParams = new HashMap<>();
        if (this.pageParams != null) {
            pageParams.putAll(this.pageParams);
        }
        EventTracker.logPageEvent(pageId, pageParams);
    }

    private void reportLeavePage() {
        // Example: enter at 2,000 ms and leave at 9,000 ms gives duration "7000". Params merged
        // after it can replace that key.
        long duration = System.currentTimeMillis() - lastResumeTime;
        LogUtils.logDebugWithTag("AppBoxBaseFragment", "leavePage:" + pageId + "===duration==" + duration);
        HashMap<String,String> pageParams = new HashMap<>();
        pageParams.put("duration", String.valueOf(duration));
        if (this.pageParams != null) {
            pageParams.putAll(this.pageParams);
        }
        EventTracker.logDirectEvent(pageId, pageParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages get the same resume and pause as their host but report nothing, since their
        // hint is false.
        if (getUserVisibleHint() && !TextUtils.isEmpty(pageId)) {
            reportEnterPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !TextUtils.isEmpty(pageId)) {
            reportLeavePage();
        }
    }

    public void showErrorLayout(ViewGroup viewGroup){
        ShareUtil.addErrorLayout(viewGroup, errorLayout2);
    }

    public void hideErrorLayout(ViewGroup viewGroup){
        ShareUtil.removeErrorLayout(viewGroup, errorLayout2);
    }

    private void setErrorLayout(ErrorLayout errorLayout){
        // Only the first non-null layout is kept; clicks on its refresh text go to onRetryClick2.
        if (this.errorLayout2 !=null || errorLayout == null){
            return;
        }
        this.errorLayout2 = errorLayout;
        this.errorLayout2.getTvErrorRefresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick2(v);
            }
        });
    }

    public ErrorLayout getErrorLayout(){
        return this.errorLayout2;
    }
    protected boolean isErrorLayoutEnabled(){
        return true;
    }

    protected HashMap<String,String> getPageParams(){
        return null;
    }

    protected void onRetryClick2(View view){

    }
    @Nullable
    protected ErrorLayout createErrorLayout() {
        return ShareUtil.createErrorLayout(activity);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public void showLoading(){
        if (loadingLayout2 != null){
            loadingLayout2.bringToFront();
            loadingLayout2.show();
        }
    }
    public void dismissLoading(){
        if (loadingLayout2 !=null)
            loadingLayout2.hide();
    }
}
