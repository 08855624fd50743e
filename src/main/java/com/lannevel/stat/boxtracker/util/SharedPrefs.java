/*
 * A process-wide wrapper around one SharedPreferences file named after the package. The first
 * getInstance call creates the instance and opens the file; later calls return that instance and
 * ignore their Context. Reads and writes lock on the shared prefs object, and writes use commit(),
 * which persists synchronously on the calling thread.
 */
package com.lannevel.stat.boxtracker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基本本地存取的实现类
 * SharedPrefs是单例，读写都在prefs上同步
 */

public class SharedPrefs {

    /**
     * This static field is assigned only by the constructor, so it is null until getInstance runs
     * for the first time.
     */
    private static SharedPreferences prefs;

    private static SharedPrefs instance;

    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is used to open the file.
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    /**
     * 初始化
     */
    private SharedPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }




    /**
     * 按名称存储字符串
     */
    public void putString(String name, String str) {
        synchronized (prefs) {
            // commit() blocks until the write is persisted and holds the lock meanwhile; its
            // boolean result is discarded.
            prefs.edit().putString(name, str).commit();
        }
    }

    /**
     * 按名称取回字符串；注意：没有值时候是空字符串
     */
    public String getString(String name) {
        synchronized (prefs) {
            // A missing key and a stored empty value both return the empty string;
            // getStringOrDefault can tell them apart.
            return prefs.getString(name, "");
        }
    }

    /**
     * 按名称取回字符串；
     * @param name 字段名
     * @param defaultValue: 没有得到内容则返回默认值
     */
    public String getStringOrDefault(String name, String defaultValue){
        synchronized (prefs) {
            return prefs.getString(name, defaultValue);
        }
    }


    /**
     * 按名称将Boolean值写入SharedPrefs文件.
     */
    public void putBoolean(String name, boolean value) {
        synchronized (prefs) {
            prefs.edit().putBoolean(name, value).commit();
        }
    }

    /**
     * 按名称取回Boolean值；
     */
    public Boolean getBoolean(String name, boolean defaultValue) {
        synchronized (prefs) {
            // The primitive result is boxed, so this never returns null.
            return prefs.getBoolean(name, defaultValue);
        }
    }
}
