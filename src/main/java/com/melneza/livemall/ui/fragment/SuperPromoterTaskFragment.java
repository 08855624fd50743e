/*
 * Displays a super promoter's task card: base salary, remaining time, a status line, and three
 * progress bars for GMV, estimated commission and elapsed days. All of it is read from a
 * SuperPromoterProgressData passed as the "super_promoter_task_data" argument. onCreateView
 * inflates the layout, bindViews caches the views and reportEnterPage wires the fixed buttons to
 * onClick. Then reportLeavePage, run from onActivityCreated, reads the argument, fills the views
 * and attaches the two listeners that depend on the data. Closing the card is left to a
 * TaskCardCloseListener set by the host, which several buttons call before they navigate
 * elsewhere.
 */
package com.melneza.livemall.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.NotShowSuperPromoterTaskDataParams;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.EventTracker;
import com.melneza.livemall.ui.activity.MyRightsActivity;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.stat.boxtracker.util.CountdownUtils;
import com.netease.nim.uikit.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class SuperPromoterTaskFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Null until reportLeavePage reads it from the arguments. The base-salary, explain-icon and
     * progress handlers check it and do nothing while it is null.
     */
    private SuperPromoterProgressData progressData;
    private TextView baseSalary; // 底薪
    private RelativeLayout contactTeamheadLayout; // 联系团长
    private ImageView baseSalaryExplainIcon; // 底薪说明icon
    private TextView completeTime; // 完成天数
    private TextView totalTime; // 总天数
    private TextView timeProgressPercent;  // 天数完成百分比
    private ProgressBar timeProgress;
    private ImageView closeIcon; // 关闭icon
    private TextView sureButton; // 确定
    private TextView resultState; // 任务的结果状态
    private TextView title; // 标题
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView completeDeal; // 完成gmv
    private TextView totalDeal; // 目标gmv
    private ProgressBar dealProgress; // 进度条
    private TextView dealProgressPercent; // 进度百分比
    private TextView completeCommission; // 完成预估提成
    private TextView totalCommission; // 目标预估提成
    private ProgressBar commissionProgress; // 预估百分比
    private TextView commissionProgressPercent; // 预估提成百分比
    private TextView myRight;
    private RelativeLayout notShowLayout; // 不在提示
    private TextView timeTitle;
    private LinearLayout baseSalaryLayout;
    private LinearLayout remainTimeLayout;
    private TextView commissionAllowance; // 提成补贴
    private LinearLayout progressLayout;

    /**
     * Optional, and every call site checks it for null; without it the close and confirm buttons
     * do nothing.
     */
    private TaskCardCloseListener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class's result is discarded; the layout inflated on the next line becomes the
        // fragment's view, and getLayoutId returns 0 alongside this.
        super.onCreateView(inflater, container, savedInstanceState);
        View view  = inflater.inflate(R.layout.fragment_super_promoter_task_data, container, false);
        bindViews(view);
        // Must come after bindViews, because reportEnterPage dereferences the view fields that
        // bindViews assigns.
        reportEnterPage();
        return view;
    }


    private void bindViews(View view) {

        resultState = view.findViewById(R.id.tv_result_state);
        contactTeamheadLayout = view.findViewById(R.id.rl_contact_teamhead);
        notShowLayout = view.findViewById(R.id.rl_not_show);
        baseSalary = view.findViewById(R.id.tv_base_salary);
        completeTime = view.findViewById(R.id.tv_complete_time);
        totalTime = view.findViewById(R.id.tv_total_time);
        timeProgress = view.findViewById(R.id.pb_time_progress);
        timeProgressPercent = view.findViewById(R.id.tv_time_progress_percent);
        baseSalaryExplainIcon = view.findViewById(R.id.iv_base_salary_explain);
        closeIcon = view.findViewById(R.id.iv_close);
        sureButton = view.findViewById(R.id.tv_sure);
        title = view.findViewById(R.id.tv_title);
        dayText = view.findViewById(R.id.tv_day);
        hourText = view.findViewById(R.id.tv_hour);
        minuteText = view.findViewById(R.id.tv_minute);
        timeTitle = view.findViewById(R.id.time_title);
        baseSalaryLayout = view.findViewById(R.id.ll_base_salary);
        completeDeal = view.findViewById(R.id.tv_complete_deal);
        totalDeal = view.findViewById(R.id.tv_total_deal);
        myRight = view.findViewById(R.id.tv_my_right);
        dealProgress = view.findViewById(R.id.pb_deal_progress);
        dealProgressPercent = view.findViewById(R.id.tv_deal_progress_percent);
        completeCommission = view.findViewById(R.id.tv_complete_commission);
        totalCommission = view.findViewById(R.id.tv_total_commission);
        commissionProgress = view.findViewById(R.id.pb_commission_progress);
        commissionProgressPercent = view.findViewById(R.id.tv_commission_progress_percent);
        remainTimeLayout = view.findViewById(R.id.ll_remain_time);
        commissionAllowance = view.findViewById(R.id.current_commission_allowance);
        progressLayout = view.findViewById(R.id.ll_progress);

    }

    public void setListener(TaskCardCloseListener listener){

        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }



    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data binding runs here, after onCreateView, so every view it writes to has already been
        // bound.
        reportLeavePage();
    }

    private void reportLeavePage(){

        if(getArguments() != null){

            // Cast without a type check. If the key is missing, progressData stays null and the
            // whole block below is skipped, so the layout keeps its default content and the
            // contact and not-show rows get no listener.
            progressData = (SuperPromoterProgressData)getArguments().getSerializable("super_promoter_task_data");
        }

        if(progressData != null){

            if(progressData.show_no_hint){

                notShowLayout.setVisibility(View.VISIBLE);
            }else {

                notShowLayout.setVisibility(View.GONE);
            }

            // 底薪
            if(progressData.deducted_salary != null){

                // With a deduction, base 3000 and deducted 200 give "3000元-200元"; when
                // deducted_salary is null the text is just "3000元".
                baseSalary.setText(progressData.base_salary + "元" + "-" + progressData.deducted_salary + "元");
            }else{

                baseSalary.setText(progressData.base_salary + "元");
            }

            if(TextUtils.isEmpty(progressData.task_status_desc)){

                resultState.setVisibility(View.GONE);
            }else{

                resultState.setVisibility(View.VISIBLE);
                // The text colour is set only for task_status 1, 3 or 2; any other status keeps
                // the colour from the layout, or the one left by an earlier call.
                if(progressData.task_status == 1){
                    resultState.setTextColor(resultState.getResources().getColor(R.color.color_F88D01));
                }else if(progressData.task_status == 3){
                    resultState.setTextColor(resultState.getResources().getColor(R.color.color_999999));
                }else if(progressData.task_status == 2){
                    resultState.setTextColor(resultState.getResources().getColor(R.color.color_f75658));
                }
                resultState.setText(progressData.task_status_desc);
            }

            // 时间已过去
            if(progressData.task_status == 1){
                timeTitle.setText("结算时间已过去：");
            }else{

                timeTitle.setText("时间已过去：");
            }
            // The first three entries of the split duration fill the day, hour and minute fields,
            // in that order.
            long[] remainTiemData = CountdownUtils.splitDuration(progressData.remain_time);
            dayText.setText(remainTiemData[0]+"");
            hourText.setText(remainTiemData[1]+"");
            minuteText.setText(remainTiemData[2]+"");

            title.setText(progressData.title);

            // gmv 相关
            completeDeal.setText(progressData.gmv+"");
            totalDeal.setText( "/" + progressData.gmv_target + "元");
            // Rates are used directly as progress out of 100, so gmv_rate 45 fills 45% of the bar
            // and shows "45%". ProgressBar clamps the bar to its range, but the percent text is
            // printed as given.
            dealProgress.setProgress(progressData.gmv_rate); //完成比例
            dealProgress.setMax(100);
            dealProgressPercent.setText(progressData.gmv_rate + "%");


            completeCommission.setText(progressData.promotion_amount+"");
            totalCommission.setText( "/" + progressData.promotion_amount_target + "元");
            commissionProgress.setProgress(progressData.promotion_amount_rate); //完成比例
            commissionProgress.setMax(100);
            commissionProgressPercent.setText(progressData.promotion_amount_rate + "%");


            // The day counts and time_rate all come from the data. For example, 12 and 30 with
            // time_rate 40 show "12", "/30天" and "40%"; the rate is not computed from the two
            // counts.
            completeTime.setText(progressData.passed_days+"");
            totalTime.setText( "/" + progressData.deadline_days + "天");
            timeProgress.setProgress(progressData.time_rate); //完成比例
            timeProgress.setMax(100);
            timeProgressPercent.setText(progressData.time_rate + "%");


            // The allowance line appears only when extra_promotion_str is non-empty and is removed
            // from the layout otherwise.
            if(StringUtils.isNotEmpty(progressData.extra_promotion_str)){

                commissionAllowance.setVisibility(View.VISIBLE);
                commissionAllowance.setText(progressData.extra_promotion_str);
            }else{

                commissionAllowance.setVisibility(View.GONE);
            }


            // 联系团长
            contactTeamheadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(progressData == null){
                        return;
                    }

                    // Without a group head id, the user gets a toast saying they have not joined a
                    // promoter team, and nothing opens.
                    if(progressData.group_head_info == null || TextUtils.isEmpty(progressData.group_head_info.group_head_id)){

                        ToastHelper.showToastL(activity,"您还没有加入推广团");
                        return;
                    }else{

                        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                        // When the tracked foreground activity is already a P2PMessageActivity,
                        // compared by simple class name, the card is only closed instead of
                        // opening another chat screen.
                        if(currentActivity != null && P2PMessageActivity.class.getSimpleName().equals(currentActivity.getClass().getSimpleName())){

                            if(listener != null){

                                listener.onClose();
                            }
                            return;
                        }
                        // Opens a chat with the group head's accid and passes the head's nick name
                        // and avatar image.
                        P2PMessageActivity.start(activity, progressData.group_head_info.accid, null, null,
                                progressData.group_head_info.nick_name, progressData.group_head_info.avatar_image,0,null);
                    }
                }
            });

            // 不再提示
            notShowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The card is closed first, then the server is asked to hide this review
                    // record. On success, a ResultData with code 99 is posted on the default
                    // EventBus for whatever subscribes to it.
                    if(listener != null){

                        listener.onClose();
                    }
                    NotShowSuperPromoterTaskDataParams params = new NotShowSuperPromoterTaskDataParams();
                    // progressData is read at click time; it was non-null when this listener was
                    // attached.
                    params.sp_task_review_record_id = progressData.sp_task_review_record_id;
                    ApiClient.getInstance().create(LiveMallApi.class).hideSuperPromoterTaskHint(params)
                            .enqueue(new NetDataCallback() {
                                @Override
                                protected void success(Object data) {

                                    EventBus.getDefault().post(new ResultData(99));
                                }
                            });
                }
            });
        }
    }


    /**
     * Attaches this fragment's onClick to six views. It is called from onCreateView right after
     * bindViews, and any earlier call would hit null view fields.
     */
    protected void reportEnterPage(){

        // 关闭
        closeIcon.setOnClickListener(this);
        // 确定
        sureButton.setOnClickListener(this);
        // 底薪说明
        baseSalaryExplainIcon.setOnClickListener(this);
        baseSalaryLayout.setOnClickListener(this);
        // 查看详细
        progressLayout.setOnClickListener(this);
        myRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Close and confirm share one path: both only ask the host to close the card.
            case R.id.iv_close:
            case R.id.tv_sure:
                if(listener != null){

                    listener.onClose();
                }
                break;
            case R.id.iv_base_salary_explain:
                if(progressData != null){

                    Intent intent = new Intent( activity, X5WebViewActivity.class);
                    // Appending "" turns a null base_salary_h5 into the string "null", so the
                    // extra is never a null value.
                    intent.putExtra("url", progressData.base_salary_h5+"");
                    intent.putExtra("show_sp_window",false);
                    activity.startActivity(intent);
                }
                break;

            // The tip dialog's title is, for example, "底薪3000元". Its message reports the deducted
            // amount when deducted_salary is set and the completion wording otherwise.
            case R.id.ll_base_salary:
                if(progressData == null){
                    break;
                }


                if(progressData.deducted_salary != null){

                    ActivityUtils.showTipDialog( activity,"底薪" + progressData.base_salary + "元", "未完成沟通任务，共扣除" + progressData.deducted_salary + "元");
                }else{

                    ActivityUtils.showTipDialog( activity,"底薪" + progressData.base_salary + "元", "完成任务即可领取！");
                }
                break;


            case R.id.ll_progress:

                // This checks the tracked foreground activity rather than this fragment's own. The
                // task-data page opens only when that activity is a valid FragmentActivity, the
                // user is logged in and sp_current_task_data_url is non-empty.
                Activity maxActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (maxActivity != null && maxActivity instanceof FragmentActivity){
                    FragmentActivity fragmentActivity = (FragmentActivity) maxActivity;
                    if (ActivityUtils.isActivityInvalid(fragmentActivity)){
                        return;
                    }
                    if (UserAccount.getInstance().isLoggedIn() && progressData != null && !StringUtils.isEmpty(progressData.sp_current_task_data_url)){
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        intent.putExtra("url", progressData.sp_current_task_data_url);
                        startActivity(intent);
                    }
                }

                break;

            case R.id.tv_my_right:

                if(listener != null){

                    listener.onClose();
                }
                // The card is closed before MyRightsActivity opens with entrance
                // "task_info_alert", and the tracking call receives the same entrance.
                MyRightsActivity.start(activity,"","","task_info_alert");
                EventTracker.trackSignUpBannerClick(activity,"","","","task_info_alert");
                break;

            default:break;
        }
    }

    /**
     * Implemented by the host to remove the card. onClose is called from close, confirm, my-rights
     * and not-show, and from the contact row when a chat is already in front.
     */
    public interface TaskCardCloseListener{

        public void onClose();
    }
}
