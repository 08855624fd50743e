/*
 * Shows a bottom sheet that offers a camera capture or a gallery pick, then passes the chosen
 * image path either to a crop dialog or straight to an OnPicSelectedListener. A tap first checks
 * runtime permissions; when any are missing they are requested, and onRequestPermissionsResult
 * continues the same flow once they are granted. The camera route creates its target file first
 * and keeps that path in imagePath, which is saved and restored across recreation so the result
 * handler can still find it. The gallery route turns the returned content URI into a file path
 * through MediaStore. After an outcome is passed on, dismissSelf removes the dialog through the
 * activity's fragment manager.
 */
package com.melneza.livemall.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.CropOption;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectPicDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView cameraView;
    private TextView albumView;

    /**
     * Request code for the gallery pick. The camera uses the literal 11, so the two must stay
     * distinct for onActivityResult to route results correctly.
     */
    private final int pickRequestCode = 10;
    private String imagePath;
    private OnPicSelectedListener listener;
    /**
     * Permission sets for the two flows. They are requested with codes 1 (camera) and 2 (album),
     * which select the matching case in onRequestPermissionsResult.
     */
    private static String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CropOption cropOption;
    /**
     * True by default, but onCreate overwrites it with false when arguments exist without a
     * "need_crop" entry.
     */
    private boolean needCrop = true;
    /**
     * Set when a camera result arrives while not in portrait. onConfigurationChanged then shows
     * the crop once portrait returns.
     */
    private boolean pendingCrop;

    public void setListener(OnPicSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_select_or_camera_pic, null, false);
        bindViews(contentView);
        bindListeners();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the bottom sheet theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        cropOption = new CropOption();
        Bundle bundle = getArguments();
        if (bundle != null) {
            needCrop = bundle.getBoolean("need_crop", false);
        }
        // The camera app may cause this fragment to be recreated; restoring the path keeps
        // handleCameraResult pointing at the file the camera wrote.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_camera:
                checkCameraPermissionAndOpen();
                break;
            case R.id.tv_select_from_album:
                checkAlbumPermissionAndOpen();
                break;
        }
    }

    /**
     * Both CAMERA and storage write are needed. If either is missing, both are requested under
     * code 1, and openCamera runs later from the permission callback.
     */
    private void checkCameraPermissionAndOpen() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(cameraPermissions, 1);
            return;
        }
        openCamera();
    }

    private void checkAlbumPermissionAndOpen() {
        // Only the storage permission is checked here. Code 2 routes the answer to the album
        // branch of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(storagePermissions, 2);
            return;
        }
        openAlbum();
    }

    protected void bindViews(View contentView) {
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cameraView = contentView.findViewById(R.id.tv_camera);
        albumView = contentView.findViewById(R.id.tv_select_from_album);
    }

    protected void bindListeners() {
        cancelView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
    }

    public void openAlbum() {
        // Launches the system picker over external images; the chosen item's content URI returns
        // in the result Intent and is read by handlePickResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the user backing out of the camera or picker, closes the
        // dialog. An OK result with an unknown request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    handlePickResult(data);
                    break;
                case 11:
                    handleCameraResult();
                    break;
            }
        } else {
            dismiss();
        }
    }

    /**
     * The camera wrote to the file passed as EXTRA_OUTPUT, so imagePath set in createImageFile
     * already names the photo. In the no-crop branch, the path is delivered and the dialog closed
     * only when a listener is set.
     */
    private void handleCameraResult() {
        if (needCrop) {
            Configuration configuration = getResources().getConfiguration();
            int orientation = configuration.orientation;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // Crop only in portrait; defer until the orientation changes back.
                pendingCrop = true;
                return;
            }
            showCropDialog();
            dismissSelf();
        } else {
            if (listener != null) {
                listener.onSelected(imagePath);
                dismissSelf();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For code 1, every grant must succeed, and an empty result array, as from an interrupted
        // request, counts as a denial. For code 2, only the first entry is checked.
        boolean hasPermission;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    hasPermission = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            hasPermission = false;
                            break;
                        }
                    }
                    if (hasPermission) {
                        openCamera();
                    } else {
                        if (listener != null) listener.onError(null, "权限拒绝，无法操作");
                        dismissSelf();
                    }
                } else {
                    if (listener != null) listener.onError(null, "权限拒绝，无法操作");
                    dismissSelf();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    if (listener != null) listener.onError(null, "权限拒绝，无法操作");
                    dismissSelf();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This runs only when the host handles configuration changes itself. A deferred crop resumes
     * once the orientation is portrait again and a path is known.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pendingCrop && imagePath != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // resume the deferred crop
                showCropDialog();
                dismissSelf();
            }
        }
    }

    /**
     * Resolves the picked URI to a file path by reading the DATA column. Any exception along the
     * way, including a null Intent or cursor, is reported to onError, and the finally block always
     * closes a cursor that was opened.
     */
    private void handlePickResult(Intent data) {
        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String pickedImagePath = cursor.getString(columnIndex);
            imagePath = pickedImagePath;
            if (needCrop) {
                showCropDialog();
            } else if (listener != null) {
                listener.onSelected(imagePath);
            }
            // Reached after both the crop and the no-crop branch, so the picker sheet closes in
            // either case.
            dismissSelf();
        } catch (Exception exception) {
            if (listener != null) {
                listener.onError(exception, "");
                dismissSelf();
            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * resolveActivity confirms that some app can capture images. Without one, the listener gets an
     * error and the dialog stays open.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ex) {
                if (listener != null) {
                    listener.onError(ex, "");
                    dismissSelf();
                }
            }
            // A null file means creation failed and the error was already reported, so no capture
            // is started.
            if (imageFile != null) {
                // The authority must match a FileProvider registered for the app. It is built from
                // the process name plus ".fileprovider", and the resulting content URI lets the
                // camera app write into this app's private directory.
                String authority = getContext().getApplicationInfo().processName + ".fileprovider";
                Uri imageUri = FileProvider.getUriForFile(getContext(), authority, imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 11);
            }
        } else {
            if (listener != null) {
                listener.onError(null, "相机不可用");
            }
        }
    }

    private File createImageFile() throws IOException {
        // The name is "avatar_" plus a yyyyMMdd_HHmmss timestamp. createTempFile appends random
        // digits before ".jpg", so two captures in the same second still get distinct files in the
        // app-specific "avatar" directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "avatar_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir("avatar");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Remember the capture target's path for the result handling
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Hands the current imagePath and the crop width from CropOption to a new crop dialog. It also
     * passes the same listener, so the cropped result reaches whoever listens to this dialog.
     */
    private void showCropDialog() {
        if (getActivity() != null) {
            CropDialogFragment cropDialogFragment = CropDialogFragment.newInstance(imagePath, cropOption.getWith());
            cropDialogFragment.setCropListener(listener);
            cropDialogFragment.show(getActivity().getSupportFragmentManager(), CropDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Removes this fragment with a transaction instead of dismiss(). The activity check avoids
     * touching a fragment manager after detachment.
     */
    private void dismissSelf() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * onSelected receives an absolute file path. onError gets either an exception with an empty
     * message or a null exception with a fixed message.
     */
    public interface OnPicSelectedListener {
        void onSelected(String filePath);

        void onError(Exception e, String message);
    }
}
