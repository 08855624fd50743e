package com.melneza.retrofithttp;

import b.aa;
import b.ab;
import b.ac;
import b.q;
import b.t;
import b.u;
import b.v;
import b.x;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.retrofithttp.client.ClientComponents;
import com.melneza.retrofithttp.extension.OptionalClientComponent;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.lannevel.stat.boxtracker.util.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {

    private x okHttpClient;

    public Retrofit retrofit;

    public ApiService apiService;

    private ResponseListener listener;

    private String productName;

    private ApiClient() {
        initOkHttp();
        initRetrofit();
    }

    public static ApiClient getInstance() {
        SingletonHolder.instance.productName = "";
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static ApiClient instance = new ApiClient();
    }

    public void initOkHttp() {
        if (okHttpClient != null) {
            return;
        }

        x.a_2 builder = new x.a_2()
                .a(5000L, TimeUnit.MILLISECONDS)
                .b(7000L, TimeUnit.MILLISECONDS)
                .a(new GzipRequestInterceptor())
                .a(new HeaderInterceptor())
                .a(new SignInterceptor())
                .a(ClientComponents.create())
                .c(true);

        if (GlobalConfig.isDebug) {
            b.b.a_2 interceptor = new b.b.a_2();
            interceptor.a(b.b.a_2.a_3.BODY);
            builder.a(interceptor);
        }

        try {
            builder.a(new OptionalClientComponent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        okHttpClient = builder.a();
    }

    private void initRetrofit() {
        retrofit = new Retrofit.Builder().a(okHttpClient).a(retrofit2.a.a.a_2.a())
                .baseUrl("http://api.mediahub.example")
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 添加产品名称
     */
    private void putProductName(q.a_2 builder, HashMap<String, Object> params) {
        if (params != null) {
            if (StringUtils.isEmpty(productName)) {
                builder.a("product_name", "");
            } else {
                builder.a("product_name", productName);
            }
        }
    }

    final class GzipRequestInterceptor implements u {
        @Override
        public ac intercept(u.a_2 chain) throws IOException {
            aa originalRequest = chain.a();
            if (originalRequest.d() == null || originalRequest.a("Content-Encoding") != null) {
                return chain.a(originalRequest);
            }
            aa compressedRequest = originalRequest.f().a("Content-Encoding", "gzip").a(originalRequest.b(), originalRequest.d()).d();
            return chain.a(compressedRequest);
        }
    }

    class HeaderInterceptor implements u {

        @Override
        public ac intercept(u.a_2 chain) throws IOException {
            aa original = chain.a();
            // Request customization: add request headers
            aa request = original.f().b("User-Agent", GlobalConfig.getInstance().userAgent).b("Accept-Charset", "UTF-8").b("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").b("Connection", "keep-alive").b("Accept", "*/*").b("Cookie",CookieStore.getCookie()).d();
            return chain.a(request);
        }
    }

    class SignInterceptor implements u {

        @Override
        public ac intercept(u.a_2 chain) throws IOException {
            aa originalReq = chain.a();
            String path = originalReq.a().a().getPath();
            String et = (System.currentTimeMillis() / 1000 + 60 * 5) + "";
            t oldUrl = originalReq.a();
            String urlString = oldUrl.a().toString();
            q.a_2 newBody = null;
            t.a_2 newUrl = oldUrl.p().a(oldUrl.c()).d(oldUrl.g());
            String nonceStr = UUID.randomUUID().toString();

            if (urlString.contains("mediahub.example") || urlString.contains("shopnode.example")) {
                newUrl.a("version_name", GlobalConfig.getInstance().getVersionName()).a("channel_name", GlobalConfig.getInstance().getChannelName()).a("et", et).a("nonce_str", nonceStr).a("box_pkg_name", GlobalConfig.getInstance().getBoxPackageName()).a("sign", GlobalConfig.getInstance().getSign(path, et, nonceStr)).a("Latitude", GlobalConfig.getInstance().latitude).a("Longitude", GlobalConfig.getInstance().longitude);

                newUrl.a("trace_id", UUID.randomUUID().toString().trim().replaceAll("-", "")).a("platform_name", "wheat_circle").a("environment", "pro").a("platform_version", GlobalConfig.getInstance().getVersionName()).a("product_version", "1.3.2").a("system_version", GlobalConfig.getInstance().getSystemVersion()).a("system_name", "android").a("device_type", GlobalConfig.getInstance().getDeviceType()).a("session_id", ReportConfig.getSessionId()).a("network_type", NetworkUtils.getNetworkType(AppContext.getContext())).a("device_id", GlobalConfig.getInstance().getDeviceId()).a("imei", GlobalConfig.getInstance().getImei()).a("user_id", CookieStore.getUserId()).a("yid", CookieStore.getYid());
            }

            try {
                c.c_2 buffer = new c.c_2();
                originalReq.d().writeTo(buffer);
                String oldParams = buffer.r();

                HashMap<String, Object> params = GsonProvider.getGsonWithNulls().fromJson(oldParams, HashMap.class);
                if (params == null) {
                    params = new HashMap<>();
                }
                putProductName(newBody, params);

                oldParams = GsonProvider.getGsonWithNulls().toJson(params);

                ab newOldParams = ab.create(v.a("application/json;charset=utf-8"), oldParams);
                aa newReq = originalReq.f().a(originalReq.b(), newOldParams).a(newUrl.c()).d();

                LogUtils.logDebugWithTag("newHomeDebug", newUrl.c().a() + "");
                return chain.a(newReq);
            } catch (Exception e) {
                aa newReq = originalReq.f().a(originalReq.b(), originalReq.d()).a(newUrl.c()).d();
                LogUtils.logDebugWithTag("newHomeDebug", newUrl.c().a() + "");
                return chain.a(newReq);
            }
        }
    }

}
