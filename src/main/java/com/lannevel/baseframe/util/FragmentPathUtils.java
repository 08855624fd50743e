/*
 * Builds a slash-joined path of page names by walking the fragment tree depth-first. Each visible,
 * named, non-excluded fragment contributes its name followed by the path of its own children. A
 * name comes from PageNamed when the fragment implements it, and otherwise from
 * BaseFragment.getPageName. A separate helper loads a drawable whose bounds are set to its minimum
 * size.
 */
package com.lannevel.baseframe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.lannevel.baseframe.ui.PageNamed;
import com.lannevel.baseframe.ui.fragment.BaseFragment;

import java.util.List;

public class FragmentPathUtils {
    // Builds a "/"-separated path of the visible child pages, skipping fragments from excluded packages
    public static String buildPagePath(Fragment fragment, String[] excludePackages) {
        StringBuffer path = new StringBuffer();
        FragmentManager fm = fragment.getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            boolean exclude = false;
            // A fragment is excluded when its package name contains any given string as a
            // substring, so one short entry can match many packages.
            for (String s : excludePackages) {
                if (f.getClass().getPackage().getName().contains(s)) {
                    exclude = true;
                    break;
                }
            }

            if (exclude) {
                continue;
            }

            String pageName = "";
            if (f instanceof BaseFragment) {
                pageName = ((BaseFragment) f).getPageName();
            }

            // Checked after BaseFragment, so PageNamed wins when a fragment is both.
            if (f instanceof PageNamed) {
                pageName = ((PageNamed) f).getPageName();
            }

            // An unnamed or hidden fragment is skipped together with its whole subtree, so names
            // below it never appear.
            if (TextUtils.isEmpty(pageName)) {
                continue;
            }
            if (!f.getUserVisibleHint()) {
                continue;
            }
            // Each level ends with a slash. A visible "home" holding a visible, childless "list"
            // gives "home/list/", and two visible, childless siblings "a" and "b" give "a/b/".
            path.append(pageName).append("/").append(FragmentPathUtils.buildPagePath(f, excludePackages));
        }

        return path.toString();
    }

    public static String buildPagePath(FragmentActivity activity, String[] excludePackages) {

        StringBuffer path = new StringBuffer();
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // With zero or one fragments in the activity, the result is empty, so a lone top-level
        // fragment is never named.
        if (fragments.size() <= 1) {
            return path.toString();
        }
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }

            boolean exclude = false;
            for (String s : excludePackages) {
                if (f.getClass().getPackage().getName().contains(s)) {
                    exclude = true;
                    break;
                }
            }

            if (exclude) {
                continue;
            }

            String pageName = "";
            if (f instanceof BaseFragment) {
                pageName = ((BaseFragment) f).getPageName();
            }

            if (f instanceof PageNamed) {
                pageName = ((PageNamed) f).getPageName();
            }

            if (TextUtils.isEmpty(pageName)) {
                continue;
            }
            if (!f.getUserVisibleHint()) {
                continue;
            }
            path.append(pageName).append("/").append(FragmentPathUtils.buildPagePath(f, excludePackages));
        }
        return path.toString();
    }

    public static String buildPagePath(FragmentActivity activity) {
        // An empty exclusion list excludes nothing.
        return buildPagePath(activity, new String[]{});
    }

    public static Drawable loadBoundedDrawable(Context context, @DrawableRes int icon) {
        Drawable devDrawable = context.getResources().getDrawable(icon);
        // A new Drawable has empty bounds, so without this it would draw at zero size wherever the
        // caller does not size it.
        devDrawable.setBounds(0, 0, devDrawable.getMinimumWidth(),
                devDrawable.getMinimumHeight());
        return devDrawable;
    }
}
