/*
 * Loads images into ImageViews through the app's generated Glide API. Each method uses the same
 * resource as the placeholder while loading, the error image on failure and the fallback when the
 * model is null. Every method first drops the request with a debug log when the view or its
 * context is missing, then ties the request to that context's lifecycle. loadImageWithUserAgent
 * routes the URL through buildGlideUrl so the request carries the configured User-Agent header.
 */
package com.melneza.baseutils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melneza.baseutils.glideprofile.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class ImageLoaderUtil {

    /**
     * Differs from loadImage by the extra centerCrop() call, the two-item array built with radius,
     * and DiskCacheStrategy.RESOURCE where the others use DATA.
     */
    public static void loadImageTransformed(ImageView v, String url, int radius, int resId) {

        if (v == null || v.getContext() == null ) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap. radius goes straight to RoundedCorners as pixels, so a dp value must be
        // converted first, for example with UiUtils.dp2px.
        GlideApp.with(v.getContext()).load(url)
                .centerCrop()
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .fallback(resId)
                .into(v);
    }

    public static void loadImageWithUserAgent(ImageView v, String url, int resId) {

        if (v == null || v.getContext() == null) {
           LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        // An empty url gives a null model, so Glide shows resId as the fallback without making a
        // request.
        GlideUrl glideUrl = buildGlideUrl(url);

        GlideApp.with(v.getContext()).load(glideUrl)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fallback(resId)
                .into(v);
    }

    public static void loadImage(ImageView v, String url, int resId) {

        if (v == null || v.getContext() == null) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        GlideApp.with(v.getContext()).load(url)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fallback(resId)
                .into(v);
    }

    public static void loadUriImage(ImageView v, Uri uri, int resId) {

        if (v == null || v.getContext() == null ) {
            LogUtils.logDebugWithTag("ImageLoaderUtil", "check v is null");
            return;
        }

        GlideApp.with(v.getContext()).load(uri)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fallback(resId)
                .into(v);
    }

    public static GlideUrl buildGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The header value is read from GlobalConfig when this url is built, so a later change to
        // userAgent only affects urls built afterwards.
        return new GlideUrl(url,
                new LazyHeaders.Builder()
                        .addHeader("User-Agent", GlobalConfig.getInstance().userAgent)
                        .build());
    }
}
