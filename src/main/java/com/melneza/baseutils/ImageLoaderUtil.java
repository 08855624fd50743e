package com.melneza.baseutils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melneza.baseutils.glideprofile.GlideApp;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class ImageLoaderUtil {

    /**
     * Differs from loadImage by the extra c() call, the two-item array built with radius, and j.d
     * where the others use j.c.
     */
    public static void loadImageTransformed(ImageView v, String url, int radius, int resId) {

        // A null view or context only logs in debug builds, and nothing is loaded.
        if (v == null || v.getContext() == null ) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        GlideApp.with(v.getContext()).a(url)
                .c()
                .a(resId)
                .b(resId)
                .g()
                .a(com.bumptech.glide.load.b.j.d)
                .a(new com.bumptech.glide.load.m[]{
                        new com.bumptech.glide.load.d.a.g(),
                        new u(radius)})
                .c(resId)
                .a(v);
    }

    public static void loadImageWithUserAgent(ImageView v, String url, int resId) {

        if (v == null || v.getContext() == null) {
           LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        // buildGlideUrl gives null for a null or empty url, and that null is passed on to the
        // request.
        GlideUrl glideUrl = buildGlideUrl(url);

        GlideApp.with(v.getContext()).a(glideUrl)
                .a(resId)
                .b(resId)
                .g()
                .a(com.bumptech.glide.load.b.j.c)
                .c(resId)
                .a(v);
    }

    public static void loadImage(ImageView v, String url, int resId) {

        if (v == null || v.getContext() == null) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        GlideApp.with(v.getContext()).a(url)
                .a(resId)
                .b(resId)
                .g()
                .a(com.bumptech.glide.load.b.j.c)
                .c(resId)
                .a(v);
    }

    public static void loadUriImage(ImageView v, Uri uri, int resId) {

        if (v == null || v.getContext() == null ) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        GlideApp.with(v.getContext()).a(uri)
                .a(resId)
                .b(resId)
                .g()
                .a(com.bumptech.glide.load.b.j.c)
                .c(resId)
                .a(v);
    }

    /**
     * Attaches GlobalConfig's userAgent under the "User-Agent" header. The value is read each time
     * a url is built.
     */
    public static GlideUrl buildGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return new GlideUrl(url,
                new LazyHeaders.Builder()
                        .a("User-Agent", GlobalConfig.getInstance().userAgent)
                        .build());
    }
}
