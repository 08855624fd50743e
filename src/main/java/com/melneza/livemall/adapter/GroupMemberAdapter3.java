/*
 * Shows group member avatars, each drawn in one of four layouts chosen by two flags, isGroup_head
 * and isHead_member. Every row holds four avatar slots, and binding makes exactly one of them
 * visible and loads the avatar into it. Glide draws each avatar as a circle using one set of
 * options built in the constructor. A tap on whichever slot is visible passes the member's user id
 * to the listener.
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

import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupInfoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GroupMemberAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupInfoBean.Member_list> members;
    private OnMemberClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    private RequestOptions avatarOptions;

    public interface OnMemberClickListener {
        void onUserSelected(String userId);
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * The options are built once and shared by all rows: a circle crop, with the default avatar
     * used as placeholder, on error and as the fallback for a null URL.
     */
    public GroupMemberAdapter3(Context context, List<GroupInfoBean.Member_list> members) {
        this.members = members;
        this.context = context;
        inflater = LayoutInflater.from(context);
        avatarOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .placeholder(R.drawable.livemall_default_login_avatar)
                .error(R.drawable.livemall_default_login_avatar)
                .fallback(R.drawable.livemall_default_login_avatar);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.item_member_list, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against binding when the list is null or empty.
        if (members == null || members.size() == 0) {
            return;
        }
        final GroupInfoBean.Member_list member = members.get(position);
        // Glide.with(context) ties the image loads to the lifecycle of this context.
        RequestManager glide = Glide.with(context);
        // The four conditions cover every combination of the two flags, so exactly one branch
        // runs. Each branch shows one slot and hides the other three, which a recycled holder
        // needs. This branch is for both flags true, using the manager-normal slot.
        if (member.isGroup_head() && member.isHead_member()) {
            glide.load(member.getAvatar_image()).apply(avatarOptions).into(((MemberViewHolder) holder).managerNormalAvatar);
            ((MemberViewHolder) holder).avatarView.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).normalContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerNormalContainer.setVisibility(View.VISIBLE);
        } else if (member.isGroup_head() && !member.isHead_member()) {
            // isGroup_head is true and isHead_member is false, so the manager slot is used.
            glide.load(member.getAvatar_image()).apply(avatarOptions).into(((MemberViewHolder) holder).managerAvatar);
            ((MemberViewHolder) holder).avatarView.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerContainer.setVisibility(View.VISIBLE);
            ((MemberViewHolder) holder).normalContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerNormalContainer.setVisibility(View.GONE);
        } else if (!member.isGroup_head() && member.isHead_member()) {
            // isHead_member is true and isGroup_head is false, so the normal slot is used.
            glide.load(member.getAvatar_image()).apply(avatarOptions).into(((MemberViewHolder) holder).normalAvatar);
            ((MemberViewHolder) holder).avatarView.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).normalContainer.setVisibility(View.VISIBLE);
            ((MemberViewHolder) holder).managerNormalContainer.setVisibility(View.GONE);
        } else if (!member.isGroup_head() && !member.isHead_member()) {
            // Neither flag is set, so the plain avatar view is shown without a container.
            glide.load(member.getAvatar_image()).apply(avatarOptions).into(((MemberViewHolder) holder).avatarView);
            ((MemberViewHolder) holder).avatarView.setVisibility(View.VISIBLE);
            ((MemberViewHolder) holder).managerContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).normalContainer.setVisibility(View.GONE);
            ((MemberViewHolder) holder).managerNormalContainer.setVisibility(View.GONE);
        }
        ((MemberViewHolder) holder).managerContainer.setOnClickListener(new View.OnClickListener() {
            // Each handler captures the member for this bind and is replaced on the next bind of
            // the holder.
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserSelected(member.getUser_id());
                }
            }
        });
        ((MemberViewHolder) holder).normalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserSelected(member.getUser_id());
                }
            }
        });
        ((MemberViewHolder) holder).managerNormalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserSelected(member.getUser_id());
                }
            }
        });
        ((MemberViewHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserSelected(member.getUser_id());
                }
            }
        });
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (members == null) {
            return 0;
        }
        return members.size();
    }


    /**
     * Holds the four avatar slots: the plain avatar and three containers, each with its own avatar
     * image view.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private RelativeLayout managerContainer;
        private RelativeLayout normalContainer;
        private ImageView managerAvatar;
        private ImageView normalAvatar;
        private RelativeLayout managerNormalContainer;
        private ImageView managerNormalAvatar;

        public MemberViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.member_avatar);
            managerContainer = view.findViewById(R.id.team_manager);
            normalContainer = view.findViewById(R.id.team_normal);
            managerAvatar = view.findViewById(R.id.member_avatar_manager);
            normalAvatar = view.findViewById(R.id.member_avatar_normal);
            managerNormalContainer = view.findViewById(R.id.team_manager_normal);
            managerNormalAvatar = view.findViewById(R.id.member_avatar_manager_normal);
        }
    }
}
