/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;

/**
 * Starts the picker for a result (ImageGridActivity; the stand-in has no camera screen, so
 * takePicture picks from the pictures on the device too).
 */
public class ImagePickerLauncher {
    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option, int titleId) {
        start(activity, requestCode, option, titleId);
    }

    public static void takePicture(Activity activity, int requestCode, ImagePickerOption option, int titleId) {
        start(activity, requestCode, option, titleId);
    }

    private static void start(Activity activity, int requestCode, ImagePickerOption option, int titleId) {
        if (activity == null) {
            return;
        }
        if (titleId != 0) {
            option.setTitle(activity.getString(titleId));
        }
        ImagePicker.getInstance().setOption(option);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }
}
