/*
 * Reacts to a successful risk-check response by starting device-risk collection. The body is
 * parsed as JSON and its "data" object is read. A non-empty "action" under "tongdun_info" calls
 * TongdunHelper.initTongdun, and a non-empty "action" under "yidun_info" calls
 * YidunHelper.reportRisk with that entry's "business_id". Either block, both or neither may run.
 */
package com.melneza.livemall.risk;

import android.text.TextUtils;

import com.melneza.livemall.BoxMallApplication;
import com.melneza.retrofithttp.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskCheckCallback extends HttpCallback {
    @Override
    public void OnSucceed(String result) {

        try {
            // getJSONObject throws JSONException when "data" is absent or not an object, which
            // lands in the catch below, so nothing is started.
            JSONObject data = new JSONObject(result).getJSONObject("data");
            if (data != null) {
                JSONObject tongdunInfo = data.optJSONObject("tongdun_info");
                JSONObject yidunInfo = data.optJSONObject("yidun_info");
                if (tongdunInfo != null) {
                    String action = tongdunInfo.optString("action");
                    if(!TextUtils.isEmpty(action)) {
                        TongdunHelper.initTongdun(BoxMallApplication.getHostContext(), action);
                    }
                }
                if (yidunInfo != null) {
                    String action = yidunInfo.optString("action");
                    String businessId = yidunInfo.optString("business_id");
                    if(!TextUtils.isEmpty(action)) {
                        YidunHelper.reportRisk(BoxMallApplication.getHostContext(), action, businessId);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures are ignored, so a failed check starts no collection.
     */
    @Override
    public void OnFailed(int code, String msg) {

    }
}
