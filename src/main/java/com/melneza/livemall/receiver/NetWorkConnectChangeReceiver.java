/*
 * On each broadcast, checks the active network, and when it is connected over mobile data shows a
 * short toast saying mobile data is in use. Repeat broadcasts within 500 ms of the last toast are
 * skipped.
 */
package com.melneza.livemall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.melneza.baseutils.ToastUtils;

public class NetWorkConnectChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so the throttle is shared by every receiver instance; it starts at 0, so the first
     * mobile-data broadcast always shows the toast.
     */
    private static long lastToastTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI
                    && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                //移动网络
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime counts from boot and does not jump when the clock is changed; at
                // now 10300 after a toast at 10000 the gap is 300 and nothing is shown.
                if (now - lastToastTime > 500) {
                    ToastUtils.showShort("您正在使用移动网络");
                    lastToastTime = now;
                }
            }
        }
    }

}
