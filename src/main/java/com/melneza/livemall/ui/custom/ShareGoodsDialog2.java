/*
 * Builds a bottom share sheet for one goods item and routes its clicks to sharing, tracking and
 * navigation. The constructor inflates and binds the views, fills them from the Goods through
 * bindGoods, asks GoodsShareHelper to render the share view into the share container, and stamps
 * one fresh share session id into both request objects. onClick checks the context and storage
 * permissions, then dismisses, opens goods details, runs a WeChat quick share behind the loading
 * overlay, or opens ShareGoodsActivity. The two quick shares log a tracking event with the shared
 * session id on success and dismiss; on failure they only hide the overlay.
 */
package com.melneza.livemall.ui.custom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.UUID;
import com.lannevel.baseframe.ui.view.LoadingLayout;

/**
 * Bottom-anchored share sheet for one goods item. It offers two WeChat quick shares, a custom
 * share screen, and a tap on the image that opens goods details. Every click needs an Activity
 * context, and every click except close needs both storage permissions.
 */
public class ShareGoodsDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Casts to Activity and AudienceActivity in onClick depend on the runtime type of this
     * context.
     */
    private final Context context;
    private ImageView closeButton, goodsImage;
    private TextView wxFriendButton, wxMomentButton, customShareButton, moneyText, titleText, priceText, couponText, goodsNameText, extraMoneyText,bonusText;
    private RelativeLayout rootContainer, goodsImageContainer;
    private FrameLayout shareContainer;
    /**
     * The constructor creates this overlay and initViews adds it to the root container; it is
     * shown while a quick share runs and hidden when the share calls back.
     */
    protected LoadingLayout loadingLayout;
    /**
     * Request used by the quick shares and the custom share screen. When it is null, no session id
     * is set or logged, and the custom share button does nothing.
     */
    private RequestGoodsShareDetail shareDetail;
    private Goods goods;
    private LinearLayout postCouponContainer;
    private TextView postCouponPriceText;

    /**
     * Parameters handed to ShareGoodsActivity; when this is null the custom share button also does
     * nothing.
     */
    private GetPddInfoParams pddParams;

    /**
     * Returns the request that carries the session id stamped in the constructor.
     */
    public RequestGoodsShareDetail getShareDetail() {
        return shareDetail;
    }

    public ShareGoodsDialog2(@NonNull Context context, Goods goods, GetPddInfoParams pddParams, RequestGoodsShareDetail shareDetail) {
        super(context);
        this.context = context;
        this.shareDetail = shareDetail;
        this.pddParams = pddParams;
        // Must exist before initViews, because initViews adds it to the root container.
        loadingLayout = new LoadingLayout(this.context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Anchors the window to the bottom edge of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Views must be found before listeners are bound and before bindGoods and the share helper
        // write into them.
        initViews();
        bindClickListeners();
        this.goods = goods;
        bindGoods(goods);
        // Renders the share view into the container that initViews found.
        GoodsShareHelper.getInstance().showGoodsShareView(context, goods, shareContainer);
        // A random UUID with its four dashes removed, giving 32 hex characters; for example,
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        String shareId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        // The same id goes into both requests, so events from the quick shares and from the custom
        // share screen can be joined by it.
        if (this.shareDetail != null) {
            this.shareDetail.share_session_id = shareId;
        }

        if (this.pddParams != null) {
            this.pddParams.share_session_id = shareId;
        }
    }

    private void bindClickListeners() {
        wxFriendButton.setOnClickListener(this);
        wxMomentButton.setOnClickListener(this);
        customShareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        goodsImage.setOnClickListener(this);
        rootContainer.setOnClickListener(this);
    }

    private void initViews() {
        setContentView(R.layout.dialog_share_goods_detail);
        // Full width and content height make the sheet span the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.AnimationFromLeftTop);

        postCouponContainer = (LinearLayout) findViewById(R.id.ll_post_coupon_price_container);
        postCouponPriceText = (TextView) findViewById(R.id.tv_post_coupon_price_overimg_show);

        goodsImageContainer = (RelativeLayout) findViewById(R.id.rl_goods_img_show_container);
        shareContainer = (FrameLayout) findViewById(R.id.rl_share_container);
        rootContainer = (RelativeLayout) findViewById(R.id.rl_container);
        goodsImage = (ImageView) findViewById(R.id.iv_goods_img_show);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name_show);
        priceText = (TextView) findViewById(R.id.tv_price_show);
        couponText = (TextView) findViewById(R.id.tv_coupon_show);
        // The overlay is added after the layout's existing children so it draws above them.
        rootContainer.addView(loadingLayout);

        wxFriendButton = (TextView) findViewById(R.id.tv_share_wx_friend);
        wxMomentButton = (TextView) findViewById(R.id.tv_share_wx_moment);
        customShareButton = (TextView) findViewById(R.id.tv_share_custom);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        moneyText = (TextView) findViewById(R.id.tv_money);
        titleText = (TextView) findViewById(R.id.tv_title);
        extraMoneyText = (TextView) findViewById(R.id.tv_extra_money);
        bonusText = (TextView) findViewById(R.id.share_goods_bonus);
    }

    /**
     * Returns true only when both named permissions are granted to the context; if either is
     * denied or not yet requested, it returns false.
     */
    public boolean hasStoragePermissions(@NonNull String permissionName1, @NonNull String permissionName2) {
        int perm1 = ActivityCompat.checkSelfPermission(context, permissionName1);
        int perm2 = ActivityCompat.checkSelfPermission(context, permissionName2);
        return (perm1 == PackageManager.PERMISSION_GRANTED) && (perm2 == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onClick(View v) {
        // instanceof is already false for null; the early return keeps the Activity casts below
        // from failing.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        // Until both permissions are granted, a click other than close only raises the system
        // request and the user has to tap again. The result goes to the activity's
        // onRequestPermissionsResult with request code 4.
        if (v.getId() != R.id.iv_close && !hasStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_goods_img_show:
                // Dismisses first, then asks the live room activity to open goods details; with
                // any other Activity the tap only closes the sheet.
                dismiss();
                if (context != null && context instanceof AudienceActivity) {
                    ((AudienceActivity) context).toDetailClick("live_current_goods", "live_share_curr_dialog");
                }
                break;
            case R.id.tv_share_wx_friend:
                // The overlay stays up until the helper calls back; onSuccess and onFail both hide
                // it.
                showLoading();
                GoodsShareHelper.getInstance().shareToWechatFriendWithComment((Activity) context, shareDetail, true, new GoodsShareHelper.GoodsShareCallback() {
                    @Override
                    public void onSuccess(GoodsShareInfo result) {
                        if (context != null && context instanceof AudienceActivity && result != null) {
                            AudienceActivity currentActivity = (AudienceActivity) context;
                            // If the activity is finishing or destroyed, the callback returns here
                            // without logging, hiding the overlay or dismissing.
                            if (ActivityUtils.isFinishingOrDestroyed(currentActivity)) {
                                return;
                            }
                            // Starts from the activity's common tracker params, then adds where
                            // and how the share started and the order trace id from the result; a
                            // null trace id becomes the text "null".
                            HashMap params = currentActivity.getCommonAudienceTrackerParams();
                            params.put("position", "live_room_alert");
                            params.put("entrance", "wechat_friend");
                            params.put("order_trace_id", "" + result.order_trace_id);


                            // Adds the session id stamped in the constructor so this event matches
                            // the other events from the same sheet.
                            if (shareDetail != null) {
                                params.put("share_session_id", "" + shareDetail.share_session_id);
                            }
                            EventTracker.logEvent("u_goods_share_material_click", params);
                        }
                        hideLoading();
                        dismiss();
                    }

                    @Override
                    public void onFail(int error, String message) {
                        // A failed share keeps the sheet open so the user can pick another option.
                        hideLoading();
                    }
                });
                break;
            case R.id.tv_share_wx_moment:
                // Same flow as the friend share, but it sends to Moments and tags the event with
                // its own entrance value.
                showLoading();
                GoodsShareHelper.getInstance().shareToWechatMomentsWithComment((Activity) context, shareDetail, true, new GoodsShareHelper.GoodsShareCallback() {
                    @Override
                    public void onSuccess(GoodsShareInfo result) {
                        if (context != null && context instanceof AudienceActivity && result != null) {
                            AudienceActivity currentActivity = (AudienceActivity) context;
                            if (ActivityUtils.isFinishingOrDestroyed(currentActivity)) {
                                return;
                            }
                            HashMap params = currentActivity.getCommonAudienceTrackerParams();
                            params.put("position", "live_room_alert");
                            params.put("entrance", "wechat_friend_cricle");
                            params.put("order_trace_id", "" + result.order_trace_id);
                            if (shareDetail != null) {
                                params.put("share_session_id", "" + shareDetail.share_session_id);
                            }
                            EventTracker.logEvent("u_goods_share_material_click", params);
                        }
                        hideLoading();
                        dismiss();
                    }

                    @Override
                    public void onFail(int error, String message) {
                        hideLoading();
                    }
                });
                break;
            case R.id.tv_share_custom:
                // The click event is logged even when the share screen can't be opened below.
                if (context != null && context instanceof AudienceActivity) {
                    HashMap params = ((AudienceActivity) context).getCommonAudienceTrackerParams();
                    params.put("entrance", "live_room_share");
                    if (shareDetail != null) {
                        params.put("share_session_id", "" + shareDetail.share_session_id);
                    }
                    EventTracker.logEvent("u_goods_share_click", params);
                }
                // Both requests are needed to start the share screen; if either is null, the sheet
                // stays open and nothing else happens.
                if (pddParams != null && shareDetail != null) {
                    // Marks the source position on the parameters before handing them to the
                    // activity.
                    pddParams.setPosition("live_room_alert");
                    ShareGoodsActivity.start(context, pddParams, shareDetail);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fills the sheet's text, image and coupon views from the goods; a null goods leaves the
     * layout untouched.
     */
    public void bindGoods(Goods goods) {
        if (goods == null) {
            return;
        }

        // The empty-string prefix turns the value into text, so a numeric value never reaches
        // setText(int), which would read it as a string resource id; a null becomes "null".
        postCouponPriceText.setText("" + goods.post_coupon_price);
        titleText.setText(goods.share_reward_desc);

        // Without a newbie subsidy only the rebate shows, e.g. rebate_count 3 gives "3元" and the
        // extra view is hidden; with a subsidy of 2 the main text is "3元 + " and the extra view
        // shows "新手补贴2元".
        if (StringUtils.isEmpty(goods.newbie_rebate_count)) {
            moneyText.setText(goods.rebate_count + "元");
            extraMoneyText.setVisibility(View.GONE);
        } else {
            moneyText.setText(goods.rebate_count + "元" + " + ");
            extraMoneyText.setVisibility(View.VISIBLE);
            extraMoneyText.setText("新手补贴" + goods.newbie_rebate_count + "元");
        }
        // A null URL reaches the loader as the string "null"; the feed placeholder drawable is
        // passed along to the loader.
        ImageLoaderUtil.loadImageWithUserAgent(goodsImage, "" + goods.goods_image_url, R.drawable.feed_default_bg);
        goodsNameText.setText(goods.getName());

        priceText.setText("" + goods.getMin_group_price());

        if (0D == goods.getCoupon_discount()) {
            // 无优惠券时不留内边距，隐藏券后价和优惠信息
            goodsImageContainer.setPadding(0,
                    0,
                    0,
                    0);
            postCouponContainer.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
        } else {
            // With a coupon, a 6 dp inset on each side frames the image, and the post-coupon price
            // and the "减…元" discount text are shown.
            goodsImageContainer.setPadding(DensityUtil.dp2px(6),
                    DensityUtil.dp2px(6),
                    DensityUtil.dp2px(6),
                    DensityUtil.dp2px(6));
            postCouponContainer.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.VISIBLE);
            couponText.setText("减" + goods.getCoupon_discount() + "元");
        }
    }

    /**
     * Raises the overlay above any siblings added to the root container after it, then shows it;
     * both helpers do nothing when the overlay is null.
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
