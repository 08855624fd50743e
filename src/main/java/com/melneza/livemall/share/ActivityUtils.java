package com.melneza.livemall.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.custom.ConfirmDialog;

/**
 * Activity state checks, text spans, view snapshots and the app's icon toasts.
 */
public class ActivityUtils {

    /**
     * True when the activity is null, finishing or destroyed: callers then skip any UI work.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityUnusable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isDestroy(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isFinished(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Colours the first occurrence of target inside source; nothing happens when it is absent.
     */
    public static void highlightText(SpannableStringBuilder builder, String source, String target, int color) {
        if (builder == null || TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return;
        }
        int start = source.indexOf(target);
        if (start < 0) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows text in the view with the characters from start (inclusive) to end (exclusive) coloured.
     */
    public static void highlightText(TextView textView, String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (start >= 0 && start <= end && end <= text.length()) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * clickable: the text holds clickable spans, so the view must pass touches to them.
     */
    public static void setSpannableText(TextView textView, CharSequence text, boolean clickable) {
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows text with the first occurrence of clickText coloured (no underline); a tap on it reaches
     * listener.
     */
    public static void setClickableText(TextView textView, String text, String clickText, final int color,
                                        final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        int start = TextUtils.isEmpty(clickText) ? -1 : text.indexOf(clickText);
        if (start >= 0) {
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
            }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSpannableText(textView, spannable, true);
    }

    /**
     * The view as drawn now, at its laid-out size; null when it has no size yet.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Like getViewBitmap, but a scrolling container (one child taller than itself) is drawn whole.
     */
    public static Bitmap captureView(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
            View content = ((ViewGroup) view).getChildAt(0);
            if (content.getHeight() > view.getHeight()) {
                return getViewBitmap(content);
            }
        }
        return getViewBitmap(view);
    }

    /**
     * A one-button dialog: title and content, the button closes it.
     */
    public static ConfirmDialog showTipDialog(Activity activity, String title, String content) {
        if (isActivityDestroyed(activity)) {
            return null;
        }
        final ConfirmDialog dialog = new ConfirmDialog.Builder()
                .setTitle(title)
                .setContent(content)
                .setCancelVisible(false)
                .create(activity);
        dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showIconToast(Context context, int iconRes, String text) {
        showIconToast(context, iconRes, text, null);
    }

    public static void showIconToast(Context context, int iconRes, String title, String desc) {
        showRewardToast(context, iconRes, title, desc, null);
    }

    public static void showFlashToast(Context context, int iconRes, String title, String desc) {
        showRewardToast(context, iconRes, title, desc, null);
    }

    /**
     * A centred toast with an icon and up to three lines; empty lines are hidden.
     */
    public static void showRewardToast(Context context, int iconRes, String title, String desc, String extra) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon_text, null);
        ImageView icon = view.findViewById(R.id.iv_toast_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        setToastLine((TextView) view.findViewById(R.id.tv_toast_title), title);
        setToastLine((TextView) view.findViewById(R.id.tv_toast_desc), desc);
        setToastLine((TextView) view.findViewById(R.id.tv_toast_extra), extra);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void setToastLine(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * Called before a reward video loads. The ad SDK needs nothing set up first in this build.
     */
    public static void prepareAdLoad() {
    }
}
