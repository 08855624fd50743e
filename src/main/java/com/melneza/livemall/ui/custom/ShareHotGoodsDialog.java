/*
 * Shows a bottom share sheet for hot goods in a live room, with two WeChat quick shares and a
 * button that opens the hot goods share screen. Each share click pulls a fresh RequestShareUrl
 * from the AudienceActivity, stamps the source, the one-click flag and the session id set through
 * setShareSessionId, and passes it to GoodsShareHelper or ShareHotGoodsActivity. Quick shares run
 * behind a loading overlay that both callbacks hide, and on success they log a tracking event and
 * dismiss. Clicks act only when the context is an Activity, and all clicks except the root
 * container wait for storage permissions.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.HotGoodsSmallProgramInfo;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.ui.activity.ShareHotGoodsActivity;
import com.lannevel.baseframe.ui.view.LoadingLayout;

public class ShareHotGoodsDialog extends Dialog implements View.OnClickListener {
    /**
     * With an Activity that is not an AudienceActivity, the two quick shares do nothing and the
     * hot product button only dismisses.
     */
    private final Context context;
    private RelativeLayout rootContainer;
    private FrameLayout shareContainer;
    protected LoadingLayout loadingLayout;
    private TextView wxFriendButton, wxMomentButton, hotProductButton;
    /**
     * Copied into every request and tracking event; it stays null until setShareSessionId is
     * called, so callers set it before the user taps.
     */
    private String shareSessionId;

    public void setShareSessionId(String shareSessionId) {
        this.shareSessionId = shareSessionId;
    }

    public ShareHotGoodsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Tapping outside closes the sheet, the same as tapping the root container.
        this.setCanceledOnTouchOutside(true);
        // Must exist before initViews, which adds it to the root container.
        loadingLayout = new LoadingLayout(this.context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        wxFriendButton.setOnClickListener(this);
        wxMomentButton.setOnClickListener(this);
        hotProductButton.setOnClickListener(this);
        rootContainer.setOnClickListener(this);
    }

    private void initViews() {
        setContentView(R.layout.livemall_share_hot_goods_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Handed to both GoodsShareHelper share calls.
        shareContainer = (FrameLayout) findViewById(R.id.fl_share_contanier);
        rootContainer = (RelativeLayout) findViewById(R.id.rl_container);
        // Added as the root's last child so the overlay covers the sheet when shown.
        rootContainer.addView(loadingLayout);
        wxFriendButton = (TextView) findViewById(R.id.tv_share_wx_friend);
        wxMomentButton = (TextView) findViewById(R.id.tv_share_wx_moment);
        hotProductButton = (TextView) findViewById(R.id.tv_share_hot_product);
    }

    /**
     * Returns true only when both named permissions are granted.
     */
    public boolean hasStoragePermissions(@NonNull String permissionName1, @NonNull String permissionName2) {
        int perm1 = ActivityCompat.checkSelfPermission(context, permissionName1);
        int perm2 = ActivityCompat.checkSelfPermission(context, permissionName2);
        return (perm1 == PackageManager.PERMISSION_GRANTED) && (perm2 == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for null, so this single test also covers a missing context and
        // guards the Activity casts below.
        if (!(context instanceof Activity)) {
            return;
        }
        // The same gate as the share buttons. Closing via the root container does not wait for
        // storage permissions; the result goes to the activity with request code 4.
        if (v.getId() != R.id.rl_container && !hasStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            return;
        }

        switch (v.getId()) {
            case R.id.rl_container:
                dismiss();
                break;
            case R.id.tv_share_wx_friend:
                // The overlay goes up before the request is built; onSuccess and onFail both take
                // it down.
                if (context != null && context instanceof AudienceActivity) {
                    showLoading();
                    AudienceActivity currentActivity = (AudienceActivity) context;
                    // Each click takes the activity's common request and sets the fields for a
                    // one-click share with this sheet's session id.
                    final RequestShareUrl requestShareUrl = currentActivity.getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = "live||share_hot_goods";
                    requestShareUrl.one_click_share = true;
                    requestShareUrl.share_session_id = shareSessionId;
                    GoodsShareHelper.getInstance().shareHotGoodsSmallProgram(currentActivity, shareContainer, requestShareUrl, null, new GoodsShareHelper.HotGoodsCallback() {
                        @Override
                        public void onSuccess(HotGoodsSmallProgramInfo result) {
                            if (requestShareUrl != null) {
                                // Logs the room, trace and product category fields from the
                                // request plus the result's scene, with this button's entrance
                                // label and the same session id.
                                EventTracker.trackGoodsShareMaterialClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, result.scene, "quick_wheat_friend", "explosive_goods",shareSessionId);
                            }
                            hideLoading();
                            dismiss();
                        }

                        @Override
                        public void onFail(int error, String message) {
                            // A failed share leaves the sheet open for another try.
                            hideLoading();
                        }
                    });
                }
                break;
            case R.id.tv_share_wx_moment:

                if (context != null && context instanceof AudienceActivity) {
                    showLoading();
                    AudienceActivity currentActivity = (AudienceActivity) context;
                    final RequestShareUrl requestShareUrl = currentActivity.getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = "live||share_hot_goods";
                    requestShareUrl.one_click_share = true;
                    requestShareUrl.share_session_id = shareSessionId;
                    // Moments uses shareHotGoodsComment instead of the small program share and
                    // logs its own entrance label.
                    GoodsShareHelper.getInstance().shareHotGoodsComment(currentActivity, shareContainer, requestShareUrl, null, new GoodsShareHelper.HotGoodsCallback() {
                        @Override
                        public void onSuccess(HotGoodsSmallProgramInfo result) {
                            if (requestShareUrl != null) {
                                EventTracker.trackGoodsShareMaterialClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, result.scene, "quick_wechat_friend_circle", "explosive_goods", shareSessionId);
                            }
                            hideLoading();
                            dismiss();
                        }

                        @Override
                        public void onFail(int error, String message) {
                            hideLoading();
                        }
                    });
                }
                break;
            case R.id.tv_share_hot_product:
                if (context != null && context instanceof AudienceActivity) {
                    AudienceActivity currentActivity = (AudienceActivity) context;
                    RequestShareUrl requestShareUrl = currentActivity.getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = "live||share_hot_goods";
                    // A false one-click flag plus a position marks this request for the full share
                    // screen.
                    requestShareUrl.one_click_share = false;
                    requestShareUrl.position = "explosive_goods";
                    requestShareUrl.share_session_id = shareSessionId;
                    // Starts the screen first, then logs the click with the same request fields.
                    ShareHotGoodsActivity.start(context, requestShareUrl);
                    if (requestShareUrl != null) {
                        EventTracker.trackGetMoreExplosiveGoodsClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, "explosive_goods", shareSessionId);
                    }
                }
                // Runs for every Activity context, so the sheet closes even when no screen was
                // started.
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Hides the overlay each time the sheet opens, so a reopened sheet never starts with the
     * spinner left over from an earlier share.
     */
    @Override
    public void show() {
        super.show();
        hideLoading();
    }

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
