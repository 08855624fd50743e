/*
 * Lists promoters with an avatar, a nickname, a description and a formatted timestamp, and
 * forwards row taps to OnPromoterClickListener. setPromoters swaps in a new list and refreshes
 * every row. The RecyclerView callbacks delegate to createPromoterViewHolder and bindPromoter.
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
import com.melneza.livemall.entity.SuperPromotersBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;

public class SuperPromoterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the list passed to setPromoters by reference, so later edits by the caller show up at
     * the next bind.
     */
    private ArrayList<SuperPromotersBean> promoters;
    private OnPromoterClickListener listener;

    /**
     * The stored context is not used for inflation, which takes its context from the parent view.
     */
    public SuperPromoterAdapter(Context context){
        this.context = context;
    }

    /**
     * Receives the tapped promoter and its position in the list.
     */
    public interface OnPromoterClickListener{
        void onPromoterClick(SuperPromotersBean promotersBean, int position);
    }


    public void setListener(OnPromoterClickListener listener) {
        this.listener = listener;
    }

    public void setPromoters(ArrayList<SuperPromotersBean> promoters){
        this.promoters = promoters;
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createPromoterViewHolder(viewGroup, i);
    }

    @NonNull
    public SuperPromoterViewHolder createPromoterViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_super_promoter,viewGroup, false);
        SuperPromoterViewHolder viewHolder = new SuperPromoterViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    public void bindPromoter(@NonNull SuperPromoterViewHolder holder, final int position){
        // An empty or null list binds nothing.
        if(promoters==null || promoters.size() == 0)
            return;
        final SuperPromotersBean promoter = promoters.get(position);
        holder.avatar.loadAvatar(promoter.getAvatar_image());
        holder.nickname.setText(promoter.getNick_name());
        holder.message.setText(promoter.getDesc());
        // The timestamp is turned into display text by TimeUtil.getTimeShowString before it is
        // shown.
        String timeShowString = TimeUtil.getTimeShowString(promoter.getTs(), true);
        holder.dateTime.setText(timeShowString);

        // listener is read at tap time, while promoter and position are the values captured when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onPromoterClick(promoter,position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindPromoter((SuperPromoterViewHolder) holder, i);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return promoters ==null?0:promoters.size();
    }

    /**
     * Looks up the row's views once when the row is inflated.
     */
    static class SuperPromoterViewHolder extends RecyclerView.ViewHolder{
        public HeadImageView avatar;
        public TextView nickname;
        public TextView message;
        public TextView dateTime;
        public TextView unreadTip;
        public SuperPromoterViewHolder(View view){
            super(view);
            avatar = view.findViewById(R.id.img_head);
            nickname = view.findViewById(R.id.tv_nickname);
            message = view.findViewById(R.id.tv_message);
            dateTime = view.findViewById(R.id.tv_date_time);
            unreadTip = view.findViewById(R.id.unread_msg_tip);
        }
    }
}
