/*
 * Lists today's tasks, each row showing the task name, its progress description and rate, an
 * optional description, and a nested list of the task's rewards. On every bind a new
 * RewardListAdapter is built from the task's reward_list and set on the row's CustomRecyclerView,
 * after a layout manager chosen by the reward count. onCreateViewHolder and onBindViewHolder
 * delegate to the public createTaskViewHolder and bindTask.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.TodayTaskInfo;
import com.melneza.livemall.ui.custom.CustomRecyclerView;

import java.util.List;

public class TodayTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TodayTaskInfo.TodayTask> tasks;



    /**
     * Leaves context and tasks null, so getItemCount reports 0.
     */
    public TodayTaskAdapter() {

    }

    public TodayTaskAdapter(Context context, List<TodayTaskInfo.TodayTask> tasks) {

        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createTaskViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createTaskViewHolder creates every holder.
        bindTask((TodayTaskViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

        return tasks == null ? 0 : tasks.size();
    }

    @NonNull
    public TodayTaskViewHolder createTaskViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_today_task, parent, false);
        return new TodayTaskViewHolder(view);
    }

    public void bindTask(@NonNull TodayTaskViewHolder holder, int position) {

        TodayTaskInfo.TodayTask task = tasks.get(position);

        // A null task returns without touching the row.
        if (task != null) {

            holder.nameText.setText(task.name);

            // Without progress both fields are set to "" so a recycled row does not keep another
            // task's values.
            if (task.progress != null) {

                holder.titleText.setText(task.progress.desc);
                holder.countText.setText(task.progress.rate);
            } else {

                holder.titleText.setText("");
                holder.countText.setText("");
            }

            // Null or empty desc hides the view with GONE so it takes no space.
            if (!TextUtils.isEmpty(task.desc)) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(task.desc);
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            if (task.reward_list != null) {

                // Two or more rewards use a two-column grid, so 3 rewards fill two rows of 2 and
                // 1; an empty list or a single reward uses a vertical linear list.
                if (task.reward_list.size() > 1) {

                    holder.rewardList.setLayoutManager(new GridLayoutManager(context, 2));
                } else {

                    holder.rewardList.setLayoutManager(new LinearLayoutManager(context));
                }

                // A fresh adapter and layout manager on each bind replace whatever the recycled
                // row held before.
                holder.rewardList.setAdapter(new RewardListAdapter(context, task.reward_list));
            } else {

                // Clearing the adapter empties the nested list; its previous layout manager is
                // left in place.
                holder.rewardList.setAdapter(null);
            }
        }
    }

    static class TodayTaskViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameText;
        private TextView titleText;
        private TextView countText;
        private TextView descText;
        private CustomRecyclerView rewardList;

        public TodayTaskViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_count);
            descText = itemView.findViewById(R.id.tv_desc);
            rewardList = itemView.findViewById(R.id.crv_reward_detail);
        }
    }
}
