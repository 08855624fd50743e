/*
 * A bottom-aligned dialog for sharing a goods item: the constructor fills reward texts from the
 * Goods object, renders a share preview into shareContainer through GoodsShareHelper, and writes
 * share_session_id onto the caller's request objects. Every click first needs both storage
 * permissions; without them it requests them and stops. With permissions, the friend and moments
 * buttons share through GoodsShareHelper behind a loading overlay, the custom button opens
 * ShareGoodsActivity, and a tap on the outer container dismisses. loadingLayout is created before
 * initViews, which adds it to that container.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;
import com.lannevel.baseframe.ui.view.LoadingLayout;

public class ShareGoodsDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private TextView wxFriendButton;
    private TextView wxMomentButton;
    private TextView customButton;

    private FrameLayout shareContainer;
    private RelativeLayout container;

    private TextView moneyText;
    private TextView bonusText;
    private TextView extraMoneyText;
    private TextView titleText;

    /**
     * The caller's objects are kept by reference, so the session id written in the constructor is
     * visible to the caller and to later share calls.
     */
    private RequestGoodsShareDetail shareDetailRequest;
    protected LoadingLayout loadingLayout;
    private GetPddInfoParams pddInfoParams;

    private Goods goods;

    public ShareGoodsDialog(@NonNull Context context , Goods goods, GetPddInfoParams pddInfoParams,
                            RequestGoodsShareDetail shareDetailRequest, String share_session_id) {
        super(context);
        this.context = context;
        this.shareDetailRequest = shareDetailRequest;
        this.pddInfoParams = pddInfoParams;
        // Must exist before initViews, which adds it as a child of the container.
        loadingLayout = new LoadingLayout(this.context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Changing the attributes in place anchors the window to the bottom edge.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        bindClickListeners();

        this.goods = goods;
        // goods must be non-null; the extra newbie amount is shown only when newbie_rebate_count
        // is non-empty, otherwise that view is hidden.
        titleText.setText(goods.share_reward_desc);
        if (StringUtils.isEmpty(this.goods.newbie_rebate_count)){
            moneyText.setText(goods.rebate_count + "");
            extraMoneyText.setVisibility(View.GONE);
        }else {
            extraMoneyText.setVisibility(View.VISIBLE);
            moneyText.setText(goods.rebate_count + "");
            extraMoneyText.setText("" + goods.newbie_rebate_count + "");
        }
        // The preview rendered here is drawn into shareContainer, so the layout must already be
        // inflated.
        GoodsShareHelper.getInstance().showGoodsShareView(context, goods, shareContainer);
        // Either request may be null; only the non-null ones get the session id.
        if (shareDetailRequest != null) {
            shareDetailRequest.share_session_id = share_session_id;
        }
        if (pddInfoParams != null) {
            pddInfoParams.share_session_id = share_session_id;
        }
    }

    private void bindClickListeners() {
        wxFriendButton.setOnClickListener(this);
        wxMomentButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        // The outer container listens too, so tapping around the content closes the dialog.
        container.setOnClickListener(this);
    }

    private void initViews() {
        setContentView(R.layout.dialog_share_goods);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        getWindow().setLayout(-1, -2);
        shareContainer = findViewById(R.id.rl_share_container);
        container = findViewById(R.id.rl_container);
        container.addView(loadingLayout);
        wxFriendButton = findViewById(R.id.tv_share_wx_friend);
        wxMomentButton = findViewById(R.id.tv_share_wx_moment);
        customButton = findViewById(R.id.tv_share_custom);
        moneyText = findViewById(R.id.tv_money);
        titleText = findViewById(R.id.tv_title);
        bonusText = findViewById(R.id.share_goods_bonus);
        extraMoneyText = findViewById(R.id.tv_extra_money);
    }

    /**
     * True only when both permissions are granted.
     */
    public boolean hasStoragePermissions(@NonNull String WRITE_PERMISSION, @NonNull String READ_PERMISSION) {
        return ActivityCompat.checkSelfPermission(context, WRITE_PERMISSION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View view) {
        // Without an Activity context every click is dropped, including the container tap that
        // would dismiss.
        if (!(context instanceof Activity)) return;

        final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

        // Request code 4 is sent with both permissions, and this click then ends; the user has to
        // tap again once they are granted.
        if (!hasStoragePermissions(WRITE_PERMISSION, READ_PERMISSION)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_PERMISSION, READ_PERMISSION}, 4);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_share_wx_friend:
                // The overlay covers the dialog while sharing runs; success records the click with
                // the returned info and dismisses, while failure only hides the overlay and leaves
                // the dialog open.
                showLoading();
                GoodsShareHelper.getInstance().shareToWechatFriendWithComment((Activity)this.context,shareDetailRequest , true, new GoodsShareHelper.GoodsShareCallback() {
                    @Override
                    public void onSuccess(GoodsShareInfo info) {
                        GoodsShareHelper.getInstance().trackMaterialClick(pddInfoParams, info, "quick_wheat_friend");
                        hideLoading();
                        dismiss();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hideLoading();
                    }
                });
                break;

            case R.id.tv_share_wx_moment:
                showLoading();
                GoodsShareHelper.getInstance().shareToWechatMomentsWithComment((Activity)this.context,shareDetailRequest , true ,new GoodsShareHelper.GoodsShareCallback() {
                    @Override
                    public void onSuccess(GoodsShareInfo info) {
                        GoodsShareHelper.getInstance().trackMaterialClick(pddInfoParams, info, "quick_wechat_friend_circle");
                        hideLoading();
                        dismiss();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hideLoading();
                    }
                });
                break;

            case R.id.tv_share_custom:
                // Both request objects are required; if either is null the click ends without
                // tracking or dismissing.
                if (pddInfoParams == null || shareDetailRequest == null) return;
                GoodsShareHelper.getInstance().trackMaterialClick(pddInfoParams, null, "quick_custom");
                ShareGoodsActivity.start(context , pddInfoParams, shareDetailRequest);
                dismiss();
                break;

            case R.id.rl_container:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * bringToFront keeps the overlay drawn above the container's other children.
     */
    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.bringToFront();
            loadingLayout.show();
        }
    }

    /**
     * Null check mirrors showLoading, so either call is harmless if the overlay was never created.
     */
    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }
}
