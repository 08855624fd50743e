/*
 * Shows a list of group members with a circular avatar, nickname, a yes/no super-promoter flag and
 * the time of the last chat, and forwards taps to a listener. A long press records the pressed
 * position before notifying the listener, and removeSelectedMember later removes the item at that
 * recorded position. The member list is replaced or appended from outside, and each change
 * triggers a full data-set refresh.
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
import com.melneza.livemall.entity.GroupMemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter2 extends RecyclerView.Adapter {

    private Context context;

    private List<GroupMemberBean> members;

    /**
     * A circle crop is applied to every avatar, and one default image covers loading, load errors
     * and null URLs.
     */
    private RequestOptions avatarOptions;

    private MemberActionListener listener;

    /**
     * Written only by the long-click handler and read by removeSelectedMember. It stays 0 until
     * the first long press.
     */
    private int selectedPosition;

    public GroupMemberAdapter2(Context context){
        this.context = context;
        members = new ArrayList<>();
        avatarOptions = RequestOptions
                .bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.livemall_default_login_avatar)
                .error(R.drawable.livemall_default_login_avatar)
                .fallback(R.drawable.livemall_default_login_avatar);

    }


    /**
     * Keeps the caller's list itself rather than a copy, so later edits by the caller change what
     * is shown. A null list makes the item count 0.
     */
    public void setMembers(List<GroupMemberBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while the current list is null, so setMembers must supply a list before
     * appending has any effect.
     */
    public void addMembers(List<GroupMemberBean> members){
        if (this.members != null){
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the row from the most recent long press. Its position was captured when that row was
     * bound.
     */
    public void removeSelectedMember(){
        members.remove(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_promoter_group_member_info,viewGroup,false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    public void bindMember(MemberViewHolder holder, final int pos){
        // Returns before indexing so an empty or null list never reaches members.get.
        if ((members == null) || members.size() == 0) {
            return;
        }
        final GroupMemberBean member = members.get(pos);

        Glide
                .with(context)
                .load(member.getAvatar_image())
                .apply(avatarOptions)
                .into(holder.avatarView);
        // The manager and normal avatar layouts are always hidden here, so only the plain avatar
        // view is shown whatever the member's role.
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.managerLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.managerNormalLayout.setVisibility(View.GONE);

        holder.nameView.setText(member.getNick_name());
        holder.signUpView.setText(member.isIs_super_promoter() ? "是" : "否");
        // A last-chat time of 0 means there is no chat to show, so the time view is hidden instead
        // of showing a formatted zero.
        if (member.getLast_chat_time() == 0) {
            holder.chatTimeView.setVisibility(View.GONE);
        } else {
            holder.chatTimeView.setVisibility(View.VISIBLE);
            holder.chatTimeView.setText(TimeUtil.getTimeShowString(member.getLast_chat_time(), false));
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onMemberClick(member.getUser_id(), member.getAccid());
                }
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    // The position is stored before the callback, so a listener that calls
                    // removeSelectedMember from inside onMemberLongClick removes this row.
                    selectedPosition = pos;
                    listener.onMemberLongClick(member.getUser_id(),member.getNick_name());
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // fire after it.
                return true;
            }
        });
    }



    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder{

        private View rootView;

        private TextView nameView;

        private ImageView avatarView;

        private TextView signUpView;

        private TextView chatTimeView;

        private RelativeLayout managerLayout;

        private RelativeLayout normalLayout;

        private ImageView managerAvatar;

        private ImageView normalAvatar;

        private RelativeLayout managerNormalLayout;

        private ImageView managerNormalAvatar;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.promoter_member_name);
            chatTimeView = itemView.findViewById(R.id.recent_time_of_chat);
            signUpView = itemView.findViewById(R.id.is_sign_up_task);
            avatarView = itemView.findViewById(R.id.member_avatar);
            managerLayout = itemView.findViewById(R.id.team_manager);
            normalLayout = itemView.findViewById(R.id.team_normal);
            managerAvatar = itemView.findViewById(R.id.member_avatar_manager);
            normalAvatar = itemView.findViewById(R.id.member_avatar_normal);
            managerNormalLayout = itemView.findViewById(R.id.team_manager_normal);
            managerNormalAvatar = itemView.findViewById(R.id.member_avatar_manager_normal);
        }
    }

    public interface MemberActionListener {
        void onMemberLongClick(String userId,String nickname);
        void onMemberClick(String userId,String accid);
    }


}
