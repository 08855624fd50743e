/*
 * Lists group members for search results. Each row shows a nickname, an optional edit tip and a
 * circular avatar in one of four containers, chosen by two role flags. The list can be replaced
 * with setMembers, and a row click reports the member's nickname and accid to the registered
 * listener.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.MemberList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SearchMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Package-private and may be null; getItemCount then reports 0. setMembers replaces it and
     * refreshes every row.
     */
    List<MemberList.MemberBean> members;
    private LayoutInflater inflater;
    private boolean showEditTip; //是否显示修改身份
    private OnMemberClickListener listener;

    private final int maxSize = 100;

    /**
     * The inflater is built once from the given context, and the members list is kept by
     * reference, not copied.
     */
    public SearchMemberAdapter(Context context, List<MemberList.MemberBean> members, boolean showEditTip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.showEditTip = showEditTip;
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<MemberList.MemberBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty list, for which getItemCount already returns 0.
        if (members == null || members.size() == 0) {
            return;
        }
        final MemberList.MemberBean member = members.get(position);
        MemberViewHolder memberHolder = (MemberViewHolder) holder;
        memberHolder.nameView.setText(member.getNick_name());
        // Visibility is set in both branches because holders are recycled and may still carry the
        // previous row's setting.
        if (showEditTip) {
            memberHolder.typeTip.setVisibility(View.VISIBLE);
        } else {
            memberHolder.typeTip.setVisibility(View.GONE);
        }
        // The four branches cover every pair of isGroup_head and isHead_member, so exactly one
        // runs per bind. It loads the avatar with Glide's CircleCrop into that container's image
        // view and hides the other three. For example, group_head true with head_member false
        // shows managerLayout through managerAvatar, while both false uses the plain avatarView.
        if (member.isGroup_head() && member.isHead_member()) {
            Glide.with(context).load(member.getAvatar_image()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(memberHolder.managerNormalAvatar);
            memberHolder.avatarView.setVisibility(View.GONE);
            memberHolder.managerLayout.setVisibility(View.GONE);
            memberHolder.normalLayout.setVisibility(View.GONE);
            memberHolder.managerNormalLayout.setVisibility(View.VISIBLE);
        } else if (member.isGroup_head() && !member.isHead_member()) {
            Glide.with(context).load(member.getAvatar_image()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(memberHolder.managerAvatar);
            memberHolder.avatarView.setVisibility(View.GONE);
            memberHolder.managerLayout.setVisibility(View.VISIBLE);
            memberHolder.normalLayout.setVisibility(View.GONE);
            memberHolder.managerNormalLayout.setVisibility(View.GONE);
        } else if (!member.isGroup_head() && member.isHead_member()) {
            Glide.with(context).load(member.getAvatar_image()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(memberHolder.normalAvatar);
            memberHolder.avatarView.setVisibility(View.GONE);
            memberHolder.managerLayout.setVisibility(View.GONE);
            memberHolder.normalLayout.setVisibility(View.VISIBLE);
            memberHolder.managerNormalLayout.setVisibility(View.GONE);
        } else if (!member.isGroup_head() && !member.isHead_member()) {
            Glide.with(context).load(member.getAvatar_image()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(memberHolder.avatarView);
            memberHolder.avatarView.setVisibility(View.VISIBLE);
            memberHolder.managerLayout.setVisibility(View.GONE);
            memberHolder.normalLayout.setVisibility(View.GONE);
            memberHolder.managerNormalLayout.setVisibility(View.GONE);
        }
        // Replaced on each bind so the callback carries the member now shown; nothing is reported
        // while no listener is set. The accid goes into the listener's open_id parameter.
        memberHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberClick(member.getNick_name(), member.getAccid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row-click callback; memberName gets the nickname and open_id gets the accid.
     */
    public interface OnMemberClickListener {
        void onMemberClick(String memberName, String open_id);
    }

    /**
     * Static holder that looks up every view once in its constructor; onBindViewHolder only reads
     * these fields.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView nameView;
        private ImageView avatarView;
        private RelativeLayout managerLayout;
        private RelativeLayout normalLayout;
        private ImageView managerAvatar;
        private ImageView normalAvatar;
        private RelativeLayout managerNormalLayout;
        private ImageView managerNormalAvatar;

        private ImageView typeTip;

        public MemberViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_search_member);
            nameView = itemView.findViewById(R.id.tag_member_name);
            avatarView = itemView.findViewById(R.id.member_avatar);
            managerLayout = itemView.findViewById(R.id.team_manager);
            normalLayout = itemView.findViewById(R.id.team_normal);
            managerAvatar = itemView.findViewById(R.id.member_avatar_manager);
            normalAvatar = itemView.findViewById(R.id.member_avatar_normal);
            managerNormalLayout = itemView.findViewById(R.id.team_manager_normal);
            managerNormalAvatar = itemView.findViewById(R.id.member_avatar_manager_normal);
            typeTip = itemView.findViewById(R.id.edit_member_type_tip);
        }
    }
}
