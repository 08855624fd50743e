/*
 * Creates two Gson instances once at class load, one writing null fields and one omitting them.
 * createGson builds a fresh one on demand.
 */
package com.melneza.retrofithttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    private static final String TAG = "com.melneza.retrofithttp.c";
    private static final Gson gsonWithNulls;
    private static final Gson gson;

    public static final Gson createGson(boolean serializeNulls) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (serializeNulls) {
            gsonBuilder.serializeNulls();
        }

        return gsonBuilder.create();
    }

    /**
     * Used by SignInterceptor, so null fields in JSON request bodies survive re-serialization.
     */
    public static final Gson getGsonWithNulls() {
        return gsonWithNulls;
    }

    static {
        gsonWithNulls = createGson(true);
        gson = createGson(false);
    }
}
