/*
 * Holds key/value pairs in a static map and keeps a prebuilt Cookie string that HeaderInterceptor
 * sends on every request. SignInterceptor reads user_id and yid from the same map. Each mutation
 * rebuilds the string while holding the map's lock, as every reader here also locks it.
 */
package com.melneza.retrofithttp;

import android.text.TextUtils;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CookieStore {
    private static String cookie = "";
    private static final Map<String, String> params = new HashMap<>();

    public static void putParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
            buildCookie();
        }
    }

    public static void removeParam(String key) {
        synchronized (params) {
            if (params.containsKey(key)) {
                params.remove(key);
                buildCookie();
            }
        }
    }

    /**
     * Rebuilds without changing the map, so device values that have changed in GlobalConfig are
     * picked up.
     */
    public static void refreshCookie() {
        synchronized (params) {
            buildCookie();
        }
    }

    /**
     * Callers must hold the params lock. Pairs are joined with ";" in HashMap order, which is
     * unspecified, and device fields always follow. With {user_id=7} the result starts
     * "user_id=7;device_id=", and with an empty map it starts "device_id=".
     */
    private static void buildCookie() {
        StringBuilder cookieBuilder = new StringBuilder();
        for (Map.Entry<String, String> next : params.entrySet()) {
            if (StringUtils.isNotEmpty(cookieBuilder.toString())) {
                cookieBuilder.append(";");
            }
            cookieBuilder.append(next.getKey()).append("=").append(next.getValue());
        }

        String localCookie = cookieBuilder.toString();

        if (TextUtils.isEmpty(localCookie)) {
            localCookie = localCookie + "device_id=" + GlobalConfig.getInstance().getDeviceId();
        } else {
            localCookie = localCookie + ";device_id=" + GlobalConfig.getInstance().getDeviceId();
        }
        localCookie += ";mac_addr=" + GlobalConfig.getInstance().getMacAddress();
        localCookie += ";android_id=" + GlobalConfig.getInstance().getAndroidId();
        localCookie += ";imei=" + GlobalConfig.getInstance().getImei();
        localCookie += ";device_serial=" + GlobalConfig.getInstance().getDeviceSerial();
        localCookie += ";wifi_mac_addr=" + GlobalConfig.getInstance().getWifiMacAddress();
        localCookie += ";oaid=" + GlobalConfig.getInstance().getOaid();

        cookie = localCookie;
    }

    /**
     * Trims and drops one leading ";", storing the result back.
     */
    public static String getCookie() {
        synchronized (params) {
            cookie = cookie.trim();
            if (cookie.indexOf(";") == 0) {
                cookie = cookie.substring(1);
            }
            return cookie;
        }
    }

    /**
     * Returns null, not an empty string, when no user_id has been put.
     */
    public static String getUserId() {
        if (params == null) {
            return "";
        }
        synchronized (params) {
            return params.get("user_id");
        }
    }

    public static String getYid() {
        if (params == null) {
            return "";
        }
        synchronized (params) {
            return params.get("yid");
        }
    }
}
