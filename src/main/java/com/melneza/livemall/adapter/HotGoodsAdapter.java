/*
 * Shows a grid or list of goods with image, name, rebate count and an optional extra rebate.
 * Tapping a row is reported through OnGoodsClickListener. The goods list is held by reference from
 * the two-argument constructor. With the no-argument constructor, context and goods stay null and
 * getItemCount reports zero.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Goods;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HotGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Goods> goods;
    /**
     * Optional; when it is null, taps are ignored.
     */
    private OnGoodsClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotGoodsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public HotGoodsAdapter(){}

    public HotGoodsAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @NonNull
    public HotGoodsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context, so this path needs the two-argument constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_hot_goods, parent,false);
        return new HotGoodsViewHolder(view);
    }

    public void bindHolder(@NonNull HotGoodsViewHolder holder, final int position) {
        final Goods item = goods.get(position);
        if(item != null){
            // The image is drawn with corners of 6dp, converted to pixels for the current screen,
            // and falls back to feed_default_bg.
            ImageLoaderUtil.loadImageTransformed(holder.imageView, ""+ item.goods_image_url, DensityUtil.dp2px(6.0F), R.drawable.feed_default_bg);
            holder.nameView.setText(item.name);
            // Concatenating with empty strings turns the value into text before it is set.
            holder.rebateView.setText(""+ item.rebate_count+"");
            // The extra rebate view is hidden when that value is empty and shown otherwise. Both
            // branches are needed because recycled holders keep their last visibility.
            if(StringUtils.isEmpty(item.newbie_rebate_count)){
                holder.extraRebateView.setVisibility(View.GONE);
            } else {
                holder.extraRebateView.setVisibility(View.VISIBLE);
                holder.extraRebateView.setText(""+ item.newbie_rebate_count+"");
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The position is the one captured at bind time, so it matches the adapter
                        // position only as long as no rows move without a rebind.
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }


    static class HotGoodsViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView nameView;
        private TextView rebateView;
        private TextView extraRebateView;
        /**
         * Keeps the row's root view so the whole row can take the click.
         */
        private View rootView;

        public HotGoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rebateView = (TextView) itemView.findViewById(R.id.tv_rebate_count);
            extraRebateView = (TextView) itemView.findViewById(R.id.tv_extra_rebate_count);
        }
    }

    public interface OnGoodsClickListener{
        void onItemClick(Goods goods, int position);
    }
}
