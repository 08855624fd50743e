/*
 * Lists tag members with avatar and nickname, choosing for each row one of four avatar layouts
 * from its isGroup_head and isHead_member flags, and reports taps through MemberActionListener.
 * editMode and singleSelectMode decide whether a row shows the edit tip, the select icon or
 * neither. Selection is kept in two places that the code updates together: each member's
 * mIsSelected flag, which drives the icon on rebind, and the selectedMembers list, which is passed
 * to the listener. The members list is the caller's own list object, so appendMembers grows it in
 * place.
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
import com.melneza.livemall.entity.TagMemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签成员列表适配器
 */
public class TagMemberAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private MemberActionListener listener;
    private RequestOptions avatarOptions;
    /**
     * Fixed at construction; no shown method changes it.
     */
    private boolean editMode;
    /**
     * Can be changed later through setBatchMode; with editMode true it chooses between the select
     * icon (true) and the edit tip (false).
     */
    private boolean singleSelectMode;
    /**
     * 选中成员
     */
    private List<TagMemberBean.Member_list> selectedMembers;
    /**
     * 列表成员
     */
    List<TagMemberBean.Member_list> members;
    /**
     * Records the last value passed to setAllSelected.
     */
    private boolean allSelected;

    public TagMemberAdapter2(Context context, List<TagMemberBean.Member_list> members, boolean editMode, boolean singleSelectMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.editMode = editMode;
        this.singleSelectMode = singleSelectMode;
        // Starts empty for each adapter; the listener receives this same list object, not a copy.
        selectedMembers = new ArrayList<>();

        // Every avatar load is circle-cropped and shows the same default drawable while loading,
        // on failure and when the image source is null.
        avatarOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).
                placeholder(R.drawable.livemall_default_login_avatar).
                error(R.drawable.livemall_default_login_avatar).
                fallback(R.drawable.livemall_default_login_avatar);

    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * 追加
     * @param list
     */
    public void appendMembers(List<TagMemberBean.Member_list> list) {

        // Requires members to be non-null; the whole list is rebound, not just the new range.
        members.addAll(list);

        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tag_member_list, parent, false);
        return new TagMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // With an empty list there is nothing to bind.
        if (members == null || members.size() == 0) return;
        final TagMemberBean.Member_list member = members.get(position);
       if (member != null) {
           // The two flags map to four layouts: both true uses teamManagerNormalLayout, group head
           // only uses teamManagerLayout, head member only uses teamNormalLayout, and neither uses
           // the bare avatarImage. Each branch loads into the image inside the layout it shows and
           // hides the other three, which a recycled row needs.
           if (member.isGroup_head() && member.isHead_member()) {
               Glide.with(context).load(member.getAvatar_image()).apply(avatarOptions).into(((TagMemberViewHolder) holder).managerNormalAvatar);
               ((TagMemberViewHolder) holder).avatarImage.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamNormalLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerNormalLayout.setVisibility(View.VISIBLE);


           } else if (member.isGroup_head() && !member.isHead_member()) {
               Glide.with(context).load(member.getAvatar_image()).apply(avatarOptions).into(((TagMemberViewHolder) holder).managerAvatar);
               ((TagMemberViewHolder) holder).avatarImage.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerLayout.setVisibility(View.VISIBLE);
               ((TagMemberViewHolder) holder).teamNormalLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerNormalLayout.setVisibility(View.GONE);

           } else if (!member.isGroup_head() && member.isHead_member()) {
               Glide.with(context).load(member.getAvatar_image()).apply(avatarOptions).into(((TagMemberViewHolder) holder).normalAvatar);
               ((TagMemberViewHolder) holder).avatarImage.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamNormalLayout.setVisibility(View.VISIBLE);
               ((TagMemberViewHolder) holder).teamManagerNormalLayout.setVisibility(View.GONE);

           } else if (!member.isGroup_head() && !member.isHead_member()) {
               Glide.with(context).load(member.getAvatar_image()).apply(avatarOptions).into(((TagMemberViewHolder) holder).avatarImage);
               ((TagMemberViewHolder) holder).avatarImage.setVisibility(View.VISIBLE);
               ((TagMemberViewHolder) holder).teamManagerLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamNormalLayout.setVisibility(View.GONE);
               ((TagMemberViewHolder) holder).teamManagerNormalLayout.setVisibility(View.GONE);

           }
           ((TagMemberViewHolder) holder).nameText.setText(member.getNick_name());
       }

        // Together with the select icon check below, at most one of the two controls appears, and
        // neither appears outside edit mode.
        if (editMode && !singleSelectMode) {
            ((TagMemberViewHolder) holder).editTip.setVisibility(View.VISIBLE);
        } else {
            ((TagMemberViewHolder) holder).editTip.setVisibility(View.GONE);
        }

        if (editMode && singleSelectMode) {
            ((TagMemberViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
        } else {
            ((TagMemberViewHolder) holder).selectIcon.setVisibility(View.GONE);
        }

        // The icon's selected state is restored from the member's flag, since the recycled view
        // may hold another row's state.
        if (((TagMemberViewHolder) holder).selectIcon.getVisibility() == View.VISIBLE) {
            if (member.ismIsSelected()) {
                ((TagMemberViewHolder) holder).selectIcon.setSelected(true);
            } else {
                ((TagMemberViewHolder) holder).selectIcon.setSelected(false);
            }
        }

        ((TagMemberViewHolder) holder).avatarImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // Returning true consumes the long press; with no listener, false leaves it
                // unhandled. This handler sits on avatarImage, which is visible only for members
                // with neither flag set.
                if (listener != null) {

                    listener.onLongClick(member.getUser_id(), member.getNick_name(), position);

                    return true;
                }

                return false;
            }
        });

        ((TagMemberViewHolder) holder).editTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {

                    // The edit tip changes no selection; the listener decides what to do with the
                    // member.
                    listener.onSingleItemSelected(member);
                }
            }
        });

        ((TagMemberViewHolder) holder).selectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The icon's current state decides the toggle, and icon, member flag and
                // selectedMembers change together, so tapping an unselected member adds it once
                // and tapping again removes it.
                if (((TagMemberViewHolder) holder).selectIcon.isSelected()) {
                    ((TagMemberViewHolder) holder).selectIcon.setSelected(false);
                    member.setmIsSelected(false);

                    selectedMembers.remove(member);
                } else {
                    ((TagMemberViewHolder) holder).selectIcon.setSelected(true);
                    member.setmIsSelected(true);

                    selectedMembers.add(member);
                }

                if (listener != null) {

                    // false marks a single toggle, as opposed to setAllSelected, which passes
                    // true.
                    listener.onSelectedMember(selectedMembers, false);
                }
            }
        });

        /**
         * 点击头像回调
         */
        ((TagMemberViewHolder) holder).teamManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four avatar views reports the same user id; a member without one is
                // not reported.
                if (listener != null && member.getUser_id() != null) {
                    listener.onAvatarClick(member.getUser_id());
                }
            }
        });
        ((TagMemberViewHolder) holder).teamNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onAvatarClick(member.getUser_id());
                }
            }
        });
        ((TagMemberViewHolder) holder).teamManagerNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onAvatarClick(member.getUser_id());
                }
            }
        });
        ((TagMemberViewHolder) holder).avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && member.getUser_id() != null) {
                    listener.onAvatarClick(member.getUser_id());
                }
            }
        });

    }

    /**
     * Sets singleSelectMode and always clears every selection, both in the list and on the
     * members, without calling the listener.
     */
    public void setBatchMode(boolean singleSelectMode) {

        this.singleSelectMode = singleSelectMode;

        // Empties the selected list and clears each member's own selection flag.
        if (selectedMembers != null) selectedMembers.clear();
        if (members != null) {
            for (TagMemberBean.Member_list member : members) {
                if (member != null) member.setmIsSelected(false);
            }
        }

        // Rebinding shows or hides the select icon and edit tip to match the new mode.
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected){
        if(selected) {
            // Clearing first keeps each member in the list once: with 3 members of which 1 was
            // already selected, the list ends with 3 entries, not 4. Requires members and its
            // entries to be non-null.
            selectedMembers.clear();

            for (TagMemberBean.Member_list member : members) member.setmIsSelected(true);

            selectedMembers.addAll(members);
        } else {
            selectedMembers.clear();

            for (TagMemberBean.Member_list member : members) member.setmIsSelected(false);
        }

        // The listener is told before the rows rebind, and true is passed for both select-all and
        // clear-all.
        if (listener != null) listener.onSelectedMember(selectedMembers, true);
        allSelected = selected;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        if (members == null) return 0;

        return members.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; appendMembers adds only at the end, so earlier ids do not shift.
        return position;
    }

    public static class TagMemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView nameText;
        private ImageView editTip;
        private ImageView selectIcon;
        private View itemView;
        private RelativeLayout teamManagerLayout;
        private ImageView managerAvatar;
        private RelativeLayout teamNormalLayout;
        private ImageView normalAvatar;
        private RelativeLayout teamManagerNormalLayout;
        private ImageView managerNormalAvatar;

        /**
         * Looks up every child once; the four avatar layouts and the two edit controls all come
         * from item_tag_member_list.
         */
        public TagMemberViewHolder(View itemView) {


            super(itemView);

            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tag_member_name);
            avatarImage = itemView.findViewById(R.id.member_avatar);
            teamManagerLayout = itemView.findViewById(R.id.team_manager);
            teamNormalLayout = itemView.findViewById(R.id.team_normal);
            managerAvatar = itemView.findViewById(R.id.member_avatar_manager);
            normalAvatar = itemView.findViewById(R.id.member_avatar_normal);
            teamManagerNormalLayout = itemView.findViewById(R.id.team_manager_normal);
            managerNormalAvatar = itemView.findViewById(R.id.member_avatar_manager_normal);
            selectIcon = itemView.findViewById(R.id.iv_single_select);
            editTip = itemView.findViewById(R.id.edit_member_type_tip);
        }
    }

    /**
     * The row views set up in onBindViewHolder invoke these callbacks, and setAllSelected also
     * calls onSelectedMember.
     */
    public interface MemberActionListener {

        /**
         * 选中多个成员
         * @param members 成员列表
         * @param isAllSelect 是否全选
         */
        void onSelectedMember(List<TagMemberBean.Member_list> members, boolean isAllSelect);

        /**
         * 处理单个成员的单独点击
         * @param member
         */
        void onSingleItemSelected(TagMemberBean.Member_list member);

        /**
         * 长按成员头像
         * @param userId
         * @param name
         */
        void onLongClick(String userId, String name, int position);

        /**
         * 点击成员头像
         *
         * @param userId
         */
        void onAvatarClick(String userId);
    }

}
