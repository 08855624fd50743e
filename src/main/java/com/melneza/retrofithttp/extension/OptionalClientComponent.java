package com.melneza.retrofithttp.extension;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 可选的客户端组件：原样放行请求
 */
public class OptionalClientComponent implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
