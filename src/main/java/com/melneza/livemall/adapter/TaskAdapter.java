/*
 * Builds a task list from TaskEntity rows of three kinds, chosen by getType(): 1 is a progress
 * task with live or share and cash-out buttons, 2 is a daily check-in card with a nested per-day
 * grid, and 3 is an invitation card. onBindViewHolder dispatches on the same type that chose the
 * holder in onCreateViewHolder, so the holder casts line up. The check-in button calls the checkIn
 * API. On success the adapter shows the reward dialog, marks today checked on the stored SignIn
 * and rebinds everything, and the dialog's confirm can start a reward video. Login state decides
 * whether taps open their target or the login screen.
 */
package com.melneza.livemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.config.ConfigManager;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.rewardad.RewardVideoManager;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.CheckInEntity;
import com.melneza.livemall.entity.Invitation;
import com.melneza.livemall.entity.SignIn;
import com.melneza.livemall.entity.TaskBean;
import com.melneza.livemall.entity.TaskEntity;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.activity.CashOutActivity;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.SpreadGoodsActivity;
import com.melneza.livemall.ui.custom.ProgressLevelView;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.share.DialogHelper;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null after construction; updateTasks replaces its contents in place instead of
     * swapping the list.
     */
    private List<TaskEntity> tasks;
    private LayoutInflater inflater;
    /**
     * Used for inflation, resources and starting activities; the check-in result and reward video
     * paths cast it to Activity.
     */
    public Context context;

    public TaskAdapter(Context context, List<TaskEntity> tasksList) {
        if (tasksList == null) {
            tasks = new ArrayList<>();
        } else {
            tasks = tasksList;
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Null rows are reported as type 1, and bindTask then returns early because it finds no
        // TaskBean.
        if (tasks.get(position) != null) {
            return tasks.get(position).getType();
        }
        return 1;
    }

    public void setTaskClickListener(OnTaskClickListener listener) {
        taskClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_my_task, parent, false);
            return new TaskViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_for_check_in, parent, false);
            return new CheckInViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_task_invitation, parent, false);
            return new InvitationViewHolder(view);
        }
        // Any other type value falls back to the plain task layout; onBindViewHolder has no case
        // for it, so such a row is never bound.
        View view = inflater.inflate(R.layout.item_my_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the same position so that the cast matches the holder made by
        // onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 1:
                bindTask((TaskViewHolder) holder, position);
                break;
            case 2:
                bindCheckIn((CheckInViewHolder) holder, position);
                break;
            case 3:
                bindInvitation((InvitationViewHolder) holder, position);
                break;
        }
    }

    private void bindInvitation(InvitationViewHolder holder, int position) {
        // Each type keeps its payload behind its own getter: data_1 for tasks, data_2 for check-in
        // and data_3 for invitations; a row whose payload is missing keeps whatever the holder
        // already showed.
        TaskEntity taskEntity = tasks.get(position);
        if (taskEntity != null) {
            final Invitation invitation = taskEntity.getData_3();
            if (invitation != null) {
                holder.titleText.setText(invitation.getTitle());//主标题
                String desc = invitation.getDesc();//副标题
                // Example: a 20-character description becomes its first 15 characters plus "...",
                // 18 characters in all. The shortened text is written back to the model, and a
                // later bind cuts it again at 15 characters, which yields the same string.
                if (!TextUtils.isEmpty(desc) && desc.length() > 15) {
                    desc = desc.substring(0, 15) + "...";
                    invitation.setDesc(desc);
                }
                holder.descText.setText(desc);
                holder.rewardText.setText(invitation.getReward());//奖励
                holder.inviteText.setText(invitation.getBottom_desc());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users go to the invitation page only when a URL exists, and
                        // otherwise the tap does nothing; logged-out users are sent to login.
                        if (com.melneza.livemall.account.UserAccount.getInstance().isLoggedIn()) {
                            if (!TextUtils.isEmpty(invitation.getUrl())) {
                                Intent intent = new Intent(context, X5WebViewActivity.class);
                                intent.putExtra("url", invitation.getUrl());
                                context.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginNewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private void bindCheckIn(CheckInViewHolder holder, int position) {
        TaskEntity taskEntity = tasks.get(position);
        if (taskEntity != null) {
            SignIn signIn = taskEntity.getData_2();
            if (signIn != null) {
                List<Integer> rewardCoins = signIn.getReward_coins();

                // One column per reward entry, so all days sit in a single row.
                holder.dayList.setLayoutManager(new GridLayoutManager(context, rewardCoins.size()));
                // A fresh day adapter is created on every bind, so the grid never carries state
                // over from a recycled row.
                holder.dayAdapter = new CheckInDayAdapter();
                holder.dayList.setAdapter(holder.dayAdapter);

                signIn.getChecked_days();
                boolean todayChecked = signIn.isIs_today_checked();
                int todayIdx = signIn.getToday_idx();
                signIn.getTotal_days();

                // todayIdx is compared with 1-based day numbers in bindDay.
                holder.dayAdapter.setData(rewardCoins, todayIdx, todayChecked);
                holder.dayAdapter.notifyDataSetChanged();

                // Once today is checked the button is hidden; the success path in checkIn sets
                // that flag and rebinds, which removes the button.
                if (todayChecked) {
                    holder.signButton.setVisibility(View.GONE);
                } else {
                    holder.signButton.setVisibility(View.VISIBLE);
                    holder.signButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (com.melneza.livemall.account.UserAccount.getInstance().isLoggedIn()) {
                                // position is the one captured at bind time; handleCheckInResult
                                // checks that it is still in range before using it.
                                checkIn(position);
                            } else {
                                Intent intent = new Intent(context, LoginNewActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }


            }
        }
    }

    private void bindTask(TaskViewHolder holder, int position) {

        TaskEntity taskEntity = tasks.get(position);
        // A null entry and an entry without task data both end the bind here.
        final TaskBean taskBean = taskEntity == null ? null : taskEntity.getData_1();
        if (taskBean == null) {
            return;
        }

        holder.nameText.setText(taskBean.getTitle());
        holder.descText.setText(taskBean.getDesc());
        holder.progressText.setText(taskBean.getBottom_desc());


        // The share task swaps the button icon, the label and the pair of progress icons; the same
        // check picks the click target below.
        if ("promote_goods_list".equals(taskBean.jump_target)) {
            holder.liveButton.setCompoundDrawables(holder.shareIcon, null, null, null);
            holder.liveButton.setText("分享商品");
            holder.progressView.setProgress(taskBean.getStep(), taskBean.getTotal_steps(), R.drawable.icon_progress_complete, R.drawable.icon_progress_ing);
        } else {
            holder.liveButton.setCompoundDrawables(holder.liveIcon, null, null, null);
            holder.liveButton.setText("去看直播");
            holder.progressView.setProgress(taskBean.getStep(), taskBean.getTotal_steps(), R.drawable.icon_watch_live, R.drawable.icon_not_watch_live);
        }

        holder.liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("promote_goods_list".equals(taskBean.jump_target)) {
                    // Share tasks open the goods page with only the task's source and the
                    // "my_task" entry label. Other tasks leave navigation to the registered
                    // OnTaskClickListener, and nothing happens if none is set.
                    SpreadGoodsActivity.start(context, null, null, null, null, null, taskBean.source, null, 0, "", "my_task");
                } else if (taskClickListener != null) {
                    taskClickListener.onTaskClick();
                }
                // Tracking runs after navigation on both paths and only for the two known task
                // types.
                if ("OLDUSER".equals(taskBean.getTask_type())) {
                    trackEvent("u_old_goto_live_click");
                } else if ("NEWBIE".equals(taskBean.getTask_type())) {
                    trackEvent("u_novice_goto_live_click");
                }
            }
        });
        holder.cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed task only shows a toast and is not tracked; otherwise the tap opens
                // cash-out or login and is tracked by task type.
                if (taskBean.isTask_completed()) {
                    ToastHelper.showToast(context, "已提现");
                } else {
                    if (com.melneza.livemall.account.UserAccount.getInstance().isLoggedIn()) {
                        context.startActivity(new Intent(context, CashOutActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LoginNewActivity.class));
                    }
                    if ("OLDUSER".equals(taskBean.getTask_type())) {
                        trackEvent("u_old_toextract_click");
                    } else if ("NEWBIE".equals(taskBean.getTask_type())) {
                        trackEvent("u_novice_toextract_click");
                    }
                }

            }
        });

        // The config switch decides whether the extract flag or the step count hides the live button
        if (ConfigManager.getInstance().isSwitchOn()) {
            // With the switch on, the button is hidden when withdrawal is allowed or the user is
            // logged out.
            if (taskBean.can_extract || !com.melneza.livemall.account.UserAccount.getInstance().isLoggedIn()) {
                holder.liveButton.setVisibility(View.GONE);
            } else {
                holder.liveButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: step 3 of 3 hides the button, while step 2 of 3 shows it for a logged-in
            // user.
            if (taskBean.getStep() == taskBean.getTotal_steps() || !com.melneza.livemall.account.UserAccount.getInstance().isLoggedIn()) {
                holder.liveButton.setVisibility(View.GONE);
            } else {
                holder.liveButton.setVisibility(View.VISIBLE);
            }
        }
        // Both branches set background, text and color, so a recycled holder never keeps the other
        // state.
        if (taskBean.isTask_completed()) {
            holder.cashButton.setBackground(context.getResources().getDrawable(R.drawable.bg_go_to_cash_forbidden));
            holder.cashButton.setText("已提现");
            holder.cashButton.setTextColor(context.getResources().getColor(R.color.color_878f9a));
        } else {
            holder.cashButton.setText("提现");
            holder.cashButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.cashButton.setBackground(context.getResources().getDrawable(R.drawable.bg_cash_out));
        }

    }

    /**
     * Copies into the existing list and rebinds all rows.
     */
    public void updateTasks(List<TaskEntity> list) {
        if (tasks != null) {
            tasks.clear();
            tasks.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the reporter with the event name only.
     */
    public void trackEvent(String eventName) {
        ProductNameReporter.reportProductNameCleared(eventName);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    private void checkIn(final int position) {
        // Repeated quick taps are dropped before any request is sent.
        if (ClickUtils.isFastClick()) {
            return;
        }

        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        // The request is asynchronous, so success and failure run in callbacks after the bind has
        // returned.
        api.checkIn().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                // success receives the parsed body as Object, and it is cast to CheckInEntity
                // here.
                handleCheckInResult((CheckInEntity) data);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);

                // The failure toast uses the application's host context, not the adapter's
                // context.
                ToastUtils.show(BoxMallApplication.getHostContext(), "签到失败,请稍后尝试", Toast.LENGTH_SHORT);
            }

            protected void handleCheckInResult(CheckInEntity result) {
                // Skips the dialog and the list update when the hosting Activity is finishing or
                // already destroyed.
                if (isActivityDestroyed((Activity) context)) {
                    return;
                }
                if (result != null) {
                    int coins = result.getCoins();
                    int countDownSeconds = result.getCountdown();
                    String extraCoinsDesc = result.getExtra();
                    final int extraCoins = result.getExtra_coins();
                    // The dialog message embeds the base coins. The exposure event is logged only
                    // when showCheckInDialog returns a dialog, and confirming the dialog leads to
                    // watchVideoForCoins.
                    if (DialogHelper.showCheckInDialog((Activity) context, "恭喜您获得" + coins + "金币",
                            extraCoinsDesc, countDownSeconds, result.isJump_video(),
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    watchVideoForCoins(extraCoins);
                                }
                            }) != null) {
                        trackCheckInEvent("u_video_ad_popup_expose");
                    }

                    // The list may have changed while the request was in flight, so the position
                    // is bounds-checked and the row re-verified as type 2 before its SignIn is
                    // marked checked locally; nothing is refetched.
                    if (tasks != null && position < tasks.size()) {
                        TaskEntity task = tasks.get(position);
                        if (task != null && task.getType() == 2) {
                            SignIn signIn = task.getData_2();
                            if (signIn != null) {
                                signIn.setIs_today_checked(true);
                            }
                        }
                    }
                    // A full rebind makes bindCheckIn hide the sign button and show today as
                    // already claimed.
                    notifyDataSetChanged();
                }
            }
        });
    }


    public boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on the null
        // and isFinishing checks alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                activity.isDestroyed());
    }

    public void watchVideoForCoins(int extraCoins) {

        try {

            // Logs the click before showing the video; any exception from either call is caught
            // and ignored.
            trackCheckInEvent("u_video_ad_popup_click");
            RewardVideoManager.getInstance().showRewardVideo((Activity) context, 2101, null);
        } catch (Exception e) {
        }
    }

    private void trackCheckInEvent(String eventName) {
        // Starts from the shared base parameters and tags each check-in event with entrance
        // "checkin".
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        params.put("entrance", "checkin");
        EventTracker.logEvent(eventName, params);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descText;
        public TextView progressText;
        public ProgressLevelView progressView;
        public TextView cashButton;
        public TextView liveButton;

        private Drawable liveIcon;
        private Drawable shareIcon;

        public TaskViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.task_name);
            descText = itemView.findViewById(R.id.task_desc);
            progressText = itemView.findViewById(R.id.tv_task_progress);
            progressView = itemView.findViewById(R.id.task_progress);
            cashButton = itemView.findViewById(R.id.go_to_cash);
            liveButton = itemView.findViewById(R.id.go_to_live);

            // setCompoundDrawables draws a drawable only within its bounds, so both icons get
            // bounds of their minimum size once per holder, and bindTask reuses them.
            liveIcon = itemView.getResources().getDrawable(R.drawable.icon_to_watch_live);
            liveIcon.setBounds(0, 0, liveIcon.getMinimumWidth(), liveIcon.getMinimumHeight());
            shareIcon = itemView.getResources().getDrawable(R.drawable.icon_share);
            shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
        }
    }

    public class CheckInViewHolder extends RecyclerView.ViewHolder {

        TextView signButton;
        private RecyclerView dayList;
        private CheckInDayAdapter dayAdapter;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            dayList = itemView.findViewById(R.id.recyclerView);
            signButton = itemView.findViewById(R.id.red_pack_signed_btn);
        }
    }

    public static class InvitationViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView titleText;
        public TextView descText;
        public TextView inviteText;
        public TextView rewardText;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            inviteText = itemView.findViewById(R.id.tv_invite);
            rewardText = itemView.findViewById(R.id.tv_reward);
        }
    }

    /**
     * Inner class so it can use the outer adapter's context for inflation; setData has to be
     * called before it is bound.
     */
    class CheckInDayAdapter extends RecyclerView.Adapter {


        /**
         * One reward per day; its size is the number of days shown.
         */
        List<Integer> rewards;
        int todayIndex;
        boolean checkedToday;

        @NonNull

        public CheckInDayViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.layout_check_in_item, parent, false);
            return new CheckInDayViewHolder(view);
        }

        public void setData(List<Integer> rewardList, int todayIdx,
                            boolean checkedToday) {
            this.rewards = rewardList;
            this.todayIndex = todayIdx;
            this.checkedToday = checkedToday;
        }

        public void bindDay(@NonNull CheckInDayViewHolder holder, int position) {
            int rewardVal = rewards.get(position);
            holder.rewardText.setText(String.valueOf(rewardVal));
            // Days are numbered from 1 (position + 1) against todayIndex. Example with todayIndex
            // 3: positions 0 and 1 are past days, position 2 is today, and positions 3 and up are
            // future days.
            if (position + 1 < todayIndex) {
                holder.container.setBackgroundResource(R.drawable.bg_for_check_in_item_bg);
                holder.coinIcon.setBackgroundResource(R.drawable.checked_in_golden_icon);
                holder.rewardText.setTextColor(Color.parseColor("#A8A8AA"));
                holder.dayText.setText(position + 1 + "天");
            } else if (position + 1 == todayIndex) {
                // Today can be claimed until it is checked, and is then styled like a past day but
                // labelled as claimed.
                if (!checkedToday) {

                    holder.container.setBackgroundResource(R.drawable.bg_for_un_check_in_item_bg);
                    holder.coinIcon.setBackgroundResource(R.drawable.check_in_golden_icon);
                    holder.rewardText.setTextColor(Color.parseColor("#FAF9AE"));
                    holder.dayText.setText("可领取");
                    holder.dayText.setTextColor(Color.parseColor("#F75658"));
                } else {
                    holder.container.setBackgroundResource(R.drawable.bg_for_check_in_item_bg);
                    holder.coinIcon.setBackgroundResource(R.drawable.checked_in_golden_icon);
                    holder.rewardText.setTextColor(Color.parseColor("#A8A8AA"));
                    holder.dayText.setText("已领取");
                }

            } else if (position + 1 > todayIndex) {
                holder.container.setBackgroundResource(R.drawable.bg_for_check_in_item_bg);
                holder.coinIcon.setBackgroundResource(R.drawable.check_in_golden_icon);
                holder.rewardText.setTextColor(Color.parseColor("#666666"));
                holder.dayText.setText(position + 1 + "天");
            }
        }

        @Override
        public int getItemCount() {
            // Stays 0 until setData supplies a non-null reward list.
            return rewards == null ? 0 : rewards.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindDay((CheckInDayViewHolder) holder, position);
        }

        class CheckInDayViewHolder extends RecyclerView.ViewHolder {

            TextView rewardText;
            ImageView coinIcon;
            LinearLayout container;
            TextView dayText;

            public CheckInDayViewHolder(View itemView) {
                super(itemView);
                rewardText = itemView.findViewById(R.id.reward_num_tv);
                coinIcon = itemView.findViewById(R.id.coin_iv);
                container = itemView.findViewById(R.id.ll);
                dayText = itemView.findViewById(R.id.day_tv);
            }
        }

    }

    /**
     * Implemented by the host to handle the live-button tap on tasks that are not share tasks.
     */
    public interface OnTaskClickListener {
        void onTaskClick();
    }

    /**
     * Stays null until setTaskClickListener is called; bindTask checks it at tap time.
     */
    private OnTaskClickListener taskClickListener;
}
