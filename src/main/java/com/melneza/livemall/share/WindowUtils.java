package com.melneza.livemall.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melneza.livemall.R;

/**
 * Status bar look of the app's screens.
 */
public class WindowUtils {

    /**
     * Lays the screen out under the status bar. useThemeColor: the bar takes colorPrimary, else it is
     * transparent; darkIcons: dark status bar icons (API 23+).
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(useThemeColor ? ContextCompat.getColor(activity, R.color.colorPrimary) : Color.TRANSPARENT);
    }

    /**
     * fitsSystemWindows: the content view keeps clear of the status bar (padding), otherwise it is
     * drawn under it.
     */
    public static void setImmersive(boolean fitsSystemWindows, Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
