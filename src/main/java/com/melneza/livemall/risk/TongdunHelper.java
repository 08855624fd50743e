/*
 * Starts the FMAgent device-fingerprint SDK for an action and reports what it yields to the
 * server. Each call with a non-empty action and a non-null context initializes the agent in
 * production mode. When the agent delivers a black box string through its callback, the value is
 * kept in lastBlackBox and uploaded with the action through LiveMallApi.uploadBlackBox. Upload
 * results are not acted on.
 */
package com.melneza.livemall.risk;

import android.content.Context;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.TongdunUploadParams;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

public class TongdunHelper {
    /**
     * Holds the most recent black box, written from the agent callback; it stays at its initial
     * value until the first delivery and is overwritten by each later one.
     */
    public static String lastBlackBox = "";

    public static void initTongdun(final Context ctx, final String action) {
        try {
            if (TextUtils.isEmpty(action) || ctx == null) {
                return;
            }

            // Every call initializes the agent again with a new callback that captures this call's
            // action, so the upload it triggers carries that action.
            FMAgent.initWithCallback(ctx, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String blackBox) {
                    lastBlackBox = blackBox;
                    TongdunUploadParams params = new TongdunUploadParams();
                    params.action = action;
                    params.black_box = blackBox;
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
            });


        } catch (Exception e) {
            // Exceptions while setting up the agent are only printed, and the caller is not told.
            e.printStackTrace();
        }

    }
}
