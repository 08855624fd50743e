/*
 * Renders a shared-goods card from a GoodAttachment: image, title, price, share rebate, source
 * text, coupon discount and an optional platform subsidy. The subsidy amount is computed locally
 * in getExtraRebateCount from the attachment's prices and the ratios the message adapter holds.
 * The adapter's extra-active and can-share flags decide which subsidy container shows and whether
 * the share button is enabled. Clicking the card or the share area posts ResultData events on the
 * default EventBus for other code to handle.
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
import com.netease.nim.uikit.business.session.extension.GoodAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderGood extends MsgViewHolderBase {

    private ImageView picUrl;
    private TextView mGoodTitle;
    private TextView mGoodRebeat;
    private TextView mGoodPrice;
    private TextView mCouponDiscount;
    private LinearLayout goodsCard;
    private TextView extraEarnInfo;//预估的补贴，选中
    private LinearLayout containerExtraEarnInfo;
    private TextView tv_src_desc;
    private LinearLayout containerExtraEarnInfoUnselect;//预估的补贴，未选中
    private TextView extraEarnInfoUnselect;//预估的补贴，没选中
    private LinearLayout llShareGoodsContainer;

    public MsgViewHolderGood(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_good;
    }


    /**
     * Every view field used by bindContentView is looked up here, so binding depends on this
     * having run first.
     */
    @Override
    protected void inflateContentView() {
        goodsCard = (LinearLayout) findViewById(R.id.good_card);
        mGoodRebeat = (TextView) findViewById(R.id.goods_rebeat);
        mCouponDiscount = (TextView) findViewById(R.id.coupon_discount);
        picUrl = (ImageView) findViewById(R.id.message_item_good_image);
        mGoodTitle = (TextView) findViewById(R.id.goods_title);
        mGoodPrice = (TextView) findViewById(R.id.goods_price);
        extraEarnInfo = (TextView) findViewById(R.id.extra_earn_info);
        containerExtraEarnInfo = (LinearLayout) findViewById(R.id.container_extra_earn_info);
        llShareGoodsContainer = (LinearLayout) findViewById(R.id.ll_share_goods_container);
        tv_src_desc= (TextView) findViewById(R.id.tv_src_desc) ;
        containerExtraEarnInfoUnselect = (LinearLayout) findViewById(R.id.container_extra_earn_info_unselect);
        llShareGoodsContainer = (LinearLayout) findViewById(R.id.ll_share_goods_container);
        extraEarnInfoUnselect = (TextView) findViewById(R.id.extra_earn_info_unselect);
    }

    @Override
    protected void bindContentView() {
        GoodAttachment attachment = (GoodAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // The image is loaded with a 6 dp transform value and falls back to the feed_default_bg
        // drawable.
        ImageLoaderUtil.loadImageTransformed(picUrl, attachment.getGoodsPicUrl(), DensityUtil
                .dp2px(6.0F), R.drawable.feed_default_bg);
        mGoodTitle.setText(attachment.getGoodsTitle());
        mGoodPrice.setText(attachment.getGoodsPrice());
        // The rebate line reads "share to earn X yuan", where X is getGoodBaseRebeat as returned.
        mGoodRebeat.setText("分享赚" + attachment.getGoodBaseRebeat() + "元");
        tv_src_desc.setText(attachment.getGoodsSrcDesc() );

        // extraRebate stays "" if any of the three Double.valueOf conversions throws. That hides
        // both subsidy containers below.
        String extraRebate = "";
        try {
            extraRebate = getExtraRebateCount(Double.valueOf(attachment.getPostCouponPrice()), Double.valueOf(attachment.getGoodsRebeatCount()), Double.valueOf(attachment.getGoodRebeat()));
        } catch (Exception e) {

        }
        // When extraRebate is non-empty, exactly one subsidy container is shown: the selected one
        // if the adapter's extra flag is active, otherwise the unselected one. An empty value
        // hides both.
        if (getMsgAdapter().isExtra_active()) {
            if ( StringUtils.isEmpty(extraRebate )){
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
            }else {
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
                containerExtraEarnInfo.setVisibility(View.VISIBLE);
                extraEarnInfo.setText("平台补贴" + extraRebate + "元");
            }

        } else {
            if ( StringUtils.isEmpty(extraRebate )){
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.GONE);
            }else {
                containerExtraEarnInfo.setVisibility(View.GONE);
                containerExtraEarnInfoUnselect.setVisibility(View.VISIBLE);
                extraEarnInfoUnselect.setText("平台补贴" + extraRebate + "元");
            }

        }
        // The can-share flag sets the share container's selected state and switches the rebate
        // text between the two colours.
        if (getMsgAdapter().getCanShare()) {
            llShareGoodsContainer.setSelected(true);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_6A3F1D));
        } else {
            llShareGoodsContainer.setSelected(false);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        // A failed parse leaves couponDiscount at 0, so the label is hidden. For example, "5"
        // shows "minus 5 yuan", while "0" or "-2" hides it.
        float couponDiscount = 0;
        try {
            couponDiscount = Float.valueOf(attachment.getCouponDiscount());
        } catch (Exception e) {

        }
        if (StringUtil.isNotEmpty(attachment.getCouponDiscount())){
            if (couponDiscount > 0) {
                mCouponDiscount.setVisibility(View.VISIBLE);
                mCouponDiscount.setText("减" + attachment.getCouponDiscount()+ "元");
            } else {
                mCouponDiscount.setVisibility(View.GONE);
            }

        }else {
            mCouponDiscount.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind and capture this bind's attachment, so a reused
        // row posts the goods it currently shows. Event 44 carries the goods id, source, static
        // params and info params.
        goodsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ResultData(44, attachment.getGoodsId(),attachment.getGoodsSrc(),attachment.getStaticParams(),attachment.getGetPddInfoParams()));
            }
        });
        llShareGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Can-share is read again at click time, so a flag change after binding still
                // takes effect.
                if (getMsgAdapter().getCanShare()) {
                    EventBus.getDefault().post(new ResultData(45, attachment.getGetPddInfoParams(), attachment.getStaticParams()));
                }
            }
        });
    }

    /**
     * 计算平台补贴金额
     *
     * @param postCouponPrice
     * @param goodsRebeatCount
     * @param goodRebeat
     * @return 保留两位小数的补贴金额，没有补贴时返回空串
     */
    private String getExtraRebateCount(double postCouponPrice, double goodsRebeatCount, double goodRebeat) {
        // Call the extra ratio e, the base ratio b and the other rate o, all read from the
        // adapter. Call the three arguments price p, rebate count r and rebate g. The result stays
        // 0 unless a branch below sets it.
        double extra_earn_count = 0;
        // An e that is zero, within 0.000001 of zero, or negative skips the calculation and yields
        // "".
        if (!(getMsgAdapter().getExtra_promoter_ratio() -0 < 0.000001)) {
            // If b*(e+1)+o is at most 1, the subsidy is simply e*g.
            if ((getMsgAdapter().getBase_promoter_ratio() * (getMsgAdapter().getExtra_promoter_ratio() + 1) + getMsgAdapter().getOther_rate()) <= 1.0) {
                extra_earn_count = getMsgAdapter().getExtra_promoter_ratio() * goodRebeat;
            } else {
                // Take e=0.2, b=0.9 and o=0.1, so the divisor is 1.18. With p=100 and r=10, rate2
                // = (90*0.3/10+1)/1.18, about 3.14, which is above 1, so the subsidy is 0.2*g.
                // With p=10 and r=10, rate2 = 1/1.18, about 0.847, so the subsidy is
                // 1.08*0.847*10-g. For g=5 that is about 4.15.
                double rate2 = ((postCouponPrice - goodsRebeatCount) * 0.3 / goodsRebeatCount + 1) / (getMsgAdapter().getBase_promoter_ratio() * (getMsgAdapter().getExtra_promoter_ratio() + 1) + getMsgAdapter().getOther_rate());//补贴计算中，另一种方式计算的比例
                if (rate2 > 1) {
                    extra_earn_count = getMsgAdapter().getExtra_promoter_ratio() * goodRebeat;
                } else {
                    extra_earn_count = (getMsgAdapter().getBase_promoter_ratio() * (getMsgAdapter().getExtra_promoter_ratio() + 1)) * rate2 * goodsRebeatCount - goodRebeat;
                }
            }

        }
        // A result below 0.00001, negatives included, returns "". Otherwise it is formatted to two
        // decimals, for example 4.1525 becomes "4.15".
        if (!(extra_earn_count  -0 < 0.00001)) {
            return String.format("%.2f", extra_earn_count);
        }
        return "";

    }
    /**
     * Background resource 0 on both sides.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
