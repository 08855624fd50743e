package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.entity.SuperPromoterTaskData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

/**
 * Floating window with the super promoter's current task progress (title and completion rate) and, when asked,
 * today's task.
 */
public class SuperPromoterProgressWindowView extends BaseWindowView {

    private SuperPromoterTaskData taskData;

    public SuperPromoterProgressWindowView(@NonNull Context context, SuperPromoterTaskData taskData) {
        super(context);
        this.taskData = taskData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_super_promoter_progress_window_view;
    }

    public void bindTask(SuperPromoterProgressData task) {
        if (task == null || contentView == null) {
            return;
        }
        ((TextView) contentView.findViewById(R.id.tv_progress_title)).setText(task.title);
        ((TextView) contentView.findViewById(R.id.tv_progress_rate)).setText(task.gmv_rate + "%");
    }

    /**
     * Asks the backend for the current progress again and shows its first task.
     */
    public void refreshProgress() {
        ApiClient.getInstance().create(LiveMallApi.class).getSuperPromoterTaskProgress().enqueue(new NetDataCallback<SuperPromoterTaskData>() {
            @Override
            protected void success(SuperPromoterTaskData data) {
                if (data == null) {
                    return;
                }
                taskData = data;
                if (data.task_list != null && data.task_list.size() != 0) {
                    bindTask(data.task_list.get(0));
                }
            }

            @Override
            protected void fail(int code, String msg) {
            }

            @Override
            protected void error(String msg, boolean isNetError) {
            }
        });
    }

    /**
     * Shows today's task of the last data, if there is one.
     */
    public void refreshTodayTask() {
        if (contentView == null || taskData == null || taskData.today_task == null) {
            return;
        }
        TextView todayView = (TextView) contentView.findViewById(R.id.tv_today_task);
        todayView.setText(taskData.today_task.title);
        todayView.setVisibility(View.VISIBLE);
    }
}
