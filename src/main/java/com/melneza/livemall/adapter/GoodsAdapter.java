/*
 * Renders a list of Goods into list_item_goods rows and passes taps to a GoodsClickListener.
 * onCreateViewHolder inflates a row and GoodsViewHolder finds its child views once.
 * onBindViewHolder casts the holder and hands it to bindGoods, which fills text, images and
 * visibility from the item at that position. Click handlers read role and listener when a tap
 * happens, so setter calls also affect rows already on screen. The share button's colors follow
 * role only at the next bind.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Goods;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Goods> goods;
    private GoodsClickListener listener;
    /**
     * Compared only against 1. A value of 1 gives the highlighted share style and lets share taps
     * reach the listener. Any other value, including the default 0, gives the grey style and a
     * toast instead.
     */
    private int role;

    public void setRole(int role) {
        this.role = role;
    }

    public void setListener(GoodsClickListener listener) {
        this.listener = listener;
    }

    public GoodsAdapter() {
    }

    /**
     * Only this constructor sets context, which onCreateViewHolder needs to inflate rows and
     * bindGoods needs to resolve share-button colors.
     */
    public GoodsAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    /**
     * Each optional view below gets its visibility set in both branches because RecyclerView
     * reuses holders. Without that, a reused row would keep the coupon, subsidy or shop-name views
     * of its earlier item. Nothing is bound when the list holds null at this position.
     */
    public void bindGoods(@NonNull GoodsViewHolder holder, int position) {
        final Goods item = goods.get(position);
        if (item != null) {
            ImageLoaderUtil.loadImageWithUserAgent(holder.iconView, item.getGoods_image_url(), R.drawable.feed_default_bg);
            holder.nameView.setText(item.getName());
            // Only a positive discount shows the coupon tag. The double is concatenated as is, so
            // a discount of 5.0 shows as 减5.0元.
            if (item.getCoupon_discount() > 0.0d) {
                holder.couponView.setVisibility(View.VISIBLE);
                holder.couponView.setText("减" + item.getCoupon_discount() + "元");
            } else {
                holder.couponView.setVisibility(View.GONE);
            }
            holder.priceView.setText(item.getMin_group_price() + "");
            // Four cases. Active with a rebate count shows the selected subsidy container.
            // Inactive with a count shows the unselected one. An empty count hides both, whatever
            // extra_active is.
            if (item.extra_active) {
                if (!StringUtils.isEmpty(item.extra_rebate_count)) {
                    holder.extraEarnUnselectContainer.setVisibility(View.GONE);
                    holder.extraEarnContainer.setVisibility(View.VISIBLE);
                    holder.extraEarnText.setText("平台补贴"+item.extra_rebate_count+"元");
                } else {
                    holder.extraEarnContainer.setVisibility(View.GONE);
                    holder.extraEarnUnselectContainer.setVisibility(View.GONE);
                }
            } else {
                if (!StringUtils.isEmpty(item.extra_rebate_count)) {
                    holder.extraEarnContainer.setVisibility(View.GONE);
                    holder.extraEarnUnselectContainer.setVisibility(View.VISIBLE);
                    holder.extraEarnUnselectText.setText("平台补贴"+item.extra_rebate_count+"元");
                } else {
                    holder.extraEarnContainer.setVisibility(View.GONE);
                    holder.extraEarnUnselectContainer.setVisibility(View.GONE);
                }
            }
            if (1 == role) {
                holder.shareView.setBackgroundResource(R.drawable.bg_share_goods);
                holder.shareView.setTextColor(context.getResources().getColor(R.color.color_6A3F1D));
            } else {
                holder.shareView.setBackgroundResource(R.drawable.bg_shape_ededed_90);
                holder.shareView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }

            // Items whose src is "sh" hide the share button. All others show it with
            // base_rebate_count in the label.
            if ("sh".equals(item.getSrc())) {
                holder.shareView.setVisibility(View.GONE);
            } else {
                holder.shareView.setText("分享赚"+item.base_rebate_count+"元");
                holder.shareView.setVisibility(View.VISIBLE);
            }
            // position is captured at bind time, so the listener receives the index the row had
            // when it was bound. Share taps and row taps call the same callback, and the passed
            // view v tells them apart.
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // role is read when the tap happens, not when the row is bound, so a later
                    // setRole changes this check for existing rows.
                    if (1 != role) {
                        ToastUtils.showShort("推广员才可以分享商品赚钱哦~");
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(item, position, v, holder.iconView);
                    }
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, position, v, holder.iconView);
                    }
                }
            });
            // The shop name shows only for a non-empty mall_name. It is hidden otherwise so a
            // reused row does not keep an old name.
            if (!TextUtils.isEmpty(item.mall_name)) {
                holder.shopNameView.setVisibility(View.VISIBLE);
                holder.shopNameView.setText(item.mall_name);
            } else {
                holder.shopNameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data is supplied.
        return goods == null ? 0 : goods.size();
    }

    /**
     * Child views are looked up once per holder here, so bindGoods does no view lookups on each
     * bind.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView nameView;
        private TextView couponView;
        private TextView priceView;
        private TextView shareView;
        private TextView extraEarnText;
        private TextView extraEarnUnselectText;
        private LinearLayout extraEarnContainer;
        private LinearLayout extraEarnUnselectContainer;
        private TextView shopNameView;

        public GoodsViewHolder(View view) {
            super(view);
            rootView = view;
            this.iconView = (ImageView) view.findViewById(R.id.iv_goods_icon);
            this.extraEarnContainer = (LinearLayout) view.findViewById(R.id.container_extra_earn_info);
            this.extraEarnUnselectContainer = (LinearLayout) view.findViewById(R.id.container_extra_earn_info_unselect);
            this.extraEarnUnselectText = (TextView) view.findViewById(R.id.extra_earn_info_unselect);
            this.extraEarnText = (TextView) view.findViewById(R.id.extra_earn_info);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.couponView = (TextView) view.findViewById(R.id.tv_coupon);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.shareView = (TextView) view.findViewById(R.id.tv_share);
            this.shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
        }
    }

    /**
     * Receives the item, its bind-time position, the tapped view and the row's image view.
     */
    public interface GoodsClickListener {
        void onItemClick(Goods goods, int position, View view, ImageView iconView);
    }
}
