/*
 * Binds a list of live-room goods into RecyclerView rows and wires two click paths in each row.
 * Binding sets the title (with a hot icon for hot items), image, price, coupon, first-purchase
 * cashback, platform subsidy and share label, and writes the row's 1-based index back into the
 * item. Tapping the share label builds two parallel share requests and opens a share dialog
 * through the host AudienceActivity. Tapping the row opens the detail screen for "sh", "pdd" and
 * "pdd_zs" sources and logs an event for the pdd ones. showShare and showFirstCashback are read at
 * bind time, while fromSource, productNameConf, sourcePage and position are read when a click
 * happens.
 */
package com.melneza.livemall.netease.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.activity.GoodDetailActivity;
import com.melneza.livemall.ui.custom.ShareGoodsDialog;
import com.melneza.livemall.ui.widget.VerticalImageSpan;
import com.melneza.livemall.share.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GoodsListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself is held, not a copy, and binding writes each item's index into it,
     * so the caller and the adapter share these objects.
     */
    private ArrayList<LiteMallGoods> goodsList;
    private Context context;
    /**
     * Set only when the context is an AudienceActivity. Without it the share click does nothing
     * and a click on a pdd-source row opens nothing.
     */
    private AudienceActivity audienceActivity;
    private String fromSource;
    private ProductNameConf productNameConf;
    private String extraText;
    /**
     * Passed to the detail screen on row clicks; the share path ignores it and uses its own
     * literal.
     */
    private String position = "live_goods_list";
    private String sourcePage;
    /**
     * False by default, which keeps every share label hidden until setShowShare(true) is called
     * and the rows are rebound.
     */
    private boolean showShare;
    private String roomId;
    private String roomName;
    private boolean showFirstCashback;

    public GoodsListAdapter(Context context, String mRoomId, String roomName, ArrayList<LiteMallGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        roomId = mRoomId;
        this.roomName = roomName;
        if (this.context != null && this.context instanceof AudienceActivity)
            audienceActivity = (AudienceActivity) this.context;
    }

    public void setFromSource(String from) {
        fromSource = from;
    }

    public void setProductNameConf(ProductNameConf productNameConf) {
        this.productNameConf = productNameConf;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent to get layout params but not attached, because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_goods_dialog_recyclerview, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    public void setShowFirstCashback(boolean showFirstCashback) {
        this.showFirstCashback = showFirstCashback;
    }

    /**
     * Fills every view of the holder for the item at position. Holders are reused, so each branch
     * below sets visibility both ways instead of only showing things. A null item returns before
     * anything is set.
     */
    public void bindGoodsItem(@NonNull GoodsViewHolder holder, int position) {
        final LiteMallGoods goods = goodsList.get(position);
        if (goods == null)
            return;
        final String goodsName = goods.getName();
        String goodsImgUrl = goods.getPicUrl();
        final double firstCashback = goods.getFirst_cashback();
        double price = goods.getPdd_min_group_price();
        double couponAmount = goods.getPdd_coupon_discount();
        goods.getNewbie_rebate_count();

        // Hot items get two leading spaces. The first space is replaced by the hot icon span and
        // the second stays as a gap, so "Tea" renders as icon, space, "Tea".
        if (goods.isHot == 1) {
            SpannableString stringSpan = new SpannableString("  " + goodsName);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hot_product);
            // These bounds make the icon 37dp wide and 13.5dp tall, converted to pixels for this
            // context.
            drawable.setBounds(0, DensityUtil.dp2px(context, 0f), DensityUtil.dp2px(context, 37f), DensityUtil.dp2px(context, 13.5f));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable, 0);
            stringSpan.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.goodsName.setText(stringSpan);
        } else {
            holder.goodsName.setText(goodsName);
        }
        // The 6dp value is converted by a context-free dp2px from the refresh library, not by the
        // DensityUtil used for the icon.
        ImageLoaderUtil.loadImageTransformed(holder.goodsImage, goodsImgUrl, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(6.0F), R.drawable.goods_default);
        // Plain double concatenation, so 9.9 shows as "9.9" and 10 shows as "10.0".
        holder.goodsPrice.setText(price + "");
        // extra_active picks which of the two subsidy containers shows the text, and an empty
        // extra_rebate_count hides both. All four combinations set both containers.
        if (goods.extra_active) {
            if (StringUtils.isEmpty(goods.extra_rebate_count)) {
                holder.extraEarnContainer.setVisibility(View.GONE);
                holder.extraEarnUnselectContainer.setVisibility(View.GONE);
            } else {
                holder.extraEarnUnselectContainer.setVisibility(View.GONE);
                holder.extraEarnContainer.setVisibility(View.VISIBLE);
                holder.extraEarnInfo.setText("平台补贴" + goods.extra_rebate_count + "元");
            }
        } else {
            if (StringUtils.isEmpty(goods.extra_rebate_count)) {
                holder.extraEarnContainer.setVisibility(View.GONE);
                holder.extraEarnUnselectContainer.setVisibility(View.GONE);
            } else {
                holder.extraEarnContainer.setVisibility(View.GONE);
                holder.extraEarnUnselectContainer.setVisibility(View.VISIBLE);
                holder.extraEarnUnselectInfo.setText("平台补贴" + goods.extra_rebate_count + "元");
            }
        }
        // An exact comparison with zero hides the tag; any other amount is shown, for example 3.0
        // as "减3.0元".
        if (couponAmount == 0) {
            holder.couponTag.setVisibility(View.GONE);
        } else {
            holder.couponTag.setVisibility(View.VISIBLE);
            holder.couponTag.setText("减" + couponAmount + "元");
        }
        if (showFirstCashback) {
            holder.firstDealBonus.setVisibility(View.VISIBLE);
            // Formatted to two decimals, so a cashback of 5 shows as "返5.00元".
            holder.firstDealBonus.setText("返" + String.format("%.2f", firstCashback) + "元");
        } else {
            holder.firstDealBonus.setVisibility(View.GONE);
        }

        // The label is hidden when sharing is off, when the rebate count is zero or when the
        // source is "sh". When shown, it uses the base rebate count, not the rebate count tested
        // here.
        if (!showShare || goods.getRebate_count() == 0 || "sh".equals(goods.getSrc())) {
            holder.shareText.setVisibility(View.GONE);
        } else {
            holder.shareText.setVisibility(View.VISIBLE);
            holder.shareText.setText("分享赚" + goods.getBase_rebate_count() + "元");
        }

        // Attached on every bind, replacing the previous listener, so it always refers to the item
        // currently bound.
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPddInfoParams shareInfo = new GetPddInfoParams();
                shareInfo.setGoods_sn(goods.getId());
                shareInfo.setShare(false);
                shareInfo.setRoom_id(roomId);
                shareInfo.setRoom_name(roomName);
                shareInfo.from = fromSource;
                shareInfo.setGoods_name(goods.getName());
                // The feature switch adds a "list" segment to the source tag. The same rule is
                // applied to the detail request and to row clicks.
                if (FeatureSwitch.getInstance().isEnabled()) {
                    shareInfo.setSource("live||goods||list");
                } else {
                    shareInfo.setSource("live||goods");
                }
                if (productNameConf != null) {
                    shareInfo.setProduct_name(productNameConf.getProduct_name());
                    shareInfo.setProduct_name_level1(productNameConf.getProduct_name_level1());
                    shareInfo.setProduct_name_level2(productNameConf.getProduct_name_level2());
                    shareInfo.setProduct_name_level3(productNameConf.getProduct_name_level3());
                }
                // Always this literal entrance, not the adapter's position field.
                shareInfo.setPosition("live_goods_list");

                // A second request carrying the same goods, room, source and product-name values;
                // it is passed to the dialog along with shareInfo.
                RequestGoodsShareDetail getShareDetail = new RequestGoodsShareDetail();
                getShareDetail.goods_sn = goods.getId();
                getShareDetail.broad_cast_room_id = roomId;
                getShareDetail.room_name = roomName;
                if (FeatureSwitch.getInstance().isEnabled()) {
                    getShareDetail.source = "live||goods||list";
                } else {
                    getShareDetail.source = "live||goods";
                }
                if (productNameConf != null) {
                    getShareDetail.product_name = productNameConf.getProduct_name();
                    getShareDetail.product_name_level1 = productNameConf.getProduct_name_level1();
                    getShareDetail.product_name_level2 = productNameConf.getProduct_name_level2();
                    getShareDetail.product_name_level3 = productNameConf.getProduct_name_level3();
                }
                if (audienceActivity != null) {
                    // A random UUID with its hyphens removed gives a 32-character id. The same id
                    // goes to the share event and to the dialog, so both refer to one share
                    // action.
                    final String nodeId = UUID.randomUUID().toString().trim().replaceAll("-", "");
                    audienceActivity.postShareGoodsEvent(goods, "live_goods_list", nodeId);
                    ShareGoodsDialog dialog = new ShareGoodsDialog(context,
                            audienceActivity.transformToGoods(goods), shareInfo, getShareDetail, nodeId);
                    dialog.show();
                }
            }
        });

        holder.indexText.setText(goods.getNum());
        // Stores a 1-based index in the item, so position 0 becomes index 1. This changes the
        // caller's list on every bind.
        goodsList.get(position).setIndex(position + 1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking params start from the detail page id, then get room, goods,
                // recommendation and entrance fields. Product-name fields are added only when the
                // item has a ProductNameConf.
                HashMap<String, String> itemClickParams = TrackParams.buildParams(null, "p_goods_detail",
                        null, null, null);
                itemClickParams.put("room_id", goods.roomId);
                itemClickParams.put("room_name", goods.roomName);
                itemClickParams.put("room_goods_type", goods.type);
                itemClickParams.put("goods_id", goods.getId());
                itemClickParams.put("goods_name", goods.getName());
                itemClickParams.put("rec_trace_id", goods.getTrace_id());
                itemClickParams.put("rr_sid", goods.getRr_sid());
                itemClickParams.put("rr_mark", goods.getRr_mark());
                itemClickParams.put("entrance", "live_goods_list");
                itemClickParams.put("from", fromSource);
                if (goods != null) {
                    if (goods.getProductNameConf() != null) {
                        itemClickParams.put("product_name", goods.getProductNameConf().getProduct_name());
                        itemClickParams.put("product_name_level1", goods.getProductNameConf().getProduct_name_level1());
                        itemClickParams.put("product_name_level2", goods.getProductNameConf().getProduct_name_level2());
                        itemClickParams.put("product_name_level3", goods.getProductNameConf().getProduct_name_level3());
                    }
                }
                String sourceStr;
                if (FeatureSwitch.getInstance().isEnabled()) {
                    sourceStr = "live||goods||list";
                } else {
                    sourceStr = "live||goods";
                }

                // "sh" opens the detail screen without logging. The pdd sources log the click
                // event first and then navigate. Any other source does nothing.
                if ("sh".equals(goods.getSrc())) {
                    // The outer field is named through GoodsListAdapter.this because the bind
                    // parameter position shadows it.
                    GoodDetailActivity.start(context, goods.getId(), audienceActivity.getRoomId(),
                            roomName, goods.getTrace_id(), goods.getProductNameConf(),
                            itemClickParams, goods.getRr_mark(), goods.getRr_sid(), goods.getSrc(),
                            sourcePage, GoodsListAdapter.this.position, null, sourceStr);
                } else if (StringUtils.isEqual("pdd",
                        goods.getSrc()) || StringUtils.isEqual("pdd_zs", goods.getSrc())) {
                    EventTracker.logEvent("u_click_coinmall_goods", itemClickParams);
                    if (audienceActivity != null) {
                        if (goods != null) {
                            GoodDetailActivity.start(context, goods.getId(), audienceActivity.getRoomId(),
                                    roomName, goods.getTrace_id(),
                                    goods.getProductNameConf(), itemClickParams, goods.getRr_mark(),
                                    goods.getRr_sid(), goods.getSrc(), sourcePage,
                                    GoodsListAdapter.this.position, null, sourceStr);
                        }

                    }

                }
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, so the cast to GoodsViewHolder holds.
        bindGoodsItem((GoodsViewHolder) viewHolder, i);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding reuses the references.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView gotoBuyText;
        ImageView gotoBuyIcon;
        TextView couponTag;
        TextView firstDealBonus;
        TextView shareText;
        ImageView supportIcon;
        TextView indexText;
        LinearLayout extraEarnContainer;
        TextView extraEarnInfo;
        LinearLayout extraEarnUnselectContainer;
        TextView extraEarnUnselectInfo;

        GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            supportIcon = itemView.findViewById(R.id.iv_support);
            goodsPrice = itemView.findViewById(R.id.goods_price);
            couponTag = itemView.findViewById(R.id.coupon_tag);
            gotoBuyText = itemView.findViewById(R.id.goto_buy_tv);
            gotoBuyIcon = itemView.findViewById(R.id.goto_buy_icon);
            shareText = itemView.findViewById(R.id.share);
            firstDealBonus = itemView.findViewById(R.id.first_deal_bonus_in_good_list);
            indexText = itemView.findViewById(R.id.index);
            extraEarnContainer = itemView.findViewById(R.id.container_extra_earn_info);
            extraEarnInfo = itemView.findViewById(R.id.extra_earn_info);
            extraEarnUnselectContainer = itemView.findViewById(R.id.container_extra_earn_info_unselect);
            extraEarnUnselectInfo = itemView.findViewById(R.id.extra_earn_info_unselect);
        }
    }
}
