package com.melneza.baseutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melneza.retrofithttp.CookieStore;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 全局配置：设备信息、版本、渠道、定位，以及请求签名
 */
public class GlobalConfig {

    /** 调试开关：打开时网络层打印请求日志 */
    public static boolean isDebug = false;

    /** 日志开关，日志工具在类加载时读取一次 */
    public static boolean debug = false;

    private static final String PREFS = "global_config";
    private static final String KEY_DEVICE_ID = "device_id";

    private static volatile GlobalConfig instance;

    private Context context;

    public String userAgent = "LiveMall/Android";
    public String latitude = "";
    public String longitude = "";
    public String accuracy = "";
    public String geoTime = "";

    private String deviceId;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * 读取设备与版本信息，生成 User-Agent
     */
    public void initDeviceInfo(Context context) {
        setContext(context);
        userAgent = "LiveMall/" + getVersionName() + " (Linux; Android " + getSystemVersion() + "; " + getDeviceType() + ")";
    }

    private Context ctx() {
        return context != null ? context : AppContext.getContext();
    }

    private PackageInfo packageInfo() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getChannel() {
        return ChannelUtils.getChannel(ctx());
    }

    public String getChannelName() {
        return getChannel();
    }

    /** 盒子（宿主）包名 */
    public String getBoxPackageName() {
        return ctx() != null ? ctx().getPackageName() : "";
    }

    public String getAppPackageName() {
        return getBoxPackageName();
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getUserId() {
        String userId = CookieStore.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * 设备 id：优先 ANDROID_ID，没有时生成一个并保存
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = getAndroidId();
        if (TextUtils.isEmpty(deviceId) && ctx() != null) {
            deviceId = PreferenceUtils.getString(PREFS, KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.putString(PREFS, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        try {
            String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getWifiMacAddress() {
        try {
            WifiManager wm = (WifiManager) ctx().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public String getMacAddress() {
        return getWifiMacAddress();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceSerial() {
        try {
            return Build.SERIAL == null ? "" : Build.SERIAL;
        } catch (Throwable e) {
            return "";
        }
    }

    public String getOaid() {
        return PreferenceUtils.getString(PREFS, "oaid", "");
    }

    /** 保存移动安全联盟 SDK 返回的 OAID */
    public void setOaid(String oaid) {
        PreferenceUtils.putString(PREFS, "oaid", oaid);
    }

    /**
     * 请求签名：md5(path + et + nonce)，小写十六进制
     */
    public String getSign(String path, String et, String nonce) {
        String raw = (path == null ? "" : path) + et + nonce;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(raw.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
