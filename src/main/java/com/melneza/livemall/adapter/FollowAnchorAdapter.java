/*
 * Shows followed anchors in one list, where live rows, not-live rows and two kinds of header rows
 * are all FollowAnchorBean entries told apart by status. setAnchors and appendAnchors rebuild the
 * displayed list from the source list, insert status-2 and status-3 header beans according to
 * lastWatchAnchorPosition, stamp every entry with the trace id and redraw. getItemViewType maps
 * status to one of four view types, onCreateViewHolder inflates a layout for each, and
 * onBindViewHolder fills only live and not-live rows, leaving header rows as inflated. The list
 * passed to the constructor is the one that gets cleared and refilled.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.FollowAnchorBean;
import com.melneza.livemall.ui.custom.BaseViewHolder;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.nim.uikit.widget.CircleImageView;

import java.util.List;

public class FollowAnchorAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The rows actually displayed: the constructor's list, cleared and refilled by setAnchors and
     * appendAnchors with header beans inserted.
     */
    private List<FollowAnchorBean> anchors;
    private OnAnchorClickListener listener;
    /**
     * Anchors without the inserted headers; setAnchors stores this by reference and appendAnchors
     * grows it in place.
     */
    private List<FollowAnchorBean> sourceAnchors;
    /**
     * One shared params object gives every live cover the same computed height.
     */
    private FrameLayout.LayoutParams coverLayoutParams;
    private boolean editMode;

    /**
     * Sets only the context and listener; the row list still comes from the constructor.
     */
    public void init(Context context, OnAnchorClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAnchors(List<FollowAnchorBean> anchors, int lastWatchAnchorPosition, boolean editMode, String traceId) {
        this.anchors.clear();
        this.sourceAnchors = anchors;
        this.anchors.addAll(anchors);
        this.editMode = editMode;
        // Index 0 puts a single status-2 header above everything; for example, [A,B] becomes
        // [H2,A,B].
        if (lastWatchAnchorPosition == 0) {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(2);
            this.anchors.add(0, followAnchorBean);
        } else if (lastWatchAnchorPosition > 0 && lastWatchAnchorPosition < this.anchors.size()) {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(3);
            this.anchors.add(0, followAnchorBean);

            FollowAnchorBean followAnchorBeanInside = new FollowAnchorBean();
            followAnchorBeanInside.setStatus(2);
            this.anchors.add(lastWatchAnchorPosition + 1, followAnchorBeanInside);
        } else {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(3);
            this.anchors.add(0, followAnchorBean);
        }
        // Header beans receive the trace id too, because the loop covers every displayed entry.
        if(this.anchors != null && this.anchors.size() != 0){
            for(FollowAnchorBean anchorBean:this.anchors){
                anchorBean.setTrace_id(traceId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Edit mode only toggles the cash-back tag on live rows, so this triggers a full rebind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Appends to the source list kept by setAnchors, then rebuilds headers and trace ids the same
     * way setAnchors does, so lastWatchAnchorPosition is counted over the combined list. It does
     * nothing if setAnchors has not run.
     */
    public void appendAnchors(List<FollowAnchorBean> anchors, int lastWatchAnchorPosition, String traceId) {
        if (sourceAnchors == null) {
            return;
        }
        sourceAnchors.addAll(anchors);
        this.anchors.clear();
        this.anchors.addAll(sourceAnchors);
        if (lastWatchAnchorPosition == 0) {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(2);
            this.anchors.add(0, followAnchorBean);

        } else if (lastWatchAnchorPosition > 0 && lastWatchAnchorPosition < this.anchors.size()) {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(3);
            this.anchors.add(0, followAnchorBean);

            FollowAnchorBean followAnchorBeanInside = new FollowAnchorBean();
            followAnchorBeanInside.setStatus(2);
            this.anchors.add(lastWatchAnchorPosition + 1, followAnchorBeanInside);
        } else {
            FollowAnchorBean followAnchorBean = new FollowAnchorBean();
            followAnchorBean.setStatus(3);
            this.anchors.add(0, followAnchorBean);
        }
        if(this.anchors != null && this.anchors.size() != 0){
            for(FollowAnchorBean anchorBean:this.anchors){
                anchorBean.setTrace_id(traceId);
            }
        }
        notifyDataSetChanged();
    }

    public FollowAnchorAdapter(Context context, List<FollowAnchorBean> anchors) {
        this.anchors = anchors;
        this.context = context;
        // The cover height is half of the screen width minus 24dp, rounded; for example, a 1080 px
        // screen at 3x density gives (1080 - 72) / 2 = 504 px.
        int coverHeight = (int) ((NetworkUtils.getScreenWidth(context) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(24.0F)) / 2 + 0.5f);
        coverLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Types 0 to 3 come from getItemViewType: the live card, the not-live row and two header
        // layouts, with type 3 also covering every status other than 0, 1 and 2.
        if (type == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_live_list_item, viewGroup, false);
            return new LiveAnchorHolder(rootView);
        } else if (type == 1) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reset_list, viewGroup, false);
            return new NotLiveHintHolder(rootView);
        } else if (type == 2) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_focus_lives_status_title, viewGroup, false);
            return new FollowTitleHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_focus_unlives_status_title, viewGroup, false);
            return new FollowTitleHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        // Header rows need only their inflated layout, so types 2 and 3 pass through this method
        // without any binding.
        final FollowAnchorBean anchor = anchors.get(index);
        if (anchor == null) {
            return;
        }
        if (getItemViewType(index) == 0) {
            if (coverLayoutParams != null) {
                ((LiveAnchorHolder) viewHolder).coverView.setLayoutParams(coverLayoutParams);
            }
            // The square cover image is preferred, and the general cover is used when it is null.
            if (anchor.getCover_image_1_1() != null) {
                ImageLoaderUtil.loadImageWithUserAgent(((LiveAnchorHolder) viewHolder).coverView, anchor.getCover_image_1_1(), R.drawable.feed_default_bg);
            } else {
                ImageLoaderUtil.loadImageWithUserAgent(((LiveAnchorHolder) viewHolder).coverView, anchor.getCover_image(), R.drawable.feed_default_bg);
            }
            // Without owner info, the default avatar and an empty name are set so that a recycled
            // holder shows nothing from its previous row.
            if(anchor.getOwner_info() != null){
                ImageLoaderUtil.loadImageWithUserAgent(((LiveAnchorHolder) viewHolder).avatarView, anchor.getOwner_info().getAvatar_image(), R.drawable.livemall_default_login_avatar);
                ((LiveAnchorHolder) viewHolder).nicknameView.setText(anchor.getOwner_info().getNick_name());
            } else {
                ((LiveAnchorHolder) viewHolder).avatarView.setImageResource(R.drawable.livemall_default_login_avatar);
                ((LiveAnchorHolder) viewHolder).nicknameView.setText("");
            }

            // The corner icon is shown only when its URL is non-empty.
            if(!TextUtils.isEmpty(anchor.getCorner_icon_url())){
                ((LiveAnchorHolder) viewHolder).activityIconView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageWithUserAgent(((LiveAnchorHolder)viewHolder).activityIconView, anchor.getCorner_icon_url(), R.drawable.feed_default_bg);
            }else{
                ((LiveAnchorHolder) viewHolder).activityIconView.setVisibility(View.GONE);
            }
            // Edit mode shows the cash-back tag on every live card.
            if (editMode) {
                ((LiveAnchorHolder) viewHolder).cashBackTagView.setVisibility(View.VISIBLE);
            } else {
                ((LiveAnchorHolder) viewHolder).cashBackTagView.setVisibility(View.GONE);
            }
            ((LiveAnchorHolder) viewHolder).titleView.setText(anchor.getName());
            // Status 1 gets the animated indicator, the heat count and the red-bag hint; any other
            // status gets the static offline frame and the rest text, and the hint is hidden.
            if (1 != anchor.getStatus()) {
                ((LiveAnchorHolder) viewHolder).onlineAnimView.setImageResource(R.drawable.offline_live_animation_one);
                ((LiveAnchorHolder) viewHolder).liveStatusView.setText("休息中");
                ((LiveAnchorHolder) viewHolder).redBagHintView.setVisibility(View.GONE);
            } else {
                // The animation drawable is set on the view before start() is called further down.
                AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.online_live_animation_tip);
                ((LiveAnchorHolder) viewHolder).onlineAnimView.setImageDrawable(animationDrawable);
                try {
                    // A value that Long.valueOf rejects is swallowed and clears the status text.
                    Long onlineCount  = Long.valueOf(anchor.getOnline_count());
                    // Counts below 10000 are shown as given; larger ones are divided by 10000 and
                    // shown to one decimal with the w suffix, so 12345 becomes 1.2 followed by the
                    // suffix. String.format uses the default locale, so the decimal separator may
                    // be a comma.
                    if (onlineCount < 10000) {
                        ((LiveAnchorHolder) viewHolder).liveStatusView.setText(anchor.getOnline_count() + "热度");
                    } else {
                        ((LiveAnchorHolder) viewHolder).liveStatusView.setText(String.format("%.1f", (double) onlineCount/(double)10000) + "w热度");
                    }
                }catch (Exception e){
                    ((LiveAnchorHolder) viewHolder).liveStatusView.setText("");
                }
                animationDrawable.start();
                ((LiveAnchorHolder) viewHolder).redBagHintView.setVisibility(View.VISIBLE);
            }
            // The click hands back the bound bean and the index it was bound at.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAnchorClick(anchor, index);
                    }
                }
            });
        } else if (getItemViewType(index) == 1) {
            if(anchor.getOwner_info() != null){
                ImageLoaderUtil.loadImageWithUserAgent(((NotLiveHintHolder) viewHolder).avatarView, anchor.getOwner_info().getAvatar_image(), R.drawable.livemall_default_login_avatar);
                ((NotLiveHintHolder) viewHolder).nameView.setText(anchor.getOwner_info().getNick_name());
            } else {
                ((NotLiveHintHolder) viewHolder).avatarView.setImageResource(R.drawable.livemall_default_login_avatar);
                ((NotLiveHintHolder) viewHolder).nameView.setText("");
            }
            ((NotLiveHintHolder) viewHolder).noticeView.setText(anchor.getName());
            // Not-live rows never reach the listener; they only show a fixed toast.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort("主播还未开播哦");
                }
            });
        }
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(FollowAnchorBean data, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the base type 0, which is the live-card layout.
        if (anchors == null || anchors.size() <= position) {
            return super.getItemViewType(position);
        }
        // Status 1 selects the live card and 0 the not-live row; 2 and every other value select
        // the two header layouts.
        if (anchors.get(position).getStatus() == 1) {
            return 0;
        } else if (anchors.get(position).getStatus() == 0) {
            return 1;
        } else if (anchors.get(position).getStatus() == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    /**
     * Header holder whose layout is static, so bind does nothing.
     */
    public static class FollowTitleHolder extends BaseViewHolder<String> {

        public FollowTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String data, int position, RecyclerView.Adapter adapter) {

        }
    }

    /**
     * Avatar, name and notice views of a not-live row; onBindViewHolder fills them directly
     * instead of through bind.
     */
    public static class NotLiveHintHolder extends BaseViewHolder<FollowAnchorBean> {
        private ImageView avatarView;
        private TextView nameView;
        private TextView noticeView;

        public NotLiveHintHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_live_avatar);
            nameView = (TextView)itemView.findViewById(R.id.anchor_name);
            noticeView = (TextView)itemView.findViewById(R.id.anchor_notice);
        }

        @Override
        public void bind(FollowAnchorBean data, int position, RecyclerView.Adapter adapter) {

        }
    }

    /**
     * Views of a live card; the adapter sets them from onBindViewHolder, so this holder's bind is
     * empty.
     */
    static class LiveAnchorHolder extends BaseViewHolder<ChatGroup> {
        private TextView titleView;
        private ImageView coverView;
        private TextView liveStateView;

        private CircleImageView avatarView;
        private TextView nicknameView;
        private ImageView onlineAnimView;
        private TextView liveStatusView;
        private ImageView redBagHintView;
        private ImageView cashBackTagView;
        private ImageView activityIconView;

        public LiveAnchorHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            liveStateView = (TextView) itemView.findViewById(R.id.tv_live_state);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);

            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            redBagHintView = (ImageView) itemView.findViewById(R.id.iv_red_bag_hint);
            liveStatusView = (TextView) itemView.findViewById(R.id.anchor_live_status);
            onlineAnimView = (ImageView) itemView.findViewById(R.id.iv_online_animation);
            cashBackTagView = (ImageView) itemView.findViewById(R.id.tag_show_first_cash_back);
            activityIconView = (ImageView) itemView.findViewById(R.id.iv_activity_icon);
        }

        @Override
        public void bind(ChatGroup data, int position, RecyclerView.Adapter adapter) {

        }

    }
}
