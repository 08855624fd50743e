package com.melneza.livemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.entity.ImMsgInfo;
import com.melneza.livemall.ui.activity.ChatRoomActivity;
import com.melneza.livemall.ui.activity.NotificationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected group's page in the chat tab: first the notices row (with the unread notice count;
 * opens the group's notices), then its channels, the channels of a folder (-1) in its place. A
 * channel row shows its name, unread count, an @ mark and the last message; a tap enters the
 * channel's chat room.
 */
public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.RowHolder> {
    public final Context context;
    private GroupInfoWithLive data;
    private final List<GroupInfoWithLive.ChannelBean> channels = new ArrayList<>();

    public GroupChatAdapter(Context context, GroupInfoWithLive data) {
        this.context = context;
        setData(data);
    }

    public void setData(GroupInfoWithLive data) {
        this.data = data;
        channels.clear();
        if (data == null || data.getChannel_list() == null) {
            return;
        }
        for (GroupInfoWithLive.ChannelBean channel : data.getChannel_list()) {
            if (channel == null) {
                continue;
            }
            if (GroupInfoWithLive.ChannelBean.TYPE_SPREAD_FOLDER == channel.default_channel) {
                if (channel.child_channel_list != null) {
                    for (GroupInfoWithLive.ChannelBean child : channel.child_channel_list) {
                        if (child != null) {
                            channels.add(child);
                        }
                    }
                }
            } else {
                channels.add(channel);
            }
        }
    }

    /** A new message arrived for the row at position: it is redrawn. */
    public void notifyNewMessage(int position) {
        notifyItemChanged(position);
    }

    /** The notices were read: the notices row drops its count. */
    public void clearUnreadNotify() {
        notifyItemChanged(0);
    }

    private ChatGroup group() {
        return data == null ? null : data.getGroup_info();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.group_chat_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        final ChatGroup group = group();
        if (position == 0) {
            holder.nameView.setText("群通知");
            int unread = group == null ? 0 : group.getUnread_notify_count();
            holder.countView.setText(String.valueOf(unread));
            holder.countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.atView.setVisibility(View.GONE);
            holder.messageView.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group == null) {
                        return;
                    }
                    Intent intent = new Intent(context, NotificationActivity.class);
                    intent.putExtra("groupId", group.getGroup_id());
                    intent.putExtra("group_manager", group.isThis_group_head());
                    context.startActivity(intent);
                }
            });
            return;
        }
        final GroupInfoWithLive.ChannelBean channel = channels.get(position - 1);
        holder.nameView.setText(channel.getName());
        holder.countView.setText(String.valueOf(channel.getUnread_count()));
        holder.countView.setVisibility(channel.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
        holder.atView.setVisibility(channel.isHas_at() ? View.VISIBLE : View.GONE);
        holder.messageView.setText(channel.lastest_msg_info == null || channel.lastest_msg_info.fromNick == null
                ? "" : channel.lastest_msg_info.fromNick + "：" + messageText(channel.lastest_msg_info));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group == null) {
                    return;
                }
                ChatRoomActivity.start(context, channel, group.getAvatar(), group.getGroup_id(), group.getName(),
                        channel.isChannel_group_head(), group.getUser_member_type());
            }
        });
    }

    /** The text of a text message, else a word for its type, as the private-message popup shows. */
    private static String messageText(ImMsgInfo info) {
        if ("TEXT".equals(info.msgType)) {
            return info.attach == null ? "" : info.attach;
        } else if ("PICTURE".equals(info.msgType) || "IMAGE".equals(info.msgType)) {
            return "图片";
        } else if ("AUDIO".equals(info.msgType)) {
            return "音频";
        } else if ("VIDEO".equals(info.msgType)) {
            return "视频";
        }
        return "CUSTOM".equals(info.msgType) ? "自定义" : "未知消息";
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : channels.size() + 1;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView countView;
        final TextView atView;
        final TextView messageView;

        RowHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.channel_name);
            countView = (TextView) itemView.findViewById(R.id.channel_unread_msg_count);
            atView = (TextView) itemView.findViewById(R.id.view_default_icon);
            messageView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
