/*
 * Builds one shared OkHttp client and Retrofit instance and exposes ApiService and other services
 * through them. Every request passes through application interceptors in the order they are added:
 * a gzip header marker, then common headers with the cookie from CookieStore, then a signing step,
 * then further components. The signing step adds query parameters for two host families and
 * rewrites the body to carry product_name. productName is shared state on the singleton:
 * getInstance clears it, forProduct sets it, and SignInterceptor reads it when each request runs.
 */
package com.melneza.retrofithttp;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import com.google.gson.JsonObject;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.retrofithttp.client.ClientComponents;
import com.melneza.retrofithttp.extension.OptionalClientComponent;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.melneza.baseutils.NetworkUtils;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private OkHttpClient okHttpClient;

    public Retrofit retrofit;

    public ApiService apiService;

    private ResponseListener listener;

    private String productName;

    private ApiClient() {
        initOkHttp();
        initRetrofit();
    }

    /**
     * Every call resets productName to an empty string, so a caller wanting a product must chain
     * forProduct after this. A request reads whatever value is set when its interceptor runs.
     */
    public static ApiClient getInstance() {
        SingletonHolder.instance.productName = "";
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static ApiClient instance = new ApiClient();
    }

    /**
     * Does nothing if a client already exists, so calling it again keeps the original client and
     * interceptors.
     */
    public void initOkHttp() {
        if (okHttpClient != null) {
            return;
        }

        // Timeouts are 5 s to connect and 7 s per read. Headers are set before SignInterceptor
        // rebuilds the request, and newBuilder carries them over.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(7000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new SignInterceptor())
                .addInterceptor(ClientComponents.create())
                .retryOnConnectionFailure(true);

        // Added after the signing step, so in debug it logs the rewritten URL and body.
        if (GlobalConfig.isDebug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        // A failure here is only printed, and the client is still built without this component.
        try {
            builder.addInterceptor(new OptionalClientComponent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        okHttpClient = builder.build();
    }

    private void initRetrofit() {
        // Each ApiService method declares an absolute URL, which Retrofit uses in place of this
        // base URL.
        retrofit = new Retrofit.Builder().client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.mediahub.example")
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 指定产品名（请求里的 product_name），如好好评商品
     */
    public ApiClient forProduct(String productName) {
        this.productName = productName;
        return this;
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
    private void putProductName(JsonObject params) {
        // A null params is left alone. Otherwise product_name is always written, as an empty
        // string when productName is null or empty.
        if (params != null) {
            if (StringUtils.isEmpty(productName)) {
                params.addProperty("product_name", "");
            } else {
                params.addProperty("product_name", productName);
            }
        }
    }

    /**
     * Sets Content-Encoding to gzip only when the request has a body and no Content-Encoding
     * header yet. The body passed on is the original object.
     */
    final class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest = originalRequest.newBuilder().header("Content-Encoding", "gzip").method(originalRequest.method(), originalRequest.body()).build();
            return chain.proceed(compressedRequest);
        }
    }

    class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The Cookie value is read from CookieStore on each request, so changes there apply to
            // the next call.
            Request original = chain.request();
            // Request customization: add request headers
            Request request = original.newBuilder().addHeader("User-Agent", GlobalConfig.getInstance().userAgent).addHeader("Accept-Charset", "UTF-8").addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").addHeader("Connection", "keep-alive").addHeader("Accept", "*/*").addHeader("Cookie",CookieStore.getCookie()).build();
            return chain.proceed(request);
        }
    }

    class SignInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalReq = chain.request();
            String path = originalReq.url().url().getPath();
            // et is epoch seconds plus five minutes, as a string: at 1000 s it is "1300". et and
            // the nonce feed both the sign and the query.
            String et = (System.currentTimeMillis() / 1000 + 60 * 5) + "";
            HttpUrl oldUrl = originalReq.url();
            String urlString = oldUrl.url().toString();
            HttpUrl.Builder newUrl = oldUrl.newBuilder().scheme(oldUrl.scheme()).host(oldUrl.host());
            String nonceStr = UUID.randomUUID().toString();

            // The match is by substring of the whole URL, so api.service.example URLs get none of
            // these parameters but still have their body rewritten below.
            if (urlString.contains("mediahub.example") || urlString.contains("shopnode.example")) {
                newUrl.addQueryParameter("version_name", GlobalConfig.getInstance().getVersionName()).addQueryParameter("channel_name", GlobalConfig.getInstance().getChannelName()).addQueryParameter("et", et).addQueryParameter("nonce_str", nonceStr).addQueryParameter("box_pkg_name", GlobalConfig.getInstance().getBoxPackageName()).addQueryParameter("sign", GlobalConfig.getInstance().getSign(path, et, nonceStr)).addQueryParameter("Latitude", GlobalConfig.getInstance().latitude).addQueryParameter("Longitude", GlobalConfig.getInstance().longitude);

                newUrl.addQueryParameter("trace_id", UUID.randomUUID().toString().trim().replaceAll("-", "")).addQueryParameter("platform_name", "wheat_circle").addQueryParameter("environment", "pro").addQueryParameter("platform_version", GlobalConfig.getInstance().getVersionName()).addQueryParameter("product_version", "1.3.2").addQueryParameter("system_version", GlobalConfig.getInstance().getSystemVersion()).addQueryParameter("system_name", "android").addQueryParameter("device_type", GlobalConfig.getInstance().getDeviceType()).addQueryParameter("session_id", ReportConfig.getSessionId()).addQueryParameter("network_type", NetworkUtils.getNetworkType(AppContext.getContext()) + "").addQueryParameter("device_id", GlobalConfig.getInstance().getDeviceId()).addQueryParameter("imei", GlobalConfig.getInstance().getImei()).addQueryParameter("user_id", CookieStore.getUserId()).addQueryParameter("yid", CookieStore.getYid());
            }

            // A null body, as on GET, makes writeTo throw, and so does a body that is not JSON.
            // Both fall to the catch, which keeps the original body but still sends the new URL.
            try {
                Buffer buffer = new Buffer();
                originalReq.body().writeTo(buffer);
                String oldParams = buffer.readUtf8();

                // Gson returns null for an empty body, like the one Retrofit sends for a PUT
                // without @Body, so such a request goes out as a JSON object holding only
                // product_name.
                JsonObject params = GsonProvider.getGsonWithNulls().fromJson(oldParams, JsonObject.class);
                if (params == null) {
                    params = new JsonObject();
                }
                putProductName(params);

                oldParams = GsonProvider.getGsonWithNulls().toJson(params);

                RequestBody newOldParams = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), oldParams);
                Request newReq = originalReq.newBuilder().method(originalReq.method(), newOldParams).url(newUrl.build()).build();

                LogUtils.logDebugWithTag("newHomeDebug", newUrl.build().url() + "");
                return chain.proceed(newReq);
            } catch (Exception e) {
                Request newReq = originalReq.newBuilder().method(originalReq.method(), originalReq.body()).url(newUrl.build()).build();
                LogUtils.logDebugWithTag("newHomeDebug", newUrl.build().url() + "");
                return chain.proceed(newReq);
            }
        }
    }

}
