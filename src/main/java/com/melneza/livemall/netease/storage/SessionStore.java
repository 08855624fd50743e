/*
 * A static helper that saves the login account and token as strings in the private "litemall"
 * preferences file and reads them back. Nothing is cached in memory, so each call goes through
 * SharedPreferences.
 */
package com.melneza.livemall.netease.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.melneza.baseutils.AppContext;

/**
 * 保存账号与token的本地存储
 */
public class SessionStore {

    public static void setAccount(String account) {
        putValue("account", account);
    }

    public static String getAccount() {
        return getValue("account");
    }

    public static void setToken(String token) {
        putValue("token", token);
    }

    public static String getToken() {
        return getValue("token");
    }

    private static void putValue(String key, String value) {
        SharedPreferences.Editor editor = SessionStore.getPreferences().edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, so the call returns before the value is saved,
        // though later reads in the same process see it at once.
        editor.apply();
    }

    private static String getValue(String key) {
        SharedPreferences pref = SessionStore.getPreferences();
        // Returns null when the key was never saved.
        return pref.getString(key, null);
    }

    /**
     * AppContext must already hold a context before any method here is called.
     */
    static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("litemall", Context.MODE_PRIVATE);
    }
}
