/*
 * Does the same dispatch as RiskCheckCallback, but for a typed response. Gson turns the
 * deserialized result back into JSON, and "tongdun_info" and "yidun_info" are read from its top
 * level rather than from a "data" wrapper. A non-empty action under each starts TongdunHelper or
 * YidunHelper, and any exception is swallowed.
 */
package com.melneza.livemall.risk;

import android.text.TextUtils;

import com.melneza.livemall.BoxMallApplication;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RiskResultCallback<T> extends NetDataCallback<T> {


    private Gson gson = new Gson();

    @Override
    protected void success(T result) {
        try {
            // new JSONObject throws when Gson produces something other than an object, for example
            // "null" for a null result, so only object-shaped results reach the checks below.
            JSONObject data = new JSONObject(gson.toJson(result));
            if (data != null) {
                JSONObject tongdunInfo = data.optJSONObject("tongdun_info");
                JSONObject yidunInfo = data.optJSONObject("yidun_info");
                if (tongdunInfo != null) {
                    String action = tongdunInfo.optString("action");
                    if (!TextUtils.isEmpty(action)) {
                        TongdunHelper.initTongdun(BoxMallApplication.getHostContext(), action);
                    }
                }
                if (yidunInfo != null) {
                    String action = yidunInfo.optString("action");
                    String businessId = yidunInfo.optString("business_id");
                    if (!TextUtils.isEmpty(action)) {
                        YidunHelper.reportRisk(BoxMallApplication.getHostContext(), action, businessId);
                    }
                }

            }
        } catch (Exception e) {
        }

    }
}
