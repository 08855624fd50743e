/*
 * Binds a chat message carrying a SearchGoodAttachment to a goods card with image, title, price,
 * share-earnings label, source description, coupon label and platform subsidy. getExtraRebateCount
 * derives the subsidy from the attachment's prices and the ratios the message adapter exposes.
 * Here the goods rebate count is passed as 0.0, so its capped branch depends on division by zero.
 * The adapter's extra-active flag picks which subsidy row is shown, and its share flag styles and
 * gates the share container. bindContentView relies on the view fields set in inflateContentView.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.SearchGoodAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderSearchGood extends MsgViewHolderBase {

    private TextView mGoodRebeat;
    private TextView mGoodTitle;
    private TextView mGoodPrice;
    private ImageView picUrl;
    private LinearLayout goodsCard;
    private TextView mCouponDiscount;
    private TextView tv_src_desc;
    private LinearLayout llShareGoodsContainer;
    private TextView extraEarnInfo;
    /**
     * Only one of the two subsidy rows is ever visible after a bind, and both are hidden when
     * there is no subsidy.
     */
    private LinearLayout containerExtraEarnInfo;
    private LinearLayout containerExtraEarnInfoUnselect;
    private TextView  extraEarnInfoUnselect;

    public MsgViewHolderSearchGood(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Shares its layout with MsgViewHolderJTGood, so the ids looked up below must exist in it.
        return R.layout.nim_message_item_good;
    }

    @Override
    protected void inflateContentView() {
        goodsCard = (LinearLayout) findViewById(R.id.good_card);
        mGoodRebeat = (TextView) findViewById(R.id.goods_rebeat);
        mCouponDiscount = (TextView) findViewById(R.id.coupon_discount);
        picUrl = (ImageView) findViewById(R.id.message_item_good_image);
        mGoodTitle = (TextView) findViewById(R.id.goods_title);
        mGoodPrice = (TextView) findViewById(R.id.goods_price);
        tv_src_desc = (TextView)findViewById(R.id.tv_src_desc);
        extraEarnInfo =  findViewById(R.id.extra_earn_info);
        containerExtraEarnInfo = findViewById(R.id.container_extra_earn_info);
        extraEarnInfoUnselect =  findViewById(R.id.extra_earn_info_unselect);
        containerExtraEarnInfoUnselect = findViewById(R.id.container_extra_earn_info_unselect);
        llShareGoodsContainer = findViewById(R.id.ll_share_goods_container);
    }

    @Override
    protected void bindContentView() {
        final SearchGoodAttachment attachment = (SearchGoodAttachment) message.getAttachment();
        // Without an attachment the method returns before any view or listener is changed.
        if (attachment == null) {
            return;
        }
        ImageLoaderUtil.loadImageTransformed(picUrl, attachment.getGoodsPicUrl(), DensityUtil.dp2px(6), R.drawable.feed_default_bg);
        mGoodTitle.setText(attachment.getGoodsTitle());
        mGoodPrice.setText(attachment.getGoodsPrice());
        mGoodRebeat.setText("分享赚" + attachment.getGoodBaseRebeat() + "元");
        tv_src_desc.setText(attachment.getGoodsSrcDesc());
        String extraRebateCount = "";
        try {
            // With a 0.0 rebate count, a combined ratio above 1 makes proportion divide by zero. A
            // positive post-coupon price then gives infinity, which is above 1, so the result is
            // goods_rebeat × extra ratio. Parse failures in Double.valueOf are swallowed and leave
            // "".
            extraRebateCount = getExtraRebateCount(Double.valueOf(attachment.getPostCouponPrice()),0.0f,Double.valueOf(attachment.getGoodRebeat()));
        }catch (Exception e){

        }
        // An empty subsidy hides both rows. Otherwise the active mode fills the selected row and
        // the inactive mode fills the unselect row with the same text.
        if (getMsgAdapter().isExtra_active()) {
            // 开启补贴
            if (StringUtils.isEmpty(extraRebateCount)){
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
            }else {
                // 显示补贴
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
                containerExtraEarnInfo.setVisibility(View.VISIBLE);
                extraEarnInfo.setText("平台补贴" + extraRebateCount + "元");
            }
        } else {
            // 未开启补贴
            if (StringUtils.isEmpty(extraRebateCount)){
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
            }else {
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.VISIBLE);
                extraEarnInfoUnselect.setText("平台补贴" + extraRebateCount + "元");
            }
        }

        // The container's selected state and the label colour reflect the adapter's share flag at
        // bind time.
        if(getMsgAdapter().getCanShare()){
            llShareGoodsContainer.setSelected(true);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_6A3F1D));
        }else{
            llShareGoodsContainer.setSelected(false);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        if (StringUtil.isNotEmpty(attachment.getCouponDiscount())) {
            // Only a value parsing above 0 shows the label, e.g. "3" shows it and "0" hides it.
            if (Float.valueOf(attachment.getCouponDiscount()) > 0) {
                mCouponDiscount.setVisibility(View.VISIBLE);
                mCouponDiscount.setText("减" + attachment.getCouponDiscount() + "元");
            } else {
                mCouponDiscount.setVisibility(View.GONE);
            }
        } else {
            mCouponDiscount.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so the closure always holds the current attachment. It
        // posts tag 44 with the goods id, source, static params and info params.
        goodsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ResultData(
                        44,
                        attachment.getGoodsId(),
                        attachment.getGoodsSrc(),
                        attachment.getStaticParams(),
                        attachment.getGetPddInfoParams()));
            }
        });
        llShareGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the share flag when tapped, so tag 45 follows the adapter's current
                // value rather than the one seen at bind.
                if(getMsgAdapter().getCanShare()){
                    EventBus.getDefault().post(new ResultData(
                            45,
                            attachment.getGetPddInfoParams(),
                            attachment.getStaticParams()));
                }
            }
        });
    }

    /**
     * 获得除返水部分外的额外补贴钱数
     */
    private String getExtraRebateCount(double post_coupon_price, double goods_rebate_count, double goods_rebeat){
        // 没有开启补贴返回空
        if (getMsgAdapter().getExtra_promoter_ratio() - 0 < 1e-6) return "";
        // Returns "" when the extra ratio is under 1e-6. With combined = other rate + base ratio ×
        // (1 + extra ratio), a combined value of at most 1 gives goods_rebeat × extra ratio; e.g.
        // 0.3 + 0.5 × 1.2 = 0.9, so goods_rebeat 10 yields 2.00.
        double rebeat_count = 0.0;
        // 等比多退的时候按高等级返
        if (getMsgAdapter().getOther_rate() + getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio()) <= 1){
            rebeat_count = goods_rebeat * getMsgAdapter().getExtra_promoter_ratio();
        } else {
            // The numerator is 0.3 × (post − count) / count + 1. With count 50, post 50 and
            // combined 1.1 it is 1, so proportion ≈ 0.909.
            double proportion = ((post_coupon_price - goods_rebate_count) * 0.3 / goods_rebate_count + 1) / (getMsgAdapter().getOther_rate() + getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio()));
            if (proportion > 1){
                rebeat_count = goods_rebeat * getMsgAdapter().getExtra_promoter_ratio();
            }else {
                // Capped value: proportion × base × (1 + extra) × count − goods_rebeat, e.g. 0.909
                // × 0.6 × 50 − 20 ≈ 7.27.
                rebeat_count = proportion * (getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio())) * goods_rebate_count - goods_rebeat;
            }
        }
        //补贴数小于0或者等于0，返回空
        if(rebeat_count- 0 <1e-5){
            // Anything under 0.00001, zero and negatives included, yields "" and hides the subsidy
            // rows.
            return "";
        }
        // Formats with two decimals in the default locale, e.g. "7.27".
        return String.format("%.2f",rebeat_count);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
