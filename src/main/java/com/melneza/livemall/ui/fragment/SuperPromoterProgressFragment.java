/*
 * Shows a centered dialog with a promoter's task progress: a status line, elapsed time split into
 * days, hours and minutes, the base salary, and three progress rows for deal amount, commission
 * and days. The static show method packs a SuperPromoterProgressData and a bottom-tip flag into
 * the arguments. initData reads them back and fills the views that initViews looked up, so it
 * relies on initViews having run first. Clicks on the close, confirm, salary, explain, progress
 * and rights views go through the shared onClick. The team-head and hide-hint rows get their own
 * listeners inside initData, and the hide-hint listener sends the hide request and posts a result
 * event.
 */
package com.melneza.livemall.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.NotShowSuperPromoterTaskDataParams;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.ui.activity.MyRightsActivity;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.stat.boxtracker.util.CountdownUtils;
import com.netease.nim.uikit.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：超级推广员任务进度弹窗
 */
public class SuperPromoterProgressFragment extends BaseDialogFragment {
    private TextView tvAgainSignUpHint;
    private RelativeLayout rlContactTeamHead;
    private RelativeLayout rlNotShow;
    /**
     * Read from the arguments in initData. When it is null, initData returns early, so the views
     * keep their layout defaults and the team-head and hide-hint listeners are never set.
     */
    private SuperPromoterProgressData progressData;
    private TextView tvBaseSalary;
    private LinearLayout llBaseSalary;
    private ImageView ivBaseSalaryExplain;
    private ImageView ivClose;
    private TextView tvSure;
    private TextView tvTitle;
    private TextView tvDay;
    private TextView tvTimeTitle;
    private TextView tvHour;
    private TextView tvMinute;
    private boolean showContactGroupHead;
    private LinearLayout llProgress;
    private TextView tvCompleteDeal;
    private TextView tvTotalDeal;
    private ProgressBar pbDealProgress;
    private TextView tvDealProgressPercent;
    private TextView tvCompleteCommission;
    private TextView tvTotalCommission;
    private ProgressBar pbCommissionProgress;
    private TextView tvCommissionProgressPercent;
    private TextView tvCompleteTime;
    private TextView tvTotalTime;
    private ProgressBar pbTimeProgress;
    private TextView tvTimeProgressPercent;
    private LinearLayout llRemainTime;
    private TextView tvMyRight;
    private TextView tvCommissionAllowance;
    private LinearLayout llBottomTip;
    private TextView tvResultState;

    /**
     * Returns null and shows nothing if the activity is already destroyed. The data and flag go
     * into the arguments under the same keys initData reads, so they survive when the system
     * recreates the fragment. An empty or null tag falls back to a fixed default tag.
     */
    public static SuperPromoterProgressFragment show(FragmentActivity activity, String tag, SuperPromoterProgressData superPromoterProgress, boolean showContactGroupHead) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return null;
        }
        SuperPromoterProgressFragment fragment = new SuperPromoterProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("super_promoter_progress", superPromoterProgress);
        arguments.putBoolean("is_show_contact_group_head", showContactGroupHead);
        fragment.setArguments(arguments);
        if (TextUtils.isEmpty(tag)) {
            tag = "SuperPromoterProgressF";
        }
        fragment.show(activity.getSupportFragmentManager(), tag);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The layout from getLayoutId must contain each of these ids, or the later setters in
        // initData work on null views.
        tvResultState = contentView.findViewById(R.id.tv_result_state);
        tvAgainSignUpHint = contentView.findViewById(R.id.tv_again_sign_up_hint);
        rlContactTeamHead = contentView.findViewById(R.id.rl_contact_teamhead);
        rlNotShow = contentView.findViewById(R.id.rl_not_show);
        tvBaseSalary = contentView.findViewById(R.id.tv_base_salary);
        tvCompleteTime = contentView.findViewById(R.id.tv_complete_time);
        tvTotalTime = contentView.findViewById(R.id.tv_total_time);
        pbTimeProgress = contentView.findViewById(R.id.pb_time_progress);
        tvTimeProgressPercent = contentView.findViewById(R.id.tv_time_progress_percent);
        ivBaseSalaryExplain = contentView.findViewById(R.id.iv_base_salary_explain);
        ivClose = contentView.findViewById(R.id.iv_close);
        tvSure = contentView.findViewById(R.id.tv_sure);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvDay = contentView.findViewById(R.id.tv_day);
        tvTimeTitle = contentView.findViewById(R.id.time_title);
        tvHour = contentView.findViewById(R.id.tv_hour);
        tvMinute = contentView.findViewById(R.id.tv_minute);
        llProgress = contentView.findViewById(R.id.ll_progress);
        llBaseSalary = contentView.findViewById(R.id.ll_base_salary);
        tvCompleteDeal = contentView.findViewById(R.id.tv_complete_deal);
        tvTotalDeal = contentView.findViewById(R.id.tv_total_deal);
        pbDealProgress = contentView.findViewById(R.id.pb_deal_progress);
        tvDealProgressPercent = contentView.findViewById(R.id.tv_deal_progress_percent);
        tvCompleteCommission = contentView.findViewById(R.id.tv_complete_commission);
        tvTotalCommission = contentView.findViewById(R.id.tv_total_commission);
        pbCommissionProgress = contentView.findViewById(R.id.pb_commission_progress);
        tvCommissionProgressPercent = contentView.findViewById(R.id.tv_commission_progress_percent);
        llRemainTime = contentView.findViewById(R.id.ll_remain_time);
        tvMyRight = contentView.findViewById(R.id.tv_my_right);
        tvCommissionAllowance = contentView.findViewById(R.id.current_commission_allowance);
        llBottomTip = contentView.findViewById(R.id.container_bottom_tip);
    }

    @Override
    protected void initData() {
        // Without arguments, progressData stays null, which ends the method below, and
        // showContactGroupHead stays false.
        if (getArguments() != null) {
            progressData = (SuperPromoterProgressData) getArguments().getSerializable("super_promoter_progress");
            showContactGroupHead = getArguments().getBoolean("is_show_contact_group_head");
        }

        if (progressData == null) {
            return;
        }

        // The same tip text is also shown as a toast when the progress area is tapped.
        if (!TextUtils.isEmpty(progressData.tip)) {
            tvAgainSignUpHint.setText(progressData.tip);
            tvAgainSignUpHint.setVisibility(View.VISIBLE);
        } else {
            tvAgainSignUpHint.setVisibility(View.GONE);
        }

        // show_no_hint only controls whether the hide-hint row is visible; its click listener is
        // attached further down in both cases.
        if (progressData.show_no_hint) {
            rlNotShow.setVisibility(View.VISIBLE);
        } else {
            rlNotShow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(progressData.task_status_desc)) {
            tvResultState.setVisibility(View.VISIBLE);
            // Only statuses 1, 2 and 3 pick a color. Any other status keeps the layout's text
            // color but still shows its description.
            if (progressData.task_status == 1) {
                tvResultState.setTextColor(tvResultState.getResources().getColor(R.color.color_F88D01));
            } else if (progressData.task_status == 3) {
                tvResultState.setTextColor(tvResultState.getResources().getColor(R.color.color_999999));
            } else if (progressData.task_status == 2) {
                tvResultState.setTextColor(tvResultState.getResources().getColor(R.color.color_f75658));
            }
            tvResultState.setText(progressData.task_status_desc);
        } else {
            tvResultState.setVisibility(View.GONE);
        }

        // Status 1 gets its own label for the elapsed-time row; every other status shares the
        // second label.
        if (progressData.task_status == 1) {
            tvTimeTitle.setText("\u7ed3\u7b97\u65f6\u95f4\u5df2\u8fc7\u53bb\uff1a");
        } else {
            tvTimeTitle.setText("\u65f6\u95f4\u5df2\u8fc7\u53bb\uff1a");
        }

        // 天、时、分
        long[] ls = CountdownUtils.splitDuration(progressData.remain_time);

        // splitDuration must return at least three parts. Each part is shown as a bare number
        // without padding, so a remainder of 5 minutes shows 5, not 05.
        tvDay.setText(ls[0] + "");
        tvHour.setText(ls[1] + "");
        tvMinute.setText(ls[2] + "");

        // The extra commission line appears only when the server sends text for it.
        if (StringUtils.isNotEmpty(progressData.extra_promotion_str)) {
            tvCommissionAllowance.setVisibility(View.VISIBLE);
            tvCommissionAllowance.setText(progressData.extra_promotion_str);
        } else {
            tvCommissionAllowance.setVisibility(View.GONE);
        }

        tvTitle.setText(progressData.title);

        // With a deduction, the salary line shows the base amount, a hyphen and the deducted
        // amount, each followed by the same unit suffix; base 3000 and deduction 500 give 3000,
        // suffix, hyphen, 500, suffix. Without a deduction only the base amount and its suffix
        // appear.
        if (progressData.deducted_salary != null) {
            tvBaseSalary.setText(progressData.base_salary + "\u5143-" + progressData.deducted_salary + "\u5143");
        } else {
            tvBaseSalary.setText(progressData.base_salary + "\u5143");
        }

        // Each of the three rows shows the achieved value, then a slash with the target and unit,
        // a bar and a percent label. The rate is treated as a value out of 100, so a gmv_rate of
        // 45 fills the bar to 45 and shows 45%.
        tvCompleteDeal.setText(progressData.gmv + "");
        tvTotalDeal.setText("/" + progressData.gmv_target + "\u5143");
        pbDealProgress.setProgress(progressData.gmv_rate);
        pbDealProgress.setMax(100);
        tvDealProgressPercent.setText(progressData.gmv_rate + "%");

        tvCompleteCommission.setText(progressData.promotion_amount + "");
        tvTotalCommission.setText("/" + progressData.promotion_amount_target + "\u5143");
        pbCommissionProgress.setProgress(progressData.promotion_amount_rate);
        pbCommissionProgress.setMax(100);
        tvCommissionProgressPercent.setText(progressData.promotion_amount_rate + "%");

        // The time row counts passed days against deadline_days and uses time_rate for its bar in
        // the same way.
        tvCompleteTime.setText(progressData.passed_days + "");
        tvTotalTime.setText("/" + progressData.deadline_days + "\u5929");
        pbTimeProgress.setProgress(progressData.time_rate);
        pbTimeProgress.setMax(100);
        tvTimeProgressPercent.setText(progressData.time_rate + "%");

        // Bottom tip visibility follows the launch flag passed to show.
        if (showContactGroupHead) {
            llBottomTip.setVisibility(View.VISIBLE);
        } else {
            llBottomTip.setVisibility(View.GONE);
        }

        rlContactTeamHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressData == null) {
                    return;
                }
                // A missing group_head_info and an empty group_head_id are treated alike: only a
                // toast is shown.
                if (progressData.group_head_info == null || TextUtils.isEmpty(progressData.group_head_info.group_head_id)) {
                    ToastHelper.showToastL(activity, "\u60a8\u8fd8\u6ca1\u6709\u52a0\u5165\u63a8\u5e7f\u56e2");
                } else {
                    Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                    // The check compares simple class names, so any top activity whose class has
                    // that simple name counts as the chat screen.
                    if (currentActivity != null && (P2PMessageActivity.class.getSimpleName().equals(currentActivity.getClass().getSimpleName()))) {
                        // 已经在当前页
                        dismiss();
                    } else {
                        // In this branch the dialog stays open while the chat screen starts.
                        P2PMessageActivity.start(activity, progressData.group_head_info.accid, null, null, progressData.group_head_info.nick_name, progressData.group_head_info.avatar_image, 0, null);
                    }
                }
            }
        });

        rlNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so the success callback touches no
                // views and only posts an event.
                dismiss();
                NotShowSuperPromoterTaskDataParams notShowSuperPromoterTaskDataParams = new NotShowSuperPromoterTaskDataParams();
                notShowSuperPromoterTaskDataParams.sp_task_review_record_id = progressData.sp_task_review_record_id;
                ApiClient.getInstance().create(LiveMallApi.class).hideSuperPromoterTaskHint(notShowSuperPromoterTaskDataParams).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object value) {
                        // Posts a ResultData with code 99 on the default EventBus, so subscribers
                        // elsewhere can react once the server has accepted the hide request.
                        EventBus.getDefault().post(new ResultData(99));
                    }
                });
            }
        });
    }

    @Override
    protected void bindDismissClick() {
        // Routes these six views to onClick. The team-head and hide-hint rows are wired separately
        // in initData.
        ivBaseSalaryExplain.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        llBaseSalary.setOnClickListener(this);
        llProgress.setOnClickListener(this);
        tvMyRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm and close only dismiss. The salary, explain and progress cases do nothing
        // without progressData.
        switch (v.getId()) {
            case R.id.tv_sure:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_base_salary:
                if (progressData == null) {
                    return;
                }
                // The tip dialog's title carries the base salary. Its body states the deducted
                // amount when there is a deduction, and a fixed text otherwise.
                if (progressData.deducted_salary != null) {
                    ActivityUtils.showTipDialog(activity, "\u5e95\u85aa" + progressData.base_salary + "\u5143", "\u672a\u5b8c\u6210\u6c9f\u901a\u4efb\u52a1\uff0c\u5171\u6263\u9664" + progressData.deducted_salary + "\u5143");
                } else {
                    ActivityUtils.showTipDialog(activity, "\u5e95\u85aa" + progressData.base_salary + "\u5143", "\u5b8c\u6210\u4efb\u52a1\u5373\u53ef\u9886\u53d6\uff01");
                }
                break;
            case R.id.iv_base_salary_explain:
                if (progressData != null) {
                    Intent intent = new Intent(context, X5WebViewActivity.class);
                    intent.putExtra("url", "" + progressData.base_salary_h5);
                    intent.putExtra("show_sp_window", false);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_progress:
                if (progressData == null) {
                    return;
                }
                if (!TextUtils.isEmpty(progressData.tip)) {
                    ToastHelper.showToast(context, progressData.tip);
                }
                // After the optional toast, the web page opens only if the top activity is a
                // FragmentActivity that is not destroyed, the user is logged in and
                // sp_current_task_data_url is non-empty. Any failed check ends the click and
                // leaves the dialog open.
                Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (currentActivity != null && (currentActivity instanceof FragmentActivity)) {
                    if (ActivityUtils.isActivityDestroyed((FragmentActivity) currentActivity)) {
                        return;
                    }
                } else {
                    return;
                }

                if (UserAccount.getInstance().isLoggedIn()) {
                    if (!StringUtils.isEmpty(progressData.sp_current_task_data_url)) {
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        intent.putExtra("url", progressData.sp_current_task_data_url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_my_right:
                // Dismisses first, then opens the rights screen and logs the banner click, both
                // tagged with the same task_info_alert source.
                dismiss();
                MyRightsActivity.start(activity, "", "", "task_info_alert");
                EventTracker.trackSignUpBannerClick(activity, "", "", "", "task_info_alert");
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_f_super_promoter_progress;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
