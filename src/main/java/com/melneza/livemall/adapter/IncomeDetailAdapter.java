/*
 * Renders income records as rows showing a title, a creation time and an amount, with the amount
 * tinted by its sign. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand
 * off to createRecordViewHolder and bindRecord. bindRecord reads the record at the row's position
 * from the list given to the constructor. The context and the list are set only by the
 * two-argument constructor, so the adapter needs that constructor in order to inflate and bind
 * rows.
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
import com.melneza.livemall.entity.SpreadIncomeRecordBean;

import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SpreadIncomeRecordBean> records;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRecordViewHolder is the only place holders for this adapter
        // are made.
        bindRecord((IncomeDetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    public IncomeDetailAdapter(){}
    public IncomeDetailAdapter(Context context, List<SpreadIncomeRecordBean> records){
        this.context=context;
        this.records = records;
    }

    @NonNull
    public IncomeDetailViewHolder createRecordViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, while attachToRoot
        // stays false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_income_detail_activity, parent, false);
        IncomeDetailViewHolder holder = new IncomeDetailViewHolder(view);
        return holder;
    }

    public void bindRecord(@NonNull IncomeDetailViewHolder holder, int position){
        SpreadIncomeRecordBean bean = records.get(position);
        if(bean != null){
            holder.title.setText(bean.title);
            holder.date.setText(bean.create_time);
            holder.amount.setText(bean.amount);
            // The amount arrives as preformatted text, so the sign is read from its first
            // character: "+12.50" gets color_76BBFF, while "-3.00" or an unsigned "8.00" gets
            // color_F75658.
            if(bean.amount.startsWith("+")){
                holder.amount.setTextColor(context.getResources().getColor(R.color.color_76BBFF));
            }else{
                holder.amount.setTextColor(context.getResources().getColor(R.color.color_F75658));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until a list is supplied.
        return records == null? 0: records.size();
    }

    static class IncomeDetailViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView date;
        TextView amount;
        public IncomeDetailViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            // The amount view uses the layout id detail, not amount.
            amount = (TextView) view.findViewById(R.id.detail);
        }
    }
}
