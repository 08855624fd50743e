package com.melneza.livemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.NotifyListInfo;
import com.melneza.livemall.ui.activity.NotificationDetailActivity;

import java.util.List;

/**
 * The group's notices: title, receivers and time, content; a tap opens the notice in detail.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifyHolder> {
    private final Context context;
    private List<NotifyListInfo.NotifyBean> data;
    /** Whether the viewer manages the group (the one who may send notices). */
    private boolean groupManager;

    public NotificationAdapter(Context context, List<NotifyListInfo.NotifyBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<NotifyListInfo.NotifyBean> data) {
        this.data = data;
    }

    public void setGroupManager(boolean groupManager) {
        this.groupManager = groupManager;
    }

    @NonNull
    @Override
    public NotifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyHolder(LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyHolder holder, int position) {
        final NotifyListInfo.NotifyBean notify = data.get(position);
        holder.titleView.setText(notify.getTitle());
        holder.nicknameView.setText(notify.getMember_type_desc() + "/" + notify.getCreate_time());
        holder.descView.setText(notify.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationDetailActivity.class);
                intent.putExtra(NotificationDetailActivity.NOTIFY_EXTRA, notify);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class NotifyHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView nicknameView;
        final TextView descView;

        NotifyHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
