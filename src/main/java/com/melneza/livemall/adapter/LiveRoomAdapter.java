/*
 * Shows live rooms, optionally preceded by a sign-up entrance card whenever signEntranceEntry is
 * non-null. The card is view type 0 and rooms are type 1, and when the card is present every
 * room's adapter position is its list index plus one. init supplies the click listener, the dot
 * drawables and the cover layout parameters. Without init, covers keep their layout size and taps
 * are not reported. Each room row shows cover, owner, a corner icon, an optional cash-back tag and
 * an animated status for live rooms.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.melneza.livemall.R;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.LiveRoom;
import com.melneza.livemall.entity.SpSignEntranceEntry;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.ui.activity.MyRightsActivity;
import com.melneza.livemall.ui.custom.BaseViewHolder;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.nim.uikit.widget.CircleImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

public class LiveRoomAdapter extends RecyclerView.Adapter {
    private Context context; //上下文
    /**
     * One shared instance that sets every cover's height to one column's width.
     */
    private FrameLayout.LayoutParams coverLayoutParams;
    private ArrayList<LiveRoom> liveRooms;
    private OnLiveRoomClickListener listener;
    private Drawable redDotDrawable;
    private Drawable grayDotDrawable;
    private SpSignEntranceEntry signEntranceEntry;
    private boolean showCashBackTag;

    /**
     * Example: screen width 1080 px with 24dp being 72 px gives (1080 - 72) / 2 + 0.5 = 504.5,
     * which truncates to a 504 px cover height. The 0.5 rounds the halved width when it is
     * fractional.
     */
    public void init(Context context, OnLiveRoomClickListener listener) {
        this.context = context;
        this.listener = listener;
        redDotDrawable = this.context.getResources().getDrawable(R.drawable.shape_bg_red_dot_9dp);
        grayDotDrawable = this.context.getResources().getDrawable(R.drawable.shape_bg_gray_dot_9dp);
        // A Drawable has empty bounds until given them, so each dot is sized to its minimum width
        // and height.
        redDotDrawable.setBounds(0, 0, redDotDrawable.getMinimumWidth(), redDotDrawable.getMinimumHeight());
        grayDotDrawable.setBounds(0, 0, grayDotDrawable.getMinimumWidth(), grayDotDrawable.getMinimumHeight());
        // two columns with a 24dp margin in total
        int coverHeight = (int) ((NetworkUtils.getScreenWidth(this.context) - DensityUtil.dp2px(24.0F)) / 2 + 0.5F);
        coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, coverHeight);
    }

    /**
     * Adding or removing the entry changes the item count and shifts every room by one. This takes
     * effect at the next notify.
     */
    public void setSignEntranceEntry(SpSignEntranceEntry entry) {
        signEntranceEntry = entry;
    }

    public LiveRoomAdapter(Context context, ArrayList<LiveRoom> liveRooms) {
        this.context = context;
        this.liveRooms = liveRooms;
    }


    /**
     * Replaces the rooms and the tag flag together and redraws everything.
     */
    public void setLiveRooms(ArrayList<LiveRoom> liveRooms, boolean showCashBackTag) {
        this.liveRooms = liveRooms;
        this.showCashBackTag = showCashBackTag;
        notifyDataSetChanged();
    }

    public void setShowCashBackTag(boolean showCashBackTag) {
        this.showCashBackTag = showCashBackTag;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 only comes from getItemViewType while an entry is set.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_sign_up_entrance_list_item, parent, false);
            return new SignEntranceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_live_list_item, parent, false);
            return new LiveRoomViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveRoom liveRoom;
        // With the card, position 0 is the card and position n is liveRooms[n - 1], so position 3
        // shows room index 2. Without it, positions map directly.
        if (signEntranceEntry != null) {
            if (position == 0) {
                SignEntranceViewHolder viewHolder = (SignEntranceViewHolder) holder;
                viewHolder.contentView.setText(signEntranceEntry.desc);
                viewHolder.titleView.setText(signEntranceEntry.title);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the banner click with the room-list source, then opens the
                        // rights screen with that same source.
                        EventTracker.trackSignUpBannerClick(context, "", "", "", "room_list");
                        MyRightsActivity.start(context, "", "", "room_list");
                    }
                });
                return;
            } else {
                liveRoom = liveRooms.get(position - 1);
            }
        } else {
            liveRoom = liveRooms.get(position);
        }
        final LiveRoom room = liveRoom;
        // A null entry in the list leaves the holder's views as they were.
        if (null == room) {
            return;
        }
        LiveRoomViewHolder viewHolder = (LiveRoomViewHolder) holder;
        if (null != coverLayoutParams) {
            viewHolder.coverImage.setLayoutParams(coverLayoutParams);
        }
        // Prefers the 1:1 cover and falls back to the general cover image. Exceptions from loading
        // are ignored so binding continues.
        try {
            if (room.getCover_image_1_1() != null) {
                ImageLoaderUtil.loadImageWithUserAgent(viewHolder.coverImage, room.getCover_image_1_1(), R.drawable.feed_default_bg);
            } else {
                ImageLoaderUtil.loadImageWithUserAgent(viewHolder.coverImage, room.getCover_image(), R.drawable.feed_default_bg);
            }
        } catch (Exception e) {
        }
        if (room.getOwner_info() != null) {
            ImageLoaderUtil.loadImageWithUserAgent(viewHolder.avatarView, room.getOwner_info().getAvatar_image(), R.drawable.livemall_default_login_avatar);
            viewHolder.nicknameView.setText(room.getOwner_info().getNick_name());
        }
        // The corner icon is shown only for a non-empty URL, and hidden otherwise so recycled rows
        // lose it.
        if (!TextUtils.isEmpty(room.getCorner_icon_url())) {
            viewHolder.activityIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageWithUserAgent(viewHolder.activityIcon, room.getCorner_icon_url(), R.drawable.feed_default_bg);
        } else {
            viewHolder.activityIcon.setVisibility(View.GONE);
        }
        if (showCashBackTag) {
            viewHolder.cashBackTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cashBackTag.setVisibility(View.GONE);
        }
        // Reports the adapter position, which includes the card's offset. For example, with the
        // card shown, liveRooms[0] is reported as 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiveRoomClick(room, position);
                }
            }
        });
        viewHolder.titleView.setText(room.getName());
        // Only status 1 is treated as live. Any other value gets the static offline icon, the
        // offline text and no red-bag hint.
        if (1 != room.getStatus()) {
            viewHolder.onlineAnimationIcon.setImageResource(R.drawable.offline_live_animation_one);
            viewHolder.anchorStatusView.setText("休息中");
            viewHolder.redBagHint.setVisibility(View.GONE);
        } else {
            // A live room gets the animated icon, started only after its status text has been set.
            AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.online_live_animation_tip);
            viewHolder.onlineAnimationIcon.setImageDrawable(drawable);
            //设置直播间在线状态
            try {
                // A count that does not parse is caught, so the status text is cleared while the
                // icon still animates.
                long hotValue = Long.valueOf(room.getOnline_count());
                // Below 10000 the raw count string is shown with the suffix. Otherwise it is
                // scaled, so 12345 becomes 1.2345, is formatted as 1.2 and shown with the w
                // suffix.
                if (hotValue < 10000) {
                    viewHolder.anchorStatusView.setText(room.getOnline_count() + "热度");
                } else {
                    String format = String.format("%.1f", hotValue / 10000.0);
                    viewHolder.anchorStatusView.setText(format + "w热度");
                }
            } catch (Exception e) {
                viewHolder.anchorStatusView.setText("");
            }
            drawable.start();
            viewHolder.redBagHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 only for the card at position 0, otherwise 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (signEntranceEntry != null) {
            return position == 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    /**
     * A null room list gives 0 items, even when an entry is set, so the card never shows alone.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (signEntranceEntry != null) {
            if (liveRooms != null) {
                count = liveRooms.size() + 1;
            }
        } else {
            if (liveRooms != null) {
                count = liveRooms.size();
            }
        }
        return count;
    }

    /**
     * Its bindData does nothing, because onBindViewHolder fills every view directly.
     */
    static class LiveRoomViewHolder extends BaseViewHolder<ChatGroup> {
        private ImageView onlineAnimationIcon;
        private ImageView coverImage;
        private TextView liveStateView;
        private TextView titleView;
        private CircleImageView avatarView;
        private TextView nicknameView;
        private ImageView redBagHint;
        private TextView anchorStatusView;
        private View rootView;
        private ImageView cashBackTag;
        private ImageView activityIcon;

        public LiveRoomViewHolder(View view) {
            super(view);
            rootView = view;
            onlineAnimationIcon = view.findViewById(R.id.iv_online_animation);
            coverImage = view.findViewById(R.id.iv_cover);
            liveStateView = view.findViewById(R.id.tv_live_state);
            titleView = view.findViewById(R.id.tv_title);
            avatarView = view.findViewById(R.id.civ_avatar);
            nicknameView = view.findViewById(R.id.tv_nickname);
            nicknameView = view.findViewById(R.id.tv_nickname);
            redBagHint = view.findViewById(R.id.iv_red_bag_hint);
            anchorStatusView = view.findViewById(R.id.anchor_live_status);
            cashBackTag = view.findViewById(R.id.tag_show_first_cash_back);
            activityIcon = view.findViewById(R.id.iv_activity_icon);
        }

        @Override
        public void bindData(ChatGroup entity, int position, RecyclerView.Adapter adapter) {

        }
    }


    /**
     * Receives the tapped room and its adapter position.
     */
    public interface OnLiveRoomClickListener {
        void onLiveRoomClick(LiveRoom room, int position);
    }


    /**
     * Its bindData does nothing. The adapter sets the title and description and makes the whole
     * root clickable.
     */
    static class SignEntranceViewHolder extends BaseViewHolder {
        private View rootView;
        private TextView signUpButton;
        private TextView contentView;
        private TextView titleView;

        public SignEntranceViewHolder(View view) {
            super(view);
            rootView = view;
            signUpButton = view.findViewById(R.id.sp_sign_up);
            titleView = view.findViewById(R.id.sp_sign_up_entrance_title);
            contentView = view.findViewById(R.id.sp_sign_up_entrance_content);
        }

        @Override
        public void bindData(Object entity, int position, RecyclerView.Adapter adapter) {

        }
    }

}
