/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Emoji art; the stand-in has none, so emoji codes stay plain text. */
public class MoonUtil {
    /** The picture of an emoji code: none (null) in the stand-in. */
    public static Drawable getEmotDrawable(Context context, String text, float scale) {
        return null;
    }
}
