/*
 * Presents a centered, full-height dialog that lists hot goods taken from an IMHotGoodsInfo
 * argument, with buttons to share to WeChat friends or moments and to open a screen with more
 * goods. Each action builds its RequestShareUrl from the hosting AudienceActivity, so the actions
 * only do their work when the context is that activity. A share session id, generated once in
 * initData, is attached to requests and tracking events so one dialog session can be correlated.
 * initData relies on goodsRecyclerView having been found in initViews, and bindDismissClick routes
 * all four buttons through onClick.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.HotGoodsAdapter;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.HotGoodsSmallProgramInfo;
import com.melneza.livemall.entity.IMHotGoodsInfo;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.ui.activity.ShareHotGoodsActivity;
import com.lannevel.baseframe.ui.view.LoadingLayout;

import java.util.UUID;

public class ShareHotGoodsDialog extends BaseDialogFragment {
    private TextView wxFriendView;
    private TextView wxMomentView;
    private TextView lookHotGoodsView;
    protected ImageView closeView;
    protected LoadingLayout loadingLayout;
    private RecyclerView goodsRecyclerView;
    private RelativeLayout containerLayout;
    private FrameLayout shareContainer;
    private IMHotGoodsInfo hotGoodsInfo;
    private String shareSessionId;

    /**
     * Returns null without showing anything if the activity is no longer usable. The goods info
     * travels as a Serializable argument, so it survives fragment recreation.
     */
    public static ShareHotGoodsDialog show(FragmentActivity activity, String tag, IMHotGoodsInfo hotGoodsInfo) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return null;
        }

        ShareHotGoodsDialog dialog = new ShareHotGoodsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("im_hot_goods_info", hotGoodsInfo);
        // A null or empty tag falls back to a fixed tag, so callers that pass nothing still get a
        // consistent one.
        if (TextUtils.isEmpty(tag)) {
            tag = "ShareHotGoodsDialogF";
        }
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), tag);
        return dialog;
    }

    /**
     * Hooks read by BaseDialogFragment to size and place the window: full height and centered.
     */
    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_share_hot_goods;
    }

    @Override
    protected void initViews() {
        wxFriendView = contentView.findViewById(R.id.tv_share_wx_friend);
        wxMomentView = contentView.findViewById(R.id.tv_share_wx_moment);
        lookHotGoodsView = contentView.findViewById(R.id.tv_look_hot_goods);
        goodsRecyclerView = contentView.findViewById(R.id.rv_hot_goods);
        shareContainer = contentView.findViewById(R.id.fl_share_contanier);
        containerLayout = contentView.findViewById(R.id.rl_container);
        closeView = contentView.findViewById(R.id.iv_close);

        // The loading overlay is added in code to containerLayout. showLoading brings it to the
        // front so it covers views already laid out there.
        loadingLayout = new LoadingLayout(context);
        containerLayout.addView(loadingLayout);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData() {
        // A random UUID with its four hyphens removed, giving a 32-character hex id. It is fixed
        // for the life of this dialog instance.
        shareSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("im_hot_goods_info") != null) {
                hotGoodsInfo = (IMHotGoodsInfo) bundle.getSerializable("im_hot_goods_info");
            }
            if (hotGoodsInfo != null) {
                // Item taps follow the same path as the look-more button. Unlike that button, the
                // session id is not set on the request here and only reaches the tracking event.
                HotGoodsAdapter adapter = new HotGoodsAdapter(context, hotGoodsInfo.hot_goods_info_list);
                adapter.setListener(new HotGoodsAdapter.OnGoodsClickListener() {
                    @Override
                    public void onItemClick(Goods goods, int position) {
                        if (context != null && context instanceof AudienceActivity) {
                            showLoading();
                            //查看更多
                            RequestShareUrl requestShareUrl = ((AudienceActivity) context).getCommonHotGoodsSmallProgramInfoPramas();
                            requestShareUrl.source = hotGoodsInfo.source;
                            requestShareUrl.one_click_share = false;
                            // Marks this dialog as the entry point, both in the request and in the
                            // tracked event.
                            requestShareUrl.position = "explosive_goods_alert";
                            ShareHotGoodsActivity.start(context, requestShareUrl);

                            if (requestShareUrl != null) {
                                EventTracker.trackGetMoreExplosiveGoodsClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, "explosive_goods_alert", shareSessionId);
                            }
                        }
                        // Runs whatever the context is, so a tap always closes the dialog.
                        dismiss();
                    }
                });
                goodsRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void bindDismissClick() {
        wxFriendView.setOnClickListener(this);
        wxMomentView.setOnClickListener(this);
        lookHotGoodsView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_close:
                dismiss();
                break;
            // Opens the more-goods screen with one_click_share off, tracks the click, then closes.
            // When the context is not an AudienceActivity, it only closes.
            case R.id.tv_look_hot_goods:
                if (context != null && context instanceof AudienceActivity) {
                    showLoading();
                    //查看更多
                    RequestShareUrl requestShareUrl = ((AudienceActivity) context).getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = hotGoodsInfo.source;
                    requestShareUrl.one_click_share = false;
                    requestShareUrl.position = "explosive_goods_alert";
                    requestShareUrl.share_session_id = shareSessionId;
                    ShareHotGoodsActivity.start(context, requestShareUrl);

                    if (requestShareUrl != null) {
                        EventTracker.trackGetMoreExplosiveGoodsClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, "explosive_goods_alert", shareSessionId);
                    }
                }
                dismiss();
                break;
            // One-click share to a WeChat friend. The helper renders into shareContainer, and
            // loading stays visible until the callback. On success the share is tracked with the
            // channel "quick_wheat_friend" and the dialog closes; on failure only the overlay is
            // hidden, leaving the dialog open for a retry.
            case R.id.tv_share_wx_friend:
                if (context != null && context instanceof AudienceActivity) {
                    showLoading();
                    //分享商品给微信好友
                    AudienceActivity activity = (AudienceActivity) context;
                    RequestShareUrl requestShareUrl = activity.getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = hotGoodsInfo.source;
                    requestShareUrl.one_click_share = true;
                    requestShareUrl.share_session_id = shareSessionId;
                    GoodsShareHelper.getInstance().shareHotGoodsSmallProgram(activity, shareContainer, requestShareUrl, null, new GoodsShareHelper.HotGoodsCallback() {
                        @Override
                        public void onSuccess(HotGoodsSmallProgramInfo programInfo) {
                            if (requestShareUrl != null) {
                                EventTracker.trackGoodsShareMaterialClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, programInfo.scene, "quick_wheat_friend", "explosive_goods_alert", shareSessionId);
                            }
                            dismissLoading();
                            dismiss();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            dismissLoading();
                        }
                    });
                }
                break;
            // Same flow as the friend share, but through shareHotGoodsComment for moments, tracked
            // with the channel "quick_wechat_friend_circle".
            case R.id.tv_share_wx_moment:
                if (context != null && context instanceof AudienceActivity) {
                    showLoading();
                    //分享商品给朋友圈
                    AudienceActivity activity = (AudienceActivity) context;
                    RequestShareUrl requestShareUrl = activity.getCommonHotGoodsSmallProgramInfoPramas();
                    requestShareUrl.source = hotGoodsInfo.source;
                    requestShareUrl.one_click_share = true;
                    requestShareUrl.share_session_id = shareSessionId;
                    GoodsShareHelper.getInstance().shareHotGoodsComment(activity, shareContainer, requestShareUrl, null, new GoodsShareHelper.HotGoodsCallback() {
                        @Override
                        public void onSuccess(HotGoodsSmallProgramInfo programInfo) {
                            if (requestShareUrl != null) {
                                EventTracker.trackGoodsShareMaterialClick(context, String.valueOf(requestShareUrl.room_id), requestShareUrl.rec_trace_id, requestShareUrl.product_name, requestShareUrl.product_name_level1, requestShareUrl.product_name_level2, requestShareUrl.product_name_level3, programInfo.scene, "quick_wechat_friend_circle", "explosive_goods_alert", shareSessionId);
                            }
                            dismissLoading();
                            dismiss();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            dismissLoading();
                        }
                    });
                }
                break;
        }
    }

    /**
     * loadingLayout is created in initViews, so the null checks here and in dismissLoading cover
     * calls made before that.
     */
    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.bringToFront();
            loadingLayout.show();
        }
    }

    protected void dismissLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

}
