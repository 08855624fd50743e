package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.NewerTaskInfo;

import java.util.List;

/**
 * New-user tasks: each row shows the task's description and its cash reward text.
 */
public class NewerTaskAdapter extends RecyclerView.Adapter<NewerTaskAdapter.NewerTaskViewHolder> {
    private Context context;
    private List<NewerTaskInfo.NewerTask> tasks;

    public NewerTaskAdapter(Context context) {
        this.context = context;
    }

    public void setTaskList(List<NewerTaskInfo.NewerTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewerTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_newer_task, parent, false);
        return new NewerTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewerTaskViewHolder holder, int position) {
        NewerTaskInfo.NewerTask task = tasks.get(position);
        holder.descText.setText(task.desc);
        holder.cashDescText.setText(task.cash_desc);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    static class NewerTaskViewHolder extends RecyclerView.ViewHolder {
        private TextView descText;
        private TextView cashDescText;

        NewerTaskViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_desc);
            cashDescText = itemView.findViewById(R.id.tv_cash_desc);
        }
    }
}
