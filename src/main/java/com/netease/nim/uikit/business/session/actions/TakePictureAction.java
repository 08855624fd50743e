/*
 * Base for actions that capture a photo with the camera through ImagePickerLauncher.takePicture
 * and pass the single resulting file to a subclass. The click builds picker options that allow up
 * to nine images, with multi-select as configured. The result intent comes back through
 * onActivityResult, and SendImageHelper turns it into a file that reaches onPicked.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;

import java.io.File;
import java.util.List;

/**
 * 拍摄照片
 */

public abstract class TakePictureAction extends BaseAction {

    public static final String MIME_JPEG = "image/jpeg";
    private static final int PICK_IMAGE_COUNT = 9;
    private boolean multiSelect;

    protected TakePictureAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    @Override
    public void onClick() {
        int requestCode = makeRequestCode(4);

        showSelector(getTitleId(), requestCode, multiSelect);
    }

    private void showSelector(int titleId, int requestCode, boolean multiSelect) {

        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(true)
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(multiSelect)
                .setSelectMax(PICK_IMAGE_COUNT);
        ImagePickerLauncher.takePicture(getActivity(), requestCode, option, titleId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 4 are handled here; any other result passes through
        // untouched.
        if (requestCode == 4) {
            onPickImageActivityResult(requestCode, data);
        }
    }

    // 处理已选择的照片
    private void onPickImageActivityResult(int requestCode, Intent data) {
        // Without result data the user gets a long error toast and onPicked is not invoked.
        if (data == null) {
            ToastHelper.showToastLong(getActivity(), R.string.picker_image_error);
            return;
        }

        sendImageAfterSelfImagePicker(data);
    }

    private void sendImageAfterSelfImagePicker(final Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, new SendImageHelper.Callback() {
            // Unlike PickScreenShotAction, the list callback is ignored here, and only the
            // single-file callback forwards to onPicked.
            @Override
            public void sendImage(List<File> imgs, boolean ori) {

            }

            @Override
            public void sendImage(File file, boolean ori) {
                onPicked(file);
            }
        });
    }

    protected abstract void onPicked(File file);
}
