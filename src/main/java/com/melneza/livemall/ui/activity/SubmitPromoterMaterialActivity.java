/*
 * Lets a user attach one image as promoter material for a team head and submit it. The screen is
 * opened with start(), which passes the team head id; onCreate then loads the task detail, whose
 * highlighted title and description and any earlier image fill the screen. A picked image comes
 * back through onActivityResult and is uploaded at once by noteFragmentStateNotSaved, which
 * replaces the local path in imagePaths with the returned URL. Submit only sends once every entry
 * in imagePaths contains "http". Re-select instead deletes the task on the server. Each network
 * callback checks whether the activity is destroyed before touching views.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.SuperPromoterTaskDetail;
import com.melneza.livemall.entity.UpLoadFileInfo;
import com.melneza.livemall.entity.request.RequestPromoterMaterial;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.fragment.ShowBigImgDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SubmitPromoterMaterialActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private TextView addButton;
    private TextView addHintView;
    private TextView exampleButton;
    private TextView submitButton;
    private TextView reselectButton;
    private FrameLayout container;
    /**
     * Each entry is either a local file path or, after upload, the server URL; any entry without
     * "http" is treated as not yet uploaded.
     */
    private List<String> imagePaths = new ArrayList<>();
    private final int pickLimit = 1;
    /**
     * Keyed by absolute local path; fileToMultipartBodyPart reads it to set the upload's media
     * type, and an image with no entry is sent with no media type.
     */
    private Map<String, String> mimeTypes = new HashMap<>();
    /**
     * Reset and counted by noteFragmentStateNotSaved so that the loading view closes only after
     * the last upload finishes.
     */
    private int uploadedCount;
    private SuperPromoterTaskDetail taskDetail;
    /**
     * Passed to the picker in selectPhotos; with 1, the picker returns a single image.
     */
    private int selectMax = 1;
    /**
     * Set from the launching intent in loadTaskDetail and sent both as group_head on submit and to
     * the delete call.
     */
    private String teamHeadId;

    /**
     * The extra key here must match the one read back in loadTaskDetail.
     */
    public static void start(Activity activity,String teamHeadId) {
        Intent intent = new Intent(activity, SubmitPromoterMaterialActivity.class);
        intent.putExtra("team_head_id",teamHeadId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_promoter_material);
        ((TextView) findViewById(R.id.title)).setText("");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        bindListeners();
        loadTaskDetail();
        // Asks for storage access up front; the image buttons check again and request it before
        // opening the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 4);
            }
        }
    }

    @Override
    protected void initViews() {
    }

    protected void bindViews() {

        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        imageView = findViewById(R.id.iv_img);
        addButton = findViewById(R.id.tv_add);
        addHintView = findViewById(R.id.tv_add_str);
        exampleButton = findViewById(R.id.tv_see_example);
        submitButton = findViewById(R.id.tv_submit);
        reselectButton = findViewById(R.id.tv_re_select);
        container = findViewById(R.id.fl_container);

        // loadingLayout comes from the base class; it is put inside the container so showLoading
        // and dismissLoading draw over this screen.
        loadingLayout.getLoadingImageViewHint().setText("上传中，请稍候");
        container.addView(loadingLayout);
        // Submit stays disabled until a picked image or an earlier image from the task detail
        // exists.
        submitButton.setEnabled(false);
    }

    protected void bindListeners() {

        submitButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        reselectButton.setOnClickListener(this);
        exampleButton.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_submit_promoter_material";
    }

    protected void loadTaskDetail() {

        // Read here and not in onCreate, so loadTaskDetail must run before any submit or delete
        // uses teamHeadId.
        teamHeadId = getIntent().getStringExtra("team_head_id");
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).getSuperPromoterTaskDetail()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        showTaskDetail((SuperPromoterTaskDetail) data);
                    }

                    protected void showTaskDetail(final SuperPromoterTaskDetail detail) {

                        // The response can arrive after the user has left, so views are not
                        // touched once the activity is destroyed.
                        if (isDestroy(SubmitPromoterMaterialActivity.this))
                            return;
                        if (detail != null) {
                            taskDetail = detail;
                            // Styling is skipped unless there is a title and a red list;
                            // highlightText is called once for each non-empty string in the list,
                            // using the same color.
                            if (!TextUtils.isEmpty(detail.title) && detail.title_red_list != null) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(detail.title);
                                for (String redStr : detail.title_red_list) {
                                    if (!TextUtils.isEmpty(redStr)) {
                                        ActivityUtils.highlightText(builder, detail.title, redStr,
                                                getResources().getColor(R.color.color_F75658));
                                    }
                                }

                                ActivityUtils.setSpannableText(titleView, builder, false);
                            }
                            if (!TextUtils.isEmpty(detail.desc) && detail.desc_red_list != null) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(detail.desc);
                                for (String redStr : detail.desc_red_list) {
                                    if (!TextUtils.isEmpty(redStr)) {
                                        ActivityUtils.highlightText(builder, detail.desc, redStr,
                                                getResources().getColor(R.color.color_F75658));
                                    }
                                }

                                ActivityUtils.setSpannableText(descView, builder, false);
                            }

                            // An image from an earlier submission is preloaded into imagePaths; as
                            // a URL containing "http", it is not uploaded again on submit.
                            if (!TextUtils.isEmpty(detail.last_img)) {
                                imagePaths.add(detail.last_img);
                                submitButton.setEnabled(true);
                                addButton.setVisibility(View.GONE);
                                addHintView.setVisibility(View.GONE);
                                ImageLoaderUtil.loadImageTransformed(imageView, detail.last_img, DensityUtil.dp2px(10.0F), R.drawable.feed_default_bg);
                            }
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        // dismissLoading runs whether or not the request succeeded, but not after
                        // the activity is gone.
                        if (ActivityUtils.isActivityDestroyed(SubmitPromoterMaterialActivity.this))
                            return;
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result, such as from a cancelled picker, ends here before the result code is
        // checked.
        if(data==null){
            return;
        }
        // Request code 1 is the one selectPhotos uses to open the picker.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            boolean isOriginal = data.getBooleanExtra(
                    "is_original", false);
            List<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");

            if (images == null) {
                ToastHelper.showToastLong(this, R.string.picker_image_error);
                return;
            }

            // Each picked image is turned into a file by SendImageTask, and only the single-file
            // callback acts on it.
            for (final GLImage image : images) {
                SendImageHelper.SendImageTask imageTask = new SendImageHelper.SendImageTask(
                        this, isOriginal, image, new SendImageHelper.Callback() {
                    @Override
                    public void sendImage(File file, boolean original) {
                        if (file != null) {
                            // Clearing both collections first makes each new pick replace the
                            // previous image instead of adding to it.
                            imagePaths.clear();
                            mimeTypes.clear();
                            mimeTypes.put(file.getAbsolutePath(), image.getMimeType());
                            imagePaths.add(file.getAbsolutePath());
                            // The upload starts as soon as the image is picked, so submit normally
                            // finds a URL already in place.
                            noteFragmentStateNotSaved();
                            submitButton.setEnabled(true);
                            addButton.setVisibility(View.GONE);
                            addHintView.setVisibility(View.GONE);
                            ImageLoaderUtil.loadImageTransformed(imageView, file.getAbsolutePath(), DensityUtil.dp2px(10.0F), R.drawable.feed_default_bg);
                        }
                    }

                    @Override
                    public void sendImage(List<File> files, boolean isOriginal) {
                    }
                });
                imageTask.execute();
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_img:
            case R.id.tv_add:
                // On API 23+ a missing read permission triggers the request and returns; the user
                // has to tap again once access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 4);
                        return;
                    }
                }
                selectPhotos();
                break;
            case R.id.tv_re_select:
                ConfirmDialog dialog = new ConfirmDialog.Builder().setTitle("").setContent("").create(this);
                dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        showLoading();
                        // Confirming deletes the task on the server; on success, ResultData(94) is
                        // posted on the EventBus before the screen closes.
                        ApiClient.getInstance().create(LiveMallApi.class).deleteSuperPromoterTask(teamHeadId).enqueue(new NetDataCallback<Object>() {
                            @Override
                            protected void success(Object data) {
                                EventBus.getDefault().post(new ResultData(94));
                                if (ActivityUtils.isActivityDestroyed(SubmitPromoterMaterialActivity.this))
                                    return;
                                finish();
                            }

                            @Override
                            protected void complete() {
                                super.complete();
                                if (ActivityUtils.isActivityDestroyed(SubmitPromoterMaterialActivity.this))
                                    return;
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            case R.id.tv_see_example:
                // taskDetail stays null until loadTaskDetail succeeds, so the example does nothing
                // before that.
                if (taskDetail != null) {
                    ShowBigImgDialog.showBigImage(this, null, taskDetail.img_ex + "");
                }
                break;
            case R.id.tv_submit:
                // A tap while an upload or request is still showing the loading view is refused
                // with a toast.
                if (isLoadingShowing()) {
                    ToastHelper.showToastS(SubmitPromoterMaterialActivity.this, "正在上传中，请稍候");
                    return;
                }
                // If any path is still local, this call restarts the upload and the submit is
                // dropped; the user must tap again.
                boolean canSubmit = allImagesUploaded();
                if (!canSubmit) {
                    return;
                }
                RequestPromoterMaterial request = new RequestPromoterMaterial();
                request.group_head = teamHeadId;
                // Only the first path is sent; after allImagesUploaded passes, it is a URL.
                request.material_image = imagePaths.get(0);
                submitMaterial(request);

                break;
        }
    }

    // Uploads every local (non-http) image and swaps its path for the returned file URL.
    private void noteFragmentStateNotSaved() {

        // Empty paths and ones already containing "http" are skipped, so only local files are
        // uploaded.
        List<String> imgs = new ArrayList<>();
        for (String imgPath : imagePaths) {
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("http")) {
                imgs.add(imgPath);
            }
        }
        // count fixes the number of completions to wait for; with no local paths, nothing is
        // uploaded and the loading view is not shown.
        int count = imgs.size();
        uploadedCount = 0;

        for (final String path : imgs) {
            loadingLayout.getLoadingImageViewHint().setText("上传中，请稍候");
            showLoading();
            ApiClient.getInstance().create(LiveMallApi.class).uploadFile(
                    fileToMultipartBodyPart(new File(path)),RequestBody.create(null, "image"),RequestBody.create(null, "sp_material")).enqueue(new NetDataCallback() {
                @Override
                protected void success(Object data) {
                    handleUploadResult((UpLoadFileInfo) data);
                }

                protected void handleUploadResult(UpLoadFileInfo result) {

                    if (ActivityUtils.isActivityDestroyed(SubmitPromoterMaterialActivity.this))
                        return;
                    if (result != null) {

                        // Looks the path up again at completion time, because the list may have
                        // changed during the upload; if the path is gone (index -1) or no URL came
                        // back, nothing is replaced.
                        int index = imagePaths.indexOf(path);
                        if (-1 != index && !TextUtils.isEmpty(result.file_url)) {
                            imagePaths.remove(index);
                            imagePaths.add(index, result.file_url);

                        }
                    }
                }

                @Override
                protected void complete() {
                    super.complete();
                    // Counted in complete, so a failed upload also counts; for example, with one
                    // local image, the first completion makes uploadedCount 1 ≥ count 1 and the
                    // loading view closes, even if the path stayed local.
                    uploadedCount++;

                    if (uploadedCount >= count) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    public MultipartBody.Part fileToMultipartBodyPart(File file) {

        // Returns null for a null file or on any exception while building the body, so the caller
        // gets no part instead of an exception.
        if (file == null)
            return null;
        try {
            String mimeType = mimeTypes.get(file.getAbsolutePath());
            RequestBody requestBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
            return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        }catch (Exception e){
            return null;
        }
    }

    private void submitMaterial(RequestPromoterMaterial request) {

        // Before the request, the loading hint is changed from the upload message.
        loadingLayout.getLoadingImageViewHint().setText("");
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).submitPromoterMaterial(request).enqueue(new NetDataCallback<Object>() {
            @Override
            protected void success(Object data) {

                if (isDestroy(SubmitPromoterMaterialActivity.this))
                    return;
                ToastHelper.showToastS(SubmitPromoterMaterialActivity.this, "");
                // On success, ResultData(87) is posted on the EventBus and the screen closes.
                EventBus.getDefault().post(new ResultData(87));
                finish();
            }

            @Override
            protected void fail(int code, String error) {
                super.fail(code, error);
                if (isDestroy(SubmitPromoterMaterialActivity.this))
                    return;

                // The screen also closes on these three server codes; any other failure keeps it
                // open after the base class handles the error.
                if (16001 == code ||
                        16002 == code
                        || 16003 == code) {
                    finish();
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (isDestroy(SubmitPromoterMaterialActivity.this))
                    return;
                dismissLoading();
            }
        });
    }

    // True only when all images are uploaded; otherwise restarts the upload.
    private boolean allImagesUploaded() {

        // An empty list returns false without uploading anything.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (String path : imagePaths) {
                // The first local path restarts the upload of every local path and stops the
                // check, so one pass never starts two uploads.
                if (!TextUtils.isEmpty(path) && !path.contains("http")) {
                    noteFragmentStateNotSaved();
                    ToastHelper.showToastL(this, "上传失败，正在重新上传");
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    public void selectPhotos() {

        // The camera is hidden and only images are listed; multi mode is on, but selectMax caps
        // the selection.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(false)
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(true)
                .setSelectMax(selectMax);

        ImagePicker.getInstance().setOption(option);

        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("sure_select_btn_text", "");
        // The result arrives in onActivityResult under request code 1.
        this.startActivityForResult(intent, 1);
    }

    public String getMimeType(File file) {
        // The full file name is passed, and URLConnection's map guesses the type from its
        // extension; it returns null if the extension is unknown.
        String suffix = file.getName();
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(suffix);
    }
}
