/*
 * Builds shareable goods artwork: a long poster image with a QR code, a mini-program card for one
 * item, and hot-goods cards or poster images. It captures each as a bitmap and then saves it,
 * passes it to ImageSaver, or both. One lazily created instance keeps the inflated poster views
 * and the current Goods between calls. showGoodsShareView must therefore run before any poster or
 * single-item card flow that reads goods, scrollView or the gallery views. Goods flows build a
 * RequestShareUrl with a flow-specific promotion_type, fetch share info through LiveMallApi, then
 * request a second variant, render and capture views, or open TaobaoAuthDialog; hot-goods flows
 * take the request from the caller and set its promotion_type. Outcomes reach callers through the
 * nested callback interfaces, and reset and release clear the held state.
 */
package com.melneza.livemall.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.MediaPlayerHelper;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.R;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.HotGoodsShareInfo;
import com.melneza.livemall.entity.HotGoodsSmallProgramInfo;
import com.melneza.livemall.entity.ShareSmallProgramInfo;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.ui.dialog.TaobaoAuthDialog;
import com.melneza.livemall.wxapi.ImageSaver;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are overwritten by whichever flow ran last, so two flows started close together share the
 * same goods, listener, container and view references.
 */
public class GoodsShareHelper {

    /**
     * Progress hooks. onLoadStart fires when requestSmallProgramInfo starts a request.
     * onLoadComplete fires when a single-item card is ready to share, and when a non-zero
     * hot-goods card finishes loading its images. reset sets the listener back to null.
     */
    public interface ShareViewListener {
        void onLoadStart();

        void onLoadComplete();
    }

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     * release sets it back to null, so the next getInstance call builds a new, empty helper.
     */
    private static volatile GoodsShareHelper instance;

    /**
     * Null is checked before every use, and reset clears it, so a flow that runs after reset
     * proceeds without progress signals.
     */
    private ShareViewListener listener;

    /**
     * Root of the poster layout inflated by initViews; it is attached to a container only when
     * showGoodsShareView receives one.
     */
    private View shareView;

    /**
     * Latest single-item mini-program card; each shareGoodsSmallProgram call replaces it with a
     * fresh layout chosen by test_group.
     */
    private View smallProgramView;

    /**
     * Parent given to showGoodsShareView. shareGoodsSmallProgram also adds its card here, so the
     * card goes into whatever container the last poster used.
     */
    private ViewGroup container;

    //图片布局根部
    private RelativeLayout shareRoot;
    /**
     * Captured as the poster bitmap by shareGoodsImagePath and shareGoodsBitmap; while it is null,
     * those flows toast an error and report onFail instead of drawing.
     */
    private ScrollView scrollView;
    //上面的商品图
    private ImageView goodsImage1;
    private ImageView goodsImage2;
    private ImageView goodsImage3;
    //下面的二维码说明
    private TextView qrCodeDesc;
    /**
     * Last entry in the view lists built by shareGoodsImagePath and shareGoodsBitmap, so it
     * receives the QR source after the gallery images.
     */
    private ImageView qrCodeImage;
    //分享图信息
    private TextView goodsName;
    private TextView postCouponPrice;
    /**
     * Gets the same formatted post-coupon price as postCouponPrice in bindGoods; the hint drawn
     * beside it is hidden when there is no coupon.
     */
    private TextView postCouponPriceOverImg;
    /**
     * Shows the coupon discount after a currency prefix; bindGoods hides it when coupon_discount
     * is exactly 0.0.
     */
    private TextView couponView;
    private TextView originalPrice;
    /**
     * Hidden and shown together with the coupon views, so the original price appears only when a
     * coupon lowers it.
     */
    private RelativeLayout originalPriceContainer;
    /**
     * bindGoods switches it between a bare currency sign (no coupon) and the after-coupon label
     * followed by a currency sign (coupon present).
     */
    private TextView postCouponHint;
    private TextView postCouponHintOverImg;
    private TextView originalPriceHint;
    private ImageView couponIcon;

    //小程序分享布局
    private RelativeLayout smallProgramRoot;
    /**
     * The card fields are looked up again from smallProgramView on every shareGoodsSmallProgram
     * call, so they point into the most recently inflated card.
     */
    private TextView smallProgramTitle;
    private TextView smallProgramDesc;
    private ImageView smallProgramImage;
    private TextView friendBuyers;
    private TextView smallProgramPrice;
    private TextView smallProgramOriginalPrice;
    private TextView smallProgramButton;
    private TextView yesterdaySell;
    private TextView smallProgramCouponTitle;


    /**
     * The three poster gallery views in left-to-right order. getGoodsImageViews hands out a prefix
     * of this list, so its order must match the URL order from getGalleryUrls.
     */
    private List<ImageView> goodsImageViews;

    //允许使用的图片个数
    private int maxImageCount = 3;

    /**
     * Goods being shared, set by showGoodsShareView. shareGoodsSmallProgram and
     * requestGoodsShareInfo refuse to run while it is null, and reset clears it.
     */
    private Goods goods;
    /**
     * Set once loadGoodsImages runs with a non-null list, even an empty one. applyShareInfo uses
     * the server's gallery URLs only while it is still false.
     */
    private boolean galleryLoaded;

    /**
     * Stamped with the current time at the start of every requestGoodsShareInfo call, including
     * calls that then return early; reset sets it back to zero.
     */
    long lastShareTime = 0;

    /**
     * Private, so instances come only from getInstance.
     */
    private GoodsShareHelper() {
    }

    /**
     * Double-checked lazy creation. The unlocked first check avoids taking the lock once the
     * instance exists. The second check inside the lock stops two threads that both saw null from
     * each building an instance.
     */
    public static GoodsShareHelper getInstance() {
        if (instance == null) {
            synchronized (ProductJumper.class) {
                if (instance == null) {
                    instance = new GoodsShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Inflates a fresh poster tree with no parent and caches every view the binders write to.
     * showGoodsShareView calls it after reset, so each poster starts from layout defaults rather
     * than from visibilities left by the previous goods, such as hidden gallery slots.
     */
    private void initViews(Context context) {
        shareView = View.inflate(context, R.layout.layout_share_goods, null);
        shareRoot = shareView.findViewById(R.id.rl_share_to_img);
        scrollView = shareView.findViewById(R.id.scrollv_share_to_img);
        goodsImage1 = shareView.findViewById(R.id.iv_goods_img);
        goodsImage2 = shareView.findViewById(R.id.iv_goods_img2);
        goodsImage3 = shareView.findViewById(R.id.iv_goods_img3);
        qrCodeDesc = shareView.findViewById(R.id.tv_tv_qrcode_desc);
        qrCodeImage = shareView.findViewById(R.id.iv_qrcode);
        goodsName = shareView.findViewById(R.id.tv_goods_name);
        postCouponPrice = shareView.findViewById(R.id.tv_post_coupon_price);
        postCouponPriceOverImg = shareView.findViewById(R.id.tv_post_coupon_price_overimg);
        couponView = shareView.findViewById(R.id.tv_coupon);
        originalPrice = shareView.findViewById(R.id.tv_original_price);
        originalPriceContainer = shareView.findViewById(R.id.rl_original_price);
        postCouponHint = shareView.findViewById(R.id.tv_post_coupon_hint);
        postCouponHintOverImg = shareView.findViewById(R.id.tv_post_coupon_hint_overimg);
        originalPriceHint = shareView.findViewById(R.id.tv_original_hint);
        couponIcon = shareView.findViewById(R.id.iv_coupon_icon);

        // Added in slot order so that views 0..2 line up with gallery URLs 0..2.
        goodsImageViews = new ArrayList<>();
        goodsImageViews.add(goodsImage1);
        goodsImageViews.add(goodsImage2);
        goodsImageViews.add(goodsImage3);
    }

    //======================================== 小程序卡片分享 ====================================================

    public interface SmallProgramCallback {
        void onSuccess(ShareSmallProgramInfo shareSmallProgramInfo);

        /**
         * code comes from the network layer and is forwarded unchanged to the caller's callback.
         */
        void onFail(int code, String message);
    }

    /**
     * Renders the single-item mini-program card for the current goods and shares it through
     * ImageSaver.shareMiniProgram. A null card info returns silently; with no goods set, the
     * method toasts and reports onFail(-1, ""). test_group picks the layout and which fields are
     * filled. The title is the goods name, prefixed by recommend_label for groups D and E. When a
     * goods image exists, the share waits for it to load. onSuccess receives the passed shareInfo
     * rather than the card info, just before the share call.
     */
    public void shareGoodsSmallProgram(final Activity activity, final ShareSmallProgramInfo shareSmallProgramInfo, final GoodsShareInfo shareInfo, GoodsShareCallback callback) {
        if (shareSmallProgramInfo == null) {
            return;
        }
        // Copied to a final local so that the anonymous image-load callback below can capture it,
        // since the parameter itself is not final.
        final GoodsShareCallback finalCallback = callback;
        // goods comes from showGoodsShareView; without it there is no name or price to draw, so
        // the flow stops before inflating anything.
        if ( goods == null ) {
            if ( !ShareUtil.isActivityDestroyed(activity) ) {
                ToastHelper.showToast(activity ,"分享出错，请退出页面重试");
            }
            if ( finalCallback != null ) {
                finalCallback.onFail(-1 ,"");
            }
            return;
        }
        // The recommendation text goes to the clipboard before the card is built, so it is copied
        // even if the card share later stops.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.copy_writing)) {
            ClipboardUtil.clipboardCopyText(activity, shareInfo.copy_writing);
            ToastHelper.showToastL(activity, "已复制推荐语到剪贴板");
        }

        // A missing group is written back into the info object as B, so later reads of test_group
        // on the same object also see B.
        if ( shareSmallProgramInfo.test_group == null ) {
            shareSmallProgramInfo.test_group = "B";
        }
        // Unknown groups also get the B layout. The second switch fills fields only for C, D and
        // E, so B and unknown groups keep the layout's own texts and use the bare goods name as
        // the title.
        switch (shareSmallProgramInfo.test_group){
            case "B":
                smallProgramView = View.inflate(activity, R.layout.share_small_program_b, null);
                break;
            case "C":
                smallProgramView = View.inflate(activity,R.layout.share_small_program_c,null);
                break;
            case "D":
                smallProgramView = View.inflate(activity,R.layout.share_small_program_d,null);
                break;
            case "E":
                smallProgramView = View.inflate(activity,R.layout.share_small_program_e,null);
                break;
            default:
                smallProgramView = View.inflate(activity, R.layout.share_small_program_b, null);
        }
        // Without a container the card stays detached; it is still captured and shared below.
        if (container != null) {
            container.addView(smallProgramView);
        }

        // Points the card fields at the layout just inflated, so the switch below writes into the
        // card that will be captured.
        smallProgramRoot = smallProgramView.findViewById(R.id.rl_share_small_program_root);
        smallProgramTitle = smallProgramView.findViewById(R.id.tv_pdd_title);
        smallProgramDesc = smallProgramView.findViewById(R.id.tv_pdd_desc);
        smallProgramImage = smallProgramView.findViewById(R.id.iv_goods_img_small_program);
        friendBuyers = smallProgramView.findViewById(R.id.tv_friend_buyers);
        smallProgramPrice = smallProgramView.findViewById(R.id.tv_post_coupon_price_small_program);
        smallProgramOriginalPrice = smallProgramView.findViewById(R.id.tv_original_price_small_program);
        smallProgramButton = smallProgramView.findViewById(R.id.tv_button);
        yesterdaySell = smallProgramView.findViewById(R.id.tv_yestoday_sell);
        smallProgramCouponTitle = smallProgramView.findViewById(R.id.tv_coupon_title);

        String recomendLabel =  goods.getName();

        boolean couponFlag = false;

        // Exact comparison with 0.0: any non-zero discount, even 0.01, counts as a coupon and
        // switches the price views to the post-coupon price.
        if ( 0.0 != goods.coupon_discount ) {
            couponFlag = true;
        }

        // Default title is the bare goods name. Groups D and E prepend recommend_label with no
        // separator, so label "A" and name "B" give "AB".
        String shareTitle =  recomendLabel;
        switch (shareSmallProgramInfo.test_group){
            // Group C: with a coupon, the formatted post-coupon price is shown, plus an
            // original-price line built from the unformatted min_group_price. Without a coupon,
            // the unformatted min_group_price becomes the main price and the original line is
            // removed with GONE.
            case "C":
                if (couponFlag) {
                    smallProgramPrice.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
                    smallProgramOriginalPrice.setVisibility(View.VISIBLE);
                    smallProgramOriginalPrice.setText("原价  ￥" + goods.min_group_price);
                } else {
                    smallProgramPrice.setText("" + goods.min_group_price);
                    smallProgramOriginalPrice.setVisibility(View.GONE);
                }
                break;
            // Groups D and E hide the original-price line with INVISIBLE, so it keeps its space.
            // They switch the coupon title between the subsidised-price and original-price labels
            // and fill friends_bought, button_desc and yesterday_sell from the card info.
            case "D":
                if (couponFlag) {
                    smallProgramPrice.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
                    smallProgramOriginalPrice.setText("原价 ￥ " + goods.min_group_price);
                    smallProgramOriginalPrice.setVisibility(View.VISIBLE);
                    smallProgramCouponTitle.setText("补贴价");
                } else {
                    smallProgramPrice.setText("" + goods.min_group_price);
                    smallProgramOriginalPrice.setVisibility(View.INVISIBLE);
                    smallProgramCouponTitle.setText("原价");
                }

                friendBuyers.setText(shareSmallProgramInfo.friends_bought);
                smallProgramButton.setText(shareSmallProgramInfo.button_desc);
                yesterdaySell.setText(shareSmallProgramInfo.yesterday_sell);
                shareTitle = shareSmallProgramInfo.recommend_label + recomendLabel;
                break;
            // Group E repeats D's bindings and also sets the card's title and description from
            // top_desc and image_label.
            case "E":
                if (couponFlag) {
                    smallProgramPrice.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
                    smallProgramOriginalPrice.setText("原价 ￥ " + goods.min_group_price);
                    smallProgramOriginalPrice.setVisibility(View.VISIBLE);
                    smallProgramCouponTitle.setText("补贴价");
                } else {
                    smallProgramPrice.setText("" + goods.min_group_price);
                    smallProgramOriginalPrice.setVisibility(View.INVISIBLE);
                    smallProgramCouponTitle.setText("原价");
                }

                friendBuyers.setText(shareSmallProgramInfo.friends_bought);
                smallProgramButton.setText(shareSmallProgramInfo.button_desc);
                yesterdaySell.setText(shareSmallProgramInfo.yesterday_sell);
                shareTitle = shareSmallProgramInfo.recommend_label + recomendLabel;
                //E方案会多出两个字段
                smallProgramTitle.setText(shareSmallProgramInfo.top_desc);
                smallProgramDesc.setText(shareSmallProgramInfo.image_label);
                break;
        }

        // With an image URL, the share waits for ShareUtil.loadImage, so the capture includes the
        // picture. Without one, the card is captured and shared at once.
        String goodsImgUrl = goods.goods_image_url;
        if (!TextUtils.isEmpty(goodsImgUrl)) {
            // Final copy because the anonymous callback can only capture effectively final
            // variables, and shareTitle is reassigned above.
            final String finalShareTitle = shareTitle;
            ShareUtil.loadImage(activity, smallProgramImage, goodsImgUrl, new ShareUtil.ShareUtilCallback() {
                @Override
                public void onLoaded() {
                    if (listener != null) {
                        listener.onLoadComplete();
                    }
                    if(finalCallback != null) {
                        finalCallback.onSuccess(shareInfo);
                    }
                    // The title is passed as both title and description. The bitmap is a fresh
                    // capture of smallProgramRoot, taken after the image has loaded.
                    ImageSaver.getInstance(activity).shareMiniProgram(shareSmallProgramInfo.url ,shareSmallProgramInfo.path ,shareSmallProgramInfo.origin_id ,finalShareTitle, finalShareTitle, ShareUtil.captureView(smallProgramRoot));
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadComplete();
            }
            if(finalCallback != null) {
                finalCallback.onSuccess(shareInfo);
            }
            ImageSaver.getInstance(activity).shareMiniProgram(shareSmallProgramInfo.url ,shareSmallProgramInfo.path ,shareSmallProgramInfo.origin_id ,shareTitle, shareTitle, ShareUtil.captureView(smallProgramRoot));
        }
    }

    //================================== B类型分享 - START ============================================
    public interface ShareInfoCallback {
        /**
         * Receives the raw server result, which may be null; callers must null-check before use.
         */
        void onSuccess(GoodsShareInfo shareInfo);

        void onFail(int code, String message);
    }

    /**
     * Final outcome of a goods share flow. onFail carries -1 for local stops (no goods, poster
     * view gone, Taobao auth required) and the server's code and message for request failures.
     */
    public interface GoodsShareCallback {
        void onSuccess(GoodsShareInfo shareInfo);

        void onFail(int code, String message);
    }

    /**
     * Result of rendering the poster. onSuccess gets the file path returned by
     * ImageSaver.saveBitmap; onFail fires when the poster scroll view is null at capture time.
     */
    public interface ShareImageCallback {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * Must run before the poster and single-item card flows. It clears held state, inflates fresh
     * poster views, stores goods and container, attaches the poster if a container is given, then
     * binds prices and gallery. reset runs first because it nulls goods; running it after the
     * assignments would wipe the new goods.
     */
    public void showGoodsShareView(Context context, Goods goods, ViewGroup container) {
        reset();
        initViews(context);
        this.goods = goods;
        this.container = container;
        if (container != null) {
            container.addView(shareView);
        }
        bindGoods(goods);
    }

    //将goods信息和商品图片，绑定到view上
    public void bindGoods(Goods goods) {
        // A null goods leaves the freshly inflated layout unbound.
        if (goods == null) {
            return;
        }
        // With no coupon (discount exactly 0.0), the price hint becomes a bare currency sign and
        // every coupon-related view is hidden; otherwise all of them are shown.
        if (0.0 == goods.getCoupon_discount()) {
            postCouponHint.setText("￥");
            postCouponHintOverImg.setVisibility(View.GONE);
            originalPriceHint.setVisibility(View.GONE);

            originalPriceContainer.setVisibility(View.GONE);
            couponIcon.setVisibility(View.GONE);
            couponView.setVisibility(View.GONE);
        } else {
            postCouponHint.setText("券后价  ￥");
            postCouponHintOverImg.setVisibility(View.VISIBLE);
            originalPriceHint.setVisibility(View.VISIBLE);

            originalPriceContainer.setVisibility(View.VISIBLE);
            couponIcon.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.VISIBLE);
        }

        goodsName.setText(goods.getName());
        // The coupon and original prices are written even when their views are hidden, so changing
        // visibility alone would show current values.
        postCouponPrice.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
        postCouponPriceOverImg.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
        couponView.setText("  ￥" + PriceFormatter.formatPrice(goods.getCoupon_discount()));
        originalPrice.setText("￥" + PriceFormatter.formatPrice(goods.getMin_group_price()));

        // A null gallery skips loading and leaves galleryLoaded false, so applyShareInfo can later
        // fill the poster from the server's gallery URLs.
        if (goods.goods_gallery_urls != null) {
            loadGoodsImages(goods.goods_gallery_urls);
        }
    }

    //=================================== ImageView ===============================================

    private void loadGoodsImages(List<String> goodsGalleryUrls) {
        // Loads up to three gallery images into the poster slots by position. Slots two and three
        // are hidden when their URL is missing, while slot one keeps its layout state on an empty
        // list. Example: two URLs load slots 1 and 2, and slot 3 becomes GONE.
        if (goodsGalleryUrls == null) {
            return;
        }
        // Marked loaded before the size checks, so an empty list still blocks the later fallback
        // in applyShareInfo.
        galleryLoaded = true;
        if (goodsGalleryUrls.size() > 0) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage1, goodsGalleryUrls.get(0), R.drawable.feed_default_bg);
        }
        if (goodsGalleryUrls.size() > 1) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage2, goodsGalleryUrls.get(1), R.drawable.feed_default_bg);
        } else {
            goodsImage2.setVisibility(View.GONE);
        }
        if (goodsGalleryUrls.size() > 2) {
            ImageLoaderUtil.loadImageWithUserAgent(goodsImage3, goodsGalleryUrls.get(2), R.drawable.feed_default_bg);
        } else {
            goodsImage3.setVisibility(View.GONE);
        }

    }

    //=======================================消息体============================================
    public void requestSmallProgramInfo(final Activity activity, RequestShareUrl requestShareUrl, final SmallProgramCallback callback) {

        // Fetches single-item card data. A null request returns before onLoadStart, so nothing is
        // signalled. A successful result reaches the callback only while the activity is alive;
        // failures are forwarded after the base class's own fail handling, whatever the activity's
        // state.
        if (requestShareUrl == null ) {
            return;
        }
        if ( listener != null ) {
            listener.onLoadStart();
        }
        ApiClient.getInstance().create(LiveMallApi.class).getSmallProgramInfo(requestShareUrl).enqueue(new NetDataCallback<ShareSmallProgramInfo>() {
            @Override
            protected void success(ShareSmallProgramInfo data) {
                handleSuccess(data);
            }

            // Plain helper, not an override; success delegates here.
            protected void handleSuccess(ShareSmallProgramInfo data) {
                if (ShareUtil.isActivityDestroyed(activity)) {
                    return;
                }
                if ( callback != null ) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void fail(int code, String message) {
                // super.fail runs first, so NetDataCallback's own failure behaviour still happens
                // before the caller is told.
                super.fail(code, message);
                if ( callback != null ) {
                    callback.onFail(code,message);
                }
            }
        });
    }


    /**
     * Returns a new list holding at most the first three gallery URLs of the current goods, or an
     * empty list when goods or its gallery is null. Five URLs give the first three; two give both.
     * The list is new, so shareGoodsImagePath can append the QR source to it.
     */
    public List<String> getGalleryUrls() {
        List<String> result = new ArrayList<>();
        if (goods == null) {
            return result;
        }
        List<String> galleryUrls = goods.goods_gallery_urls;
        if (galleryUrls == null) {
            return result;
        }
        int size = galleryUrls.size();
        // Three matches the size of goodsImageViews, so getGoodsImageViews(size) can always return
        // a view for each URL.
        int maxGoodsImageCount = 3;
        if (maxGoodsImageCount > size) {
            maxGoodsImageCount = galleryUrls.size();
        }
        for (int i = 0; i < maxGoodsImageCount; i++) {
            result.add(galleryUrls.get(i));
        }
        return result;
    }

    //返回前限制数量
    public List<ImageView> getGoodsImageViews(int limit) {
        // Returns a new list holding the first limit poster gallery views. A limit outside
        // 0..size, or views not yet inflated, gives an empty list rather than a partial one: limit
        // 4 returns nothing, and limit 0 also returns an empty list.
        List<ImageView> result = new ArrayList<>();
        if (goodsImageViews == null || limit < 0 || limit > goodsImageViews.size()) {
            return result;
        }
        for (int i = 0; i < limit; i++) {
            result.add(goodsImageViews.get(i));
        }
        return result;
    }

    //将sdk持有的状态全部reset
    public void release() {
        // Clears per-share data through reset, then drops the poster view references and finally
        // the singleton, so the next getInstance builds a new helper.
        reset();
        if (goodsImageViews != null) {
            goodsImageViews.clear();
        }

        // With the list null, getGoodsImageViews returns empty until initViews runs again.
        goodsImageViews = null;

        //分享包含的view
        shareRoot = null;
        // With scrollView null, a poster capture that finishes later toasts an error and reports
        // onFail instead of drawing.
        scrollView = null;
        //横着的3个商品图view
        goodsImage1 = null;
        goodsImage2 = null;
        goodsImage3 = null;
        //二维码view
        qrCodeImage = null;
        //商品名等文本view
        goodsName = null;
        postCouponPrice = null;
        postCouponPriceOverImg = null;
        couponView = null;
        originalPrice = null;
        originalPriceContainer = null;
        postCouponHint = null;
        postCouponHintOverImg = null;
        originalPriceHint = null;
        //优惠券icon
        couponIcon = null;
        qrCodeDesc = null;
        // Holders of the old reference can still call it, but they work on the cleared fields;
        // getInstance returns a new object from here on.
        instance = null;
    }

    /**
     * Clears per-share data but keeps the inflated views. showGoodsShareView calls it before
     * binding new goods, and release calls it before dropping views. Clearing goods makes
     * shareGoodsSmallProgram and requestGoodsShareInfo stop early until new goods are shown.
     */
    public void reset() {
        maxImageCount = 3;
        goods = null;
        galleryLoaded = false;
        lastShareTime = 0;
        listener = null;
    }

    //==================================== 分享时需要的函数 ========================================

    //点击分享文案管理
    public void trackMaterialClick(GetPddInfoParams getPddInfoParams, GoodsShareInfo goodsShareInfo, String entrance) {
        // Logs u_goods_share_material_click with goods, group, channel, room and recommendation
        // fields taken from the params; nothing is logged for null params. HashMap accepts null
        // values, so absent fields are still sent as keys with null.
        if (getPddInfoParams == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cate_name", getPddInfoParams.cate_name);
        params.put("cate_ids", getPddInfoParams.cate_ids);
        params.put("goods_id", getPddInfoParams.getGoods_sn());
        params.put("goods_name", getPddInfoParams.getGoods_name());
        params.put("group_id", getPddInfoParams.getGroup_id());
        params.put("group_name", getPddInfoParams.getGroup_name());
        params.put("channel_id", getPddInfoParams.getChannel_id());
        params.put("channel_name", getPddInfoParams.getChannel_name());
        params.put("room_id", getPddInfoParams.getRoom_id());
        params.put("room_name", getPddInfoParams.getRoom_name());
        params.put("from", getPddInfoParams.from);
        // The entrance argument is written first and the params' own entrance second, so a
        // non-empty getEntrance wins. Argument "a" with params entrance "b" logs "b"; with an
        // empty params entrance, "a" is logged.
        if (!TextUtils.isEmpty(entrance)) {
            params.put("entrance", entrance);
        }
        if (!TextUtils.isEmpty(getPddInfoParams.getEntrance())) {
            params.put("entrance", getPddInfoParams.getEntrance());
        }
        params.put("rec_trace_id", getPddInfoParams.getRec_trace_id());
        params.put("rec_session_id", getPddInfoParams.getRec_session_id());
        params.put("recall_mark", getPddInfoParams.getRecall_mark());
        params.put("sn", getPddInfoParams.getSn());
        params.put("product_name", getPddInfoParams.getProduct_name());
        params.put("product_name_level1", getPddInfoParams.getProduct_name_level1());
        params.put("product_name_level2", getPddInfoParams.getProduct_name_level2());
        params.put("product_name_level3", getPddInfoParams.getProduct_name_level3());
        // order_trace_id is added only when share info exists, and it is turned into a string by
        // concatenation.
        if (goodsShareInfo != null) {
            params.put("order_trace_id", "" + goodsShareInfo.order_trace_id);
        }
        params.put("position", getPddInfoParams.getPosition());
        params.put("share_session_id", getPddInfoParams.share_session_id);
        EventTracker.logEvent("u_goods_share_material_click", params);
    }

    //用path分享
    public void shareGoodsImagePath(Activity activity, String shareImgUriPathWithQR, final ShareImageCallback callback) {
        // Renders the poster with the given QR source in the QR slot, captures the scroll view,
        // saves it and reports the path. The URL and view lists are built in step: gallery URL i
        // goes with gallery view i, then the QR source pairs with qrCodeImage last. Both lists
        // come from the current goods and poster, so showGoodsShareView must have run first.
        List<String> urls = getGalleryUrls();
        List<ImageView> imageViews = getGoodsImageViews(urls.size());
        // Appended only after the views are fetched, so the view count comes from the gallery
        // alone and both lists end with the QR pair.
        urls.add(shareImgUriPathWithQR);
        imageViews.add(qrCodeImage);

        final Activity finalActivity = activity;

        ShareUtil.loadImages(activity, imageViews, urls, null, new ShareUtil.ShareUtilCallback() {
            @Override
            public void onLoaded() {
                // A destroyed activity ends the flow with neither callback method called.
                if (ShareUtil.isActivityDestroyed(finalActivity)) { return; }
                // scrollView is read when loading finishes, not when it starts, so a release in
                // between is caught here.
                if (scrollView == null) {
                    ToastHelper.showToast(finalActivity, "分享出错，请退出页面重试");
                    if ( callback != null ) {
                        callback.onFail();
                    }
                    return;
                }
                Bitmap bitmap = ShareUtil.captureScrollView(scrollView);
                // Below API level 23 the capture is compressed with a limit of 1024 * 1024 =
                // 1,048,576; if compression returns null, the uncompressed bitmap is kept.
                if (Build.VERSION.SDK_INT < 23) {
                    Bitmap compressedBitmap = ImageSaver.getInstance(finalActivity).compressBitmap(bitmap, true, 1024 * 1024);
                    if (compressedBitmap != null) {
                        bitmap = compressedBitmap;
                    }
                }
                // The file name is the current time in milliseconds plus .jpg.
                String path = ImageSaver.getInstance(finalActivity).saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");

                if ( callback != null ) {
                    callback.onSuccess(path);
                }
            }
        });
    }

    //使用bitmap 分享
    public void shareGoodsBitmap(Activity activity, Bitmap bitmap, final ShareImageCallback callback) {
        // Like shareGoodsImagePath, but the QR comes from a bitmap made on the device. The URL
        // list holds only gallery URLs, while the view list also ends with qrCodeImage, and the
        // bitmap travels in a separate list. The views therefore outnumber the URLs by one.
        List<String> urls = getGalleryUrls();
        List<ImageView> imageViews = getGoodsImageViews(urls.size());
        imageViews.add(qrCodeImage);
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(bitmap);

        final Activity finalActivity = activity;

        ShareUtil.loadImages(activity, imageViews, urls, bitmaps, new ShareUtil.ShareUtilCallback() {
            @Override
            public void onLoaded() {
                if (ShareUtil.isActivityDestroyed(finalActivity)) {
                    return;
                }
                if (scrollView == null) {
                    ToastHelper.showToast(finalActivity, "分享出错，请退出页面重试");
                    if ( callback != null ) {
                        callback.onFail();
                    }
                    return;
                }
                // Capture, optional compression below API 23 and saving match shareGoodsImagePath
                // step for step.
                Bitmap bitmap = ShareUtil.captureScrollView(scrollView);
                if (Build.VERSION.SDK_INT < 23) {
                    Bitmap compressedBitmap = ImageSaver.getInstance(finalActivity).compressBitmap(bitmap, true, 1024 * 1024);
                    if (compressedBitmap != null) {
                        bitmap = compressedBitmap;
                    }
                }
                String path = ImageSaver.getInstance(finalActivity).saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                if ( callback != null ) {
                    callback.onSuccess(path);
                }
            }
        });
    }

    /**
     * Applies server share info to the poster. It shows or hides the QR description by show_desc
     * and loads the response's gallery URLs only when bindGoods loaded none. requestGoodsShareInfo
     * calls it only when both data and goods are non-null.
     */
    private void applyShareInfo(GoodsShareInfo goodsShareInfo) {
        if (goodsShareInfo == null) {
            return;
        }
        if (goodsShareInfo.show_desc) {
            qrCodeDesc.setVisibility(View.VISIBLE);
        } else {
            qrCodeDesc.setVisibility(View.GONE);
        }
        if (!galleryLoaded) {
            loadGoodsImages(goodsShareInfo.goods_gallery_urls);
        }
    }

    //向后台请求商品分享信息
    public void requestGoodsShareInfo(Activity activity, RequestShareUrl requestShareUrl, final ShareInfoCallback callback) {

        // Fetches share info, passes it to the callback, then applies it to the poster. A null
        // request or a destroyed activity returns with no callback. A null goods shows the common
        // error toast, also with no callback. On success the callback gets the data even when it
        // is null, and the error toast follows.
        lastShareTime = System.currentTimeMillis();
        final Activity finalActivity = activity;
        if (requestShareUrl == null || ShareUtil.isActivityDestroyed(finalActivity)) {
            return;
        }
        // goods is checked before the request is sent and again in handleSuccess, because reset
        // can clear it while the request is in flight.
        if ( goods == null ) {
            ToastHelper.showToastLong(activity ,activity.getResources().getString(R.string.error_common_hint));
            return;
        }
        ApiClient.getInstance().create(LiveMallApi.class).getShareInfo(requestShareUrl).enqueue(new NetDataCallback<GoodsShareInfo>() {
            @Override
            protected void success(GoodsShareInfo data) {
                handleSuccess(data);
            }

            protected void handleSuccess(GoodsShareInfo data) {
                if (ShareUtil.isActivityDestroyed(finalActivity)) {
                    return;
                }
                // The callback runs before applyShareInfo, so nested flows start their next
                // request before the poster is updated from this response.
                if (callback != null) {
                    callback.onSuccess(data);
                }
                // A null response or cleared goods shows the error toast after the callback has
                // already run.
                if (data == null || goods == null) {
                    ToastHelper.showToastLong(finalActivity, finalActivity.getResources().getString(R.string.error_common_hint));
                    return;
                }
                applyShareInfo(data);
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * Copies the share detail into a new request with the given promotion_type and entrance and
     * sets share to true. It returns null for a null detail, and each flow treats null as its cue
     * to stop. channel_id and broad_cast_room_id are parsed to int only when non-empty; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException out of this method.
     */
    public RequestShareUrl buildShareUrl(RequestGoodsShareDetail requestGoodsShareDetail, int promotionType, String entrance) {
        if (requestGoodsShareDetail == null) {
            return null;
        }
        RequestShareUrl requestShareUrl = new RequestShareUrl();
        requestShareUrl.promotion_type = promotionType;
        requestShareUrl.goods_sn = requestGoodsShareDetail.goods_sn;
        requestShareUrl.group_id = requestGoodsShareDetail.group_id;
        if (!TextUtils.isEmpty(requestGoodsShareDetail.channel_id)) {
            requestShareUrl.channel_id = Integer.parseInt(requestGoodsShareDetail.channel_id);
        }
        if (!TextUtils.isEmpty(requestGoodsShareDetail.broad_cast_room_id)) {
            requestShareUrl.room_id = Integer.parseInt(requestGoodsShareDetail.broad_cast_room_id);
        }
        requestShareUrl.share = true;
        requestShareUrl.source = requestGoodsShareDetail.source;
        requestShareUrl.entrance = entrance;
        requestShareUrl.rec_trace_id = requestGoodsShareDetail.rec_trace_id;
        requestShareUrl.rr_mark = requestGoodsShareDetail.rr_mark;
        requestShareUrl.rr_sid = requestGoodsShareDetail.rr_sid;
        requestShareUrl.recall_mark = requestGoodsShareDetail.recall_mark;
        requestShareUrl.sn = requestGoodsShareDetail.sn;
        requestShareUrl.product_name = requestGoodsShareDetail.product_name;
        requestShareUrl.product_name_level1 = requestGoodsShareDetail.product_name_level1;
        requestShareUrl.product_name_level2 = requestGoodsShareDetail.product_name_level2;
        requestShareUrl.product_name_level3 = requestGoodsShareDetail.product_name_level3;
        requestShareUrl.share_session_id = requestGoodsShareDetail.share_session_id;
        return requestShareUrl;
    }

    /**
     * Friend share with two routes. A first type-1 request decides the route: need_tb_auth shows
     * TaobaoAuthDialog and fails with -1, and applet_card hands over to shareSmallProgramCard.
     * Otherwise the same request is resent as type 6 for a poster, whose QR is drawn on the device
     * when generate_qrcode is "frontend" and loaded from the returned url otherwise. The first
     * response's copy_writing is carried onto the second. With copyContent, the text is put on the
     * clipboard and the saved image is shared.
     */
    public void shareToWechatFriendWithComment(final Activity activity, final RequestGoodsShareDetail requestGoodsShareDetail, final boolean copyContent, final GoodsShareCallback callback) {
        final RequestShareUrl shareUrl = buildShareUrl(requestGoodsShareDetail, 1, "wechat_friend");
        if (shareUrl == null) {
            return;
        }
        requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
            @Override
            public void onSuccess(final GoodsShareInfo shareInfo) {
                // The activity check comes first, so the auth dialog is not opened on a destroyed
                // activity.
                if ( shareInfo == null || ShareUtil.isActivityDestroyed(activity) ) { return; }
                // When auth is needed the flow stops after the dialog, and nothing resumes
                // automatically once the user has authorised.
                if ( shareInfo.need_tb_auth ) {
                    TaobaoAuthDialog taobaoAuthDialog = new TaobaoAuthDialog(activity ,shareInfo.auth_url);
                    taobaoAuthDialog.show();
                    if ( callback != null ) {
                        callback.onFail(-1 ,"需要淘宝授权");
                    }
                    return;
                }

                // On the card route, this first response is the shareInfo that
                // shareGoodsSmallProgram returns on success and takes copy_writing from.
                if (shareInfo.applet_card) {
                    //需要请求小程序分享
                    shareSmallProgramCard(activity, requestGoodsShareDetail, shareInfo, callback);
                } else {
                    //降级分享
                    shareUrl.promotion_type = 6;
                    // shareUrl was changed in place to type 6 just above. The response passes
                    // through requestGoodsShareInfo again, so applyShareInfo runs for it as well.
                    requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
                        @Override
                        public void onSuccess(final GoodsShareInfo downgradeShareInfo) {
                            // A null second response ends the flow without calling the callback.
                            if (downgradeShareInfo == null) {
                                return;
                            }

                            // Any other value, including null, takes the branch that loads the url
                            // into the QR slot as an image.
                            if ("frontend".equals(downgradeShareInfo.generate_qrcode)) {
                                // The QR bitmap is built locally from the response url and handed
                                // to shareGoodsBitmap.
                                Bitmap bitmap = QrCodeGenerator.createQrCode(downgradeShareInfo.url);
                                shareGoodsBitmap(activity, bitmap, new ShareImageCallback() {
                                    @Override
                                    public void onSuccess(String shareImgUriPathWithQR) {
                                        if ( callback != null ) {
                                            // copy_writing is overwritten only inside the callback
                                            // check, so with no callback the clipboard step below
                                            // copies the second response's own copy_writing.
                                            downgradeShareInfo.copy_writing = shareInfo.copy_writing;
                                            downgradeShareInfo.shareImgUriPathWithQR = shareImgUriPathWithQR;
                                            callback.onSuccess(downgradeShareInfo);
                                        }

                                        // An empty path skips the clipboard copy and the image
                                        // share; the callback above has already received it.
                                        if ( copyContent && !TextUtils.isEmpty(shareImgUriPathWithQR) ) {
                                            ClipboardUtil.clipboardCopyText(activity, downgradeShareInfo.copy_writing);
                                            ToastHelper.showToastL(activity, "已复制推荐语到剪贴板");
                                            ImageSaver.getInstance(activity).shareImage(shareImgUriPathWithQR, null);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        if ( callback != null ) {
                                            callback.onFail(-1 ,"");
                                        }
                                    }
                                });

                            } else {
                                // The returned url goes to shareGoodsImagePath, which loads it
                                // into qrCodeImage.
                                shareGoodsImagePath(activity, downgradeShareInfo.url, new ShareImageCallback() {
                                    @Override
                                    public void onSuccess(String shareImgUriPathWithQR) {
                                        if ( callback != null ) {
                                            downgradeShareInfo.copy_writing = shareInfo.copy_writing;
                                            downgradeShareInfo.shareImgUriPathWithQR = shareImgUriPathWithQR;
                                            callback.onSuccess(downgradeShareInfo);
                                        }

                                        if ( copyContent && !TextUtils.isEmpty(shareImgUriPathWithQR) ) {
                                            ClipboardUtil.clipboardCopyText(activity, downgradeShareInfo.copy_writing);
                                            ToastHelper.showToastL(activity, "已复制推荐语到剪贴板");
                                            ImageSaver.getInstance(activity).shareImage(shareImgUriPathWithQR, null);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        if ( callback != null ) {
                                            callback.onFail(-1 ,"");
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            if (callback != null) {
                                callback.onFail(code, message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });

    }

    /**
     * A single type-1 request whose info goes straight to the callback. There is no auth check,
     * poster rendering or share here, and a null response stops without a callback.
     */
    public void shareToWechatFriend(final Activity activity, final RequestGoodsShareDetail requestGoodsShareDetail, final GoodsShareCallback callback) {
        final RequestShareUrl shareUrl = buildShareUrl(requestGoodsShareDetail, 1, "wechat_friend");
        if (shareUrl == null) {
            return;
        }
        requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
            @Override
            public void onSuccess(final GoodsShareInfo shareInfo) {
                if (shareInfo == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(shareInfo);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });

    }

    /**
     * Same as shareToWechatFriend, but with type 2 and the moments entrance string.
     */
    public void shareToWechatMoments(final Activity activity, RequestGoodsShareDetail requestGoodsShareDetail, final GoodsShareCallback callback) {
        final RequestShareUrl shareUrl = buildShareUrl(requestGoodsShareDetail, 2, "wechat_friend_cricle");
        if (shareUrl == null) {
            return;
        }
        requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
            @Override
            public void onSuccess(final GoodsShareInfo shareInfo) {
                if (shareInfo == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(shareInfo);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });

    }

    /**
     * Two-step moments share. A type-2 request supplies the auth check, copy_writing and
     * commit_copy_writing. The same request is then resent as type 7, and its url becomes the
     * poster's QR source through shareGoodsImagePath; this flow has no device-side QR branch. With
     * copyContent and a saved path, commit_copy_writing goes to the clipboard and the image is
     * shared with copy_writing as its text.
     */
    public void shareToWechatMomentsWithComment(final Activity activity, RequestGoodsShareDetail requestGoodsShareDetail, final boolean copyContent, final GoodsShareCallback callback) {
        final RequestShareUrl shareUrl = buildShareUrl(requestGoodsShareDetail, 2, "wechat_friend_cricle");
        if (shareUrl == null) {
            return;
        }
        requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
            @Override
            public void onSuccess(GoodsShareInfo shareInfo2) {
                if (shareInfo2 == null || ShareUtil.isActivityDestroyed(activity)) {
                    return;
                }
                if (shareInfo2.need_tb_auth) {
                    TaobaoAuthDialog taobaoAuthDialog = new TaobaoAuthDialog(activity ,shareInfo2.auth_url);
                    taobaoAuthDialog.show();
                    if ( callback != null ) {
                        callback.onFail(-1 ,"需要淘宝授权");
                    }
                    return;
                }
                // Changed in place; the first response stays available as shareInfo2 for its
                // texts.
                shareUrl.promotion_type = 7;
                requestGoodsShareInfo(activity, shareUrl, new ShareInfoCallback() {
                    @Override
                    public void onSuccess(final GoodsShareInfo shareInfo) {
                        if (shareInfo == null) {
                            return;
                        }

                        shareGoodsImagePath(activity, shareInfo.url, new ShareImageCallback() {
                            @Override
                            public void onSuccess(String shareImgUriPathWithQR) {
                                if ( callback != null ) {
                                    // The first response's texts replace the second's only when a
                                    // callback exists; the clipboard and share step below reads
                                    // these same fields.
                                    shareInfo.copy_writing = shareInfo2.copy_writing;
                                    shareInfo.commit_copy_writing = shareInfo2.commit_copy_writing;
                                    shareInfo.shareImgUriPathWithQR = shareImgUriPathWithQR;
                                    callback.onSuccess(shareInfo);
                                }

                                if ( copyContent && !TextUtils.isEmpty(shareImgUriPathWithQR) ) {
                                    ClipboardUtil.clipboardCopyText(activity, shareInfo.commit_copy_writing);
                                    ToastHelper.showToastL(activity, "已复制评论到剪贴板");
                                    ImageSaver.getInstance(activity).shareImageWithText(shareInfo.shareImgUriPathWithQR, shareInfo.copy_writing,null);
                                }
                            }

                            @Override
                            public void onFail() {
                                if ( callback != null ) {
                                    callback.onFail(-1 ,"");
                                }

                            }
                        });

                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    //================================ 小程序分享 - START =================================

    public void shareSmallProgramCard(final Activity activity, final RequestGoodsShareDetail requestGoodsShareDetail, final GoodsShareInfo shareInfo, final GoodsShareCallback callback) {
        // Requests card data with its own type-1 request rebuilt from the detail, then renders the
        // card. A destroyed activity, or a missing origin_id, url or path, ends the flow silently;
        // only request failures reach onFail.
        final RequestShareUrl shareUrl = buildShareUrl(requestGoodsShareDetail, 1, "wechat_friend");
        if (shareUrl == null) {
            return;
        }
        final Activity finalActivity = activity;
        requestSmallProgramInfo(activity, shareUrl, new SmallProgramCallback() {
            @Override
            public void onSuccess(final ShareSmallProgramInfo data) {
                if (ShareUtil.isActivityDestroyed(finalActivity)) {
                    return;
                }
                // All three values feed shareMiniProgram inside shareGoodsSmallProgram, so a card
                // is not built without them.
                if (data == null || TextUtils.isEmpty(data.origin_id) || TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.path)) {
                    return;
                }
                // The share info from the first request goes along unchanged, so its copy_writing
                // is copied and it is what the callback receives.
                shareGoodsSmallProgram(finalActivity, data, shareInfo, callback);
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    //================================ 小程序分享 - END =================================

    //======================================= 下载分享 ==========================================
    public void shareDownloadLink(final Activity activity, final RequestGoodsShareDetail requestGoodsShareDetail, final GoodsShareCallback callback) {
        // Download poster with type 5. Like the fallback route of shareToWechatFriendWithComment,
        // it draws the QR on the device for "frontend" and loads the returned url otherwise. It
        // then reports the saved path through shareImgUriPathWithQR without sharing anything
        // itself.
        final RequestShareUrl requestShareUrl = buildShareUrl(requestGoodsShareDetail, 5, "download");
        if (requestShareUrl == null) {
            return;
        }
        requestGoodsShareInfo(activity, requestShareUrl, new ShareInfoCallback() {
            @Override
            public void onSuccess(final GoodsShareInfo shareInfo) {
                if (shareInfo == null) {
                    return;
                }
                if ("frontend".equals(shareInfo.generate_qrcode)) {
                    Bitmap bitmap = QrCodeGenerator.createQrCode(shareInfo.url);
                    shareGoodsBitmap(activity, bitmap, new ShareImageCallback() {
                        @Override
                        public void onSuccess(String shareImgUriPathWithQR) {
                            if ( callback != null ) {
                                shareInfo.shareImgUriPathWithQR = shareImgUriPathWithQR;
                                callback.onSuccess(shareInfo);
                            }
                        }

                        @Override
                        public void onFail() {
                            if ( callback != null ) {
                                callback.onFail(-1 ,"");
                            }
                        }
                    });

                } else {
                    shareGoodsImagePath(activity, shareInfo.url, new ShareImageCallback() {
                        @Override
                        public void onSuccess(String shareImgUriPathWithQR) {
                            if ( callback != null ) {
                                shareInfo.shareImgUriPathWithQR = shareImgUriPathWithQR;
                                callback.onSuccess(shareInfo);
                            }
                        }

                        @Override
                        public void onFail() {
                            if ( callback != null ) {
                                callback.onFail(-1 ,"");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    //================================ 热卖分享 - START =================================
    public interface HotGoodsCallback {
        /**
         * Serves both as the network result of requestHotGoodsSmallProgram and as the final
         * outcome of the hot-goods flows built on it.
         */
        void onSuccess(HotGoodsSmallProgramInfo smallProgramInfo);

        void onFail(int code, String message);
    }

    /**
     * Fetches hot-goods data. Unlike requestSmallProgramInfo it sends no listener signal, and a
     * null result shows the common error toast instead of reaching the callback. A destroyed
     * activity, before the request or when it returns, stops the flow without a callback.
     */
    public void requestHotGoodsSmallProgram(Activity activity, RequestShareUrl requestShareUrl, final HotGoodsCallback callback) {
        if (requestShareUrl == null || ShareUtil.isActivityDestroyed(activity)) {
            return;
        }

        ApiClient.getInstance().create(LiveMallApi.class).getHotGoodsSmallProgramInfo(requestShareUrl).enqueue(new NetDataCallback<HotGoodsSmallProgramInfo>() {
            @Override
            protected void success(HotGoodsSmallProgramInfo data) {
                handleSuccess(data);
            }

            protected void handleSuccess(HotGoodsSmallProgramInfo data) {
                if (ShareUtil.isActivityDestroyed(activity)) {
                    return;
                }
                if (data == null) {
                    ToastHelper.showToastLong(activity, activity.getResources().getString(R.string.error_common_hint));
                    return;
                }

                if ( callback != null ) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void fail(int code, String message) {
                // Base failure handling runs before the caller is told, as in the other requests.
                super.fail(code, message);
                if ( callback != null ) {
                    callback.onFail(code ,message);
                }
            }
        });
    }

    /**
     * Builds the hot-goods mini-program card from hot_goods_info.mini_program_card and shares it
     * through shareMiniProgram with card_info's url, path and origin_id. test_group picks the
     * layout and the filled fields: one, two, multi, or zero for anything else. Group zero has no
     * goods images and shares once the card has a size. The other groups load goods images first
     * and share from the load callback.
     */
    public void showHotGoodsCard(Activity activity, ViewGroup container, HotGoodsSmallProgramInfo smallProgramInfo, final HotGoodsCallback callback) {
        if (smallProgramInfo == null || smallProgramInfo.card_info == null || smallProgramInfo.hot_goods_info == null || smallProgramInfo.hot_goods_info.mini_program_card == null) {
            return;
        }

        HotGoodsShareInfo.ShareResInfo cardInfo = smallProgramInfo.hot_goods_info.mini_program_card;

        // A missing group is stored back as zero. An unknown non-null value gets the zero layout
        // but matches no case in the second switch, so it fills only the shared texts and loads an
        // empty image list.
        if (cardInfo.test_group == null) {
            cardInfo.test_group = "zero";
        }

        final View cardView;

        switch (cardInfo.test_group) {
            case "one":
                cardView = View.inflate(activity, R.layout.share_small_program_hot_one, null);
                break;
            case "two":
                cardView = View.inflate(activity, R.layout.share_small_program_hot_two, null);
                break;
            case "multi":
                cardView = View.inflate(activity, R.layout.share_small_program_hot_multi, null);
                break;
            default:
                cardView = View.inflate(activity, R.layout.share_small_program_hot_zero, null);
                break;
        }

        if (container != null) {
            container.addView(cardView);
        }

        //公用的大文本显示
        TextView cardTitle = cardView.findViewById(R.id.share_card_title_name);
        TextView imgLabel = cardView.findViewById(R.id.tv_img_label);
        TextView cardPrice = cardView.findViewById(R.id.tv_post_coupon_price_min);

        //不同的ImageView
        ImageView cardImageOne1 = cardView.findViewById(R.id.iv_goods_img1);
        ImageView cardImage2 = cardView.findViewById(R.id.iv_goods_img2);
        ImageView cardImage3 = cardView.findViewById(R.id.iv_goods_img3);
        ImageView cardImage4 = cardView.findViewById(R.id.iv_goods_img4);

        //不同的price显示
        TextView cardGoodsPostCouponOne = cardView.findViewById(R.id.goods_inner_price_one);
        TextView cardGoodsPostCouponTwo = cardView.findViewById(R.id.goods_inner_price_2);
        TextView cardGoodsOriginalPriceOne = cardView.findViewById(R.id.share_goods_source_price_one);
        TextView cardGoodsOriginalPriceTwo = cardView.findViewById(R.id.share_goods_source_price_2);


        //不同的yesterday_desc
        TextView cardGoodsYesterdayBuyer = cardView.findViewById(R.id.yesterday_inner_buy_num);
        TextView cardTotalCoupon = cardView.findViewById(R.id.tv_total_coupon);
        TextView cardCanBuyers = cardView.findViewById(R.id.tv_can_buyers);

        RelativeLayout cardOneContainer = cardView.findViewById(R.id.rl_original_price_contanier1);
        RelativeLayout cardTwoContainer = cardView.findViewById(R.id.rl_original_price_contanier2);

        List<ImageView> imageViews = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();

        // Set for every group before the switch; button_content goes into the total-coupon view.
        cardTotalCoupon.setText(cardInfo.button_content);
        cardGoodsYesterdayBuyer.setText(cardInfo.sale_desc);
        switch (cardInfo.test_group) {
            case "zero":
                cardTitle.setText(cardInfo.title_1);
                cardCanBuyers.setText(cardInfo.friend_buy_desc);
                cardPrice.setText(PriceFormatter.formatPrice(cardInfo.min_price));
                // A view inflated just above may not have been laid out yet, and a width or height
                // of 0 means no layout pass has given it a size, so the share waits for one.
                if (cardView.getWidth() != 0 && cardView.getHeight() != 0) {
                    //如果已经显示了
                    if ( callback != null ) {
                        callback.onSuccess(smallProgramInfo);
                    }

                    // The title serves as both title and description, as in the other mini-program
                    // shares.
                    ImageSaver.getInstance(activity).shareMiniProgram(smallProgramInfo.card_info.url ,smallProgramInfo.card_info.path ,smallProgramInfo.card_info.origin_id ,cardInfo.mini_program_title, cardInfo.mini_program_title, ShareUtil.captureView(cardView));
                } else {
                    //否则等布局完成后再分享
                    cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so later layout passes do not share the card a second
                            // time.
                            cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if ( callback != null ) {
                                callback.onSuccess(smallProgramInfo);
                            }
                            ImageSaver.getInstance(activity).shareMiniProgram(smallProgramInfo.card_info.url ,smallProgramInfo.card_info.path ,smallProgramInfo.card_info.origin_id ,cardInfo.mini_program_title, cardInfo.mini_program_title, ShareUtil.captureView(cardView));
                        }
                    });
                }
                // Returning here skips the image loading below, which this group does not need.
                return;
            case "one":
                cardTitle.setText(cardInfo.title_1);
                // Group one needs at least one goods entry; with a null or empty list, the card
                // keeps its layout defaults and loads no images.
                if (cardInfo.goods_info_list != null && cardInfo.goods_info_list.size() >= 1) {
                    Goods goods = cardInfo.goods_info_list.get(0);
                    if (goods != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods.goods_image_url);

                        boolean couponFlag = false;

                        if ( 0.0 != goods.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods.post_coupon_price));
                            // Group one prefixes the original price with a currency sign only,
                            // while groups two and multi prefix it with the original-price label.
                            cardGoodsOriginalPriceOne.setText("￥" + goods.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }
                        // Only group one sets the image label, and it takes it from the goods
                        // entry rather than the card info.
                        imgLabel.setText(goods.image_label);
                    }
                }
                break;
            case "two":
                cardTitle.setText(cardInfo.title_1);
                // Group two needs at least two entries and multi at least four; a shorter list
                // fills nothing for that group.
                if (cardInfo.goods_info_list != null && cardInfo.goods_info_list.size() >= 2) {
                    Goods goods1 = cardInfo.goods_info_list.get(0);
                    Goods goods2 = cardInfo.goods_info_list.get(1);
                    if (goods1 != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods1.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods1.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods1.post_coupon_price));
                            cardGoodsOriginalPriceOne.setText("原价 ￥ " + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }

                    }
                    if (goods2 != null) {
                        imageViews.add(cardImage2);
                        imageUrls.add(goods2.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods2.coupon_discount ) {
                            couponFlag = true;
                        }
                        if (couponFlag) {
                            cardGoodsPostCouponTwo.setText(PriceFormatter.formatPrice(goods2.post_coupon_price));
                            cardGoodsOriginalPriceTwo.setText("原价 ￥ " + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponTwo.setText("" + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                break;
            case "multi":
                // On the card, goods three and four add only images; their prices are not written.
                if (cardInfo.goods_info_list != null && cardInfo.goods_info_list.size() >= 4) {
                    Goods goods1 = cardInfo.goods_info_list.get(0);
                    Goods goods2 = cardInfo.goods_info_list.get(1);
                    Goods goods3 = cardInfo.goods_info_list.get(2);
                    Goods goods4 = cardInfo.goods_info_list.get(3);
                    if (goods1 != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods1.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods1.coupon_discount ) {
                            couponFlag = true;
                        }
                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods1.post_coupon_price));
                            cardGoodsOriginalPriceOne.setText("原价 ￥ " + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (goods2 != null) {
                        imageViews.add(cardImage2);
                        imageUrls.add(goods2.goods_image_url);
                        boolean couponFlag = false;
                        if ( 0.0 != goods2.coupon_discount ) {
                            couponFlag = true;
                        }
                        if (couponFlag) {
                            cardGoodsPostCouponTwo.setText(PriceFormatter.formatPrice(goods2.post_coupon_price));
                            cardGoodsOriginalPriceTwo.setText("原价 ￥ " + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponTwo.setText("" + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.INVISIBLE);
                        }

                    }

                    if (goods3 != null) {
                        imageViews.add(cardImage3);
                        imageUrls.add(goods3.goods_image_url);
                    }

                    if (goods4 != null) {
                        imageViews.add(cardImage4);
                        imageUrls.add(goods4.goods_image_url);
                    }
                }
                break;
        }


        final HotGoodsShareInfo.ShareResInfo finalCardInfo = cardInfo;
        final View finalCardView1 = cardView;
        final Activity finalActivity1 = activity;
        // imageViews and imageUrls were built in step, so each view gets the URL added with it.
        // The share starts only after loading, so the capture includes the goods images.
        ShareUtil.loadImages(activity, imageViews, imageUrls, null, new ShareUtil.ShareUtilCallback() {
            @Override
            public void onLoaded() {
                if ( ShareUtil.isActivityDestroyed(finalActivity1)) { return; }
                if ( listener != null ) {
                    listener.onLoadComplete();
                }
                if ( callback != null ) {
                    callback.onSuccess(smallProgramInfo);
                }
                ImageSaver.getInstance(finalActivity1).shareMiniProgram(smallProgramInfo.card_info.url ,smallProgramInfo.card_info.path ,smallProgramInfo.card_info.origin_id ,finalCardInfo.mini_program_title, finalCardInfo.mini_program_title, ShareUtil.captureView(finalCardView1));
            }
        });
    }

    /**
     * Builds the hot-goods poster image from hot_goods_list_image. The QR view comes first in the
     * image lists and is fed smallProgramInfo.url. After loading, it captures the scroll view and
     * stores the bitmap on the info. With needSaveImage it also saves a file, records the path and
     * shares it with recommend_desc as text; otherwise it only reports the bitmap.
     */
    public void showHotGoodsImage(Activity activity, ViewGroup container, HotGoodsSmallProgramInfo smallProgramInfo, boolean needSaveImage, final HotGoodsCallback callback) {
        // Each of these is needed below; the url fills the QR slot. If any is missing, the flow
        // stops without a callback.
        if (smallProgramInfo == null || TextUtils.isEmpty(smallProgramInfo.url) || smallProgramInfo.hot_goods_info == null || smallProgramInfo.hot_goods_info.hot_goods_list_image == null) {
            return;
        }

        HotGoodsShareInfo.ShareResInfo imageInfo = smallProgramInfo.hot_goods_info.hot_goods_list_image;
        // A missing group is stored back as zero, which picks the zero layout and the zero case
        // below.
        if (imageInfo.test_group == null) {
            imageInfo.test_group = "zero";
        }

        final View cardView;

        switch (imageInfo.test_group) {
            case "one":
                cardView = View.inflate(activity, R.layout.layout_share_goods_hot_one, null);
                break;
            case "two":
                cardView = View.inflate(activity, R.layout.layout_share_goods_hot_two, null);
                break;
            case "multi":
                cardView = View.inflate(activity, R.layout.layout_share_goods_hot_multi, null);
                break;
            default:
                cardView = View.inflate(activity, R.layout.layout_share_goods_hot_zero, null);
                break;
        }

        if (container != null) {
            container.addView(cardView);
        }

        //公用的大文本显示
        TextView cardTitle = cardView.findViewById(R.id.share_card_title_name);
        TextView cardQrcodeDesc = cardView.findViewById(R.id.tv_qrcode_desc);
        TextView cardGoodsCountDesc = cardView.findViewById(R.id.tv_goods_count_desc);
        TextView cardPrice = cardView.findViewById(R.id.tv_post_coupon_price_min);

        //不同的ImageView
        ImageView cardImageOne1 = cardView.findViewById(R.id.iv_goods_img1);
        ImageView cardImage2 = cardView.findViewById(R.id.iv_goods_img2);
        ImageView cardImage3 = cardView.findViewById(R.id.iv_goods_img3);
        ImageView cardImage4 = cardView.findViewById(R.id.iv_goods_img4);

        //不同的price显示
        TextView cardGoodsPostCouponOne = cardView.findViewById(R.id.goods_inner_price_one);
        TextView cardGoodsPostCouponTwo = cardView.findViewById(R.id.goods_inner_price_2);
        TextView cardGoodsPostPriceThree = cardView.findViewById(R.id.goods_inner_price_3);
        TextView cardGoodsPostPriceFour = cardView.findViewById(R.id.goods_inner_price_4);
        TextView cardGoodsOriginalPriceOne = cardView.findViewById(R.id.share_goods_source_price_one);
        TextView cardGoodsOriginalPriceTwo = cardView.findViewById(R.id.share_goods_source_price_2);
        TextView cardGoodsOriginalPriceThree = cardView.findViewById(R.id.share_goods_source_price_3);
        TextView cardGoodsOriginalPriceFour = cardView.findViewById(R.id.share_goods_source_price_4);


        //不同的yesterday_desc
        TextView cardGoodsYesterdayBuyer = cardView.findViewById(R.id.yesterday_inner_buy_num);
        TextView cardTotalCoupon = cardView.findViewById(R.id.tv_total_coupon);
        TextView cardCanBuyers = cardView.findViewById(R.id.tv_can_buyers);

        ImageView cardHotImage = cardView.findViewById(R.id.iv_qr_code);

        RelativeLayout cardOneContainer = cardView.findViewById(R.id.rl_original_price_contanier1);
        RelativeLayout cardTwoContainer = cardView.findViewById(R.id.rl_original_price_contanier2);
        RelativeLayout cardThreeContainer = cardView.findViewById(R.id.rl_original_price_contanier3);
        RelativeLayout cardFourContainer = cardView.findViewById(R.id.rl_original_price_contanier4);


        List<ImageView> imageViews = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        // The QR pair is added before any goods, so group zero, which adds no goods images, still
        // loads the QR.
        imageViews.add(cardHotImage);
        imageUrls.add(smallProgramInfo.url);

        cardTitle.setText(imageInfo.title_1);
        cardGoodsCountDesc.setText(imageInfo.title_2);
        // total_coupon_discount is shown as plain concatenated text, not through PriceFormatter.
        cardTotalCoupon.setText("" + imageInfo.total_coupon_discount);
        cardGoodsYesterdayBuyer.setText(imageInfo.sale_desc);
        cardQrcodeDesc.setText(imageInfo.mini_program_tip);
        // Only group zero fills the friend-buy text and minimum price. Groups one, two and multi
        // add goods images and prices and need at least 1, 2 and 4 entries respectively; otherwise
        // nothing extra is filled.
        switch (imageInfo.test_group) {
            case "zero":
                cardCanBuyers.setText(imageInfo.friend_buy_desc);
                cardPrice.setText(PriceFormatter.formatPrice(imageInfo.min_price));
                break;
            case "one":
                if (imageInfo.goods_info_list != null && imageInfo.goods_info_list.size() >= 1) {
                    Goods goods1 = imageInfo.goods_info_list.get(0);
                    if (goods1 != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods1.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods1.coupon_discount ) {
                            couponFlag = true;
                        }
                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods1.post_coupon_price));
                            cardGoodsOriginalPriceOne.setText("原价 ￥ " + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case "two":
                if (imageInfo.goods_info_list != null && imageInfo.goods_info_list.size() >= 2) {
                    Goods goods1 = imageInfo.goods_info_list.get(0);
                    Goods goods2 = imageInfo.goods_info_list.get(1);
                    if (goods1 != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods1.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods1.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods1.post_coupon_price));
                            cardGoodsOriginalPriceOne.setText("￥" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }

                    }
                    if (goods2 != null) {
                        imageViews.add(cardImage2);
                        imageUrls.add(goods2.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods2.coupon_discount ) {
                            couponFlag = true;
                        }
                        if (couponFlag) {
                            cardGoodsPostCouponTwo.setText(PriceFormatter.formatPrice(goods2.post_coupon_price));
                            cardGoodsOriginalPriceTwo.setText("" + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponTwo.setText("" + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                break;
            case "multi":
                if (imageInfo.goods_info_list != null && imageInfo.goods_info_list.size() >= 4) {
                    Goods goods1 = imageInfo.goods_info_list.get(0);
                    Goods goods2 = imageInfo.goods_info_list.get(1);
                    Goods goods3 = imageInfo.goods_info_list.get(2);
                    Goods goods4 = imageInfo.goods_info_list.get(3);
                    if (goods1 != null) {
                        imageViews.add(cardImageOne1);
                        imageUrls.add(goods1.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods1.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostCouponOne.setText(PriceFormatter.formatPrice(goods1.post_coupon_price));
                            cardGoodsOriginalPriceOne.setText("原价 ￥ " + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponOne.setText("" + goods1.min_group_price);
                            cardOneContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (goods2 != null) {
                        imageViews.add(cardImage2);
                        imageUrls.add(goods2.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods2.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostCouponTwo.setText(PriceFormatter.formatPrice(goods2.post_coupon_price));
                            cardGoodsOriginalPriceTwo.setText("原价 ￥ " + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostCouponTwo.setText("" + goods2.min_group_price);
                            cardTwoContainer.setVisibility(View.INVISIBLE);
                        }

                    }

                    // Unlike the card, the poster image also shows prices for the third and fourth
                    // goods.
                    if (goods3 != null) {
                        imageViews.add(cardImage3);
                        imageUrls.add(goods3.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods3.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostPriceThree.setText(PriceFormatter.formatPrice(goods3.post_coupon_price));
                            cardGoodsOriginalPriceThree.setText("原价 ￥ " + goods3.min_group_price);
                            cardThreeContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostPriceThree.setText("" + goods3.min_group_price);
                            cardThreeContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (goods4 != null) {
                        imageViews.add(cardImage4);
                        imageUrls.add(goods4.goods_image_url);

                        boolean couponFlag = false;
                        if ( 0.0 != goods4.coupon_discount ) {
                            couponFlag = true;
                        }

                        if (couponFlag) {
                            cardGoodsPostPriceFour.setText(PriceFormatter.formatPrice(goods4.post_coupon_price));
                            cardGoodsOriginalPriceFour.setText("原价 ￥ " + goods4.min_group_price);
                            cardFourContainer.setVisibility(View.VISIBLE);
                        } else {
                            cardGoodsPostPriceFour.setText("" + goods4.min_group_price);
                            cardFourContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                break;
        }

        // Capture needs a ScrollView root. For any other root the method ends here, without
        // loading images or calling the callback.
        if (!(cardView instanceof ScrollView)) {
            return;
        }
        final ScrollView cardScroll = (ScrollView) cardView;
        final Activity finalActivity = activity;
        final boolean finalNeedSaveImage = needSaveImage;
        ShareUtil.loadImages(activity, imageViews, imageUrls, null, new ShareUtil.ShareUtilCallback() {
            @Override
            public void onLoaded() {
                if ( ShareUtil.isActivityDestroyed(finalActivity)) {
                    return;
                }
                // Captured after loading, so the QR and goods images are in the bitmap.
                Bitmap bitmap = ShareUtil.captureScrollView(cardScroll);
                // Same compression rule as the goods poster: below API 23, with the compressed
                // copy used only when non-null.
                if (Build.VERSION.SDK_INT < 23) {
                    Bitmap app_bitmap = ImageSaver.getInstance(finalActivity).compressBitmap(bitmap, true, 1024 * 1024);
                    if (app_bitmap != null) {
                        bitmap = app_bitmap;
                    }
                }

                // Stored before the branch, so the callback gets the bitmap in both modes.
                smallProgramInfo.hotGoodsShareImgBitmap = bitmap;
                // Without saving, the callback gets only the bitmap, and nothing is shared from
                // here.
                if(!finalNeedSaveImage) {
                    if ( callback != null ) {
                        callback.onSuccess(smallProgramInfo);
                    }
                    return;
                }

                // Saved under a millisecond-timestamp name, not the fixed name built by
                // getHotGoodsShareImagePath.
                String finalSharePath = ImageSaver.getInstance(finalActivity).saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                smallProgramInfo.shareImgUriPathWithQR = finalSharePath;
                if ( callback != null ) {
                    callback.onSuccess(smallProgramInfo);
                }

                // Shared after the callback, with hot_goods_info.recommend_desc as the
                // accompanying text.
                ImageSaver.getInstance(finalActivity).shareImageWithText(finalSharePath, smallProgramInfo.hot_goods_info.recommend_desc,null);

            }
        });
    }

    /**
     * Hot-goods card flow with type 1. It fetches data and, when the response lacks
     * hot_goods_info, falls back to the caller's hotGoodsShareInfo, stopping if that is null too.
     * It copies recommend_desc to the clipboard when present, then renders and shares the card
     * through showHotGoodsCard.
     */
    public void shareHotGoodsSmallProgram(final Activity activity, final ViewGroup container, RequestShareUrl requestShareUrl, final HotGoodsShareInfo hotGoodsShareInfo, final HotGoodsCallback callback) {
        if (requestShareUrl == null) {
            return;
        }
        // Changes the caller's request object in place; it still carries type 1 after this call.
        requestShareUrl.promotion_type = 1;
        requestHotGoodsSmallProgram(activity, requestShareUrl, new HotGoodsCallback() {
            @Override
            public void onSuccess(HotGoodsSmallProgramInfo smallProgramInfo) {
                if (smallProgramInfo == null) {
                    return;
                }
                if (smallProgramInfo.hot_goods_info == null) {
                    if (hotGoodsShareInfo == null) {
                        return;
                    }
                    // The response's hot_goods_info takes priority; the caller's copy is used only
                    // when the server sent none.
                    smallProgramInfo.hot_goods_info = hotGoodsShareInfo;
                }

                if (smallProgramInfo.hot_goods_info.recommend_desc != null) {
                    ClipboardUtil.clipboardCopyText(activity, "" + smallProgramInfo.hot_goods_info.recommend_desc);
                    ToastHelper.showToastL(activity, "已复制推荐语到剪贴板");
                }

                showHotGoodsCard(activity, container, smallProgramInfo, callback);
            }

            @Override
            public void onFail(int code, String message) {
                if ( callback != null ) {
                    callback.onFail(code,message);
                }
            }
        });

    }

    /**
     * Comment-image flow with type 7. It fills a missing hot_goods_info from the argument and
     * copies comment_desc to the clipboard when recommend_desc is non-null. It then renders, saves
     * and shares the poster through showHotGoodsImage with saving on.
     */
    public void shareHotGoodsComment(final Activity activity, final ViewGroup container, RequestShareUrl requestShareUrl, final HotGoodsShareInfo hotGoodsShareInfo, final HotGoodsCallback callback) {
        if (requestShareUrl == null) {
            return;
        }
        // Changes the caller's request object in place, as the other hot-goods flows do.
        requestShareUrl.promotion_type = 7;
        requestHotGoodsSmallProgram(activity, requestShareUrl, new HotGoodsCallback() {
            @Override
            public void onSuccess(HotGoodsSmallProgramInfo smallProgramInfo) {
                if (smallProgramInfo == null) {
                    return;
                }
                if (smallProgramInfo.hot_goods_info == null) {
                    smallProgramInfo.hot_goods_info = hotGoodsShareInfo;
                }

                if (smallProgramInfo.hot_goods_info.recommend_desc != null) {
                    ClipboardUtil.clipboardCopyText(activity, "" + smallProgramInfo.hot_goods_info.comment_desc);
                    ToastHelper.showToastL(activity, "已复制评论到剪贴板");
                }

                showHotGoodsImage(activity, container, smallProgramInfo, true, callback);
            }

            @Override
            public void onFail(int code, String message) {
                if ( callback != null ) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * Download-image flow with type 5. It needs a container and a live activity before sending,
     * fills a missing hot_goods_info from the argument, then renders through showHotGoodsImage
     * without saving. The callback receives only the bitmap in hotGoodsShareImgBitmap.
     */
    public void shareHotGoodsDownload(final Activity activity, final ViewGroup container, RequestShareUrl requestShareUrl, final HotGoodsShareInfo hotGoodsShareInfo, final HotGoodsCallback callback) {
        if (requestShareUrl == null  || container == null ||ShareUtil.isActivityDestroyed(activity)) {
            return;
        }
        requestShareUrl.promotion_type = 5;
        requestHotGoodsSmallProgram(activity, requestShareUrl, new HotGoodsCallback() {
            @Override
            public void onSuccess(HotGoodsSmallProgramInfo smallProgramInfo) {
                if (smallProgramInfo == null) {
                    return;
                }
                if (smallProgramInfo.hot_goods_info == null) {
                    smallProgramInfo.hot_goods_info = hotGoodsShareInfo;
                }
                showHotGoodsImage(activity, container, smallProgramInfo, false, callback);
            }

            @Override
            public void onFail(int code, String message) {
                if ( callback != null ) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    //获取图片保存地址
    public String getHotGoodsShareImagePath() {
        // Returns the absolute path of hotGoodShareImg.jpg under MediaPlayerHelper's storage
        // directory, or an empty string if anything is thrown while building it, so callers must
        // treat "" as no path.
        try {
            return new File(MediaPlayerHelper.getStorageDir(),"hotGoodShareImg.jpg").getAbsolutePath();
        } catch (Throwable th) {
            // 取不到目录时返回空路径
        }
        return "";
    }

}
