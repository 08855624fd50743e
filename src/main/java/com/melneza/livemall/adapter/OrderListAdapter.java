package com.melneza.livemall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.OrderListInfo;

import java.util.ArrayList;

/**
 * 精简订单列表：一行一个订单，数据为调用方持有的同一个列表。
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter2.OrderHolder> {

    private ArrayList<OrderListInfo.OrderBean> orders;

    public OrderListAdapter(ArrayList<OrderListInfo.OrderBean> orders) {
        this.orders = orders;
    }

    public void setData(ArrayList<OrderListInfo.OrderBean> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderListAdapter2.OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderListAdapter2.OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListAdapter2.OrderHolder holder, int position) {
        holder.bind(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }
}
