/*
 * Collects a watchman token for a business id and uploads it with an action. On the first call it
 * configures collection (installed apps on, sensors off) and initializes watchman. Only an init
 * callback with error code 200 marks the helper initialized and goes on to upload, so a failed
 * init drops this report and the next call tries init again. Once initialized, calls go straight
 * to the upload, which sends the token through the same uploadBlackBox endpoint as TongdunHelper,
 * in the token field of TongdunUploadParams.
 */
package com.melneza.livemall.risk;

import android.content.Context;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.TongdunUploadParams;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.mobsec.rjsb.RequestCallback;
import com.netease.mobsec.rjsb.watchman;

public class YidunHelper {

    /**
     * Set only from the init callback, so calls made before that callback arrives each run init
     * again.
     */
    private static boolean initialized = false;

    public static void reportRisk(Context context, final String action, final String businessId) {
        if (initialized) {
            uploadToken(action, businessId);
        } else {
            watchman.CollectInstallApk(true);
            watchman.CollectInstallSensor(false);
            watchman.init(context, "", new RequestCallback() {
                @Override
                public void onResult(int errorCode, String token) {
                    if (errorCode == 200) {
                        initialized = true;
                        uploadToken(action, businessId);
                    }
                }
            });

        }

    }

    private static void uploadToken(final String action, final String businessId) {
        // Token retrieval and upload run on a fresh thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Senior status is switched on only for the getToken call and turned off right
                // after it.
                watchman.setSeniorStatus(true);
                // The token comes from getToken's return value; the callback passed alongside does
                // nothing.
                String token = watchman.getToken(businessId, new RequestCallback() {
                    @Override
                    public void onResult(int i, String s) {

                    }
                });
                watchman.setSeniorStatus(false);
                TongdunUploadParams params = new TongdunUploadParams();
                params.action = action;
                params.token = token;
                ApiClient.getInstance().create(LiveMallApi.class)
                        .uploadBlackBox(params)
                        .enqueue(new NetDataCallback() {
                            @Override
                            protected void success(Object result) {
                            }

                            @Override
                            protected void error(String errorMsg, boolean isTokenOverdue) {
                                super.error(errorMsg, isTokenOverdue);
                            }
                        });
            }
        }).start();
    }
}
