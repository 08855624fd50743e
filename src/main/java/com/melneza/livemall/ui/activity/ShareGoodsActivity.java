/*
 * Drives a goods-sharing screen: it reads a share request and goods parameters from the launching
 * intent, loads the goods share detail from the server, then renders commission text, copy texts
 * and a selectable horizontal image gallery. Each share, save and copy button goes through
 * GoodsShareHelper, whose GoodsShareInfo result carries an order trace id, copy texts and, when
 * the first gallery image is selected, a path to a version of that image with a QR code. These
 * results are cached in fields so some later taps can skip the request. Image lists are built from
 * the adapter's selection and handed to ImageSaver, partly on worker threads that report back
 * through runOnUiThread. Share paths set currentTraceId before calling trackShareClick so the
 * logged event carries the matching trace id.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.ShareImageAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsShareDetail;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.Guide;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.custom.FriendGroupCommentDialog;
import com.melneza.livemall.ui.dialog.TaobaoAuthDialog;
import com.melneza.livemall.ui.fragment.GuideDialogFragment;
import com.melneza.livemall.ui.fragment.ShareSaveImgHintDialog;
import com.melneza.livemall.wxapi.ImageSaver;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that renders one goods' share material and handles its buttons; the activity itself is
 * the click listener for all share, save and copy views and dispatches on view id in onClick.
 */
public class ShareGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public source values made of segments joined by a double bar, for example
     * "live||goods||list"; nothing in this class reads them.
     */
    public static final String SOURCE_CHANNEL_REC_GOODS = "channel||rec_goods";
    public static final String SOURCE_LIVE_GOODS_LIST = "live||goods||list";
    public static final String SOURCE_LIVE_GOODS = "live||goods";
    public static final String SOURCE_LIVE_REC_GOODS = "live||rec_goods";
    public static final String SOURCE_MY_RIGHTS_REC_GOODS = "my_rights||rec_goods";
    public static final String SOURCE_LIVE_GOODS_CURR = "live||goods||current";
    /**
     * Order trace ids from the last friend, moments and download share-info responses, each stored
     * as a string by prefixing an empty string; the matching share method copies one into
     * currentTraceId before tracking.
     */
    private String friendTraceId;
    private String momentTraceId;
    private String downloadTraceId;
    private TextView tvCheckAll, tvShareDesc1, tvComment1;
    private TextView tvCopyComment;
    private TextView tvCheckCount;
    private RelativeLayout rlShareFriend;
    private RelativeLayout rlShareWxGroup;
    private RelativeLayout rlShareMoment;
    private RelativeLayout rlSaveImg;
    private RelativeLayout rlShareChannel;
    private RecyclerView rvGoodsImgs;
    private FriendGroupCommentDialog copyCommentDialog;
    private ShareImageAdapter imageAdapter;
    private Goods goodsInfo;
    private GoodsShareDetail shareDetail;
    /**
     * Backing list handed to ShareImageAdapter; its size is the total shown by updateCheckCount.
     */
    private ArrayList<String> galleryUrls = new ArrayList<>();
    /**
     * Both come from the intent extras in readIntentParams; shareDetailRequest feeds every server
     * request, pddInfoParams feeds tracking and the channel button.
     */
    private RequestGoodsShareDetail shareDetailRequest;
    private GetPddInfoParams pddInfoParams;

    private TextView tvCopy;
    private TaobaoAuthDialog taobaoAuthDialog;
    /**
     * Sent as a fixed argument of the detail request, next to the request's own source field.
     */
    private String defaultSource = "copy_document";
    /**
     * Holds the trace id that trackShareClick sends as order_trace_id, so it must be set just
     * before each tracking call.
     */
    private String currentTraceId;
    /**
     * Cached copy texts from share-info responses; momentCopyWriting is the timeline text and
     * momentCommentCopy is what goes to the clipboard on a moments share.
     */
    private String friendCopyWriting;
    private String momentCopyWriting;
    private String momentCommentCopy;
    /**
     * Cached QR image paths; a non-empty shareImgQrPath or momentQrImgPath lets later taps skip
     * the request, while friendQrImgPath is refreshed on every friend share.
     */
    private String shareImgQrPath;
    private String friendQrImgPath;
    private String momentQrImgPath;
    /**
     * Share-info response kept when the server answers with applet_card set; shareAppletCard
     * passes it back to the helper.
     */
    private GoodsShareInfo appletShareInfo;
    private FrameLayout flShareContainer;
    private FrameLayout container;
    private TextView tvShareCommissionDesc;
    private TextView tvShareCommission;
    private TextView tvEstimateIncome;
    private ImageView ivShareImgWithQr;
    private TextView tvExtraMoney;

    /**
     * Launches this screen; both parameter objects travel as Serializable extras under the keys
     * readIntentParams reads back, so the key strings must match in both places.
     */
    public static void start(Context context, GetPddInfoParams pddInfoParams,
                             RequestGoodsShareDetail shareDetailRequest) {
        Intent intent = new Intent(context, ShareGoodsActivity.class);
        intent.putExtra("get_pddinfo_params", pddInfoParams);
        intent.putExtra("request_goods_sharedetail_params", shareDetailRequest);
        context.startActivity(intent);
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
        return "p_share_goods";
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
        setContentView(R.layout.activity_share_goods);
        TextView mTitle = findViewById(R.id.title);
        mTitle.setText("分享商品");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        bindClickListeners();
        readIntentParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a one-time overlay guide sequence anchored to the gallery, friend, moments, save and
     * copy views; it returns early when the screen is finishing or the guide preference is already
     * set, and sets the preference right after showing so it appears only once.
     */
    private void showShareGuide() {
        if (ActivityUtils.isFinished(this)) {
            return;
        }
        if (GuidePreferences.getInstance().isShareGoodsGuided()) {
            return;
        }
        // Each Guide is anchored to a view id and carries a drawable; the flags and dp offsets,
        // converted with DensityUtil, place the drawable relative to its anchor.
        List<Guide> guides = new ArrayList<>();
        Guide guide = new Guide(R.id.rl_goods_imgs, R.drawable.guide_share_imgs, 1);
        guide.centerHorizontal = true;
        guide.bellow = true;
        guide.bottomOffset = DensityUtil.dp2px(10);
        guides.add(guide);
        guide = new Guide(R.id.iv_frind, R.drawable.guide_share_wxfriend, 2);
        guide.above = true;
        guide.alignLeft = true;
        guide.leftOffset = -DensityUtil.dp2px(13);
        guide.topOffset = -DensityUtil.dp2px(24);
        guides.add(guide);
        guide = new Guide(R.id.iv_moment, R.drawable.guide_share_moment, 3);
        guide.above = true;
        guide.alignRight = true;
        guide.topOffset = -DensityUtil.dp2px(24);
        guide.rightOffset = DensityUtil.dp2px(76);
        guides.add(guide);
        guide = new Guide(R.id.iv_save_img, R.drawable.guide_save_img, 4);
        guide.above = true;
        guide.alignRight = true;
        guide.topOffset = -DensityUtil.dp2px(12);
        guide.leftOffset = -DensityUtil.dp2px(25);
        guides.add(guide);
        guide = new Guide(R.id.tv_copy, R.drawable.guide_top_arrow, 4);
        guide.bellow = true;
        guide.alignRight = true;
        guide.bottomOffset = DensityUtil.dp2px(5);
        guide.leftOffset = -DensityUtil.dp2px(31);
        guides.add(guide);
        GuideDialogFragment.showGuides(this, null, guides);
        GuidePreferences.getInstance().setShareGoodsGuided();
    }

    /**
     * Looks up every view used by the rendering and share methods; must run before
     * bindClickListeners and before any detail is rendered.
     */
    protected void bindViews() {
        flShareContainer = findViewById(R.id.fl_share_contanier);
        tvShareCommissionDesc = findViewById(R.id.tv_share_commission_desc);
        tvShareCommission = findViewById(R.id.tv_share_commission);
        ivShareImgWithQr = findViewById(R.id.tv_share_img_with_qr);
        // Tapping the image carrying the QR code hides it again.
        ivShareImgWithQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivShareImgWithQr.setVisibility(View.GONE);
            }
        });
        tvEstimateIncome = findViewById(R.id.tv_estimate_income);
        tvCheckCount = findViewById(R.id.tv_check_count);
        tvCheckAll = findViewById(R.id.tv_check_all);
        tvCopy = findViewById(R.id.tv_copy);
        tvCopyComment = findViewById(R.id.tv_copy_comment);
        tvComment1 = findViewById(R.id.tv_comment1);
        tvShareDesc1 = findViewById(R.id.tv_share_desc1);
        rlShareFriend = findViewById(R.id.rl_share_friend);
        rlShareWxGroup = findViewById(R.id.rl_share_wx_group);
        rlShareMoment = findViewById(R.id.rl_share_moment);
        rlSaveImg = findViewById(R.id.rl_save_img);
        rlShareChannel = findViewById(R.id.rl_share_channel);
        rvGoodsImgs = findViewById(R.id.rv_goods_imgs);
        // Horizontal layout so gallery images scroll side by side.
        rvGoodsImgs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        container = findViewById(R.id.fl_container);
        tvExtraMoney = findViewById(R.id.tv_extra_money);
        // errorLayout and loadingLayout come from the base class; loadingLayout is placed inside
        // fl_container, the same container passed to showErrorLayout and hideErrorLayout.
        errorLayout.getContentRootView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        container.addView(loadingLayout);
        // Created once here and shown by copyComment after a successful comment copy.
        copyCommentDialog = new FriendGroupCommentDialog(this);

    }

    /**
     * All these views route to onClick, which dispatches by view id; the back button and the QR
     * preview image have their own listeners.
     */
    protected void bindClickListeners() {
        tvCheckAll.setOnClickListener(this);
        rlShareFriend.setOnClickListener(this);
        rlShareWxGroup.setOnClickListener(this);
        rlShareMoment.setOnClickListener(this);
        rlSaveImg.setOnClickListener(this);
        rlShareChannel.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvCopyComment.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDetail == null || shareDetail.need_tb_auth) {
            loadShareDetail(true);
        }
    }

    /**
     * Reads both parameter objects from the intent; either can stay null when its extra is absent,
     * and later code checks pddInfoParams but reads shareDetailRequest wherever a request is
     * built.
     */
    protected void readIntentParams() {
        if (getIntent().getSerializableExtra("request_goods_sharedetail_params") != null) {
            shareDetailRequest = (RequestGoodsShareDetail) getIntent()
                    .getSerializableExtra("request_goods_sharedetail_params");
            // An empty channel_id becomes "0" so the detail request always sends a channel value
            // and buildShareUrl parses a number.
            if (TextUtils.isEmpty(shareDetailRequest.channel_id)) {
                shareDetailRequest.channel_id = "0";
            }
        }
        if (getIntent().getSerializableExtra("get_pddinfo_params") != null) {
            pddInfoParams = (GetPddInfoParams) getIntent().getSerializableExtra("get_pddinfo_params");
        }
    }

    /**
     * Returns true only when the gallery's first image is among the selected ones; callers then
     * take the request that also returns a QR image path for that first image. Any null adapter or
     * list, or an empty gallery or selection, gives false.
     */
    private boolean isFirstImageSelected() {
        if (imageAdapter == null
                || imageAdapter.getImages() == null
                || imageAdapter.getSelectedImages() == null
                || imageAdapter.getImages().size() < 1
                || imageAdapter.getSelectedImages().size() < 1) {
            return false;
        }
        String firstImagePath = imageAdapter.getImages().get(0);
        return imageAdapter.getSelectedImages().contains(firstImagePath);
    }

    /**
     * Requests the share detail, passing every field of shareDetailRequest plus defaultSource, and
     * renders the result; with no request object it returns before any network call.
     */
    private void loadShareDetail(final boolean showRefresh) {
        if (showRefresh) {
            // Loading is shown before the request guard, so a refresh always displays it.
            showLoading();
        }
        if (shareDetailRequest == null) {
            return;
        }
        ApiClient.getInstance().create(LiveMallApi.class)
                .getGoodsShareDetail(shareDetailRequest.goods_sn,
                        shareDetailRequest.group_id,
                        shareDetailRequest.channel_id,
                        shareDetailRequest.broad_cast_room_id,
                        shareDetailRequest.source,
                        defaultSource,
                        shareDetailRequest.rec_trace_id,
                        shareDetailRequest.rr_mark,
                        shareDetailRequest.rr_sid,
                        shareDetailRequest.recall_mark,
                        shareDetailRequest.sn,
                        shareDetailRequest.product_name,
                        shareDetailRequest.product_name_level1,
                        shareDetailRequest.product_name_level2,
                        shareDetailRequest.product_name_level3,
                        shareDetailRequest.from_chat)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        onDetailLoaded((GoodsShareDetail) data);
                    }

                    // The detail is stored even when the activity is already destroyed, since
                    // onResume and onClick read shareDetail; only the rendering is skipped then.
                    protected void onDetailLoaded(GoodsShareDetail detail) {
                        shareDetail = detail;
                        if (isDestroy(ShareGoodsActivity.this)) {
                            return;
                        }
                        // A previous error view is hidden before rendering so the new content is
                        // visible.
                        hideErrorLayout(container);
                        if (detail != null) {
                            renderShareDetail(detail);
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (!activityAlive) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    protected void error(String errMsg, boolean isServiceError) {
                        super.error(errMsg, isServiceError);
                        if (!activityAlive) {
                            return;
                        }
                        if (isServiceError) {
                            showErrorLayout(container);
                        } else {
                            hideErrorLayout(container);
                        }
                    }
                });
    }

    /**
     * The auth dialog is built once with the url of the first call and reused by later calls;
     * tapping iv_close in it finishes the screen through closeWithNotAuth.
     */
    private void showAuthDialog(String url) {
        if (taobaoAuthDialog == null) {
            taobaoAuthDialog = new TaobaoAuthDialog(this, url);
            taobaoAuthDialog.setCallback(new TaobaoAuthDialog.OnAuthClickListener() {
                @Override
                public void onButtonClick(int id) {
                    if (id == R.id.iv_close) {
                        closeWithNotAuth();
                    }
                }
            });
        }
        taobaoAuthDialog.show();
    }

    /**
     * Finishes the screen and shows a toast saying earnings need authorization first.
     */
    public void closeWithNotAuth() {
        finish();
        ToastHelper.showToast(this, "授权之后才能获得收益哦");
    }

    /**
     * Fills the screen from a loaded detail; when authorization is needed only the auth dialog is
     * shown and nothing renders, leaving onResume to reload later.
     */
    private void renderShareDetail(GoodsShareDetail sd) {
        if (sd == null) {
            return;
        }
        if (sd.need_tb_auth) {
            showAuthDialog(sd.auth_url);
            return;
        }
        // Prefers goods_info and falls back to the pdd goods info; commission text is set only
        // when rebate_count is non-empty.
        goodsInfo = sd.getGoods_info() != null ? sd.getGoods_info() : sd.getPdd_goods_info();
        if (goodsInfo != null && !TextUtils.isEmpty(goodsInfo.getRebate_count())) {
            tvShareCommissionDesc.setText(goodsInfo.share_reward_desc);
            // With a newbie bonus the commission reads, for example, "5元 + " and the extra view
            // shows "新手补贴2元"; without one it reads "5元" and the extra view is hidden.
            if (StringUtils.isEmpty(goodsInfo.newbie_rebate_count)) {
                tvShareCommission.setText(goodsInfo.rebate_count + "元");
                tvExtraMoney.setVisibility(View.GONE);
            } else {
                tvExtraMoney.setVisibility(View.VISIBLE);
                tvShareCommission.setText(goodsInfo.rebate_count + "元 + ");
                tvExtraMoney.setText("新手补贴" + goodsInfo.newbie_rebate_count + "元");
            }
        }
        tvShareDesc1.setText(sd.copy_writing);
        tvComment1.setText(sd.commit_copy_writing);
        // Without gallery urls no adapter is created, and onClick then ignores every button
        // including the copy buttons.
        if (sd.getGoods_gallery_urls() != null) {
            galleryUrls.addAll(sd.getGoods_gallery_urls());
            imageAdapter = new ShareImageAdapter(this, galleryUrls);
            // Tapping an image previews the gallery with its first image swapped for the QR
            // version; the QR path is fetched once through shareDownloadLink and cached in
            // shareImgQrPath, which the save button also reuses.
            imageAdapter.setListener(new ShareImageAdapter.ImageClickListener() {
                @Override
                public void onImageClick(int position, String url) {
                    if (TextUtils.isEmpty(shareImgQrPath)) {
                        showLoading();
                        GoodsShareHelper.getInstance()
                                .shareDownloadLink(ShareGoodsActivity.this, shareDetailRequest,
                                        new GoodsShareHelper.GoodsShareCallback() {
                                            @Override
                                            public void onSuccess(GoodsShareInfo shareInfo) {
                                                if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                                    return;
                                                }
                                                dismissLoading();
                                                if (shareInfo == null) {
                                                    return;
                                                }
                                                // The download trace id is recorded here as well, so
                                                // a later save tracks with it even though the save
                                                // button then skips the request.
                                                downloadTraceId = "" + shareInfo.order_trace_id;
                                                shareImgQrPath = shareInfo.shareImgUriPathWithQR;
                                                replaceFirstImage(position);
                                            }

                                            @Override
                                            public void onFail(int errorCode, String errMsg) {
                                                dismissLoading();
                                            }
                                        });
                    } else {
                        replaceFirstImage(position);
                    }
                }
            });
            rvGoodsImgs.setAdapter(imageAdapter);
            updateCheckCount();
            // The guide is posted 600 ms after the adapter is set; showShareGuide checks
            // isFinished again because the screen may close in that time.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareGuide();
                }
            }, 600);
        }
        // The channel button appears only when the detail allows sharing to a channel.
        if (sd.isShare_to_channel()) {
            rlShareChannel.setVisibility(View.VISIBLE);
        } else {
            rlShareChannel.setVisibility(View.GONE);
        }
        // Reads the field shareDetail, which onDetailLoaded set to this same detail before
        // rendering. A pdd goods without src gets "pdd", and the detail's gallery urls are copied
        // onto the goods before GoodsShareHelper draws the share view into flShareContainer.
        Goods goods = shareDetail.getGoods_info();
        if (goods == null) {
            if (shareDetail.getPdd_goods_info() != null) {
                if (TextUtils.isEmpty(shareDetail.getPdd_goods_info().getSrc())) {
                    shareDetail.getPdd_goods_info().setSrc("pdd");
                }
            }
            goods = shareDetail.getPdd_goods_info();
        }
        if (goods != null) {
            goods.goods_gallery_urls = shareDetail.goods_gallery_urls;
        }
        GoodsShareHelper.getInstance().showGoodsShareView(this, goods, flShareContainer);
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        loadingLayout.show();
        loadingLayout.bringToFront();
        loadShareDetail(true);
    }

    @Override
    public void onClick(View v) {
        if (shareDetail == null) {
            return;
        }
        if (shareDetail.need_tb_auth) {
            showAuthDialog(shareDetail.auth_url);
            return;
        }
        if (imageAdapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_check_all:
                if (imageAdapter != null) {
                    imageAdapter.selectAll();
                }
                break;
            // Friend and group buttons share one path.
            case R.id.rl_share_friend:
            case R.id.rl_share_wx_group:
                // Without both storage permissions they are requested with request code 4 and the
                // tap ends there; the user taps again after granting.
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }

                // From 1 to 9 selected images are accepted; for example 10 selected shows the
                // nine-image limit toast and nothing is shared.
                if (imageAdapter.getSelectedImages().size() == 0) {
                    ToastHelper.showToast(this, "请选择图片");
                    return;
                }
                if (imageAdapter.getSelectedImages().size() > 9) {
                    ToastHelper.showToast(this, "最多支持分享9张图片");
                    return;
                }
                // Loading is dismissed in onFail, in the card branches, or handed on as
                // loadingLayout to ImageSaver along the image share.
                showLoading();
                // With the first image selected, the WithComment request (false flag) also returns
                // a QR image path; otherwise the plain friend request is enough.
                if (isFirstImageSelected()) {
                    GoodsShareHelper.getInstance()
                            .shareToWechatFriendWithComment(this,
                                    shareDetailRequest,
                                    false,
                                    new GoodsShareHelper.GoodsShareCallback() {
                                        @Override
                                        public void onSuccess(GoodsShareInfo shareInfo) {
                                            if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                                return;
                                            }
                                            if (shareInfo == null) {
                                                return;
                                            }
                                            friendTraceId = "" + shareInfo.order_trace_id;
                                            // For a card response this branch records the card
                                            // info, tracks the click and dismisses loading.
                                            if (shareInfo.applet_card) {
                                                appletShareInfo = shareInfo;
                                                currentTraceId = friendTraceId;
                                                trackShareClick("wechat_friend");
                                                dismissLoading();
                                            } else {
                                                friendCopyWriting = shareInfo.copy_writing;
                                                friendQrImgPath = shareInfo.shareImgUriPathWithQR;
                                                shareToWechatFriend(true);
                                            }
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errMsg) {
                                            dismissLoading();
                                        }
                                    });
                } else {
                    GoodsShareHelper.getInstance().shareToWechatFriend(this, shareDetailRequest,
                            new GoodsShareHelper.GoodsShareCallback() {
                                @Override
                                public void onSuccess(GoodsShareInfo shareInfo) {
                                    if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                        return;
                                    }
                                    if (shareInfo == null) {
                                        return;
                                    }
                                    friendTraceId = "" + shareInfo.order_trace_id;
                                    // Card responses go to shareAppletCard, which tracks a second
                                    // time with the trace id from its own response.
                                    if (shareInfo.applet_card) {
                                        appletShareInfo = shareInfo;
                                        currentTraceId = friendTraceId;
                                        trackShareClick("wechat_friend");
                                        shareAppletCard();
                                    } else {
                                        friendCopyWriting = shareInfo.copy_writing;
                                        shareToWechatFriend(false);
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errMsg) {
                                    dismissLoading();
                                }
                            });
                }
                break;
            // Moments has no nine-image limit here; more than one selected image goes through a
            // hint dialog in shareToMoments.
            case R.id.rl_share_moment:
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
                if (imageAdapter.getSelectedImages().size() == 0) {
                    ToastHelper.showToast(this, "请选择图片");
                    return;
                }
                showLoading();
                if (isFirstImageSelected()) {
                    // The QR request runs only while momentQrImgPath is empty; afterwards the
                    // cached trace id, copy texts and QR path are reused.
                    if (TextUtils.isEmpty(momentQrImgPath)) {
                        GoodsShareHelper.getInstance().shareToWechatMomentsWithComment(this, shareDetailRequest,
                                false, new GoodsShareHelper.GoodsShareCallback() {
                                    @Override
                                    public void onSuccess(GoodsShareInfo shareInfo) {
                                        if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                            return;
                                        }
                                        if (shareInfo == null) {
                                            return;
                                        }
                                        momentTraceId = "" + shareInfo.order_trace_id;
                                        momentCopyWriting = shareInfo.copy_writing;
                                        momentCommentCopy = shareInfo.commit_copy_writing;
                                        momentQrImgPath = shareInfo.shareImgUriPathWithQR;
                                        shareToMoments(true);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errMsg) {
                                        dismissLoading();
                                    }
                                });
                    } else {
                        shareToMoments(true);
                    }
                } else {
                    // Without the first image, the request runs only while momentCopyWriting is
                    // empty and caches just the copy texts; momentTraceId keeps whatever the QR
                    // request last set.
                    if (TextUtils.isEmpty(momentCopyWriting)) {
                        GoodsShareHelper.getInstance().shareToWechatMoments(this, shareDetailRequest,
                                new GoodsShareHelper.GoodsShareCallback() {
                                    @Override
                                    public void onSuccess(GoodsShareInfo shareInfo) {
                                        if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                            return;
                                        }
                                        if (shareInfo == null) {
                                            return;
                                        }
                                        momentCopyWriting = shareInfo.copy_writing;
                                        momentCommentCopy = shareInfo.commit_copy_writing;
                                        shareToMoments(false);

                                    }

                                    @Override
                                    public void onFail(int errorCode, String errMsg) {
                                        dismissLoading();
                                    }
                                });
                    } else {
                        shareToMoments(false);
                    }
                }
                break;
            // Saving has no selection-count check; saveImagesToAlbum works on whatever is
            // selected.
            case R.id.rl_save_img:
                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
                showLoading();
                if (isFirstImageSelected()) {
                    // Shares the shareImgQrPath cache with image preview, so a preview tap earlier
                    // makes this skip the request.
                    if (TextUtils.isEmpty(shareImgQrPath)) {
                        GoodsShareHelper.getInstance()
                                .shareDownloadLink(this, shareDetailRequest, new GoodsShareHelper.GoodsShareCallback() {
                                    @Override
                                    public void onSuccess(GoodsShareInfo shareInfo) {
                                        if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                            return;
                                        }
                                        if (shareInfo == null) {
                                            return;
                                        }
                                        downloadTraceId = "" + shareInfo.order_trace_id;
                                        shareImgQrPath = shareInfo.shareImgUriPathWithQR;
                                        saveImagesToAlbum(true);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errMsg) {
                                        dismissLoading();
                                    }
                                });
                    } else {
                        saveImagesToAlbum(true);
                    }
                } else {
                    saveImagesToAlbum(false);
                }
                break;
            case R.id.rl_share_channel:
                // Tracked before the check, so the click is logged even when the chat room is not
                // opened; opening needs both the intent goods params and the rendered goods.
                trackShareClick("channel");
                if (pddInfoParams != null && goodsInfo != null) {
                    ChatRoomActivity.start(this, goodsInfo, pddInfoParams);
                } else {
                    return;
                }
                break;
            case R.id.tv_copy:
                if (shareDetail == null) {
                    return;
                }
                // Uses the detail's own trace id and copy text, so no extra request is made.
                currentTraceId = shareDetail.order_trace_id;
                trackShareClick("copy_document");
                copyShareDocument();
                break;
            case R.id.tv_copy_comment:
                // Makes its own share-info request to get the comment text.
                copyComment();
                break;
            default:
                break;
        }
    }

    /**
     * Continue buttons of the share hint dialogs: the same as tapping the friend or moments button.
     */
    public void toShareWXFriend() {
        onClick(rlShareFriend);
    }

    public void toShareWXMoment() {
        onClick(rlShareMoment);
    }

    /**
     * Checks only that the adapter holds at least one gallery image; the selection is not
     * consulted.
     */
    private boolean hasSelectedImages() {
        return imageAdapter != null
                && imageAdapter.getImages() != null
                && imageAdapter.getImages().size() >= 1;
    }

    /**
     * Previews a copy of the gallery with index 0 swapped for shareImgQrPath, for example [a,b,c]
     * becomes [qr,b,c], opened at the tapped position; the adapter's own list is not changed by
     * this method.
     */
    private void replaceFirstImage(int position) {
        if (!hasSelectedImages()) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.addAll(imageAdapter.getImages());
        images.remove(0);
        images.add(0, shareImgQrPath);
        imageAdapter.previewImages(position, images);
    }

    /**
     * Tracks the share, copies the friend copy text to the clipboard, then shares the selected
     * images in their order. With useQrPath the first gallery image is replaced in place: selected
     * [c,a] with gallery starting at a becomes [c,qrF].
     */
    private void shareToWechatFriend(final boolean useQrPath) {
        if (!hasSelectedImages()) {
            return;
        }
        currentTraceId = friendTraceId;
        trackShareClick("wechat_friend");
        copyToClipboard(friendCopyWriting);
        ToastHelper.showToastL(this, "已复制推荐语到剪贴板");
        ArrayList<String> images = new ArrayList<>();
        images.addAll(imageAdapter.getSelectedImages());
        if (useQrPath) {
            // swap the first gallery image for its QR-code version
            int index = images.indexOf(imageAdapter.getImages().get(0));
            if (-1 != index) {
                images.remove(index);
                images.add(index, friendQrImgPath);
            }
        }
        ImageSaver.create(this).shareRemoteImages(images, loadingLayout);
    }

    /**
     * Tracks with the moments trace id and puts the comment copy on the clipboard; the moments
     * copy text goes along with the timeline share instead.
     */
    private void shareToMoments(boolean userQrPath) {
        if (!hasSelectedImages()) {
            return;
        }
        currentTraceId = momentTraceId;
        trackShareClick("wechat_friend_cricle");
        copyToClipboard(momentCommentCopy);
        ToastHelper.showToastL(this, "已复制评论到剪贴板");
        final ArrayList<String> images = new ArrayList<>();
        images.addAll(imageAdapter.getSelectedImages());
        // Unlike the friend path the QR image moves to the front: selected [c,a] with gallery
        // starting at a becomes [qrM,c]; if the first image is not selected the list stays as it
        // is.
        if (userQrPath) {
            // the QR-code image is moved to the front
            int index = images.indexOf(imageAdapter.getImages().get(0));
            if (-1 != index) {
                images.remove(index);
                images.add(0, momentQrImgPath);
            }
        }
        // The count matches images, since the swap removes one entry and adds one. More than one
        // image: paths are resolved on a worker thread, then a hint dialog opens and the timeline
        // share starts only when its tv_share button is tapped. Exactly one image is shared
        // directly.
        if (imageAdapter.getSelectedImages().size() > 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread; any exception goes to showBackgroundFailure,
                        // which dismisses loading on the UI thread.
                        final ArrayList res = ImageSaver.create(ShareGoodsActivity.this).resolveImagePaths(images);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                    return;
                                }
                                dismissLoading();
                                ShareSaveImgHintDialog.showShareSaveImgHint(ShareGoodsActivity.this, null)
                                        .setCreatedListener(new ShareSaveImgHintDialog.ShareClickListener() {
                                            @Override
                                            public void onShareClick(View v) {
                                                if (v.getId() == R.id.tv_share) {
                                                    ImageSaver.create(ShareGoodsActivity.this)
                                                            .shareRemoteImagesToTimeline(res, momentCopyWriting, loadingLayout);
                                                }
                                            }
                                        });

                            }
                        });
                    } catch (Exception e) {
                        showBackgroundFailure("分享失败");
                    }
                }
            }).start();
        } else if (imageAdapter.getSelectedImages().size() == 1) {
            ImageSaver.create(ShareGoodsActivity.this)
                    .shareRemoteImagesToTimeline(images, momentCopyWriting, loadingLayout);
        }
    }

    /**
     * Tracks the download, replaces the first gallery image in place with shareImgQrPath when
     * useQrPath is set, and writes the images on a worker thread.
     */
    private void saveImagesToAlbum(boolean useQrPath) {
        if (!hasSelectedImages()) {
            return;
        }
        currentTraceId = downloadTraceId;
        trackShareClick("download");
        final ArrayList<String> images = new ArrayList<>();
        images.addAll(imageAdapter.getSelectedImages());
        if (useQrPath) {
            int index = images.indexOf(imageAdapter.getImages().get(0));
            if (-1 != index) {
                images.remove(index);
                images.add(index, shareImgQrPath);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception while saving skips the success toast and reports the failure
                    // through showBackgroundFailure.
                    ImageSaver.create(ShareGoodsActivity.this).toImageUris(images);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                                return;
                            }
                            // After saving, the detail's copy text goes to the clipboard as well,
                            // with a second toast.
                            dismissLoading();
                            ToastHelper.showToastS(ShareGoodsActivity.this, "已保存到相册");
                            copyToClipboard(shareDetail.copy_writing);
                            ToastHelper.showToastL(ShareGoodsActivity.this, "已复制推荐语到剪贴板");
                        }
                    });
                } catch (Exception e) {
                    showBackgroundFailure("保存失败");
                }
            }
        }).start();
    }

    /**
     * Safe to call from worker threads: it posts to the UI thread, does nothing if the screen has
     * finished, and otherwise dismisses loading and shows the message.
     */
    private void showBackgroundFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                    return;
                }
                dismissLoading();
                ToastHelper.showToastS(ShareGoodsActivity.this, message);
            }
        });
    }

    /**
     * Sends the cached card info through the helper; on success it dismisses loading and tracks
     * with the trace id this call returns.
     */
    private void shareAppletCard() {
        GoodsShareHelper.getInstance().shareSmallProgramCard(this, shareDetailRequest, appletShareInfo, new GoodsShareHelper.GoodsShareCallback() {
            @Override
            public void onSuccess(GoodsShareInfo shareInfo) {
                dismissLoading();
                currentTraceId = "" + shareInfo.order_trace_id;
                trackShareClick("wechat_friend");
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Shows selected over total gallery images, for example "2/6"; does nothing before an adapter
     * exists.
     */
    public void updateCheckCount() {
        if (imageAdapter != null) {
            tvCheckCount.setText(imageAdapter.getSelectedImages().size() + "/" + galleryUrls.size());
        }
    }

    /**
     * Copies the detail's copy text to the clipboard with a confirmation toast.
     */
    private void copyShareDocument() {
        if (shareDetail != null) {
            ClipboardUtil.clipboardCopyText(this, shareDetail.copy_writing);
            ToastHelper.showToastL(this, "已复制推荐语到剪贴板");
        }
    }

    private void copyToClipboard(String content) {
        ClipboardUtil.clipboardCopyText(this, content);
    }

    /**
     * Requests share info with promotion type 4 and entrance "copy_comment", then copies the
     * returned comment text. The notice dialog is shown while GuidePreferences reports the
     * copy-comment notice as not yet given.
     */
    private void copyComment() {
        showLoading();
        RequestShareUrl shareUrl = buildShareUrl(4, "copy_comment");
        GoodsShareHelper.getInstance().requestGoodsShareInfo(this, shareUrl, new GoodsShareHelper.ShareInfoCallback() {
            @Override
            public void onSuccess(GoodsShareInfo shareInfo) {
                // Loading is dismissed before the finished check, so it is cleared even when the
                // screen is closing.
                dismissLoading();
                if (ActivityUtils.isFinished(ShareGoodsActivity.this)) {
                    return;
                }
                if (shareInfo != null) {
                    currentTraceId = "" + shareInfo.order_trace_id;
                    trackShareClick("copy_comment");
                    ClipboardUtil.clipboardCopyText(ShareGoodsActivity.this, shareInfo.commit_copy_writing);
                    ToastHelper.showToastL(ShareGoodsActivity.this, "已复制评论到剪贴板");
                    if (!GuidePreferences.getInstance().isCopyCommentNotified()) {
                        copyCommentDialog.show();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Logs u_goods_share_material_click only when pddInfoParams exists. Goods, group, channel,
     * room and recommendation fields come from the intent params, entrance is added only when
     * non-empty, and order_trace_id is whatever currentTraceId holds at call time.
     */
    private void trackShareClick(String entrance) {
        if (pddInfoParams == null) {
            return;
        }
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);

        params.put("cate_name", pddInfoParams.cate_name);
        params.put("cate_ids", pddInfoParams.cate_ids);

        params.put("goods_id", pddInfoParams.getGoods_sn());
        params.put("goods_name", pddInfoParams.getGoods_name());
        params.put("group_id", pddInfoParams.getGroup_id());
        params.put("group_name", pddInfoParams.getGroup_name());
        params.put("channel_id", pddInfoParams.getChannel_id());
        params.put("channel_name", pddInfoParams.getChannel_name());
        params.put("room_id", pddInfoParams.getRoom_id());
        params.put("room_name", pddInfoParams.getRoom_name());
        params.put("from", pddInfoParams.from);
        if (!TextUtils.isEmpty(entrance)) {
            params.put("entrance", entrance);
        }
        params.put("rec_trace_id", pddInfoParams.getRec_trace_id());
        params.put("rec_session_id", pddInfoParams.getRec_session_id());
        params.put("recall_mark", pddInfoParams.getRecall_mark());
        params.put("sn", pddInfoParams.getSn());
        params.put("product_name", pddInfoParams.getProduct_name());
        params.put("product_name_level1", pddInfoParams.getProduct_name_level1());
        params.put("product_name_level2", pddInfoParams.getProduct_name_level2());
        params.put("product_name_level3", pddInfoParams.getProduct_name_level3());
        // Callers set currentTraceId first; the channel button does not, so it sends the id left
        // by the previous tracked action.
        params.put("order_trace_id", currentTraceId);
        params.put("position", pddInfoParams.getPosition());
        params.put("share_session_id", pddInfoParams.share_session_id);
        EventTracker.logEvent("u_goods_share_material_click", params);
    }

    /**
     * True only when both permissions are granted; one missing permission makes the caller request
     * both.
     */
    public boolean checkPermission(@NonNull String permission1, @NonNull String permission2) {
        return ActivityCompat.checkSelfPermission(this, permission1) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permission2) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies the share request into a RequestShareUrl with share set to true and the given
     * promotion type and entrance. Channel and room ids are parsed to int only when non-empty,
     * otherwise left unset here; a non-numeric id makes Integer.parseInt throw
     * NumberFormatException.
     */
    private RequestShareUrl buildShareUrl(int promotionType, String entrance) {
        RequestShareUrl requestBean = new RequestShareUrl();
        requestBean.promotion_type = promotionType;
        requestBean.goods_sn = shareDetailRequest.goods_sn;
        requestBean.group_id = shareDetailRequest.group_id;
        if (!TextUtils.isEmpty(shareDetailRequest.channel_id)) {
            requestBean.channel_id = Integer.parseInt(shareDetailRequest.channel_id);
        }
        if (!TextUtils.isEmpty(shareDetailRequest.broad_cast_room_id)) {
            requestBean.room_id = Integer.parseInt(shareDetailRequest.broad_cast_room_id);
        }
        requestBean.share = true;
        requestBean.source = shareDetailRequest.source;
        requestBean.entrance = entrance;
        requestBean.rec_trace_id = shareDetailRequest.rec_trace_id;
        requestBean.rr_mark = shareDetailRequest.rr_mark;
        requestBean.rr_sid = shareDetailRequest.rr_sid;
        requestBean.recall_mark = shareDetailRequest.recall_mark;
        requestBean.sn = shareDetailRequest.sn;
        requestBean.product_name = shareDetailRequest.product_name;
        requestBean.product_name_level1 = shareDetailRequest.product_name_level1;
        requestBean.product_name_level2 = shareDetailRequest.product_name_level2;
        requestBean.product_name_level3 = shareDetailRequest.product_name_level3;
        return requestBean;
    }

}
