/*
 * Binds a chat message carrying a JTGoodAttachment to a goods card. The card shows the image,
 * title, price, share-earnings label, source description, an optional coupon label and an optional
 * platform-subsidy row. getExtraRebateCount computes the subsidy from the attachment's prices and
 * the ratios the message adapter exposes; isExtra_active then decides which of two subsidy rows
 * shows it. getCanShare styles the share container and gates its click. Both click handlers post
 * ResultData events on the default EventBus. bindContentView uses the view fields that
 * inflateContentView looks up, so those lookups must run first.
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
import com.netease.nim.uikit.business.session.extension.JTGoodAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderJTGood extends MsgViewHolderBase {

    private TextView mGoodRebeat;
    private TextView mGoodTitle;
    private TextView mGoodPrice;
    private ImageView picUrl;
    private LinearLayout goodsCard;
    private TextView mCouponDiscount;
    private TextView tv_src_desc;
    private LinearLayout llShareGoodsContainer;
    /**
     * Two alternative subsidy rows: each bind hides both or shows exactly one, depending on
     * whether the adapter's extra-active flag is set.
     */
    private LinearLayout containerExtraEarnInfo;
    private LinearLayout containerExtraEarnInfoUnselect;
    private TextView extraEarnInfo;
    private TextView extraEarnInfoUnselect;

    public MsgViewHolderJTGood(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // The same layout is used by MsgViewHolderSearchGood, so every id looked up below must
        // exist in it.
        return R.layout.nim_message_item_good;
    }

    @Override
    protected void inflateContentView() {
        goodsCard = (LinearLayout) findViewById(R.id.good_card);
        mGoodRebeat = (TextView) findViewById(R.id.goods_rebeat);
        mCouponDiscount = (TextView)findViewById(R.id.coupon_discount);
        picUrl = (ImageView) findViewById(R.id.message_item_good_image);
        mGoodTitle = (TextView) findViewById(R.id.goods_title);
        mGoodPrice = (TextView) findViewById(R.id.goods_price);
        extraEarnInfo =  findViewById(R.id.extra_earn_info);
        containerExtraEarnInfo = findViewById(R.id.container_extra_earn_info);
        llShareGoodsContainer = findViewById(R.id.ll_share_goods_container);
        tv_src_desc = findViewById(R.id.tv_src_desc);
        containerExtraEarnInfoUnselect = findViewById(R.id.container_extra_earn_info_unselect);
        extraEarnInfoUnselect =  findViewById(R.id.extra_earn_info_unselect);
        llShareGoodsContainer = findViewById(R.id.ll_share_goods_container);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment the method returns before any view or listener is touched.
        final JTGoodAttachment attachment = (JTGoodAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }
        ImageLoaderUtil.loadImageTransformed(picUrl, attachment.getGoodsPicUrl(), DensityUtil.dp2px(6), R.drawable.feed_default_bg);
        mGoodTitle.setText(attachment.getGoodsTitle());
        mGoodPrice.setText(attachment.getGoodsPrice());
        mGoodRebeat.setText("分享赚" + attachment.getGoodBaseRebeat() + "元");
        tv_src_desc.setText(attachment.getGoodsSrcDesc());
        String extraRebateCount = "";
        // Double.valueOf throws on null or non-numeric strings; the exception is swallowed and
        // extraRebateCount stays "", which hides both subsidy rows below.
        try {
            extraRebateCount = getExtraRebateCount(Double.valueOf(attachment.getPostCouponPrice()),Double.valueOf(attachment.getGoodsRebeatCount()),Double.valueOf(attachment.getGoodRebeat()));
        }catch (Exception e){

        }

        // An empty result hides both rows in either mode. A non-empty one goes to the selected row
        // when the subsidy is active and to the unselect row otherwise, with the same label text.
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
        // The selected state and label colour follow the adapter's share flag at bind time.
        if(getMsgAdapter().getCanShare()){
            llShareGoodsContainer.setSelected(true);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_6A3F1D));
        }else{
            llShareGoodsContainer.setSelected(false);
            mGoodRebeat.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        // The coupon label shows only for a non-empty value that parses above 0, e.g. "5" gives
        // the label with 5 and "0" hides it.
        if(StringUtil.isNotEmpty(attachment.getCouponDiscount())){
            if(Float.valueOf(attachment.getCouponDiscount()) > 0){
                mCouponDiscount.setVisibility(View.VISIBLE);
                mCouponDiscount.setText("减" + attachment.getCouponDiscount() + "元");
            }else{
                mCouponDiscount.setVisibility(View.GONE);
            }
        }else{
            mCouponDiscount.setVisibility(View.GONE);
        }
        // setOnClickListener replaces any earlier listener, so on a recycled row the handler
        // captures this bind's attachment. The event carries tag 44 with the goods id, source,
        // static params and info params.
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
                // The share flag is read again at click time, so a change in the adapter after
                // binding still decides whether tag 45 is posted.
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
        // Returns "" when the adapter's extra ratio is below 1e-6, which covers zero and negative
        // values. Let combined = other rate + base ratio × (1 + extra ratio). When combined ≤ 1
        // the subsidy is goods_rebeat × extra ratio; e.g. other 0.3, base 0.5, extra 0.2 give
        // combined 0.9, and goods_rebeat 10 yields 2.00.
        double rebeat_count = 0.0;
        // 等比多退的时候按高等级返
        if (getMsgAdapter().getOther_rate() + getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio()) <= 1){
            rebeat_count = goods_rebeat * getMsgAdapter().getExtra_promoter_ratio();
        } else {
            // proportion = (0.3 × (post − count) / count + 1) / combined. For example, other 0.5,
            // base 0.5 and extra 0.2 give combined 1.1; post 50 and count 50 then give 1 / 1.1 ≈
            // 0.909.
            double proportion = ((post_coupon_price - goods_rebate_count) * 0.3 / goods_rebate_count + 1) / (getMsgAdapter().getOther_rate() + getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio()));
            // A proportion above 1 keeps the uncapped formula. For example, post 100 and count 50
            // give 1.3 / 1.1 ≈ 1.18.
            if (proportion > 1){
                rebeat_count = goods_rebeat * getMsgAdapter().getExtra_promoter_ratio();
            }else {
                // Otherwise the subsidy is proportion × base × (1 + extra) × count − goods_rebeat.
                // Continuing the example with goods_rebeat 20: 0.909 × 0.6 × 50 − 20 ≈ 7.27.
                rebeat_count = proportion * (getMsgAdapter().getBase_promoter_ratio() * (1 + getMsgAdapter().getExtra_promoter_ratio())) * goods_rebate_count - goods_rebeat;
            }
        }
        //补贴数小于0或者等于0，返回空
        if(rebeat_count- 0 <1e-5){
            // Results under 0.00001, including zero and negatives, become "" so the caller hides
            // both subsidy rows.
            return "";
        }
        // Rounds to two decimals in the default locale, e.g. 7.2727 becomes "7.27".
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
