package com.melneza.livemall.packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.AppsInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传本机已安装应用的包名（uploadAppsInfo）。失败不提示。
 */
public class InstalledAppsUploader {

    private static final InstalledAppsUploader instance = new InstalledAppsUploader();

    public static InstalledAppsUploader getInstance() {
        return instance;
    }

    public void uploadInstalledApps(PackageManager packageManager) {
        List<String> apps = new ArrayList<>();
        try {
            for (PackageInfo info : packageManager.getInstalledPackages(0)) {
                apps.add(info.packageName);
            }
        } catch (Exception e) {
            return;
        }
        ApiClient.getInstance().create(LiveMallApi.class).uploadAppsInfo(new AppsInfo(apps)).enqueue(new NetDataCallback<Object>() {
            @Override
            protected void success(Object data) {
            }

            @Override
            protected void fail(int code, String msg) {
            }

            @Override
            protected void error(String msg, boolean isNetError) {
            }
        });
    }
}
