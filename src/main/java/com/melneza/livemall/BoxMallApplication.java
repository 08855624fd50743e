package com.melneza.livemall;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.report.ReportCallback;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.retrofithttp.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BoxMallApplication extends Application {

    private static Context hostContext;

    /** 应用是否在前台（AppLifecycleTracker 维护） */
    public static boolean isRunningForeground;

    /** 云信 SDK 配置（UserAccount 读取其通知栏配置；由 IM 初始化赋值） */
    public static com.netease.nimlib.sdk.SDKOptions options;

    /** 应用是否从后台回来，尚未处理 */
    private static boolean isBackGround;

    public static Context getHostContext() {
        return hostContext;
    }

    public static boolean isIsBackGround() {
        return isBackGround;
    }

    public static void setIsBackGround(boolean backGround) {
        isBackGround = backGround;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = this;
        AppContext.init(this);
        GlobalConfig.getInstance().initDeviceInfo(this);
        initTracker();
    }

    /**
     * 埋点：每批事件以 json 上报到日志服务
     */
    private void initTracker() {
        ReportConfig.init(this, new ReportCallback() {
            @Override
            public void onReport(JSONObject eventsJson) {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), eventsJson.toJSONString());
                    ResponseBody result = ApiClient.getInstance().apiService.reportEvent(body).execute().body();
                    if (result != null) {
                        result.close();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
