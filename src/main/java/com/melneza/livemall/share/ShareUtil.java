package com.melneza.livemall.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevel.baseframe.ui.view.ErrorLayout;
import com.melneza.livemall.wxapi.ImageSaver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screens' error layout, link texts, and the share pictures: images loaded into the views of a
 * share layout, and the laid-out layout captured as a bitmap.
 */
public class ShareUtil {

    public static ErrorLayout createErrorLayout(Context context) {
        return context == null ? null : new ErrorLayout(context);
    }

    /**
     * Puts the error layout over the group's content (moving it from any other parent) and shows it.
     */
    public static void addErrorLayout(ViewGroup group, ErrorLayout errorLayout) {
        if (group == null || errorLayout == null) {
            return;
        }
        if (errorLayout.getParent() != group) {
            if (errorLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
            }
            group.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorLayout.show();
    }

    public static void removeErrorLayout(ViewGroup group, ErrorLayout errorLayout) {
        if (group == null || errorLayout == null) {
            return;
        }
        errorLayout.hide();
        if (errorLayout.getParent() == group) {
            group.removeView(errorLayout);
        }
    }

    public static boolean isDestroy(Activity activity) {
        return ActivityUtils.isActivityDestroyed(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return ActivityUtils.isActivityDestroyed(activity);
    }

    /** Told once every image of a load has arrived (or failed). */
    public interface ShareUtilCallback {
        void onLoaded();
    }

    public static void loadImage(Activity activity, ImageView view, String url, ShareUtilCallback callback) {
        loadImages(activity, Collections.singletonList(view), Collections.singletonList(url), null, callback);
    }

    /**
     * Puts urls.get(i) into views.get(i), then the bitmaps into the views after the urls, in order.
     * The urls are read off the main thread; a picture that fails to load keeps the view's image.
     * The callback runs on the main thread once all are done, also when there is nothing to load.
     */
    public static void loadImages(Activity activity, final List<ImageView> views, final List<String> urls,
                                  List<Bitmap> bitmaps, final ShareUtilCallback callback) {
        final List<String> urlList = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        final int urlCount = Math.min(urlList.size(), views == null ? 0 : views.size());
        if (bitmaps != null && views != null) {
            for (int i = 0; i < bitmaps.size() && urlCount + i < views.size(); i++) {
                if (bitmaps.get(i) != null && views.get(urlCount + i) != null) {
                    views.get(urlCount + i).setImageBitmap(bitmaps.get(i));
                }
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] loaded = new Bitmap[urlCount];
                for (int i = 0; i < urlCount; i++) {
                    try {
                        byte[] bytes = ImageSaver.readBytes(urlList.get(i));
                        loaded[i] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        loaded[i] = null;
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < urlCount; i++) {
                            if (loaded[i] != null && views.get(i) != null) {
                                views.get(i).setImageBitmap(loaded[i]);
                            }
                        }
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The view drawn into a bitmap. A view not laid out yet (e.g. just added, or in a hidden
     * container) is first measured at the screen width and its own height.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The whole content of the scroll view, also the part scrolled out of sight. */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        if (scrollView.getChildCount() == 0) {
            return captureView(scrollView);
        }
        return captureView(scrollView.getChildAt(0));
    }

    /**
     * Shows text with the first occurrence of each word (searched from index from on) coloured and
     * tappable; a tap reaches the listener at the word's index.
     */
    public static void applyClickableSpans(TextView textView, String text, int from, String[] words, final int color,
                                           View.OnClickListener... listeners) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < words.length; i++) {
            int start = text.indexOf(words[i], from);
            if (start < 0) {
                continue;
            }
            final View.OnClickListener listener = i < listeners.length ? listeners[i] : null;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
