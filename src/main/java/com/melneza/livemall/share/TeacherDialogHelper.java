package com.melneza.livemall.share;

import android.app.Activity;

/**
 * Guards the helper dialogs of DialogHelper.
 */
public class TeacherDialogHelper {

    /**
     * The caller skips its dialog when this is true: the activity is gone or closing, so a dialog
     * can't be shown over it.
     */
    public static boolean canShowDialog(Activity activity) {
        return ActivityUtils.isActivityDestroyed(activity);
    }
}
