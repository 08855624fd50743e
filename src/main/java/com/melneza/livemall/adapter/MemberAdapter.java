/*
 * Lists group members as tappable rows for picking someone, reporting the nickname and accid to a
 * listener. With showAllItem set, row 0 is a synthetic "所有人" entry that reports accid "all", and
 * every member shifts down one row. The member count shown on that row comes from setMemberCount,
 * not from the list size. Taps on the current user's own row are ignored, and the group-head and
 * head-member badges are shown from the member's flags.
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

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.TagMemberBean;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.widget.CircleImageView;

import java.util.ArrayList;

public class MemberAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<TagMemberBean.Member_list> members;

    private OnMemberClickListener listener;

    /**
     * When true, adapter positions are one higher than list indexes because of the leading "所有人"
     * row.
     */
    private boolean showAllItem;

    /**
     * Only used in the "所有人(n)" label; stays 0 unless setMemberCount is called.
     */
    private int memberCount;

    public MemberAdapter(Context context,ArrayList<TagMemberBean.Member_list> members,boolean showAllItem){
        this.context = context;
        this.members = members;
        this.showAllItem = showAllItem;
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller must refresh.
     */
    public void setMembers(ArrayList<TagMemberBean.Member_list> members) {
        this.members = members;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @NonNull
    public MemberViewHolder createMemberViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ait_team_member, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindMember((MemberViewHolder) holder, position);
    }

    public void bindMember(@NonNull MemberViewHolder holder,int position){
        if(showAllItem){
            if(position == 0){//第0项显示所哟人
                //显示默认头像
                ImageLoaderUtil.loadImage((ImageView) holder.avatar,(String) null, R.drawable.iv_ait_all);
                holder.nickname.setText("所有人("+memberCount+")");

                // Both badges are hidden here because this holder may have shown a member's badges
                // before.
                holder.groupIndicator.setVisibility(View.GONE);
                holder.friendIndicator.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onMemberClick("所有人","all");
                        }
                    }
                });
            }else {
                // Position 3 maps to members.get(2) because row 0 is the "所有人" entry.
                final TagMemberBean.Member_list member = members.get(position-1);
                if(member != null){
                    //显示后台返回的头像
                    ImageLoaderUtil.loadImage(holder.avatar,member.getAvatar_image(),R.drawable.livemall_default_login_avatar);
                    holder.nickname.setText(member.getNick_name());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //当点击的不是自己的时候才能触发点击事件
                            if(!AccountUtil.getInstance().getUserId().equals(member.getUser_id())){
                                if(listener != null){
                                    listener.onMemberClick(member.getNick_name(),member.getAccid());
                                }
                            }

                        }
                    });

                    // Both branches set visibility so a recycled holder never keeps another
                    // member's badge.
                    if(member.isGroup_head() == true){
                        holder.groupIndicator.setVisibility(View.VISIBLE);
                    }else {
                        holder.groupIndicator.setVisibility(View.GONE);
                    }

                    if(member.isHead_member() == true){
                        holder.friendIndicator.setVisibility(View.VISIBLE);
                    }else {
                        holder.friendIndicator.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            // Without the "所有人" row, positions map directly to list indexes.
            final TagMemberBean.Member_list member = members.get(position);
            if(member != null){
                //显示后台返回的头像
                ImageLoaderUtil.loadImage(holder.avatar,member.getAvatar_image(),R.drawable.livemall_default_login_avatar);
                holder.nickname.setText(member.getNick_name());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当点击的不是自己的时候才能触发点击事件
                        if(!AccountUtil.getInstance().getUserId().equals(member.getUser_id())){
                            if(listener != null){
                                listener.onMemberClick(member.getNick_name(),member.getAccid());
                            }
                        }

                    }
                });

                if(member.isGroup_head() == true){
                    holder.groupIndicator.setVisibility(View.VISIBLE);
                }else {
                    holder.groupIndicator.setVisibility(View.GONE);
                }

                if(member.isHead_member() == true){
                    holder.friendIndicator.setVisibility(View.VISIBLE);
                }else {
                    holder.friendIndicator.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        if(showAllItem){
            // The extra row is counted only when the list exists; a null list shows nothing, not
            // even "所有人".
            return members != null ? members.size()+1 : 0;
        }else {
            return members != null ? members.size() : 0;
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView groupTag;
        ImageView groupIndicator;
        ImageView friendIndicator;

        public MemberViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.civ_avatar);
            this.nickname = itemView.findViewById(R.id.tv_nickname);
            this.groupTag = itemView.findViewById(R.id.tv_group_from);
            this.groupIndicator = itemView.findViewById(R.id.iv_group_team_indicator);
            this.friendIndicator = itemView.findViewById(R.id.iv_team_friend_indicator);
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(String nickName, String accid); // 返回要at人员的accid
    }
}
