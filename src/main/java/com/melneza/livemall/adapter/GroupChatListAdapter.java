/*
 * Shows a list of chat groups in which one row is highlighted, and tracks the selection by
 * position. Taps and programmatic calls both go through selectGroup, which redraws the old and new
 * rows and then reports the choice to the listener. setSelectedPosition and clearSelection only
 * change the stored positions: they redraw nothing and call no listener. Binding reads colours
 * from the context captured in onCreateViewHolder, which RecyclerView always calls before binding
 * a new holder.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.ui.custom.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class GroupChatListAdapter extends RecyclerView.Adapter {
    private OnChatGroupSelectedListener listener;
    private List<ChatGroup> groups;
    /**
     * The row that was highlighted before the current change, so selectGroup knows which second
     * row to redraw. Both positions start at 0, so the first row is highlighted until something
     * else is chosen.
     */
    private int lastSelectedPosition = 0;
    private int selectedPosition = 0;
    private Context context;

    public interface OnChatGroupSelectedListener {
        void onChatGroupSelected(ChatGroup entity, int position, boolean selectedByUser);
    }

    public GroupChatListAdapter(List<ChatGroup> groups) {
        this.groups = groups;
    }

    public void setOnChatGroupSelectedListener(OnChatGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying RecyclerView, so rows change only when the caller triggers
     * a notify.
     */
    public void setGroups(List<ChatGroup> groups) {
        this.groups = groups;
    }

    /**
     * Puts the highlight back on the first row, but shows it only when rows are next bound.
     */
    public void clearSelection() {
        lastSelectedPosition = 0;
        selectedPosition = 0;
    }

    /**
     * Sets both fields to the same value, so the next selectGroup to a different row redraws this
     * one as well. No listener is called.
     */
    public void setSelectedPosition(int position) {
        lastSelectedPosition = position;
        selectedPosition = position;
    }

    @Override
    @NonNull
    public GroupChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored because bindGroupViewHolder resolves its text colours through this context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat_list_item, parent, false);
        return new GroupChatViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGroupViewHolder((GroupChatViewHolder) holder, position);
    }

    public void bindGroupViewHolder(@NonNull GroupChatViewHolder holder, int position) {
        final ChatGroup group = groups.get(position);
        if (group != null) {
            // The selected row hides its name with INVISIBLE, which keeps the name's space in the
            // layout, shows the arrow and gives the circle the selected background.
            if (position == selectedPosition) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.indicatorCircle.setVisibility(View.VISIBLE);
                holder.indicatorCircle.setBackgroundResource(R.drawable.bg_oval_f75658_90);
                holder.avatarContainer.setSelected(true);
                holder.groupNameView.setTextColor(context.getResources().getColor(R.color.color_121816));
                holder.groupNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.groupNameView.setVisibility(View.INVISIBLE);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                // Every view that the selected branch changes is reset here, because holders are
                // recycled and a reused row would otherwise keep the highlight.
                holder.indicatorView.setVisibility(View.GONE);
                holder.avatarContainer.setSelected(false);
                holder.groupNameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.groupNameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.groupNameView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.INVISIBLE);
                // An unselected row still shows the circle when has_in_head is set, but with a
                // different background from the selected one.
                if (group.has_in_head) {
                    holder.indicatorCircle.setVisibility(View.VISIBLE);
                    holder.indicatorCircle.setBackgroundResource(R.drawable.bg_eed5a7_d0b077_90);
                } else {
                    holder.indicatorCircle.setVisibility(View.GONE);
                }
            }
            if (group.isHas_unread()) {
                holder.unreadDot.setVisibility(View.VISIBLE);
            } else {
                holder.unreadDot.setVisibility(View.GONE);
            }

            if (group.has_in_head) {
                holder.joinedIndicaView.setVisibility(View.VISIBLE);
            } else {
                holder.joinedIndicaView.setVisibility(View.GONE);
            }
            holder.groupNameView.setText(group.getName());
            // The holder's bindData loads only the avatar. Every other view is set by the adapter
            // above.
            holder.bindData(group, position, this);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectGroup(position, true);
                }
            });

        }
    }

    /**
     * Returns silently for a null or empty list or an out-of-range position. Example: with
     * lastSelectedPosition 0, selectGroup(2, true) redraws rows 2 and 0, stores 2 and notifies the
     * listener. Choosing the already selected row redraws nothing, but the listener is still
     * called.
     */
    public void selectGroup(int position, boolean selectedByUser) {
        if (groups == null || groups.size() <= 0 || position < 0 || position > groups.size() - 1) {
            return;
        }
        selectedPosition = position;
        if (selectedPosition != lastSelectedPosition) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(lastSelectedPosition);
        }
        lastSelectedPosition = selectedPosition;
        if (listener != null) {
            if (listener != null) {
                listener.onChatGroupSelected(groups.get(position), position, selectedByUser);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return groups == null ? 0 : groups.size();
    }

    /**
     * Caches the row's views once per holder, so binding does no lookups.
     */
    static class GroupChatViewHolder extends BaseViewHolder<ChatGroup> {
        private View rootView;
        private View unreadDot;
        private CircleImageView avatarView;
        private View indicatorView;
        private View indicatorCircle;
        private RelativeLayout avatarContainer;
        private ImageView livingStatusView;
        private TextView groupNameView;
        private ImageView arrowView;
        private TextView joinedIndicaView;

        public GroupChatViewHolder(View view) {
            super(view);
            rootView = view;
            avatarView = view.findViewById(R.id.iv_group_chat_icon);
            unreadDot = view.findViewById(R.id.view_dot);
            indicatorView = view.findViewById(R.id.view_indicator);
            indicatorCircle = view.findViewById(R.id.view_indicator_circle);
            avatarContainer = view.findViewById(R.id.rl_avatar_contanier);
            livingStatusView = view.findViewById(R.id.tv_living_status);
            groupNameView = view.findViewById(R.id.tv_group_name);
            arrowView = view.findViewById(R.id.iv_live_arrow);
            joinedIndicaView = view.findViewById(R.id.tv_hasjoined_indica);
        }

        @Override
        public void bindData(ChatGroup entity, int position, RecyclerView.Adapter adapter) {
            // The default avatar is shown while the image loads or if it fails.
            ImageLoaderUtil.loadImageWithUserAgent(avatarView, entity.getAvatar(), R.drawable.livemall_default_login_avatar);
        }
    }
}
