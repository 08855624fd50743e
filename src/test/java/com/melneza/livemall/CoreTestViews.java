package com.melneza.livemall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Test helpers for the core screens: let frames and posted work run, and find shown texts.
 */
public class CoreTestViews {

    /** Runs what is due on the main looper and lets a few frames pass (layout of lists). */
    public static void settle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Plays the host's part for an intent started towards a running singleTask activity: the launch
     * mode is read from the package manager, and the intent goes to the running activity's onNewIntent.
     */
    public static void deliverToRunning(ActivityController<?> running, Intent started) throws PackageManager.NameNotFoundException {
        ActivityInfo info = running.get().getPackageManager().getActivityInfo(started.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        running.newIntent(started);
    }

    /** The first shown TextView (in the activity's window) whose text equals the given text. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    public static TextView text(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The row (direct child of a list) that shows the given text. */
    public static View row(Activity activity, String text) {
        View v = text(activity, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Every shown text of the view tree, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            View v = out.get(i);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int j = 0; j < g.getChildCount(); j++) {
                    out.add(g.getChildAt(j));
                }
            }
        }
        return out;
    }
}
