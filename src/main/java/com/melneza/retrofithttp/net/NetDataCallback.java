package com.melneza.retrofithttp.net;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.event.ResultData;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调：code 为 1 时把 data 交给 success；登录过期时交给 error 并通知强制退出登录；
 * 其它 code 交给 fail；网络失败交给 error。每次请求结束后都调用 complete。
 */
public abstract class NetDataCallback<T> implements Callback<RspModel<T>> {

    public static final int CODE_SUCCESS = 1;

    /** 登录过期 */
    public static final int CODE_TOKEN_OVERDUE = 401;

    /** 强制退出登录的事件码（MainActivity 处理） */
    private static final int EVENT_FORCE_LOGOUT = 19;

    @Override
    public void onResponse(Call<RspModel<T>> call, Response<RspModel<T>> response) {
        RspModel<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            error("请求失败，请稍后再试code=" + response.code(), false);
        } else if (body.getCode() == CODE_SUCCESS) {
            success(body.getData());
        } else if (body.getCode() == CODE_TOKEN_OVERDUE) {
            EventBus.getDefault().post(new ResultData(EVENT_FORCE_LOGOUT));
            error(body.getMsg(), false);
        } else {
            fail(body.getCode(), body.getMsg());
        }
        complete();
    }

    @Override
    public void onFailure(Call<RspModel<T>> call, Throwable t) {
        error("网络异常，请检查网络后重试", true);
        complete();
    }

    protected abstract void success(T data);

    /**
     * 服务端返回的失败 code，默认提示 msg
     */
    protected void fail(int code, String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 请求失败：isNetError 为 true 时是网络错误，默认提示 msg
     */
    protected void error(String msg, boolean isNetError) {
        ToastUtils.showShort(msg);
    }

    protected void complete() {
    }
}
