package com.melneza.livemall.share;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.baseframe.ui.view.ErrorLayout;

/**
 * The screens' error layout, and link texts.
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
