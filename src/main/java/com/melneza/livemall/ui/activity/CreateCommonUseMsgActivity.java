/*
 * Lets the user create, edit or delete a saved quick-reply entry made of a name, a text, up to
 * five images and up to five videos. An entry passed in the launch intent puts the screen in edit
 * mode; without one, a new entry is built when the user saves. Picked media go into imgList and
 * videoList as local paths, placed ahead of an "add" placeholder, and are uploaded at once. On
 * each successful upload the local path is swapped in place for the returned URL. Saving runs
 * checkInput first, which refuses and restarts uploads while any local path remains, then sends
 * the entry to the add or update endpoint. A successful save or delete posts a ResultData event
 * and closes the screen.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.melneza.baseutils.FileUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.adapter.ImageListAdapter;
import com.melneza.livemall.entity.UpLoadFileInfo;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.custom.CustomRecyclerView;
import com.melneza.livemall.ui.custom.ScrollEditText;
import com.melneza.livemall.ui.custom.ClearHistoryDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the save and delete buttons. The base class loading
 * overlay also acts as a busy flag: save and delete are refused while it shows.
 */
public class CreateCommonUseMsgActivity extends BaseActivity implements View.OnClickListener {
    public static final String CURR_CHANNEL = "curr_channel";
    public static final String GROUP_ID = "group_id";
    private TextView tvTitlebarRight;
    private TextView tvTitle;

    private FrameLayout flContainer;

    private EditText etName;
    private ScrollEditText etText;

    private TextView tvNameCount;
    private TextView tvTextCount;
    private TextView tvDelete;

    private CustomRecyclerView crvImgs;
    private CustomRecyclerView crvVideos;

    private ImageListAdapter imgAdapter;
    private ImageListAdapter videoAdapter;

    /**
     * Has the same value as Activity.RESULT_OK; onActivityResult acts on no other result code.
     */
    private final int resultOk = -1;
    private ClearHistoryDialog deleteDialog;
    /**
     * The entry being edited. In create mode it stays null until save builds a fresh one, whose
     * _id of 0 then selects the add endpoint over update.
     */
    private CommonUseMsgsInfo.CommonUseMsg editingMsg;
    /**
     * Request codes that onActivityResult uses to tell the image picker result from the video
     * picker result.
     */
    private final int requestPickImage = 1;
    private final int requestPickVideo = 2;
    /**
     * Holds server URLs and local paths still waiting for upload. While there are fewer than
     * maxMediaCount entries it also ends with an "add" entry, which the adapter shows as the
     * picker cell; videoList follows the same layout.
     */
    private List<String> imgList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    /**
     * Counts the compression callbacks of the current image batch, so that the upload pass starts
     * only after the last one.
     */
    private int imageSentCount;
    private List<String> selectedFiles = new ArrayList<>();
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Counts finished image upload calls, whether they succeeded or failed, against the batch size
     * so the loading overlay can be hidden.
     */
    private int imageUploadCount;

    private int videoUploadCount;
    /**
     * Maps each local path to the MIME type recorded when it was picked. fileToMultipartBodyPart
     * reads it to label the upload body; a path with no entry is sent without a content type.
     */
    private Map<String, String> mimeTypes = new HashMap<>();

    /**
     * The entry travels as a Serializable extra under the key that loadCommonUseMsg reads. Passing
     * null opens the screen in create mode.
     */
    public static void start(Activity activity, CommonUseMsgsInfo.CommonUseMsg commonUseMsg) {
        Intent intent = new Intent(activity, CreateCommonUseMsgActivity.class);
        intent.putExtra("curr_common_use_msg", commonUseMsg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common_use_msg);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("添加常用语");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViews();
        bindListeners();
        loadCommonUseMsg();

        // Storage permission is requested up front. selectPhotos and chooseVideoFromLocal check
        // again, ask again if needed, and return early while it is still missing.
        boolean hasPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(CreateCommonUseMsgActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        // The layout is set directly by setContentView in onCreate instead of through this id.
        return 0;
    }

    /**
     * Puts the base class loadingLayout inside fl_container so the overlay covers the form. Also
     * sets up two five-column media grids, the save button and the delete confirmation dialog.
     */
    protected void findViews() {
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        loadingLayout.getLoadingImageViewHint().setText("上传中，请稍候");
        flContainer.addView(loadingLayout);
        etName = (EditText) findViewById(R.id.et_name);
        etText = (ScrollEditText) findViewById(R.id.et_text);
        tvNameCount = (TextView) findViewById(R.id.tv_name_count);
        tvTextCount = (TextView) findViewById(R.id.tv_text_count);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        crvImgs = (CustomRecyclerView) findViewById(R.id.crv_imgs);
        crvImgs.setLayoutManager(new GridLayoutManager(CreateCommonUseMsgActivity.this, 5));
        crvVideos = (CustomRecyclerView) findViewById(R.id.crv_videos);
        crvVideos.setLayoutManager(new GridLayoutManager(CreateCommonUseMsgActivity.this, 5));
        tvTitlebarRight = (TextView) findViewById(R.id.tv_titlebar_right);
        tvTitlebarRight.setVisibility(View.VISIBLE);
        tvTitlebarRight.setText("保存");
        tvTitlebarRight.setTextColor(getResources().getColor(R.color.color_EB535F));

        deleteDialog = new ClearHistoryDialog(this);
        deleteDialog.setMessage("您确定要删除这条常用语吗？");
        deleteDialog.setListener(new ClearHistoryDialog.ClearHistoryListener() {
            @Override
            public void onConfirm(View view) {
                // Delete needs an existing entry. In create mode the delete button is hidden and
                // editingMsg is null, so confirming there does nothing.
                if (editingMsg != null)
                    deleteMsg(editingMsg._id);
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    protected void bindListeners() {
        tvTitlebarRight.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, but the cap below counts raw characters,
                // spaces included. For example, "  abc" shows 3 yet uses 5 of the 10 allowed.
                tvNameCount.setText(s.toString().trim().length() + "");
                // Longer input, such as a paste, is cut to its first ten characters and the cursor
                // moves to the end. setText fires this watcher once more, which then sees exactly
                // 10 and leaves the text alone.
                if (s.length() > 10) {
                    etName.setText(s.toString().substring(0, 10));
                    etName.setSelection(10);
                }
            }
        });
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvTextCount.setText(s.toString().trim().length() + "");
                // The same trim-on-overflow rule as the name field, with a cap of 1000 raw
                // characters.
                if (s.length() > 1000) {
                    etText.setText(s.toString().substring(0, 1000));
                    etText.setSelection(1000);
                }
            }
        });
    }

    /**
     * Reads the optional entry from the intent and fills the form from it. It then builds both
     * media lists, each with its "add" cell when there is room, and attaches fresh adapters to
     * them.
     */
    protected void loadCommonUseMsg() {
        if (getIntent().getSerializableExtra("curr_common_use_msg") != null)
            editingMsg = (CommonUseMsgsInfo.CommonUseMsg) getIntent().getSerializableExtra("curr_common_use_msg");

        if (editingMsg != null) {
            tvTitle.setText("编辑常用语");
            tvTitlebarRight.setText("保存");
            tvDelete.setVisibility(View.VISIBLE);
            etName.setText(editingMsg.name);
            etText.setText(editingMsg.text);
            // A null list from the server is replaced with an empty one, so the copy below and the
            // later save both work on a list.
            if (editingMsg.img_list == null) {
                editingMsg.img_list = new ArrayList<>();
            }
            imgList.clear();
            imgList.addAll(editingMsg.img_list);
            // The "add" cell is appended only while there is room. With 5 stored images no picker
            // cell appears; with 3 images the list holds 4 entries.
            if (imgList.size() < maxMediaCount) {
                imgList.add("add");
            }
            imgAdapter = new ImageListAdapter(CreateCommonUseMsgActivity.this, imgList, false);
            crvImgs.setAdapter(imgAdapter);

            if (editingMsg.video_list == null) {
                editingMsg.video_list = new ArrayList<>();
            }
            videoList.clear();
            videoList.addAll(editingMsg.video_list);
            if (videoList.size() < maxMediaCount) {
                videoList.add("add");
            }
            videoAdapter = new ImageListAdapter(CreateCommonUseMsgActivity.this, videoList, true);
            crvVideos.setAdapter(videoAdapter);
        } else {
            // Create mode starts both lists with only the picker cell and hides the delete button.
            tvTitle.setText("添加常用语");
            tvTitlebarRight.setText("完成");
            tvDelete.setVisibility(View.GONE);
            imgList.clear();
            imgList.add("add");
            imgAdapter = new ImageListAdapter(CreateCommonUseMsgActivity.this, imgList, false);
            crvImgs.setAdapter(imgAdapter);
            videoList.clear();
            videoList.add("add");
            videoAdapter =
                    new ImageListAdapter(CreateCommonUseMsgActivity.this, videoList, true);
            crvVideos.setAdapter(videoAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker usually returns no data, and nothing changes then.
        if (data == null) {
            return;
        }
        if (resultCode == resultOk) {
            if (requestPickVideo == requestCode) {
                // The picker may report no type. In that case the type is derived from the file
                // extension, so the upload body can still be labelled.
                String type = data.getType();
                String ichoose = getPathFromIntent(data);
                // Rejects a path that does not exist, a file over the size limit, or a file that
                // fails the video check; the last two also show a toast.
                boolean isLimitLoad = isValidVideoFile(ichoose);
                if (!isLimitLoad)
                    return;
                if (!TextUtils.isEmpty(ichoose)) {
                    // A video is added only while the "add" cell is present, and it goes in just
                    // before that cell. When the list then grows past the cap, the cell is
                    // dropped. With 4 videos plus "add" (5 entries), inserting gives 6, so "add"
                    // is removed and exactly 5 videos remain.
                    if (videoList.contains("add")) {
                        if (TextUtils.isEmpty(type)) {
                            type = getMimeType(new File(ichoose));
                        }
                        mimeTypes.put(ichoose, type);
                        videoList.add(videoList.size() - 1, ichoose);
                        if (videoList.size() > maxMediaCount) videoList.remove("add");
                    }
                    if (videoAdapter == null) {
                        videoAdapter = new ImageListAdapter(CreateCommonUseMsgActivity.this, videoList, false);
                        crvVideos.setAdapter(videoAdapter);
                    } else {
                        videoAdapter.notifyDataSetChanged();
                    }
                    // Uploads every local path in the list, not just the new one, so earlier
                    // failed uploads are sent again too.
                    uploadVideos();
                }
                return;
            }

            if (requestPickImage == requestCode) {
                // The original-quality flag chosen in the picker is passed on to each compression
                // task.
                boolean isOrig = data.getBooleanExtra("is_original", false);
                final ArrayList<GLImage> images =
                        (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
                if (images == null) {
                    ToastHelper.showToastLong(CreateCommonUseMsgActivity.this, R.string.picker_image_error);
                    return;
                }
                // Reset for each batch, since the callbacks below compare this count with the size
                // of this batch only.
                imageSentCount = 0;
                for (final GLImage image : images) {
                    // Each image runs its own asynchronous task, and the callbacks are counted as
                    // they arrive. A callback counts even when it produces no file, so a failed
                    // image still lets the batch finish.
                    new SendImageHelper.SendImageTask(CreateCommonUseMsgActivity.this, isOrig, image,
                            new SendImageHelper.Callback() {
                                @Override
                                public void sendImage(File file, boolean isSigned) {
                                    imageSentCount++;
                                    if (file != null) {
                                        // Same cap rule as for videos. Once the "add" cell is
                                        // gone, any further images in the batch are not added; the
                                        // picker itself allows up to maxMediaCount.
                                        if (imgList.contains("add")) {
                                            mimeTypes.put(file.getAbsolutePath(), image.getMimeType());
                                            imgList.add(imgList.size() - 1, file.getAbsolutePath());
                                            if (imgList.size() > maxMediaCount) imgList.remove("add");
                                        }
                                    }

                                    // Only the last callback refreshes the grid and starts a
                                    // single upload pass for the whole batch.
                                    if (imageSentCount >= images.size()) {
                                        if (imgAdapter == null) {
                                            imgAdapter = new ImageListAdapter(CreateCommonUseMsgActivity.this, imgList, false);
                                            crvImgs.setAdapter(imgAdapter);
                                        } else {
                                            imgAdapter.notifyDataSetChanged();
                                        }
                                        uploadImages();
                                    }
                                }

                                @Override
                                public void sendImage(List<File> file, boolean isSigned) {

                                }
                            }).execute();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_right:
                // A visible overlay means uploads or a request are still running, so saving is
                // refused until it clears.
                if (isLoadingShowing()) {
                    ToastHelper.showToastS(this, "正在上传中，请稍候");
                    return;
                }
                if (!checkInput())
                    return;
                // In create mode a fresh entry is made. Its _id stays 0, which sends it to addMsg
                // below.
                if (editingMsg == null) {
                    editingMsg = new CommonUseMsgsInfo.CommonUseMsg();
                }
                // The update request identifies the entry by useful_expression_id, so the server
                // id is copied into it. For a new entry this is 0.
                editingMsg.useful_expression_id = editingMsg._id;
                editingMsg.name = etName.getText().toString().trim();
                editingMsg.text = etText.getText().toString().trim();
                // The lists are sent as copies with the "add" placeholder removed, so only media
                // entries are submitted. checkInput has already made sure every entry is a URL.
                ArrayList<String> imglist = new ArrayList<>();
                ArrayList<String> videolist = new ArrayList<>();
                if (imgList != null) {
                    imglist.addAll(imgList);
                    if (imglist.contains("add")) imglist.remove("add");
                }
                if (videoList != null) {
                    videolist.addAll(videoList);
                    if (videolist.contains("add")) videolist.remove("add");
                }
                editingMsg.img_list = imglist;
                editingMsg.video_list = videolist;
                if (editingMsg._id == 0) {
                    addMsg(editingMsg);
                } else {
                    updateMsg(editingMsg);
                }
                break;
            case R.id.tv_delete:
                if (isLoadingShowing()) {
                    ToastHelper.showToastS(this, "正在上传中，请稍候");
                    return;
                }
                // Deletion runs only from the dialog's confirm callback set up in findViews.
                if (deleteDialog != null) deleteDialog.show();
                break;
        }
    }

    /**
     * Caps each media list and sets the maximum the image picker allows per selection.
     */
    private int maxMediaCount = 5;

    /**
     * Collects every entry that has no "http" in it and is not the placeholder, then sends one
     * multipart upload per path in parallel. Each success swaps the path at its current position
     * for the returned file_url, which keeps the grid order. A failed upload leaves the local path
     * in place, and checkInput later finds it and retries.
     */
    private void uploadImages() {
        final List<String> tempPath = new ArrayList<>();
        for (String s : imgList) {
            if (!TextUtils.isEmpty(s) && !s.contains("http") && !"add".equals(s)) {
                tempPath.add(s);
            }
        }
        // The total is fixed before any call goes out, and the overlay hides after that many
        // completions. When it is 0, no call is made and showLoading never runs.
        final int total = tempPath.size();
        imageUploadCount = 0;
        for (final String path : tempPath) {
            loadingLayout.getLoadingImageViewHint().setText("上传中，请稍候");
            showLoading();
            ApiClient.getInstance().create(LiveMallApi.class)
                    .uploadFile(fileToMultipartBodyPart(new File(path)), RequestBody.create(null, "image"), RequestBody.create(null, "useful_expression"))
                    .enqueue(new NetDataCallback<UpLoadFileInfo>() {
                        @Override
                        protected void success(UpLoadFileInfo result) {
                            // A response that arrives after the activity is destroyed does not
                            // touch the list.
                            if (ActivityUtils.isActivityDestroyed(CreateCommonUseMsgActivity.this))
                                return;
                            if (result != null) {
                                // The path is looked up when the callback runs. If the same path
                                // appears twice, only the first match is replaced, and an empty
                                // file_url leaves the local path for a retry.
                                int index = imgList.indexOf(path);
                                if (-1 != index) {
                                    if (!TextUtils.isEmpty(result.file_url)) {
                                        imgList.remove(index);
                                        imgList.add(index, result.file_url);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void complete() {
                            super.complete();

                            // Counted in complete, which runs after both success and failure, so a
                            // failed upload still lets the overlay close.
                            imageUploadCount++;
                            if (imageUploadCount >= total) {
                                dismissLoading();
                            }
                        }
                    });
        }
    }


    /**
     * Same flow as uploadImages, for the video list, with the type field set to "video".
     */
    private void uploadVideos() {
        final List<String> tempPath = new ArrayList<>();
        for (String s : videoList) {
            if (!TextUtils.isEmpty(s) && !s.contains("http") && !"add".equals(s)) {
                tempPath.add(s);
            }
        }
        videoUploadCount = 0;
        int total = tempPath.size();
        for (final String path : tempPath) {
            loadingLayout.getLoadingImageViewHint().setText("上传中，请稍候");
            showLoading();
            ApiClient.getInstance().create(LiveMallApi.class)
                    .uploadFile(fileToMultipartBodyPart(new File(path)), RequestBody.create(null, "video"), RequestBody.create(null, "useful_expression"))
                    .enqueue(new NetDataCallback<UpLoadFileInfo>() {
                        @Override
                        protected void success(UpLoadFileInfo result) {
                            if (ActivityUtils.isActivityDestroyed(CreateCommonUseMsgActivity.this))
                                return;
                            if (result != null) {
                                int index = videoList.indexOf(path);
                                if (-1 != index) {
                                    if (!TextUtils.isEmpty(result.file_url)) {
                                        videoList.remove(index);
                                        videoList.add(index, result.file_url);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void complete() {
                            super.complete();

                            videoUploadCount++;
                            if (videoUploadCount >= total) {
                                dismissLoading();
                            }
                        }
                    });
        }
    }

    Gson gson = new Gson();

    /**
     * 转换
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Wraps a local file as the "file" form field, named after the file and typed with the MIME
     * type recorded in mimeTypes for its absolute path. A null file, or any exception while
     * building the part, gives null.
     */
    public MultipartBody.Part fileToMultipartBodyPart(File file) {
        if (null == file) {
            return null;
        }
        try {
            String mimeType = mimeTypes.get(file.getAbsolutePath());
            RequestBody requestBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            return part;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Sends a new entry with the loading overlay shown. On success it shows a toast and closes
     * through notifyAndFinish; complete hides the overlay whether the call succeeds or fails.
     */
    private void addMsg(CommonUseMsgsInfo.CommonUseMsg msg) {
        loadingLayout.getLoadingImageViewHint().setText("加载中");
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).addCommonUseMsg(msg).enqueue(new NetDataCallback<CommonUseMsgsInfo.CommonUseMsg>() {
            @Override
            protected void success(CommonUseMsgsInfo.CommonUseMsg result) {
                // If the screen is already gone, the toast and finish are skipped.
                if (!activityAlive)
                    return;
                ToastHelper.showToastS(CreateCommonUseMsgActivity.this, "添加成功");
                notifyAndFinish();
            }

            @Override
            protected void complete() {
                super.complete();

                dismissLoading();
            }
        });
    }


    /**
     * Same flow as addMsg, but for the update endpoint, which relies on the useful_expression_id
     * set in onClick.
     */
    private void updateMsg(CommonUseMsgsInfo.CommonUseMsg msg) {
        loadingLayout.getLoadingImageViewHint().setText("加载中");
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).updateCommonUseMsg(msg).enqueue(new NetDataCallback<CommonUseMsgsInfo.CommonUseMsg>() {
            @Override
            protected void success(CommonUseMsgsInfo.CommonUseMsg result) {
                if (!activityAlive)
                    return;
                ToastHelper.showToastS(CreateCommonUseMsgActivity.this, "保存成功");
                notifyAndFinish();
            }

            @Override
            protected void complete() {
                super.complete();

                dismissLoading();
            }
        });
    }


    /**
     * Deletes by server id with the overlay shown, and on success closes the screen the same way
     * as add and update.
     */
    private void deleteMsg(int msgId) {
        loadingLayout.getLoadingImageViewHint().setText("加载中");
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).deleteCommonUseMsg(msgId).enqueue(new NetDataCallback<Object>() {
            @Override
            protected void success(Object result) {
                if (!activityAlive)
                    return;
                ToastHelper.showToastS(CreateCommonUseMsgActivity.this, "删除成功");
                notifyAndFinish();
            }

            @Override
            protected void complete() {
                super.complete();

                dismissLoading();
            }
        });
    }

    /**
     * Hides the keyboard using the name field's window token, posts a ResultData event with code
     * 70 on the default EventBus for subscribers elsewhere, then closes the screen.
     */
    private void notifyAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

        //发出消息
        EventBus.getDefault().post(new ResultData(70));
        finish();
    }

    /**
     * Passes only when the name is non-empty, there is text or at least one media item, and every
     * media entry is already a URL.
     */
    private boolean checkInput() {
        final String name = etName.getText().toString().trim();
        final String text = etText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToastS(this, "请输入常用语名称");
            return false;
        }
        // A list of size 1 or less has no media: an empty entry is stored as just ["add"], and one
        // image makes it ["path", "add"], size 2.
        if (TextUtils.isEmpty(text) && imgList.size() <= 1 && videoList.size() <= 1) {
            ToastHelper.showToastS(this, "请添加常用语内容");
            return false;
        }
        // When a local path is left over from a failed upload, the whole list is uploaded again
        // and the save is refused. The user saves again once the overlay clears.
        if (imgList != null && imgList.size() > 1) {
            for (String s : imgList) {
                if (!TextUtils.isEmpty(s) && !s.contains("http") && !"add".equals(s)) {
                    uploadImages();
                    ToastHelper.showToastL(this, "上传失败，正在重新上传");
                    return false;
                }
            }
        }

        if (videoList != null && videoList.size() > 1) {
            for (String s : videoList) {
                if (!TextUtils.isEmpty(s) && !s.contains("http") && !"add".equals(s)) {
                    uploadVideos();
                    ToastHelper.showToastL(this, "上传失败，正在重新上传");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps a picked video to a video storage path named after the MD5 from MD5.getStreamMD5 plus
     * the file's extension, so identical files map to the same path. Returns null for null data, a
     * path that cannot be resolved, or an invalid file.
     */
    public String getMd5PathFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String ichoose = getPathFromIntent(data);
        if (!StringUtil.isEmpty(ichoose) && isValidVideoFile(ichoose)) {
            String md5_name = MD5.getStreamMD5(ichoose) + "." + FileUtils.getExtension(ichoose);
            return StorageUtil.getWritePath(md5_name, StorageType.TYPE_VIDEO);
        } else {
            return null;
        }
    }

    /**
     * Resolves the picked Uri to a file path. When the query returns a cursor, it reads the
     * MediaStore DATA column of the first row; when it returns none, it falls back to the Uri's
     * own path. Any exception gives null.
     */
    private String getPathFromIntent(Intent data) {
        Uri selectedVideoUri = data.getData();
        try {
            final String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(selectedVideoUri, null, null, null, null);
            // 查询我们需要的数据
            if (cursor == null) {
                return selectedVideoUri.getPath();
            } else {
                cursor.moveToFirst();
            }
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String ichoose = cursor.getString(columnIndex);
                return ichoose;
            } finally {
                // The cursor is closed in finally, so it is released even when reading the column
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks in order: the file must exist (no toast), must not be larger than
     * MAX_LOCAL_VIDEO_FILE_SIZE, and StorageUtil.isInvalidVideoFile must return true. For example,
     * a 50 MB file has 52,428,800 bytes, more than 47,185,920, and is rejected with a toast.
     */
    private boolean isValidVideoFile(String ichoose) {
        if (!AttachmentStore.isFileExist(ichoose)) {
            return false;
        }
        File file = new File(ichoose);
        if (file.length() > MAX_LOCAL_VIDEO_FILE_SIZE) {
            ToastHelper.showToast(this, "视频文件过大，系统限制为45MB");
            return false;
        }

        if (!StorageUtil.isInvalidVideoFile(ichoose)) {
            ToastHelper.showToast(this, R.string.im_choose_video);
            return false;
        }
        return true;
    }

    /**
     * 从本地选择视频文件
     */
    public void chooseVideoFromLocal() {
        boolean hasPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(CreateCommonUseMsgActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            return;
        }
        if ((Build.VERSION.SDK_INT >= 19)) {
            chooseVideoFromGallery();

        } else {
            chooseVideoFromFileBrowser();
        }
    }

    /**
     * 打开系统文件浏览器
     */
    protected void chooseVideoFromFileBrowser() {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // Limits the choice to content already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            this.startActivityForResult(intent, requestPickVideo);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the request.
            ToastHelper.showToast(this, R.string.gallery_invalid);
        }
    }

    protected void chooseVideoFromGallery() {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            this.startActivityForResult(intent, requestPickVideo);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(this, R.string.gallery_invalid);
        } catch (SecurityException ex) {
        }
    }

    /**
     * Opens the multi-select image picker with a camera option, limited to maxMediaCount per
     * selection no matter how many images are already in the list. Results come back under
     * requestPickImage.
     */
    public void selectPhotos() {
        boolean hasPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(CreateCommonUseMsgActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            return;
        }
        ImagePickerOption option = DefaultImagePickerOption.getInstance().setShowCamera(true)
                .setPickType(ImagePickerOption.PickType.Image).setMultiMode(true).setSelectMax(maxMediaCount);
        // The option is set on the shared picker instance, so it has to be in place before
        // ImageGridActivity starts.
        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(CreateCommonUseMsgActivity.this, ImageGridActivity.class);
        intent.putExtra("sure_select_btn_text", "完成");
        startActivityForResult(intent, requestPickImage);
    }

    /**
     * 45 * 1024 * 1024 = 47,185,920 bytes. The product fits in an int before it is widened to
     * long.
     */
    public static final long MAX_LOCAL_VIDEO_FILE_SIZE = 45 * 1024 * 1024; // 45MB

    /**
     * Looks up the type from the file name's extension using the JDK's built-in map. An unknown
     * extension returns null, which leaves the upload body untyped.
     */
    public String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }

    @Override
    public String getPageId() {
        return "p_create_channel";
    }
}
