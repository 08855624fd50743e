/*
 * Binds TodayTaskInfo.Reward entries into rows that show a title, an amount and a unit.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createRewardViewHolder and
 * bindReward, so inflation and binding can also be called directly. Each row's LinearLayout
 * container is switched between horizontal and vertical arrangement per reward, based on its
 * orientation string.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.TodayTaskInfo;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TodayTaskInfo.Reward> rewards;

    /**
     * Leaves context and rewards null; getItemCount then reports 0.
     */
    public RewardListAdapter() {

    }

    public RewardListAdapter(Context context, List<TodayTaskInfo.Reward> rewards) {

        this.context = context;
        this.rewards = rewards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createRewardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createRewardViewHolder is the only place holders are created.
        bindReward((RewardViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @NonNull
    public RewardViewHolder createRewardViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's own context, so the two-argument constructor must have
        // supplied one; attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_today_task_reward, parent, false);
        return new RewardViewHolder(view);
    }

    public void bindReward(@NonNull RewardViewHolder holder, int position) {

        TodayTaskInfo.Reward reward = rewards.get(position);

        // A null entry returns without touching the holder's views.
        if (reward != null) {

            // Only the exact string "landscape" picks the horizontal, bottom-aligned layout; null
            // or any other value falls to the vertical one, and calling equals on the literal
            // makes a null orientation harmless.
            if ("landscape".equals(reward.orientation)) {
                holder.container.setOrientation(LinearLayout.HORIZONTAL);
                holder.container.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                holder.container.setOrientation(LinearLayout.VERTICAL);
                holder.container.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            holder.titleText.setText(reward.title);
            holder.countText.setText(reward.amount);
            holder.unitText.setText(reward.unit);
        }
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView titleText;
        private TextView countText;
        private TextView unitText;
        private LinearLayout container;

        public RewardViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_count);
            unitText = itemView.findViewById(R.id.tv_unit);
            container = itemView.findViewById(R.id.ll_container);
        }
    }
}
