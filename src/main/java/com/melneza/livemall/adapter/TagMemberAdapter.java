/*
 * Lists the members of a tag group in item_search_member rows, with the same four role-based
 * avatar containers as the search list. A row produces two callbacks. Tapping the edit tip asks to
 * edit the member's role, except for the group master, for whom a toast appears instead. Tapping
 * whichever avatar container is visible reports the member's user id.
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
import android.widget.Toast;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.MemberList;
import com.melneza.livemall.entity.TagMemberBean;
import com.melneza.livemall.ui.activity.GroupInfoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class TagMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    List<MemberList.MemberBean> members;
    private List<TagMemberBean.Member_list> tagMembers;
    private LayoutInflater inflater;
    private boolean showEditTip; //是否显示修改身份

    private final int maxSize = 100;
    private TagMemberListener listener;

    /**
     * The inflater is built once; members is kept by reference, and tagMembers starts as an empty
     * list.
     */
    public TagMemberAdapter(Context context, List<MemberList.MemberBean> members, boolean showEditTip) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.showEditTip = showEditTip;
        this.tagMembers = new ArrayList<>();
    }

    public void setListener(TagMemberListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_member, parent, false);
        return new TagMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty list, for which getItemCount already returns 0.
        if (members == null || members.size() == 0) {
            return;
        }
        final MemberList.MemberBean member = members.get(position);
        TagMemberViewHolder memberHolder = (TagMemberViewHolder) holder;
        memberHolder.nameView.setText(member.getNick_name());
        // Tip visibility is set in both branches for recycled holders. Its click listener is
        // attached either way, but a GONE view receives no taps.
        if (showEditTip) {
            memberHolder.typeTip.setVisibility(View.VISIBLE);
        } else {
            memberHolder.typeTip.setVisibility(View.GONE);
        }
        // Attached again on each bind so the edit request names the member now shown.
        memberHolder.typeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member whose type equals GroupInfoActivity.GROUP_MASTER cannot be edited: a
                // short toast appears and the listener is not called.
                if (member.getMember_type() == GroupInfoActivity.GROUP_MASTER) {
                    Toast.makeText(context, "不能更改群主的身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onMemberEdit(member);
                }
            }
        });
        // Exactly one branch runs, since the four cover every combination of isGroup_head and
        // isHead_member. The chosen container gets the circular avatar and the other three are
        // hidden. For example, head_member true without group_head shows normalLayout with
        // normalAvatar.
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
        // All four containers get the same handler because only the visible one can be tapped. A
        // null user id or a missing listener makes the tap do nothing.
        memberHolder.managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserClick(member.getUser_id());
                }
            }
        });
        memberHolder.normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserClick(member.getUser_id());
                }
            }
        });
        memberHolder.managerNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserClick(member.getUser_id());
                }
            }
        });
        memberHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onUserClick(member.getUser_id());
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
        // The position doubles as the item id.
        return position;
    }

    /**
     * onMemberEdit receives the whole bean, while onUserClick receives only its user id.
     */
    public interface TagMemberListener {
        void onMemberEdit(MemberList.MemberBean memberBean);

        void onUserClick(String userId);
    }

    /**
     * Static holder that looks up all views once. The ids come from item_search_member, the same
     * layout SearchMemberAdapter inflates.
     */
    public static class TagMemberViewHolder extends RecyclerView.ViewHolder {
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

        public TagMemberViewHolder(View itemView) {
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
