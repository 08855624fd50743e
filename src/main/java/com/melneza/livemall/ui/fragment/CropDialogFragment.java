/*
 * A full-screen crop dialog: it loads the image at the path from its arguments into an
 * ImageCropView and, on confirm, saves the cropped bitmap as a JPEG on a background thread and
 * passes the file path to the OnPicSelectedListener. setCropListener must be called before the
 * view is created, otherwise the dialog dismisses itself at once. dismissDialog clears the
 * listener before dismissing, so a save that finishes after cancel or dismissal reports nothing.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.share.ImageCacheUtil;
import com.melneza.livemall.ui.custom.crop.ImageCropView;

import java.io.File;

public class CropDialogFragment extends DialogFragment implements View.OnClickListener {
    private FragmentActivity activity;
    private ImageCropView imageCropView;
    private SelectPicDialog.OnPicSelectedListener cropListener;
    private View loadingView;
    private String imagePath;
    private int cropSize;

    /**
     * The listener lives only in this field, not in the arguments, so a dialog the system
     * recreates has none and closes itself in onCreateView.
     */
    public void setCropListener(SelectPicDialog.OnPicSelectedListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * Path and size travel in the arguments so they survive recreation; onCreate reads them back.
     */
    public static CropDialogFragment newInstance(String imagePath, int cropSize) {
        Bundle args = new Bundle();
        args.putString("path", imagePath);
        args.putInt("cropSize", cropSize);
        CropDialogFragment fragment = new CropDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept for runOnUiThread once the background save finishes.
        if (!(context instanceof FragmentActivity)) {
            throw new ClassCastException(context.toString()
                    + "must extends FragmentActivity!");
        }
        activity = (FragmentActivity) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.ThemeCropDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString("path");
            cropSize = bundle.getInt("cropSize");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null){
            return;
        }
        // From API 23 the content is laid out behind the status bar through the layout flags; on
        // API 19 to 22 a translucent status bar is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (cropListener == null){
            dismissDialog();
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        root.findViewById(R.id.iv_cancel).setOnClickListener(this);
        root.findViewById(R.id.iv_sure).setOnClickListener(this);
        imageCropView = (ImageCropView) root.findViewById(R.id.image);
        loadingView = root.findViewById(R.id.loading);
        // A null path or any exception from loadImage shows a "cannot get image path" toast and
        // closes the dialog.
        try {
            if (imagePath != null){
                imageCropView.loadImage(imagePath, loadingView);
            } else {
                ToastUtils.showShort("无法获取图片路径");
                dismissDialog();
            }
        } catch (Exception e){
            ToastUtils.showShort("无法获取图片路径");
            dismissDialog();
        }
        return root;
    }

    public void onSure() {
        // Taps are ignored while the crop view reports busy, so only one save runs at a time.
        if (imageCropView.isBusy()) return;
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity == null){
                    return;
                }
                // Cropping and encoding run off the main thread; the result is posted back because
                // views, toasts and the listener are used on the UI thread.
                final File file = ImageCacheUtil.saveBitmapAsJpeg(imageCropView.getCroppedImage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cropListener is null once the dialog was dismissed during the save, so
                        // nothing is reported and the views are left alone.
                        if (cropListener == null) {
                            return;
                        }
                        if (file != null) {
                            cropListener.onSelected(file.getPath());
                        } else {
                            // Shows a "crop failed, please retry" toast; the dialog still closes
                            // below.
                            ToastUtils.showShort("裁剪失败,请重试");
                        }
                        loadingView.setVisibility(View.GONE);
                        dismissDialog();
                    }
                });
            }
        }).start();
    }

    private void dismissDialog(){
        cropListener = null;
        // dismissAllowingStateLoss lets this run even after the activity has saved its state, as
        // when the save thread returns late.
        dismissAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismissDialog();
                break;
            case R.id.iv_sure:
                //确定
                onSure();
                break;
        }
    }


}
