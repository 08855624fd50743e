package com.melneza.retrofithttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.melneza.retrofithttp.net.RspModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetDataCallbackTest {

    private final List<String> calls = new ArrayList<>();

    private NetDataCallback<Map<String, String>> callback = new NetDataCallback<Map<String, String>>() {
        @Override
        protected void success(Map<String, String> data) {
            calls.add("success " + data.get("name"));
        }

        @Override
        protected void fail(int code, String msg) {
            calls.add("fail " + code + " " + msg);
        }

        @Override
        protected void error(String msg, boolean isNetError) {
            calls.add("error " + isNetError);
        }

        @Override
        protected void complete() {
            calls.add("complete");
        }
    };

    private static RspModel<Map<String, String>> model(String json) {
        return new Gson().fromJson(json, new TypeToken<RspModel<Map<String, String>>>() {
        }.getType());
    }

    @Subscribe
    public void onEvent(ResultData data) {
        calls.add("event " + data.code);
    }

    @Test
    public void routesSuccessFailureCodeExpiredTokenAndNetworkError() {
        EventBus.getDefault().register(this);
        try {
            callback.onResponse(null, Response.success(model("{\"code\":1,\"data\":{\"name\":\"a\"}}")));
            callback.onResponse(null, Response.success(model("{\"code\":1004,\"msg\":\"busy\"}")));
            callback.onResponse(null, Response.success(model("{\"code\":401,\"msg\":\"expired\"}")));
            callback.onFailure(null, new IOException("down"));
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals("[success a, complete, fail 1004 busy, complete, event 19, error false, complete, error true, complete]",
                calls.toString());
    }
}
