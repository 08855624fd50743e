/*
 * Shows a share screen for hot-selling goods. onCreate sets the layout, binds views and click
 * handlers, reads the RequestShareUrl passed by start, then fetches HotGoodsShareInfo. On success
 * it shows the recommend and comment texts and a three-column grid of goods image URLs. It also
 * asks GoodsShareHelper for a composite share bitmap, writes it to a file and appends that file to
 * the grid. shareBitmap and shareImagePath are shared state: grid taps, the save button and
 * EventBus results check them to decide whether the image must be built first, and every share or
 * save action needs both storage permissions.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.GridImageAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.HotGoodsShareInfo;
import com.melneza.livemall.entity.HotGoodsSmallProgramInfo;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.ui.custom.CustomRecyclerView;
import com.melneza.livemall.wxapi.ImageSaver;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 爆款商品素材分享窗口
 *
 */
public class ShareHotGoodsActivity extends BaseActivity implements View.OnClickListener {
    public static final String SOURCE_LIVE_SHARE_HOT_GOODS = "live||share_hot_goods";

    private CustomRecyclerView goodsRecyclerView;
    private TextView recommendText;
    private TextView commentText;
    private RelativeLayout shareFriendLayout;
    private RelativeLayout shareWxGroupLayout;
    private RelativeLayout shareMomentLayout;
    private RelativeLayout saveImageLayout;
    private FrameLayout contentContainer;

    private GridImageAdapter goodsAdapter;
    /**
     * Goods image URLs handed to GridImageAdapter; showShareInfo adds to this list without
     * clearing it first.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    private RequestShareUrl shareRequest;
    /**
     * Last fetched response, stored even when null; passed to every GoodsShareHelper call and read
     * by the copy-comment action.
     */
    private HotGoodsShareInfo shareInfo;
    /**
     * File path of the generated share image; empty until requestShareImage succeeds, and grid
     * taps test it to decide whether to build the image before previewing.
     */
    private String shareImagePath;
    /**
     * Bitmap behind shareImagePath, written to the gallery by the save action and by a matching
     * EventBus result.
     */
    private Bitmap shareBitmap;

    /**
     * Container view handed to GoodsShareHelper on each share and image-building call.
     */
    private FrameLayout shareContainer;
    private ImageView shareImage;
    private TextView copyCommentText;

    private String copyType = "copy_comment";

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onMessageEvent receive ResultData posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_share_hot_goods);
        TextView titleText = findViewById(R.id.title);
        titleText.setText("爆款商品");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHotGoodsActivity.this.finish();
            }
        });
        // Order matters: reportPageEnter binds the views, reportPageLeave attaches listeners to
        // those fields, and isDestroyedApi17 starts the fetch last because its callbacks write
        // into the bound views.
        reportPageEnter();

        reportPageLeave();
        isDestroyedApi17();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if(resultData == null){
            return;
        }
        if(resultData.code == 85){
            // Concatenating an empty string keeps a null path from throwing; a null path compares
            // as the text "null".
            if((shareImagePath+"").equals(resultData.stringData)){
                if(shareBitmap != null){
                    ImageSaver.create(this).saveBitmapToGallery(shareBitmap,System.currentTimeMillis()+".jpg");
                }
            }
        }
    }

    /**
     * Puts the request under the key "requestShareHotResInfo", which isDestroyedApi17 reads back
     * with getSerializableExtra.
     */
    public static void start(Context context, RequestShareUrl requestShareUrlInfo) {
        Intent starter = new Intent(context, ShareHotGoodsActivity.class);
        starter.putExtra("requestShareHotResInfo", requestShareUrlInfo);
        context.startActivity(starter);
    }

    /**
     * Binds every view field used later; reportPageLeave and the fetch callbacks depend on these
     * being set first.
     */
    protected void reportPageEnter() {
        shareContainer= findViewById(R.id.fl_share_contanier);

        commentText = findViewById(R.id.tv_comment);
        shareImage = findViewById(R.id.iv_share_img_with_qr);
        copyCommentText = findViewById(R.id.tv_copy_comment);

        shareFriendLayout = findViewById(R.id.rl_share_friend);
        shareWxGroupLayout = findViewById(R.id.rl_share_wx_group);
        shareMomentLayout = findViewById(R.id.rl_share_moment);
        saveImageLayout = findViewById(R.id.rl_save_img);

        recommendText = findViewById(R.id.tv_recommend_text);
        goodsRecyclerView = findViewById(R.id.rv_goods_imgs);
        // Three columns, matching the divide-by-3 cell size computed in showShareInfo.
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        goodsRecyclerView.setFocusable(false);
        goodsRecyclerView.setNestedScrollingEnabled(false);

        contentContainer = findViewById(R.id.fl_container);
        // Tints the error layout's root with color_f5f5f5 and mounts the loading layout in
        // fl_container, the same container the error show and hide calls use.
        errorLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        contentContainer.addView(loadingLayout);
    }

    /**
     * Routes the four share and save rows and the copy-comment text to onClick; the fields are
     * null unless reportPageEnter ran first.
     */
    protected void reportPageLeave() {
        shareFriendLayout.setOnClickListener(this);
        shareWxGroupLayout.setOnClickListener(this);
        shareMomentLayout.setOnClickListener(this);
        saveImageLayout.setOnClickListener(this);
        copyCommentText.setOnClickListener(this);
    }

    /**
     * shareRequest stays null when the extra is missing; the tracking calls later skip themselves
     * in that case.
     */
    protected void isDestroyedApi17() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("requestShareHotResInfo");
        if (serializable != null) {
            shareRequest = (RequestShareUrl) serializable;
        }
        requestShareInfo(true);
    }

    /**
     * Fetches share info. On success it stores the result and shows it if the activity still
     * exists. complete dismisses loading. error shows the error layout only for network errors and
     * hides it otherwise.
     */
    private void requestShareInfo(boolean needShowLoading) {
        if (needShowLoading) {
            showLoading();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getHotGoodsShareInfo().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {
                HotGoodsShareInfo hotGoodsShareInfo = (HotGoodsShareInfo) o;
                handleShareInfo(hotGoodsShareInfo);
            }

            protected void handleShareInfo(HotGoodsShareInfo hotGoodsShareInfo) {
                // Assigned before the destroyed check, so the field is updated even when the
                // screen is gone.
                shareInfo = hotGoodsShareInfo;
                if (ActivityUtils.isActivityDestroyed(ShareHotGoodsActivity.this)) {
                    return;
                }
                hideErrorLayout(contentContainer);
                // A null response hides the error layout but leaves the texts and grid as they
                // were.
                if (hotGoodsShareInfo != null) {
                    showShareInfo(hotGoodsShareInfo);
                }
            }

            @Override
            protected void complete() {
                super.complete();
                // activityAlive comes from BaseActivity; once it is false, no view is touched.
                if (!activityAlive) {
                    return;
                }
                dismissLoading();
            }

            @Override
            protected void error(String errorMessage, boolean isNetError) {
                super.error(errorMessage, isNetError);
                if (!activityAlive) {
                    return;
                }
                if (isNetError) {
                    showErrorLayout(contentContainer);
                } else {
                    hideErrorLayout(contentContainer);
                }
            }
        });
    }

    /**
     * Fills the texts, builds the image grid and starts building the share image with neither
     * preview nor save, so it is appended to the grid once ready.
     */
    private void showShareInfo(HotGoodsShareInfo hotGoodsShareInfo) {
        if (hotGoodsShareInfo == null) {
            return;
        }

        recommendText.setText(hotGoodsShareInfo.recommend_desc);
        commentText.setText(hotGoodsShareInfo.comment_desc);

        List<String> goodsImageList = new ArrayList<>();
        if (hotGoodsShareInfo.hot_goods_info_list != null) {
            for (Goods goods : hotGoodsShareInfo.hot_goods_info_list) {
                if (goods == null) {
                    continue;
                }
                // Appending an empty string turns a null URL into the text "null", so each
                // non-null goods entry yields one grid entry.
                goodsImageList.add(goods.goods_image_url + "");
            }
        }
        selectedImages.addAll(goodsImageList);
        // Cell size: the width from NetworkUtils.getScreenWidth, minus 60 dp in pixels, divided by
        // 3 and rounded. At 1080 px wide and density 3, (1080 − 180) / 3 + 0.5 gives 300.
        int _3dp = DensityUtil.dp2px(60 * 1f);
        int addImgWH = (int) ((NetworkUtils.getScreenWidth(this) - _3dp) / 3f + 0.5f);// 每个图片格子的宽高
        goodsAdapter = new GridImageAdapter(this, selectedImages, addImgWH);
        goodsAdapter.setListener(new GridImageAdapter.ImageClickListener() {
            @Override
            public void onImageClick(int position, String obj) {
                // With no share image yet, loading is shown and the image is built first, then the
                // tapped position is previewed.
                if (TextUtils.isEmpty(shareImagePath)) {
                    showLoading();
                    requestShareImage(true, position, false);
                } else {
                    previewImageAt(position);
                }
            }
        });
        goodsRecyclerView.setAdapter(goodsAdapter);

        requestShareImage(false, -1, false);
    }

    /**
     * Keeps at most one generated image at the end of the grid. If the last entry is an existing
     * local file, it is replaced; otherwise the path is appended. For example, [url1, url2, url3]
     * becomes [url1, url2, url3, path], and a later call swaps that path. Any exception leaves the
     * grid as it stands.
     */
    private void appendImagePath(String imagePath) {
        try {
            if (isGoodsAdapterReady()) {
                boolean containDefaultResouces = new File(goodsAdapter.getImages().get(goodsAdapter.getImages().size() - 1)).exists();
                if (containDefaultResouces) {
                    goodsAdapter.getImages().remove(goodsAdapter.getImages().size() - 1);
                }
                goodsAdapter.getImages().add(imagePath);
                goodsAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        showLoading();
        requestShareInfo(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A null adapter means share info has not been shown yet, so every button does nothing.
        if (goodsAdapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_share_friend:
            case R.id.rl_share_wx_group:
                // Both storage permissions are needed. If either is missing, they are requested
                // with code 4 and this click ends there.
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
                showLoading();
                // Friend and group shares use the same helper call; the tracking channel is chosen
                // afterwards from the clicked view id.
                GoodsShareHelper.getInstance().shareHotGoodsSmallProgram(this, shareContainer, shareRequest, shareInfo, new GoodsShareHelper.HotGoodsCallback() {
                    @Override
                    public void onSuccess(HotGoodsSmallProgramInfo hotGoodsSmallProgramInfo) {
                        dismissLoading();
                        // Tracking runs only when a request was passed in, and it uses the scene
                        // returned by the helper.
                        if (shareRequest != null) {
                            if (v.getId() == R.id.rl_share_wx_group) {
                                EventTracker.trackGoodsShareMaterialClick(ShareHotGoodsActivity.this, String.valueOf(shareRequest.room_id), shareRequest.rec_trace_id,
                                        shareRequest.product_name, shareRequest.product_name_level1, shareRequest.product_name_level2,
                                        shareRequest.product_name_level3, hotGoodsSmallProgramInfo.scene, "wechat_group", shareRequest.position, shareRequest.share_session_id);
                            } else {
                                EventTracker.trackGoodsShareMaterialClick(ShareHotGoodsActivity.this, String.valueOf(shareRequest.room_id), shareRequest.rec_trace_id,
                                        shareRequest.product_name, shareRequest.product_name_level1, shareRequest.product_name_level2,
                                        shareRequest.product_name_level3, hotGoodsSmallProgramInfo.scene, "wechat_friend", shareRequest.position, shareRequest.share_session_id);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        dismissLoading();
                    }
                });
                break;
            case R.id.rl_share_moment:
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
                showLoading();
                // Moment sharing goes through shareHotGoodsComment and is tracked as
                // "wechat_friend_circle".
                GoodsShareHelper.getInstance().shareHotGoodsComment(this, shareContainer, shareRequest, shareInfo, new GoodsShareHelper.HotGoodsCallback() {
                    @Override
                    public void onSuccess(HotGoodsSmallProgramInfo hotGoodsSmallProgramInfo) {
                        dismissLoading();
                        if (shareRequest != null) {
                            EventTracker.trackGoodsShareMaterialClick(ShareHotGoodsActivity.this, String.valueOf(shareRequest.room_id),
                                    shareRequest.rec_trace_id, shareRequest.product_name, shareRequest.product_name_level1, shareRequest.product_name_level2, shareRequest.product_name_level3,
                                    hotGoodsSmallProgramInfo.scene, "wechat_friend_circle", shareRequest.position, shareRequest.share_session_id);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        dismissLoading();
                    }
                });
                break;
            case R.id.tv_copy_comment:
                copyComment(shareInfo.comment_desc);
                break;
            case R.id.rl_save_img:
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
                showLoading();
                // Snapshot taken on the UI thread, so the worker thread does not read the
                // adapter's list while the UI changes it.
                final ArrayList<String> imagesToSave = new ArrayList<>(goodsAdapter.getImages());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a new thread; results and errors go back to the UI thread
                            // through runOnUiThread.
                            ImageSaver.create(ShareHotGoodsActivity.this).toImageUris(imagesToSave);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ActivityUtils.isActivityDestroyed(ShareHotGoodsActivity.this)) {
                                        return;
                                    }
                                    // If the share bitmap already exists, it is saved alongside
                                    // the goods images. Otherwise it is built with shouldSave set,
                                    // and requestShareImage saves it and shows the toast.
                                    if(shareBitmap!=null){
                                        ImageSaver.create(ShareHotGoodsActivity.this).saveBitmapToGallery(shareBitmap,System.currentTimeMillis()+".jpg");
                                        ToastHelper.showToastS(ShareHotGoodsActivity.this, "已保存全部图片");
                                        dismissLoading();
                                    }else{
                                        requestShareImage(false,-1,true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while saving the goods images dismisses loading and
                            // shows a failure toast, unless the activity is gone.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ActivityUtils.isActivityDestroyed(ShareHotGoodsActivity.this)) {
                                        return;
                                    }
                                    dismissLoading();
                                    ToastHelper.showToastS(ShareHotGoodsActivity.this, "保存失败");
                                }
                            });
                        }
                    }
                }).start();
                // Tracking fires as soon as the thread starts, whatever the save outcome, with a
                // null scene.
                if (shareRequest != null) {
                    EventTracker.trackGoodsShareMaterialClick(ShareHotGoodsActivity.this, String.valueOf(shareRequest.room_id), shareRequest.rec_trace_id,
                            shareRequest.product_name, shareRequest.product_name_level1, shareRequest.product_name_level2,
                            shareRequest.product_name_level3, null, "save_more_image", shareRequest.position, shareRequest.share_session_id);
                }
                break;
        }
    }

    /**
     * Builds the share bitmap, writes it to the helper's path, stores both in fields and adds the
     * path to the grid. Preview takes priority over save: shouldSave is honoured only when no
     * preview with index ≥ 0 was requested.
     */
    private void requestShareImage(boolean shouldPreviewOnFinish, int previewIndex, boolean shouldSave) {
        GoodsShareHelper.getInstance().shareHotGoodsDownload(ShareHotGoodsActivity.this, shareContainer, shareRequest, shareInfo, new GoodsShareHelper.HotGoodsCallback() {
            @Override
            public void onSuccess(HotGoodsSmallProgramInfo hotGoodsSmallProgramInfo) {
                if (ActivityUtils.isActivityDestroyed(ShareHotGoodsActivity.this)) {
                    return;
                }
                if (hotGoodsSmallProgramInfo == null) {
                    return;
                }
                shareBitmap = hotGoodsSmallProgramInfo.hotGoodsShareImgBitmap;
                // This path is what grid taps test and what onMessageEvent matches against.
                shareImagePath = ImageSaver.saveShareImage(shareBitmap, GoodsShareHelper.getInstance().getHotGoodsShareImagePath());
                if (!TextUtils.isEmpty(shareImagePath)) {
                    appendImagePath(shareImagePath);
                }
                if (shouldPreviewOnFinish && previewIndex >= 0) {
                    previewImageAt(previewIndex);
                } else if (shouldSave) {
                    ImageSaver.create(ShareHotGoodsActivity.this).saveBitmapToGallery(shareBitmap, System.currentTimeMillis() + ".jpg");
                    ToastHelper.showToastS(ShareHotGoodsActivity.this, "已保存全部图片");
                }
                dismissLoading();
            }

            @Override
            public void onFail(int errorCode, String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Ready means the adapter exists and holds at least one image.
     */
    private boolean isGoodsAdapterReady() {
        return goodsAdapter != null && goodsAdapter.getImages() != null && goodsAdapter.getImages().size() >= 1;
    }

    /**
     * Hands the adapter a copy of its list, so the preview is not affected by later appends.
     */
    private void previewImageAt(int position) {
        if (!isGoodsAdapterReady()) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.addAll(goodsAdapter.getImages());
        goodsAdapter.previewImages(position, images);
    }

    private void copyComment(String comment) {
        ClipboardUtil.clipboardCopyText(this, comment);
        ToastHelper.showToastL(this, "已复制评论到剪贴板");
    }

    /**
     * True only when both permissions are granted.
     */
    public boolean checkPermission(@NonNull String permission, @NonNull String permission1) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permission1) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getPageId() {
        return "p_share_hot_goods";
    }
}
