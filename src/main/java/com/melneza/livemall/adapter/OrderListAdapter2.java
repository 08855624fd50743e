package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.LitemallHomeOrder;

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
    public void a(ArrayList<LitemallHomeOrder> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        OrderHolder(View itemView) {
            super(itemView);
        }
    }
}
