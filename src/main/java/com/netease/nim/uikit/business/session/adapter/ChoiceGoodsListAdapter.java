/*
 * Shows goods as rows with a rounded picture, a price and a name, and reports taps on any row to a
 * single OnItemClickListener. Data and context come only from the two-argument constructor. The
 * no-argument one leaves both null, which makes getItemCount return 0, so no rows are created or
 * bound.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.entity.GoodsListParams;
import com.netease.nim.uikit.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class ChoiceGoodsListAdapter extends RecyclerView.Adapter<ChoiceGoodsListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChoiceGoodsListAdapter() {
    }

    private Context context;
    private List<GoodsListParams> datas;

    public ChoiceGoodsListAdapter(Context context, List<GoodsListParams> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nim_item_choice_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        GoodsListParams goodsListParams = datas.get(position);
        // A null entry binds nothing and gets no click listener.
        if (goodsListParams != null) {
            // The 4 dp corner radius is converted to pixels before being passed to the loader with
            // the image URL.
            ImageLoaderUtil.loadImageTransformed(holder.choiceGoodsPicture, goodsListParams.getGoods_image_url(), DensityUtil.dp2px(4.0F), R.drawable.feed_default_bg);
            // The price is shown with a yuan sign prefix, so a price of 9.9 becomes "¥9.9".
            holder.choiceGoodsPrice.setText("¥" + goodsListParams.getMin_group_price());
            holder.choiceGoodsName.setText(goodsListParams.getName());
            //子项点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The callback carries no position or item, only the fact that some row
                        // was tapped.
                        onItemClickListener.onItemClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView choiceGoodsName;
        private ImageView choiceGoodsPicture;
        private TextView choiceGoodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            choiceGoodsName = itemView.findViewById(R.id.choice_good_name);
            choiceGoodsPicture = itemView.findViewById(R.id.choice_goods_picture);
            choiceGoodsPrice = itemView.findViewById(R.id.choice_goods_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

}
