/*
 * Stores and reads single typed values (String, long, int, float, boolean) in a named preference
 * file, and removes keys from it. Every method looks the file up again through
 * MultiprocessSharedPreferences, using the context from AppContext and Context.MODE_PRIVATE.
 * Nothing is cached in this class, so pre_name alone selects which file is touched. Writers open
 * an editor, change one key and call apply(). Readers return the stored value or the caller's
 * default.
 */
package com.melneza.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多进程共享的SharedPreferences读写工具
 */
public class PreferenceUtils {

    public static void remove(String pre_name, String key) {
        try {
            // Lookup, edit and apply all sit inside the try, and any exception is caught and
            // dropped, so the caller never learns whether the key was removed.
            SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void putString(String pre_name, String key, String value) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Unlike remove(), this method and the other put and get methods catch no exception, so
        // failures reach the caller.
        editor.putString(key, value);
        // apply() returns void, so this method gets back no success or failure for the write.
        editor.apply();
    }

    public static String getString(String pre_name, String key, String defValue) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        // defValue is returned only when the key has no stored value: with key "name" unset and
        // defValue "guest", the result is "guest".
        return sp.getString(key, defValue);
    }

    public static void putLong(String pre_name, String key, long value) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String pre_name, String key, long defValue) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static void putInt(String pre_name, String key, int value) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String pre_name, String key, int defValue) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void putFloat(String pre_name, String key, float value) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(String pre_name, String key, float defValue) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static void putBoolean(String pre_name, String key, boolean value) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String pre_name, String key, boolean defValue) {
        SharedPreferences sp = MultiprocessSharedPreferences.getSharedPreferences(AppContext.getContext(), pre_name, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

}
