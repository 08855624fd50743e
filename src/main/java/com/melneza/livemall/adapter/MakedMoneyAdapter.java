/*
 * Renders a ranking of earned amounts, with each row showing a rank, a name and the amount
 * followed by the currency unit. Ranks 1 to 3 appear as badge images with empty text, and other
 * ranks appear as plain numbers. RecyclerView's create and bind calls are routed to
 * inflateViewHolder and bindMoney. A row tap is passed to an OnMoneyClickListener together with
 * the row's position.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.MakedMoney;

import java.util.List;

/**
 * 赚钱排行榜
 */
public class MakedMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<MakedMoney> moneyList;
    /**
     * Row taps are forwarded only while this is non-null.
     */
    private OnMoneyClickListener listener;

    public interface OnMoneyClickListener {

        void onMoneyClick(MakedMoney money, int position);

    }

    /**
     * Leaves the context and the list null, so getItemCount reports 0.
     */
    public MakedMoneyAdapter() {
    }

    public MakedMoneyAdapter(Context context, List<MakedMoney> moneyList) {
        this.context = context;
        this.moneyList = moneyList;
    }

    @NonNull

    public MoneyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_maked_money, parent, false);
        return new MoneyViewHolder(view);
    }

    public void bindMoney(@NonNull MoneyViewHolder holder, final int position) {

        final MakedMoney money = moneyList.get(position);
        if (money == null) {
            return;
        }
        // sort is the rank; the first three replace the number text with a badge background.
        if (money.sort == 1) {
            holder.numberText.setText("");
            holder.numberText.setBackgroundResource(R.drawable.ranking1);
        } else if (money.sort == 2) {
            holder.numberText.setText("");
            holder.numberText.setBackgroundResource(R.drawable.ranking2);
        } else if (money.sort == 3) {
            holder.numberText.setText("");
            holder.numberText.setBackgroundResource(R.drawable.ranking3);
        } else {
            // Setting resource 0 removes the background, so a recycled row that earlier showed a
            // top-three badge does not keep it.
            holder.numberText.setText(money.sort + "");
            holder.numberText.setBackgroundResource(0);
        }
        holder.nameText.setText(money.name);
        // The amount is shown as its string form with the unit appended, e.g. 12.5 becomes
        // "12.5元".
        holder.amountText.setText(money.amount + "元");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks the entry up again at tap time, using the position captured when the
                    // row was bound.
                    listener.onMoneyClick(moneyList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return moneyList == null ? 0 : moneyList.size();
    }

    static class MoneyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView numberText;
        private TextView nameText;
        private TextView amountText;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            numberText = itemView.findViewById(R.id.tv_number);
            nameText = itemView.findViewById(R.id.tv_nickname);
            amountText = itemView.findViewById(R.id.tv_money);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because MoneyViewHolder is the only holder this adapter creates.
        bindMoney((MoneyViewHolder) holder, position);
    }
}
