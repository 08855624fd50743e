package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupMemberBean;
import com.melneza.livemall.entity.GroupTeamInfo;
import com.melneza.livemall.ui.activity.UserHomePageActivity;
import com.netease.nim.uikit.widget.CircleImageView;

import java.util.List;

/**
 * The team page's recommended members: avatar and nickname; a tap opens the member's page.
 */
public class GroupTeamAdapter extends RecyclerView.Adapter<GroupTeamAdapter.MemberHolder> {
    private final Context context;
    private GroupTeamInfo groupTeamInfo;

    public GroupTeamAdapter(Context context, GroupTeamInfo groupTeamInfo) {
        this.context = context;
        this.groupTeamInfo = groupTeamInfo;
    }

    public void setGroupTeamInfo(GroupTeamInfo groupTeamInfo) {
        this.groupTeamInfo = groupTeamInfo;
    }

    private List<GroupMemberBean> members() {
        return groupTeamInfo == null ? null : groupTeamInfo.getRec_member_list();
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.list_item_group_team_type_recommend_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
        final GroupMemberBean member = members().get(position);
        ImageLoaderUtil.loadImageWithUserAgent(holder.avatarView, member.getAvatar_image(), R.drawable.livemall_default_login_avatar);
        holder.nicknameView.setText(member.getNick_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.start(context, member.getUser_id(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members() == null ? 0 : members().size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarView;
        final TextView nicknameView;

        MemberHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
