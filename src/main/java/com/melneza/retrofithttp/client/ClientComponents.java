package com.melneza.retrofithttp.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络客户端的公共组件
 */
public class ClientComponents {

    /**
     * 客户端的公共拦截器：原样放行请求
     */
    public static Interceptor create() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
