/*
 * Shows the members of a group team, each with avatar, nickname, latest order time and two role
 * badges. The member list is held by reference: the constructor and setMembers store the caller's
 * list without copying it. Tapping a row opens that member's home page unless the member is the
 * signed-in user. setMembers only swaps the reference and does not notify, so the caller must
 * trigger a redraw afterwards.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupTeamMembersInfo;
import com.melneza.livemall.ui.activity.UserHomePageActivity;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.widget.CircleImageView;

import java.util.ArrayList;

public class GroupMemberAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with the caller, so changes to that list show up on the next bind.
     */
    private ArrayList<GroupTeamMembersInfo.MemberListBean> members;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((GroupMemberViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation below uses the parent's context rather than the stored one, so the stored
        // context is only needed for starting the home page.
        return createHolder(parent, viewType);
    }

    public GroupMemberAdapter(Context context, ArrayList<GroupTeamMembersInfo.MemberListBean> members) {
        this.context = context;
        this.members = members;
    }

    public void setMembers(ArrayList<GroupTeamMembersInfo.MemberListBean> members) {
        this.members = members;
    }

    @NonNull
    public GroupMemberViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_team_type_recommend_user, parent,false);
        return new GroupMemberViewHolder(view);
    }

    public void bindHolder(@NonNull GroupMemberViewHolder holder, int position) {
        // Null entries are skipped entirely, so every view setup below assumes a real member.
        final GroupTeamMembersInfo.MemberListBean member = members.get(position);
        if(member != null){
            // The default avatar drawable is passed for use when no image is available.
            ImageLoaderUtil.loadImageWithUserAgent(holder.avatarView, member.getAvatar_image(), R.drawable.livemall_default_login_avatar);
            holder.nicknameView.setText(member.getNick_name());
            // Underscores in the stored time are shown as spaces, so "A_B" reads "A B". An empty
            // or null time shows the label followed by a "none" marker instead.
            if(!TextUtils.isEmpty(member.getLatest_order_time())){
                holder.orderDateView.setText("最近成单日期："+member.getLatest_order_time().replaceAll("_", " "));
            } else {
                holder.orderDateView.setText("最近成单日期：无");
            }

            // Opening one's own home page is skipped
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The signed-in user's id is the receiver of equals, so a null member id
                    // simply counts as a different user.
                    if(!AccountUtil.getInstance().getUserId().equals(member.getUser_id())){
                        // The stored context is used here, so it must be able to start an
                        // activity.
                        UserHomePageActivity.start(context,member.getUser_id(),null);
                    }
                }
            });

            // Both badges set visibility in each branch, because a recycled holder would otherwise
            // keep the previous member's badges.
            if(member.isIs_group_head()){
                holder.groupHeadIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.groupHeadIndicator.setVisibility(View.GONE);
            }

            if(member.isIs_head_member()){
                holder.friendIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.friendIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never reached for it.
        return members == null ? 0 : members.size();
    }

    class GroupMemberViewHolder extends RecyclerView.ViewHolder{
        CircleImageView avatarView;
        TextView nicknameView;
        TextView orderDateView;
        ImageView groupHeadIndicator;
        ImageView friendIndicator;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            // The order-date text goes into the view with id tv_group_from.
            orderDateView = (TextView) itemView.findViewById(R.id.tv_group_from);
            groupHeadIndicator = (ImageView) itemView.findViewById(R.id.iv_group_team_indicator);
            friendIndicator = (ImageView) itemView.findViewById(R.id.iv_team_friend_indicator);
        }
    }
}
