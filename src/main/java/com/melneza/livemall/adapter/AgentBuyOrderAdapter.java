/*
 * Shows agent purchase orders as list rows: product image, name, optional unit price and
 * commission, count, total, and a status line whose color and action button depend on the numeric
 * order status. Binding reads one AgentBuyOrder per row. It fills the holder's views and installs
 * a click handler on the action button. That handler opens ModifyGoodsNeederActivity with the
 * order's agency id: it passes false for status 1 and true for status 0. The optional
 * OrderListener is told only about status-1 clicks, after that screen has been started.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.AgentBuyOrder;
import com.melneza.livemall.ui.activity.ModifyGoodsNeederActivity;

import java.util.List;

public class AgentBuyOrderAdapter extends BaseListAdapter<AgentBuyOrder> {

    /**
     * Optional; when null, status-1 clicks still open the order screen but notify no one.
     */
    private OrderListener listener;

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public AgentBuyOrderAdapter(Context context, List<AgentBuyOrder> items) {
        super(context, items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflateItem(R.layout.list_item_agent_buy_order, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous binding put in it.
        final AgentBuyOrder order = items.get(position);
        if (order == null) {
            return;
        }
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // Appending "" turns a null image URL into the text "null" instead of passing null; the
        // corner radius is 6dp converted to pixels, with feed_default_bg as placeholder.
        ImageLoaderUtil.loadImageTransformed(orderViewHolder.image,order.getProduct_image()+"", com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(6.0F), R.drawable.feed_default_bg);
        orderViewHolder.name.setText(order.getProduct_name());
        //如果后台隐藏了价格就不显示
        if(!TextUtils.isEmpty(order.getSell_price())){
            orderViewHolder.price.setVisibility(View.VISIBLE);
            // With sell price "12" and spec "箱" the label reads "单价￥12/箱"; with an empty spec it
            // is just "单价￥12".
            if(!TextUtils.isEmpty(order.getSpec())){
                orderViewHolder.price.setText("单价￥"+order.getSell_price()+"/"+order.getSpec());
            }else {
                orderViewHolder.price.setText("单价￥"+order.getSell_price());
            }

        }else {
            orderViewHolder.price.setVisibility(View.GONE);
        }

        //如果后台设置了价格就显示，否则隐藏，app端不与控制
        if(!TextUtils.isEmpty(order.getPromotion_amount())){
            orderViewHolder.commission.setVisibility(View.VISIBLE);
            orderViewHolder.commission.setText("提成￥"+order.getPromotion_amount());
        }else {
            orderViewHolder.commission.setVisibility(View.GONE);
        }

        // Count and total are shown exactly as the entity returns them, e.g. "x 3" and "合计：￥36".
        orderViewHolder.count.setText("x "+order.getCount());
        orderViewHolder.total.setText("合计：￥"+order.getOrder_amount());
        orderViewHolder.state.setText(order.getOrder_status_desc());
        // Only statuses 1 and 0 set the state color and show the button label ("查看详情" for 1, "发起修改" for
        // 0). Other statuses restore the default state color and hide the button.
        if(1 == order.getOrder_status()){
            orderViewHolder.state.setTextColor(context.getResources().getColor(R.color.color_19B55F));
            orderViewHolder.actionButton.setVisibility(View.VISIBLE);
            orderViewHolder.actionButton.setText("查看详情");
        }else if(order.getOrder_status() == 0){
            orderViewHolder.state.setTextColor(context.getResources().getColor(R.color.color_F88D01));
            orderViewHolder.actionButton.setVisibility(View.VISIBLE);
            orderViewHolder.actionButton.setText("发起修改");
        }else {
            // Restores the color captured when the holder was built, so a recycled row does not
            // keep the green or orange of a status 1 or 0 order.
            orderViewHolder.state.setTextColor(orderViewHolder.defaultStateColor);
            orderViewHolder.actionButton.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and reads the status of the captured order at
        // click time; for any other status nothing happens, and the button is hidden then anyway.
        orderViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == order.getOrder_status()){
                    ModifyGoodsNeederActivity.start(context,order.getAgency_order_id(),false);
                    // The listener is called only after the activity start call has been made, and
                    // only for status 1.
                    if(listener != null){
                        listener.onOrderDetail(order,position);
                    }
                }else if(order.getOrder_status() == 0){
                    ModifyGoodsNeederActivity.start(context,order.getAgency_order_id(),true);
                }
            }
        });
    }

    /**
     * Caches the row's views once per inflated item so binding does no view lookups.
     */
    public class OrderViewHolder extends BaseViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView state;
        private TextView commission;
        private TextView count;
        private TextView total;
        private TextView actionButton;
        private ColorStateList defaultStateColor;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            image = findView(R.id.iv_img);
            name = findView(R.id.tv_name);
            price = findView(R.id.tv_price);
            state = findView(R.id.tv_state);
            // Read before any bind changes the color, so it holds the layout's own state color for
            // the reset in onBindViewHolder.
            defaultStateColor = state.getTextColors();
            commission = findView(R.id.tv_commission);
            count = findView(R.id.tv_count);
            total = findView(R.id.tv_total_price);
            actionButton = findView(R.id.tv_update_or_detail);
        }
    }

    /**
     * Receives the clicked order and its adapter position at bind time.
     */
    public interface OrderListener {
        void onOrderDetail(AgentBuyOrder order, int position);
    }
}
