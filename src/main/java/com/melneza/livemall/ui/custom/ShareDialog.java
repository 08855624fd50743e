/*
 * Shows a centred share dialog for one product and turns a share tap into a poster image shared to
 * a chat friend or a moment feed. bindSpreadData fills the poster views and stores the product. A
 * share tap checks storage permissions and then requests share info from the server. If no poster
 * was saved for that target, a second request fetches a QR-code url. The QR-code image is
 * downloaded on a worker thread, placed in the poster, and the poster scroll view is captured to a
 * file and shared. The fields promotionType, channel and entrance are shared state that these
 * steps read and rewrite. One loading overlay covers the whole chain, and it stays up until the
 * poster is captured or a step ends early.
 */
package com.melneza.livemall.ui.custom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.EnterAppSpreadData;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.wxapi.ImageSaver;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;
import com.lannevel.baseframe.ui.view.LoadingLayout;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Sent as the request's promotion_type. 1 and 2 start a friend or moment share, and 5–7 ask
     * for the QR-code url. handleShareInfo rewrites it mid-flow, and complete reads the current
     * value when it decides whether to hide the loading overlay.
     */
    private int promotionType = 3;
    public final int typeWxFriend = 1;
    public final int typeWxMoment = 2;
    public final int typeOther = 3;
    /**
     * Chooses which cached path captureShareImage fills and which share it runs. It is set to
     * typeWxFriend or typeWxMoment together with promotionType.
     */
    private int channel = 1;

    private Context context;
    /**
     * Created in the constructor, added to rl_container in initViews, and also handed to
     * ImageSaver.shareImages.
     */
    protected LoadingLayout loadingLayout;
    private RelativeLayout containerLayout;

    private TextView wxFriendButton;
    private TextView wxMomentButton;
    private TextView lookMoreButton;
    private TextView mainTitleView;
    private TextView subTitleView;

    private View dividerView;
    private ImageView goodsPicView;
    private TextView bonusView;

    private EnterAppSpreadData spreadData;
    /**
     * Paths of posters already saved for each target. Once one is set, later taps for that target
     * skip the QR-code and capture steps and share the saved file.
     */
    private String friendImagePath;
    private String momentImagePath;
    /**
     * The url from the QR-code response. loadQrCode downloads it as an image.
     */
    private String shareUrl;

    private boolean showLookMore;


    private ShareDialogListener listener;
    /**
     * Sent as the request's entrance. It is set together with channel for each share target.
     */
    private String entrance;

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The look-more and picture taps act, including dismissing, only when a listener is set. Close
     * always dismisses. The two share buttons go to onClick.
     */
    private void bindListeners() {
        lookMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLookMoreClick();
                    ProductNameReporter.reportProductNameWithEntrance("u_share_goods_list_click", "start_alert");
                    dismiss();
                }
            }
        });

        goodsPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick();
                    dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wxFriendButton.setOnClickListener(this);
        wxMomentButton.setOnClickListener(this);
    }

    public interface ShareDialogListener {
        void onPicClick();

        void onLookMoreClick();
    }

    /**
     * loadingLayout must exist before initViews, which adds it to the container. Touching outside
     * does not close the dialog.
     */
    public ShareDialog(@NonNull Context context, boolean showLookMore) {
        super(context);
        this.context = context;
        this.showLookMore = showLookMore;
        setCanceledOnTouchOutside(false);
        loadingLayout = new LoadingLayout(this.context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initViews();
        bindListeners();
    }

    public void setMainTitle(String mainTitle) {
        if (mainTitleView != null) {
            mainTitleView.setText(mainTitle);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public void loadGoodsPic(String picUrl) {
        if (goodsPicView != null) {
            Glide.with(context).load(picUrl).into(goodsPicView);
        }
    }

    /**
     * Puts the amount between a fixed prefix and suffix in the main title, replacing any text set
     * by setMainTitle.
     */
    public void setRebateAmount(String rebateAmount) {
        if (mainTitleView != null) {
            mainTitleView.setText("分享赚 " + rebateAmount + " 元");
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_enter_main_home_share_tip);
        // Sizes the window to the visible display frame height, bottom minus top: a frame from 60
        // to 1920 gives 1860 px. If reading the frame throws, the height falls back to
        // WRAP_CONTENT.
        try {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            getWindow().setLayout(-1, frame.bottom - frame.top);
        } catch (Exception e) {
            getWindow().setLayout(-1, -2);
        }
        initGoodsViews();
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        containerLayout.addView(loadingLayout);
        wxFriendButton = (TextView) findViewById(R.id.tv_share_wx_friend);
        wxMomentButton = (TextView) findViewById(R.id.tv_share_wx_moment);
        mainTitleView = (TextView) findViewById(R.id.share_main_title);
        subTitleView = (TextView) findViewById(R.id.share_sub_title);
        goodsPicView = (ImageView) findViewById(R.id.share_goods_pic);
        bonusView = (TextView) findViewById(R.id.share_goods_bonus);
        dividerView = findViewById(R.id.line);
        lookMoreButton = (TextView) findViewById(R.id.look_more_goods);
        // The look-more button and its divider are shown or hidden together, once, at
        // construction.
        if (showLookMore) {
            lookMoreButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            lookMoreButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        closeButton = (ImageView) findViewById(R.id.close_enter_main_spread_dialog);
    }

    /**
     * True only when both permissions are granted.
     */
    public boolean checkStoragePermissions(@NonNull String permission1, @NonNull String permission2) {
        return ActivityCompat.checkSelfPermission(context, permission1) == PackageManager.PERMISSION_GRANTED &&
               ActivityCompat.checkSelfPermission(context, permission2) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles only the two share buttons. A context that is not an Activity ignores the tap. If
     * either storage permission is missing, the code requests both with request code 4 and returns
     * without sharing, so the user has to tap again after granting.
     */
    @Override
    public void onClick(View v) {
        if (!(context instanceof Activity))
            return;
        if (!checkStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 4);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_share_wx_friend:
                shareToWxFriend();
                break;
            case R.id.tv_share_wx_moment:
                shareToWxMoment();
                break;
            default:
                break;
        }
    }

    /**
     * Poster views inside shareScrollView. bindSpreadData fills them, and captureShareImage
     * captures the whole scroll view, including the QR code, as the shared image.
     */
    private ImageView goodsImage1View;
    private ImageView goodsImage2View;
    private ImageView goodsImage3View;
    private ImageView qrCodeView;
    private TextView goodsNameView;
    private TextView postCouponPriceView;
    private TextView couponView;
    private TextView originalPriceView;
    private TextView postCouponHintView;
    private TextView originalHintView;
    private ImageView couponIconView;
    private RelativeLayout originalPriceLayout;
    private ImageView closeButton;
    private ScrollView shareScrollView;
    /**
     * The last share-info response, stored even when null. Its copy_writing is the text copied to
     * the clipboard and attached to moment shares.
     */
    private GoodsShareInfo shareInfo;

    private void initGoodsViews() {
        goodsImage2View = (ImageView) findViewById(R.id.iv_goods_img2);
        goodsImage3View = (ImageView) findViewById(R.id.iv_goods_img3);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        goodsImage1View = (ImageView) findViewById(R.id.iv_goods_img);
        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        postCouponPriceView = (TextView) findViewById(R.id.tv_post_coupon_price);
        couponView = (TextView) findViewById(R.id.tv_coupon);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        originalPriceLayout = (RelativeLayout) findViewById(R.id.rl_original_price);
        postCouponHintView = (TextView) findViewById(R.id.tv_post_coupon_hint);
        mainTitleView = (TextView) findViewById(R.id.share_main_title);
        originalHintView = (TextView) findViewById(R.id.tv_original_hint);
        couponIconView = (ImageView) findViewById(R.id.iv_coupon_icon);
        shareScrollView = (ScrollView) findViewById(R.id.scrollv_share_to_img);
    }

    /**
     * Does nothing, and keeps any earlier spreadData, when the data, its goods or its gallery list
     * is null. Otherwise it stores the data for later share requests and fills the poster.
     */
    public void bindSpreadData(EnterAppSpreadData data) {
        if (data == null || data.goods_info == null || data.goods_info.goods_gallery_urls == null) {
            return;
        }
        this.spreadData = data;
        LiteMallGoods goodsInfo = data.goods_info;

        setRebateAmount(goodsInfo.rebate_count + "");
        loadGoodsPic(goodsInfo.goods_image_url);
        if (goodsInfo != null) {
            // A zero coupon discount hides the original-price row, the coupon icon and the coupon
            // text, and only a currency sign is placed before the price. Any other discount shows
            // them with a post-coupon label.
            if (0 == goodsInfo.getPdd_coupon_discount()) {
                postCouponHintView.setText("￥");
                originalHintView.setVisibility(View.INVISIBLE);
                originalPriceLayout.setVisibility(View.INVISIBLE);
                couponIconView.setVisibility(View.INVISIBLE);
                couponView.setVisibility(View.INVISIBLE);
            } else {
                postCouponHintView.setText("券后价  ￥");
                originalHintView.setVisibility(View.VISIBLE);
                originalPriceLayout.setVisibility(View.VISIBLE);
                couponIconView.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.VISIBLE);
            }
            goodsNameView.setText(goodsInfo.getName());
            // Numbers are turned into text by plain concatenation, so a price of 9.9 shows as
            // "9.9" with no formatting.
            postCouponPriceView.setText(goodsInfo.post_coupon_price + "");
            couponView.setText("  ￥" + goodsInfo.getPdd_coupon_discount());
            originalPriceView.setText("￥" + goodsInfo.getPdd_min_group_price());
        }
        // Loads up to three gallery images. With two urls, the first two load and the third view
        // is hidden. An empty list loads none, but the first view is not hidden.
        if (goodsInfo.goods_gallery_urls.size() > 0) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage1View, goodsInfo.goods_gallery_urls.get(0), R.drawable.feed_default_bg);
        }
        if (goodsInfo.goods_gallery_urls.size() > 1) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage2View, goodsInfo.goods_gallery_urls.get(1), R.drawable.feed_default_bg);
        } else {
            goodsImage2View.setVisibility(View.GONE);
        }
        if (goodsInfo.goods_gallery_urls.size() > 2) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage3View, goodsInfo.goods_gallery_urls.get(2), R.drawable.feed_default_bg);
        } else {
            goodsImage3View.setVisibility(View.GONE);
        }
    }

    /**
     * Sets target, promotion type and entrance before the request, because the callbacks read
     * these fields rather than taking arguments.
     */
    public void shareToWxFriend() {
        channel = typeWxFriend;
        promotionType = typeWxFriend;
        entrance = "wechat_friend";
        requestShareInfo(true);
    }

    public void shareToWxMoment() {
        channel = typeWxMoment;
        promotionType = typeWxMoment;
        entrance = "wechat_friend_cricle";
        requestShareInfo(true);
    }

    /**
     * Shows loading, then asks the server for share info. For example, the first friend share with
     * no saved poster goes like this: a request with type 1 succeeds, the path is empty, so
     * promotionType becomes 6 and a second request is sent. That request returns the QR-code url,
     * and loadQrCode and captureShareImage hide the loading, save the poster and share it. A later
     * friend share makes one type-1 request and shares the saved file directly.
     */
    private void requestShareInfo(boolean showLoading) {
        if (showLoading) showLoading();
        // Without bound product data, no request is made and the overlay is removed straight away.
        if (spreadData == null || spreadData.goods_info == null) {
            hideLoading();
            return;
        }
        RequestShareUrl share = new RequestShareUrl();
        // Any exception while copying product fields is swallowed, and the request is still sent
        // with the fields set so far.
        try {
            share.promotion_type = promotionType;
            share.goods_sn = spreadData.goods_info.id;
            share.share = true;
            share.source = spreadData.getSource();
            share.entrance = entrance;
            if (spreadData.goods_info.productNameConf != null) {
                share.product_name = spreadData.goods_info.productNameConf.getProduct_name();
                share.product_name_level1 = spreadData.goods_info.productNameConf.getProduct_name_level1();
                share.product_name_level2 = spreadData.goods_info.productNameConf.getProduct_name_level2();
                share.product_name_level3 = spreadData.goods_info.productNameConf.getProduct_name_level3();
            }
        } catch (Exception ignored) {
        }
        ApiClient.getInstance().create(LiveMallApi.class)
                .getShareInfo(share)
                .enqueue(new NetDataCallback() {
                    // Set per request when this request hands the loading overlay to a follow-up
                    // step, so complete leaves the overlay in place.
                    private boolean loadingPassedOn;

                    @Override
                    protected void success(Object response) {
                        handleShareInfo((GoodsShareInfo) response);
                    }

                    // The response is stored before the context checks, so shareInfo is updated
                    // even when the Activity is gone. A null response shows an error toast and
                    // stops the chain.
                    protected void handleShareInfo(GoodsShareInfo info) {
                        shareInfo = info;
                        if (context == null || !(context instanceof Activity))
                            return;
                        if (ActivityUtils.isActivityDestroyed((Activity) context))
                            return;
                        if (spreadData == null || info == null) {
                            ToastHelper.showToastLong(context, context.getResources().getString(R.string.error_common_hint));
                            return;
                        }
                        switch (promotionType) {
                            case 1:
                                // no poster saved yet: request the QR-code url for the poster first
                                if (TextUtils.isEmpty(friendImagePath)) {
                                    loadingPassedOn = true;
                                    promotionType = 6;
                                    channel = typeWxFriend;
                                    entrance = "wechat_friend";
                                    requestShareInfo(true);
                                } else {
                                    shareImageToFriend();
                                }
                                break;
                            case 2:
                                // The moment path mirrors the friend case, using type 7 and
                                // momentImagePath.
                                if (TextUtils.isEmpty(momentImagePath)) {
                                    loadingPassedOn = true;
                                    promotionType = 7;
                                    channel = typeWxMoment;
                                    entrance = "wechat_friend_cricle";
                                    requestShareInfo(true);
                                } else {
                                    shareImageToMoment();
                                }
                                break;
                            // Any QR-code response stores the url and passes the overlay on to
                            // loadQrCode.
                            case 5:
                            case 6:
                            case 7:
                                shareUrl = info.url;
                                loadingPassedOn = true;
                                loadQrCode();
                                break;
                        }
                    }

                    @Override
                    protected void complete() {
                        super.complete();
                        if (context == null || !(context instanceof Activity))
                            return;
                        if (ActivityUtils.isActivityDestroyed((Activity) context))
                            return;
                        // a request that goes on to the QR-code step keeps the loading view until
                        // the poster is shared
                        if (!loadingPassedOn || (5 != promotionType
                                && 6 != promotionType
                                && 7 != promotionType)) {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * The download runs on a new thread. The view update and the capture are posted back to the
     * Activity's UI thread, and every failure path hides the overlay on that thread.
     */
    private void loadQrCode() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null || !(context instanceof Activity))
                    return;
                if (ActivityUtils.isActivityDestroyed((Activity) context))
                    return;
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(shareUrl);
                try {
                    final ArrayList<Uri> uris = ImageSaver.getInstance(context)
                            .downloadImages(imageUrls);
                    // A null or empty download result ends the chain here, with no poster and no
                    // share.
                    if (uris == null || uris.size() < 1) {
                        hideLoadingOnUiThread();
                        return;
                    }
                    ((Activity) context)
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ImageLoaderUtil.loadUriImage(qrCodeView, uris.get(0), R.drawable.feed_default_bg);
                                        captureShareImage(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoadingOnUiThread();
                }
            }
        }).start();
    }

    /**
     * Views can only be touched on the UI thread, so the worker thread in loadQrCode hides the
     * overlay through runOnUiThread.
     */
    private void hideLoadingOnUiThread() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Exceptions thrown while scheduling are swallowed without hiding the overlay. Exceptions
     * inside the delayed task are not caught here.
     */
    private void captureShareImage(boolean showLoading) {
        try {
            if (showLoading) showLoading();
            // The 1000 ms delay gives the QR-code image time to appear in qrCodeView before the
            // scroll view is captured.
            qrCodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context == null || !(context instanceof Activity))
                        return;
                    if (ActivityUtils.isActivityDestroyed((Activity) context))
                        return;
                    Bitmap bitmap = ActivityUtils.captureView(shareScrollView);
                    // Below API 23 the bitmap goes through compressBitmap with a limit of 1048576.
                    // If that returns null, the original bitmap is kept.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                        ImageSaver.getInstance(context);
                        Bitmap scale = ImageSaver.compressBitmap(bitmap, true, 1048576);
                        if (scale != null)
                            bitmap = scale;
                    }
                    // The file name is the current time in milliseconds plus ".jpg", for example
                    // 1700000000000.jpg.
                    String savePath = ImageSaver.getInstance(context).saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");

                    // This ends the overlay that requestShareInfo and loadQrCode kept up. The
                    // switch on channel then caches the path for that target and shares it.
                    hideLoading();
                    switch (channel) {
                        case typeWxFriend:
                            friendImagePath = savePath;
                            shareImageToFriend();
                            break;
                        case typeWxMoment:
                            momentImagePath = savePath;
                            shareImageToMoment();
                            break;
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }


    /**
     * The clipboard copy happens even when there is no poster path. Only with a path does the
     * dialog close, show the overlay and share the image, with loadingLayout passed to ImageSaver.
     */
    private void shareImageToFriend() {
        copyShareText();
        if (TextUtils.isEmpty(friendImagePath))
            return;
        dismiss();
        showLoading();
        List<String> imagePahts = new ArrayList<>();
        imagePahts.add(friendImagePath);
        ImageSaver.getInstance(context)
                .shareImages(imagePahts, loadingLayout);
    }

    /**
     * Also needs shareInfo, whose copy_writing is sent with the image. Unlike the friend share, it
     * shows no overlay after dismissing.
     */
    private void shareImageToMoment() {
        copyShareText();
        if (shareInfo == null || TextUtils.isEmpty(momentImagePath))
            return;
        dismiss();
        List<String> imagePahts = new ArrayList<>();
        imagePahts.add(momentImagePath);
        ImageSaver.getInstance(context)
                .shareImagesWithText(imagePahts, shareInfo.copy_writing);
    }

    /**
     * With no share info, nothing is copied and no toast is shown.
     */
    private void copyShareText() {
        if (shareInfo == null)
            return;
        ClipboardUtil.clipboardCopyText(context, shareInfo.copy_writing);
        ToastHelper.showToastL(context, "已复制推荐语到剪贴板");
    }

    /**
     * bringToFront keeps the overlay above the other children of the container it was added to.
     */
    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.bringToFront();
            loadingLayout.show();
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }
}
