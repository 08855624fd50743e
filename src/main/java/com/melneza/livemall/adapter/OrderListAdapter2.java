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

import com.melneza.livemall.R;
import com.melneza.livemall.entity.HomeLitemallOrderItem;
import com.melneza.livemall.entity.LitemallHomeOrder;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

/**
 * 按状态分页的订单列表：一行一个订单。
 */
public class OrderListAdapter2 extends RecyclerView.Adapter<OrderListAdapter2.OrderHolder> {

    private final Context context;
    private ArrayList<LitemallHomeOrder> orders;

    public OrderListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * 设置数据（调用方随后 notifyDataSetChanged）
     */
    public void setOrders(ArrayList<LitemallHomeOrder> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        holder.bind(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * An order row: picture, name, price, count and amount (OrderListAdapter uses it too).
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView price;
        private final TextView count;
        private final TextView total;

        OrderHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            count = itemView.findViewById(R.id.tv_count);
            total = itemView.findViewById(R.id.tv_total_price);
        }

        void bind(HomeLitemallOrderItem order) {
            ImageLoaderUtil.loadImageTransformed(image, order.getGoods_thumbnail_url() + "", DensityUtil.dp2px(6.0F), R.drawable.feed_default_bg);
            name.setText(order.getGoods_name());
            price.setText("单价￥" + order.getPrice());
            count.setText("x " + order.getCount());
            total.setText("合计：￥" + order.getOrder_amount());
        }
    }
}
