package com.melneza.livemall.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.entity.SuperPromoterTaskData;
import com.melneza.livemall.ui.dialog.TodayTaskDialog;
import com.melneza.livemall.ui.fragment.SuperPromoterProgressFragment;
import com.melneza.livemall.ui.fragment.SuperPromoterProgressTwoFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.ArrayList;

/**
 * Floating window with the super promoter's current task progress (title and completion rate); a tap opens the
 * progress detail, and when asked it shows today's task.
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
     * Shows today's task of the last data, if there is one, in its dialog.
     */
    public void refreshTodayTask() {
        if (taskData == null || taskData.today_task == null) {
            return;
        }
        TodayTaskDialog dialog = new TodayTaskDialog(context);
        dialog.bindTask(taskData.today_task);
        // The dialog closes itself; not showing it again is kept by the backend.
        dialog.setListener(new TodayTaskDialog.TaskActionListener() {
            @Override
            public void onKnow() {
            }

            @Override
            public void onNotShowAgain() {
            }
        });
        dialog.show();
    }

    /**
     * A tap opens the progress detail: this and the last period's task, or the one task of a first period.
     */
    @Override
    protected void notifyClick() {
        super.notifyClick();
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || taskData == null || taskData.task_list == null) {
            return;
        }
        if (taskData.task_list.size() == 1) {
            SuperPromoterProgressFragment.show((FragmentActivity) activity, null, taskData.task_list.get(0), true);
        } else {
            SuperPromoterProgressTwoFragment.show((FragmentActivity) activity, null, new ArrayList<>(taskData.task_list));
        }
    }
}
