package com.melneza.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多进程共享的 SharedPreferences：以 MODE_MULTI_PROCESS 打开，其它进程写入的值在再次打开时重新读取
 */
public class MultiprocessSharedPreferences {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }
}
