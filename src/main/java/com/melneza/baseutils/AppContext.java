package com.melneza.baseutils;

import android.content.Context;

/**
 * 全局的 Application Context，由 Application 在启动时设置
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
