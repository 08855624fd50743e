/*
 * Adapts Retrofit's raw-body callback into string-level hooks: OnSucceed with the body text,
 * unwrapped if it is LSEC-prefixed, and OnFailed with a code and message. The response-level
 * OnSucceed hook runs first for each response. The body is then read fully, scanned for a refresh
 * flag and closed before either hook fires.
 */
package com.melneza.retrofithttp;

import okhttp3.ResponseBody;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.event.ResultData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        OnSucceed(response);
        LogUtils.logDebugWithTag("HttpCallback","=====response===>"+ response.code());
        String jsonStr = null;
        ResponseBody body = response.body();
        // Retrofit gives a null body for non-2xx responses, so byteStream throws and those
        // responses end in OnFailed with code -1.
        try {

            jsonStr = inputStream2String(body.byteStream());

            handleCommonEvent(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
            OnFailed(-1, "请求失败，请稍后再试code=-1");
            return;
        } finally {
            if (body != null) {
                body.close();
            }
        }

        if (StringUtils.isEmpty(jsonStr) && !response.isSuccessful()) {
            OnFailed(-1, "请求失败，请稍后再试code=-2");
        } else if(!StringUtils.isEmpty(jsonStr)){
            // "LSEC" bodies: chars at 8 and 9 are XOR keys for alternating chars; the last 32 chars are skipped
            if(jsonStr.startsWith("LSEC") && jsonStr.length() > 42){
                char t1 = jsonStr.charAt(8);
                char t2 = jsonStr.charAt(9);
                StringBuilder res = new StringBuilder();
                // The length check leaves at least one payload character. At length 43 the loop
                // runs only for index 10, XORing it with the char at 8.
                for (int i = 10;i < jsonStr.length() - 32;i++){
                    char inputChar = jsonStr.charAt(i);
                    if((i - 10) % 2 == 0){
                        res.append((char)(inputChar ^ t1));
                    }else{
                        res.append((char)(inputChar ^ t2));
                    }
                }
                OnSucceed(res.toString());
            }else{
                OnSucceed(jsonStr);
            }

        }else{
            OnSucceed(jsonStr);
        }
    }

    /**
     * Parse errors are ignored, so a body that is not a JSON object never posts the event.
     */
    private void handleCommonEvent(String jsonStr) {
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.has("refresh_task_buoy") && jsonObject.optBoolean("refresh_task_buoy")){
                EventBus.getDefault().post(new ResultData(79, true));
            }
        }catch (Exception e){

        }

    }

    /**
     * Transport failures use code -2, and the message is null when the throwable has none.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        OnFailed(-2, t.getMessage());
    }

    public abstract void OnSucceed(String result);

    public void OnSucceed(Response<ResponseBody> response) {
    }

    public abstract void OnFailed(int errcode, String errmsg);

    /**
     * Reads to end of stream without closing it. toString decodes with the platform default
     * charset.
     */
    public String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bs = new byte[4096];
        int len;
        while ((len = is.read(bs)) != -1) {
            out.write(bs, 0, len);
        }
        return out.toString();
    }
}
