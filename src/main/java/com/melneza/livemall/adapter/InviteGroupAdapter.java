/*
 * Lists invite channels by name and reports the tapped one through OnGroupSelectListener. The
 * channel list is held by reference, and setChannels replaces it and redraws every row. The
 * no-argument constructor leaves context and channels null, which gives zero rows until data
 * arrives.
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

import com.melneza.livemall.R;
import com.melneza.livemall.entity.UserHomePageInfo;

import java.util.List;

public class InviteGroupAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserHomePageInfo.InviteHeadChannel> channels;
    /**
     * Optional; when it is null, taps are ignored.
     */
    private OnGroupSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((InviteGroupViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    public InviteGroupAdapter(){}

    public InviteGroupAdapter(Context context, List<UserHomePageInfo.InviteHeadChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setChannels(List<UserHomePageInfo.InviteHeadChannel> channels) {
        this.channels = channels;
        // Redraws all rows, since the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    @NonNull
    public InviteGroupViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on the context from the two-argument constructor.
        View infateView = LayoutInflater.from(context).inflate(R.layout.item_invite_add_group, parent, false);
        return new InviteGroupViewHolder(infateView);
    }

    public void bindHolder(@NonNull InviteGroupViewHolder holder, int position) {
        // Empty or missing data binds nothing.
        if(channels == null || channels.size() == 0) return;
        final UserHomePageInfo.InviteHeadChannel channel = channels.get(position);
        holder.nameView.setText(channel.getChannel_name());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // The channel id fills both the groupId and ownerId slots, the channel name
                    // goes in as groupName, and the channel's group name goes in as ownerNick.
                    listener.onGroupSelected(channel.getChannel_id(),channel.getChannel_name(), channel.getGroup_name(),channel.getChannel_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    static class InviteGroupViewHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up from add_group_select but not changed during binding.
         */
        private ImageView selectView;
        private TextView nameView;
        private View rootView;


        public InviteGroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectView = (ImageView) itemView.findViewById(R.id.add_group_select);
            nameView = (TextView) itemView.findViewById(R.id.add_group_name);
        }
    }

    public interface OnGroupSelectListener{
        /**
         * Arguments arrive in the order shown at the call in bindHolder.
         */
        void onGroupSelected(String groupId,String groupName,String ownerNick,String ownerId);
    }
}
