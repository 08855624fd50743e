/*
 * Renders channel beans as selectable rows and picks one of two row layouts from each bean's
 * default_channel value. The row whose IM room id matches currentRoomId is drawn highlighted.
 * getItemViewType maps a bean to a ChannelViewType ordinal, onCreateViewHolder inflates the holder
 * for that ordinal, and onBindViewHolder casts to the same holder type, so all three must stay in
 * step. setCurrentRoomId and setChannels both force a full rebind. A tap on a row's container
 * reports the room id, channel id and name to the OnChannelChangeListener.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupInfoWithLive;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupInfoWithLive.ChannelBean> channels;
    private Context context;
    private OnChannelChangeListener listener;
    private LayoutInflater inflater;
    /**
     * Compared with each channel's IM room id at bind time to decide which row is drawn as
     * selected.
     */
    private String currentRoomId;

    public ChannelAdapter(Context context, List<GroupInfoWithLive.ChannelBean> channels, String currentRoomId) {
        this.channels = channels;
        this.context = context;
        this.currentRoomId = currentRoomId;
        inflater = LayoutInflater.from(context);
    }

    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A full rebind is needed so the old selection loses its highlight and the new one gains it.
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    /**
     * View types are compared against these ordinals, so TYPE_DEFAULT is 0 and TYPE_NORMAL is 1;
     * reordering the constants changes which layout each row gets.
     */
    public enum ChannelViewType {
        TYPE_DEFAULT,//默认频道
        TYPE_NORMAL
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is both TYPE_DEFAULT and the base adapter's fallback type, so it gets the
        // default-channel layout; every other value gets the normal layout.
        if (viewType == ChannelViewType.TYPE_DEFAULT.ordinal()) {
            View rootView = inflater.inflate(R.layout.item_channel_list_default, parent, false);
            return new DefaultChannelHolder(rootView);
        } else {
            View rootView = inflater.inflate(R.layout.item_channel_list, parent, false);
            return new NormalChannelHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (channels == null || channels.size() == 0) {
            return;
        }
        final GroupInfoWithLive.ChannelBean channel = channels.get(position);
        // The view type is read again so that the cast below matches the holder created for this
        // position.
        if (ChannelViewType.TYPE_DEFAULT.ordinal() == getItemViewType(position)) {
            // The current room gets the highlight color and a visible select icon; other rows get
            // black text and a hidden icon, which must be reset because holders are recycled
            // between rows.
            if(currentRoomId.equals(channel.getIm_room_id())) {
                ((DefaultChannelHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.color_F75658));
                ((DefaultChannelHolder)holder).selectIcon.setVisibility(View.VISIBLE);
                ((DefaultChannelHolder)holder).selectIcon.setSelected(true);
            }else{
                ((DefaultChannelHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.black));
                ((DefaultChannelHolder)holder).selectIcon.setVisibility(View.GONE);
            }
            // Unread badge: 0 hides it, values above 99 show the capped text, anything else shows
            // the number. For example, 150 gives "99+" and 7 gives "7".
            if (channel.getUnread_count() == 0) {
                ((DefaultChannelHolder)holder).unreadCountView.setVisibility(View.GONE);
            } else if (channel.getUnread_count() > 99){
                ((DefaultChannelHolder)holder).unreadCountView.setVisibility(View.VISIBLE);
                ((DefaultChannelHolder)holder).unreadCountView.setText("99+");
            } else {
                ((DefaultChannelHolder)holder).unreadCountView.setVisibility(View.VISIBLE);
                ((DefaultChannelHolder)holder).unreadCountView.setText("" + channel.getUnread_count());
            }
            ((DefaultChannelHolder)holder).nameView.setText(channel.getName());
            ((DefaultChannelHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the click; the captured channel supplies the room id, channel
                    // id and name.
                    if (listener != null) {
                        listener.changeChannel(channel.getIm_room_id(), channel.getChannel_id(), channel.getName());
                    }
                }
            });
        } else {
            ((NormalChannelHolder)holder).nameView.setText(channel.getName());
            // Normal rows repeat the default row's selection and unread-badge rules on their own
            // holder fields.
            if(currentRoomId.equals(channel.getIm_room_id())) {
                ((NormalChannelHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.color_F75658));
                ((NormalChannelHolder)holder).selectIcon.setVisibility(View.VISIBLE);
                ((NormalChannelHolder)holder).selectIcon.setSelected(true);
            }else{
                ((NormalChannelHolder)holder).nameView.setTextColor(context.getResources().getColor(R.color.black));
                ((NormalChannelHolder)holder).selectIcon.setVisibility(View.GONE);
            }
            if (channel.getUnread_count() == 0) {
                ((NormalChannelHolder)holder).unreadCountView.setVisibility(View.GONE);
            } else if (channel.getUnread_count() > 99){
                ((NormalChannelHolder)holder).unreadCountView.setVisibility(View.VISIBLE);
                ((NormalChannelHolder)holder).unreadCountView.setText("99+");
            } else {
                ((NormalChannelHolder)holder).unreadCountView.setVisibility(View.VISIBLE);
                ((NormalChannelHolder)holder).unreadCountView.setText("" + channel.getUnread_count());
            }
            ((NormalChannelHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.changeChannel(channel.getIm_room_id(), channel.getChannel_id(), channel.getName());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (channels == null) {
            return 0;
        } else {
            return channels.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the base adapter's type 0 is returned, which onCreateViewHolder treats as
        // the default layout.
        if(channels == null || channels.size() == 0){
            return super.getItemViewType(position);
        }
        // General, spread and new-user channels use the normal row, and the two *_DEFAULT
        // constants use the default row; for example, a bean whose default_channel is
        // TYPE_SPREAD_DEFAULT gets ordinal 0.
        if (channels.get(position).getDefault_channel() == GroupInfoWithLive.ChannelBean.TYPE_GENERAL || channels.get(position).getDefault_channel() == GroupInfoWithLive.ChannelBean.TYPE_SPREAD || channels.get(position).getDefault_channel() == GroupInfoWithLive.ChannelBean.TYPE_NEW_USER) {
            return ChannelViewType.TYPE_NORMAL.ordinal();
        } else if (channels.get(position).getDefault_channel() == GroupInfoWithLive.ChannelBean.TYPE_GENERAL_DEFAULT || channels.get(position).getDefault_channel() == GroupInfoWithLive.ChannelBean.TYPE_SPREAD_DEFAULT) {
            return ChannelViewType.TYPE_DEFAULT.ordinal();
        } else {
            // Any other default_channel value falls back to the base type 0, so it is also
            // inflated and bound as a default-channel row.
            return super.getItemViewType(position);
        }
    }

    /**
     * Keeps the given list reference rather than copying it, then redraws all rows.
     */
    public void setChannels(List<GroupInfoWithLive.ChannelBean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public interface OnChannelChangeListener {
        /**
         * Receives the tapped channel's IM room id, channel id and name.
         */
        void changeChannel(String imRoomId, int channelId, String name);
    }

    /**
     * Views of the normal-channel layout; container is the click target.
     */
    public static class NormalChannelHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView selectIcon;
        private TextView unreadCountView;
        private RelativeLayout container;
        public NormalChannelHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.channel_normal);
            nameView = (TextView) itemView.findViewById(R.id.channel_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.channel_select);
            unreadCountView = (TextView) itemView.findViewById(R.id.channel_unread_msg_count);
        }
    }

    /**
     * The same four views for the default-channel layout, whose container uses a different view id
     * from the normal one.
     */
    public static class DefaultChannelHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView unreadCountView;
        private ImageView selectIcon;
        private RelativeLayout container;
        public DefaultChannelHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.channel_default);
            nameView = (TextView) itemView.findViewById(R.id.channel_name);
            unreadCountView = (TextView) itemView.findViewById(R.id.channel_unread_msg_count);
            selectIcon = (ImageView) itemView.findViewById(R.id.channel_select);
        }
    }

}
