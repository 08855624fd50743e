/*
 * Base for actions that let the user pick up to six images with the gallery picker and hand the
 * resulting files to a subclass. A click launches the picker with a request code built from 4. The
 * activity result comes back through onActivityResult, SendImageHelper turns it into files, and
 * the files reach onPicked as a list.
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

public abstract class PickScreenShotAction extends BaseAction {

    public static final String MIME_JPEG = "image/jpeg";
    /**
     * Upper bound passed to the picker; subclasses cannot change it and only choose whether
     * multi-select is on.
     */
    private static final int PICK_IMAGE_COUNT = 6;
    private boolean multiSelect;

    protected PickScreenShotAction(int iconResId, int titleId, boolean multiSelect) {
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
        ImagePickerLauncher.selectImage(getActivity(), requestCode, option, titleId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) {
            onPickImageActivityResult(requestCode, data);
        }
    }

    // 处理已选择的照片
    private void onPickImageActivityResult(int requestCode, Intent data) {
        // A null intent means nothing usable came back, so a long error toast is shown and
        // onPicked is not called.
        if (data == null) {
            ToastHelper.showToastLong(getActivity(), R.string.picker_image_error);
            return;
        }

        sendImageAfterSelfImagePicker(data);
    }

    private void sendImageAfterSelfImagePicker(final Intent data) {
        SendImageHelper.sendImageAfterSelfScreenShot(getActivity(), data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(List<File> imgs, boolean ori) {
                onPicked(imgs);
            }

            // Only the list form is forwarded. The single-file callback is left empty, so results
            // that arrive that way never reach onPicked.
            @Override
            public void sendImage(File file, boolean ori) {
            }
        });
    }

    protected abstract void onPicked(List<File> files);
}
