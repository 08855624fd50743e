/*
 * Shows a list of group join applications and lets the user agree to or ignore each pending one.
 * bindItem fills in the avatar, nickname and source group, then picks the button state from the
 * item's status. A tap stores the row in pendingPosition and calls handleApply, which sends status
 * 1 for agree or 2 for ignore through updateGroupApplyStatus. That shared field blocks further
 * taps until the callback resets it to -1. On success the adapter posts an EventBus ResultData
 * event rather than editing its own list.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.GroupTeamApplyInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GroupTeamApplyAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<GroupTeamApplyInfo.ApplyListBean> applyList;
    /**
     * Holds the row whose request is in flight, or -1 when there is none; any other value makes
     * every agree and ignore tap on any row return early.
     */
    private int pendingPosition = -1;

    public GroupTeamApplyAdapter(Context context, ArrayList<GroupTeamApplyInfo.ApplyListBean> applyList) {
        this.context = context;
        this.applyList = applyList;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new rows once the adapter is notified.
     */
    public void setApplyList(ArrayList<GroupTeamApplyInfo.ApplyListBean> applyList) {
        this.applyList = applyList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ApplyViewHolder) viewHolder, i);
    }

    @NonNull
    public ApplyViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_group_team_apply, viewGroup, false);
        return new ApplyViewHolder(view);
    }

    public void bindItem(@NonNull final ApplyViewHolder holder, final int position){
        final GroupTeamApplyInfo.ApplyListBean applyBean = applyList.get(position);
        // A null entry returns before anything is set, so the recycled holder keeps the previous
        // row's views and click listeners.
        if(applyBean == null) return;

        ImageLoaderUtil.loadImageWithUserAgent(holder.avatarView, applyBean.getAvatar_image(), R.drawable.livemall_default_login_avatar);
        holder.nicknameView.setText(applyBean.getNick_name());
        holder.groupFromView.setText("来自：" + applyBean.getGroup_name());
        // Statuses 1, 2 and 3 are final: agree is hidden and ignore becomes a right-aligned label
        // reading agreed, ignored or expired.
        if(1 == applyBean.getStatus()){
            holder.agreeView.setVisibility(View.GONE);
            holder.ignoreView.setBackgroundResource(R.drawable.bg_stroke_transprent_15);
            holder.ignoreView.setText("已同意");
            holder.ignoreView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else if(2 == applyBean.getStatus()){
            holder.agreeView.setVisibility(View.GONE);
            holder.ignoreView.setBackgroundResource(R.drawable.bg_stroke_transprent_15);
            holder.ignoreView.setText("已忽略");
            holder.ignoreView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else if(3 == applyBean.getStatus()){
            holder.agreeView.setVisibility(View.GONE);
            holder.ignoreView.setBackgroundResource(R.drawable.bg_stroke_transprent_15);
            holder.ignoreView.setText("已失效");
            holder.ignoreView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else {
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.ignoreView.setBackgroundResource(R.drawable.bg_stroke_a8a8aa_15);
            holder.ignoreView.setText("忽略");
            holder.ignoreView.setGravity(Gravity.CENTER);
        }

        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no status check here because the agree view is GONE for statuses 1 to
                // 3, so it cannot be tapped then.
                if(-1 != pendingPosition){
                    return;
                }else {
                    pendingPosition = position;
                    handleApply(applyBean.getApply_id()+"", 1);
                }
            }
        });

        holder.ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ignore view stays visible as a label in final states, so it rejects statuses
                // 1 to 3 itself.
                if(-1 != pendingPosition || 1 == applyBean.getStatus() || 2 == applyBean.getStatus() || 3 == applyBean.getStatus()){
                    return;
                }else {
                    pendingPosition = position;
                    handleApply(applyBean.getApply_id()+"", 2);
                }
            }
        });
    }

    private void handleApply(String applyId, final int status){
        LiveMallApi mallApi = ApiClient.getInstance().create(LiveMallApi.class);
        mallApi.updateGroupApplyStatus(applyId, status).enqueue(new NetDataCallback<Object>() {

            @Override
            protected void success(Object data) {
                // The lock is cleared before the range check, so later taps work even when no
                // event is posted.
                int position = pendingPosition;
                pendingPosition = -1;
                // If the list shrank meanwhile, say position 4 with only 3 items left, the event
                // is skipped.
                if(position < 0 || position > applyList.size()-1) return;
                EventBus.getDefault().post(new ResultData(32));
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                // Clearing the lock lets the user tap again after a failure.
                pendingPosition = -1;
            }
        });

    }

    @Override
    public int getItemCount() {
        return applyList == null ? 0 : applyList.size();
    }

    /**
     * Looks up the five row views once, so binding does no view searches.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView avatarView;
        TextView nicknameView;
        TextView groupFromView;
        TextView agreeView;
        TextView ignoreView;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            groupFromView = itemView.findViewById(R.id.tv_group_from);
            agreeView = itemView.findViewById(R.id.tv_agree);
            ignoreView = itemView.findViewById(R.id.tv_ignore);
        }
    }
}
