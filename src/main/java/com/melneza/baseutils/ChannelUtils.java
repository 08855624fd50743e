/*
 * Resolves the app's distribution channel and caches it in a static field. getChannel returns the
 * cache once it holds a real value. Otherwise it scans the installed APK for an entry under
 * META-INF/channel, and if that gives the default it reads the manifest meta-data key
 * BUGLY_APP_CHANNEL. Debug logging follows GlobalConfig.debug, which is read once at class load.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 描述:获取渠道号
 */
public class ChannelUtils {

    /**
     * The default string also marks the channel as unresolved, so any call that leaves it in place
     * makes the next call look it up again.
     */
    private static String channel = "unknown_channel";
    private static boolean debug = GlobalConfig.debug;

    private static String loadChannel(Context ctx) {
        channel = readMetaInfValue(ctx, "channel");
        return channel;
    }

    private static String readMetaInfValue(Context ctx, String fileName) {
        long start = System.currentTimeMillis();
        if (ctx == null) {
            return "unknown_channel";
        }

        String apkPath = ctx.getApplicationInfo().sourceDir;

        String metaInfPreffix = "META-INF/" + fileName;

        ZipFile zipfile = null;
        String data = "";
        try {
            // sourceDir is the installed APK, which is opened as a zip archive and walked entry by
            // entry. An unreadable archive leaves data empty, and the method then returns the
            // default.
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // This is a prefix match, so the first entry whose path starts with META-INF/ plus
                // fileName wins, whatever follows the prefix.
                if (entryName.startsWith(metaInfPreffix)) {
                    data = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String channel = "";
        if (!TextUtils.isEmpty(data)) {
            // The channel is everything after the first underscore. For "META-INF/channel_abc_2",
            // split[0] is 16 characters long, so substring(17) gives "abc_2". A matching name with
            // nothing after an underscore splits into one part and yields an empty string, not the
            // default.
            String[] split = data.split("_");
            if (split != null && split.length >= 2) {
                channel = data.substring(split[0].length() + 1);
            }
            if (debug) {
                Log.d("ChannelUtils", "-----------------------------");
                Log.d("ChannelUtils", "渠道号：" + channel + "，解压获取渠道号耗时:" + (System.currentTimeMillis() - start) + "ms");
                Log.d("ChannelUtils", "-----------------------------");
            }
        } else {
            if (debug) {
                Log.d("ChannelUtils", "未解析到相应的渠道号，使用默认内部渠道号");
            }
            channel = "unknown_channel";
        }
        return channel;
    }

    public static String getChannel(Context context) {
        //已经有值，则返回
        if ("unknown_channel".equals(channel) || TextUtils.isEmpty(channel)) {
            String loadChannel = "";
            try {
                loadChannel = loadChannel(context);
                if (debug) {
                    Log.d("ChannelUtils", "channel 2---------------=" + channel);
                }
            } catch (Exception e) {
                // A runtime failure in the scan leaves loadChannel empty, which skips the manifest
                // fallback and returns an empty string.
                e.printStackTrace();
            }
            if ("unknown_channel".equals(loadChannel)) {
                //还是没有，则读Application配置 BUGLY_APP_CHANNEL 的渠道值
                if (TextUtils.equals("unknown_channel", channel)) {
                    if(context != null) {
                        ApplicationInfo ai = null;
                        try {
                            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        } catch (Exception e) {
                            ai = null;
                        }
                        try {
                            if (ai != null && ai.metaData != null && ai.metaData.containsKey("BUGLY_APP_CHANNEL")) {
                                // String.valueOf accepts any meta-data type, so an integer 1001
                                // becomes "1001". The value is then cached, so later calls return
                                // it directly.
                                channel = String.valueOf(ai.metaData.get("BUGLY_APP_CHANNEL"));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (debug) {
                    Log.d("ChannelUtils", "channel 3-------------=" + channel);
                }
                return channel;
            }
            // This path is reached with a non-default scan result, which may be empty.
            return loadChannel;
        } else {
            if (debug) {
                Log.d("ChannelUtils", "channel 1---------------=" + channel);
            }
            return channel;
        }
    }
}
