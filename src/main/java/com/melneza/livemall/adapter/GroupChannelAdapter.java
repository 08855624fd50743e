/*
 * Shows a flat list that mixes section titles (String entries) and channel beans, using a title
 * row layout and a channel row layout. getItemViewType decides the layout per entry,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Default channels
 * are marked with an icon at the end of the name, and channel taps go to OnChannelClickListener.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupInfoWithLive;

import java.util.List;

public class GroupChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items;
    private Context context;
    private OnChannelClickListener listener;

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves items null, so the list shows nothing until setItems is called.
     */
    public GroupChannelAdapter() {
    }

    public GroupChannelAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Stores the reference only and does not notify, so the caller has to trigger a redraw
     * afterwards.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Null and String entries are type 0 (title row); any other object is type 1 (channel
        // row).
        return (item != null && !(item instanceof String)) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_of_group_list_item, parent, false);
            return new GroupChannelHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_of_group_title_list_item, parent, false);
            return new GroupTitleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Object item = items.get(position);
        // A null entry is typed as a title row, so its text is cleared instead of bound.
        if(item == null){
            ((GroupTitleHolder) holder).titleView.setText("");
            return;
        }
        if (1 == getItemViewType(position)) {
            // An object that is not a channel bean still gets the channel layout but is left
            // unbound.
            if(!(item instanceof GroupInfoWithLive.ChannelBean)) {
                return;
            }
            final GroupInfoWithLive.ChannelBean channel = (GroupInfoWithLive.ChannelBean)item;
            ((GroupChannelHolder) holder).nameView.setText(channel.getName());
            // The two default-channel constants draw defaultIcon at the end of the name; other
            // channels clear it, because holders are reused.
            if (GroupInfoWithLive.ChannelBean.TYPE_GENERAL_DEFAULT == channel.getDefault_channel() || GroupInfoWithLive.ChannelBean.TYPE_SPREAD_DEFAULT == channel.getDefault_channel()) {
                ((GroupChannelHolder) holder).nameView.setCompoundDrawables(null, null
                        , ((GroupChannelHolder) holder).defaultIcon
                        , null);
            } else {
                ((GroupChannelHolder) holder).nameView.setCompoundDrawables(null, null, null, null);
            }
            ((GroupChannelHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed is the one captured when the row was bound.
                        listener.onChannelClick(channel, position);
                    }
                }
            });
        } else {
            if(!(item instanceof String)){
                return;
            }
            String title = (String)item;
            ((GroupTitleHolder) holder).titleView.setText(title);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class GroupChannelHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View rootView;
        private Drawable defaultIcon;

        public GroupChannelHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // setCompoundDrawables, unlike its intrinsic-bounds variant, draws with the drawable's
            // current bounds, so the bounds are set here to the minimum size.
            defaultIcon = itemView.getResources().getDrawable(R.drawable.channel_default);
            defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
        }
    }

    public static class GroupTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View rootView;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(GroupInfoWithLive.ChannelBean data, int position);
    }

}
