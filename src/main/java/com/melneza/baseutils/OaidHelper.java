/*
 * Requests the device's OAID through MdidSdkHelper, with this object registered as the result
 * listener. initOaidSdk logs the call's duration and a message for each known result code, then
 * returns the code unchanged. The identifier itself arrives later in OnSupport, which hands it to
 * the callback given at construction.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 描述: OAID获取
 */

public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public int initOaidSdk(Context mContext) {
        int npres;
        long curTime = System.currentTimeMillis();

        npres = callInitSdk(mContext);

        long offset = System.currentTimeMillis() - curTime;
        LogUtils.logDebugWithTag("MiitHelper", "return value: " + String.valueOf(npres) + "   offset="+offset);

        // According to the 1008614 message, the result comes asynchronously through OnSupport,
        // possibly on a worker thread, so the callback must not assume the main thread.
        if (npres == 1008612) {
            LogUtils.logDebugWithTag("MiitHelper", "不支持的设备 npres="+npres);
        } else if (npres == 1008613) {
            LogUtils.logDebugWithTag("MiitHelper", "加载配置文件出错 npres="+npres);
        } else if (npres == 1008611) {
            LogUtils.logDebugWithTag("MiitHelper", "不支持的设备厂商 npres="+npres);
        } else if (npres == 1008614) {
            LogUtils.logDebugWithTag("MiitHelper", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程 npres="+npres);
        } else if (npres == 1008615) {
            LogUtils.logDebugWithTag("MiitHelper", "反射调用出错 npres="+npres);
        }
        return npres;
    }

    private int callInitSdk(Context mContext) {
        return MdidSdkHelper.InitSdk(mContext, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        // The callback runs inside this try, so its exceptions are logged here and any Error is
        // dropped silently. isSupport is ignored.
        try {
            String OAID = idSupplier.getOAID();
            if (callback != null) {
                callback.onOaidReceived(OAID);
            }
        } catch (Exception e) {
            Log.d("MiitHelper", "OnSupport e: " + e);
        } catch (Error error) {
        }
    }

    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);
    }
}
