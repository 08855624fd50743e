package com.melneza.livemall.api;

import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.baseframe.ui.StateView;
import com.melneza.retrofithttp.net.NetDataCallback;

/**
 * presenter 用的接口回调：按请求结果切换 view 的状态（加载中、无数据、网络错误）。
 * showLoading 为 true 时，创建时显示加载中，请求结束时隐藏。
 * 成功时 data 为 null 或 isEmpty 为 true 则显示无数据，否则隐藏无数据和网络错误；
 * data 不为 null 时交给 handleData。网络错误显示网络错误页。每次请求结束后调用 onFinished。
 * view 已解绑（页面已销毁）时什么都不做；view 不是 StateView 时只回调，不切换状态。
 */
public abstract class PresenterDataCallback<T> extends NetDataCallback<T> {

    private final BasePresent<?> present;
    private final boolean showLoading;

    public PresenterDataCallback(BasePresent<?> present, boolean showLoading) {
        this.present = present;
        this.showLoading = showLoading;
        StateView view = stateView();
        if (showLoading && view != null) {
            view.showLoaddingV();
        }
    }

    /**
     * 返回的数据是否算作无数据，默认都不算
     */
    protected boolean isEmpty(T data) {
        return false;
    }

    protected abstract void handleData(T data);

    /**
     * 请求结束（成功、失败或网络错误）后调用
     */
    protected void onFinished() {
    }

    @Override
    protected void success(T data) {
        if (!viewAttached()) {
            return;
        }
        StateView view = stateView();
        if (data == null || isEmpty(data)) {
            if (view != null) {
                view.showNoData();
            }
        } else if (view != null) {
            view.hideNoData();
            view.hideNetError();
        }
        if (data != null) {
            handleData(data);
        }
    }

    @Override
    protected void error(String msg, boolean isNetError) {
        super.error(msg, isNetError);
        StateView view = stateView();
        if (isNetError && view != null) {
            view.showNetError();
        }
    }

    @Override
    protected void complete() {
        if (!viewAttached()) {
            return;
        }
        StateView view = stateView();
        if (showLoading && view != null) {
            view.hideLoaddingV();
        }
        onFinished();
    }

    private boolean viewAttached() {
        return present != null && present.getView() != null;
    }

    private StateView stateView() {
        Object view = present == null ? null : present.getView();
        return view instanceof StateView ? (StateView) view : null;
    }
}
