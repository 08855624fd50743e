/*
 * Lists account entries in a RecyclerView, one row each with title, time and a signed amount whose
 * first character picks the text colour. RecyclerView's create and bind callbacks hand off to
 * createHolder and bindHolder. The adapter owns its own list: setDetails replaces the contents,
 * addDetails appends to them, and both then redraw every row.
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
import com.melneza.livemall.entity.AccountDetailData;
import com.melneza.livemall.entity.DetailBean;
import com.melneza.livemall.ui.custom.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Account detail list: one row per entry, amounts starting with "+" are tinted differently.
 */

public class AccountDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Used both to inflate rows and to resolve the two amount colours.
     */
    private Context context;
    /**
     * Created empty in the constructor and only ever cleared or extended afterwards, so callers'
     * lists are copied in rather than kept.
     */
    private List<DetailBean> details;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns an AccountDetailViewHolder, which is
        // a BaseViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AccountDetailAdapter(Context context) {
        super(context);
        this.context = context;
        details = new ArrayList<>();
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_detail_list_item, parent, false);
        return new AccountDetailViewHolder(view);
    }

    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        // With no data nothing is bound and the row keeps whatever a recycled holder showed.
        if(details == null || details.size() == 0) return;
        DetailBean bean = details.get(position);
        AccountDetailViewHolder accountDetailViewHolder = (AccountDetailViewHolder) holder;
        accountDetailViewHolder.timeView.setText(bean.getTime());
        // Visibility is forced on because rows are recycled and a reused view could carry an
        // earlier state.
        accountDetailViewHolder.amountView.setVisibility(View.VISIBLE);
        accountDetailViewHolder.titleView.setText(bean.getTitle());
        // Only the first character of the amount is tested, so the amount must be at least one
        // character long. For example, "+12.00" is coloured color_74BAFF and "-5.00" or "12.00" is
        // coloured color_F75658. The text itself is identical in both branches.
        if("+".equals(bean.getAmount().substring(0,1))){
            accountDetailViewHolder.amountView.setTextColor(context.getResources().getColor(R.color.color_74BAFF));
            accountDetailViewHolder.amountView.setText(""+bean.getAmount());
        }else{
            accountDetailViewHolder.amountView.setTextColor(context.getResources().getColor(R.color.color_F75658));
            accountDetailViewHolder.amountView.setText(""+bean.getAmount());
        }
    }

    public void setDetails(List<DetailBean> details){
        if(this.details!=null){
            // Clearing and then copying keeps this adapter's own list instance, so later changes
            // to the caller's list do not reach the rows.
            this.details.clear();
            this.details.addAll(details);
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public void addDetails(List<DetailBean> details){
        if(this.details!=null){
            // New entries go after the existing ones, and rows already shown keep their positions.
            this.details.addAll(details);
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }


    private static class AccountDetailViewHolder extends BaseViewHolder<AccountDetailData>{

        TextView titleView;
        TextView timeView;
        TextView amountView;

        public AccountDetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.operate_time);
            amountView = (TextView) itemView.findViewById(R.id.amount);
        }

        /**
         * Rows of this adapter are filled by bindHolder, not through this hook.
         */
        @Override
        public void bindData(AccountDetailData itemData, int pos, RecyclerView.Adapter adapter) {

        }
    }
}
