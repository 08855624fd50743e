/*
 * Shows a super promoter's base-salary task from the SuperPromoterTaskBean passed as
 * "super_promoter_task_data". onCreateView finds the views and, through reportEnterPage, attaches
 * the detail click; onActivityCreated then reads the bean through reportLeavePage and fills the
 * views, so the views always exist before they are filled. An empty GMV shows only a tip with
 * task_status_desc. Otherwise three rows for days, deal amount and commission each show a
 * completed value, a "/total" label, a progress bar and a percentage. Tapping the detail area
 * opens the task's data URL in X5WebViewActivity.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.SuperPromoterTaskBean;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class SuperPromoterBaseSalaryFragment extends BaseFragment {
    private LinearLayout taskContainer;

    private TextView tvTaskLevel;
    private TextView tvTargetGmv;

    private TextView tvNoTaskTip;

    private TextView tvCompleteTime;
    private TextView tvTotalTime;
    private ProgressBar pbTimeProgress;
    private TextView tvTimeProgressPercent;

    private TextView tvCompleteDeal;
    private TextView tvTotalDeal;
    private ProgressBar pbDealProgress;
    private TextView tvDealProgressPercent;

    private TextView tvCompleteCommission;
    private TextView tvTotalCommission;
    private ProgressBar pbCommissionProgress;
    private TextView tvCommissionProgressPercent;

    private RelativeLayout detailLayout;
    /**
     * Stays null until onActivityCreated; the detail click handler checks for that.
     */
    private SuperPromoterTaskBean taskBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_super_promoter_base_salary, container, false);
        initViews(view);
        reportEnterPage();
        return view;
    }

    private void initViews(View view) {
        taskContainer = (LinearLayout) view.findViewById(R.id.container_task_data);
        tvTaskLevel = view.findViewById(R.id.task_level);
        tvTargetGmv = view.findViewById(R.id.task_target_gmv);

        tvNoTaskTip = view.findViewById(R.id.no_task_data_tip);

        tvTotalTime = view.findViewById(R.id.tv_total_time);
        pbTimeProgress = view.findViewById(R.id.pb_time_progress);
        tvTimeProgressPercent = view.findViewById(R.id.tv_time_progress_percent);

        tvCompleteDeal = view.findViewById(R.id.tv_complete_deal);
        tvTotalDeal = view.findViewById(R.id.tv_total_deal);
        pbDealProgress = view.findViewById(R.id.pb_deal_progress);
        tvDealProgressPercent = view.findViewById(R.id.tv_deal_progress_percent);

        tvCompleteCommission = view.findViewById(R.id.tv_complete_commission);
        tvTotalCommission = view.findViewById(R.id.tv_total_commission);
        pbCommissionProgress = view.findViewById(R.id.pb_commission_progress);
        tvCommissionProgressPercent = view.findViewById(R.id.tv_commission_progress_percent);

        // tvCompleteTime is looked up here, apart from the other time-row views, but it is filled
        // together with them.
        tvCompleteTime = (TextView) view.findViewById(R.id.tv_complete_time);

        detailLayout = (RelativeLayout) view.findViewById(R.id.super_promoter_detail_data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportLeavePage();
    }

    private void reportLeavePage() {
        // The fragment must be given arguments that hold a SuperPromoterTaskBean under this key,
        // because both are used without checks.
        taskBean = (SuperPromoterTaskBean) getArguments().getSerializable("super_promoter_task_data");

        // An empty GMV means the task progress is not shown; the tip text comes from
        // task_status_desc.
        if (StringUtil.isEmpty(taskBean.getGmv())) {
            tvNoTaskTip.setVisibility(View.VISIBLE);
            taskContainer.setVisibility(View.GONE);
            tvNoTaskTip.setText(taskBean.getTask_status_desc());
        } else {
            tvNoTaskTip.setVisibility(View.GONE);
            taskContainer.setVisibility(View.VISIBLE);

            // The level gets the "级底薪" suffix and the base salary gets the "元" unit.
            tvTaskLevel.setText(taskBean.getLevel() + "级底薪");
            tvTargetGmv.setText(taskBean.getBase_salary() + "元");

            // Appending "" makes a string, so setText never treats the value as a resource id.
            tvCompleteTime.setText(taskBean.getPassed_days() + "");
            // With 12 passed days out of 30, the row reads "12" followed by "/30天".
            tvTotalTime.setText("/" + taskBean.getDeadline_days() + "天");
            // The rate is used directly as the bar progress and as the label; for example, a rate
            // of 40 gives progress 40 and the text "40%".
            pbTimeProgress.setProgress(taskBean.getTime_rate());
            tvTimeProgressPercent.setText(taskBean.getTime_rate() + "%");

            tvCompleteDeal.setText(taskBean.getGmv() + "");
            tvTotalDeal.setText("/" + taskBean.getGmv_target() + "元");
            pbDealProgress.setProgress(taskBean.getGmv_rate());
            tvDealProgressPercent.setText(taskBean.getGmv_rate() + "%");

            tvCompleteCommission.setText(taskBean.getPromotion_amount() + "");
            tvTotalCommission.setText("/" + taskBean.getPromotion_amount_target() + "元");
            pbCommissionProgress.setProgress(taskBean.getPromotion_amount_rate());
            tvCommissionProgressPercent.setText(taskBean.getPromotion_amount_rate() + "%");
        }
    }

    /**
     * Runs in onCreateView, before taskBean is read, so the bean is checked when the click happens
     * rather than when the listener is attached.
     */
    protected void reportEnterPage() {
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing bean or URL makes the tap do nothing.
                if (taskBean == null || taskBean.getSp_current_task_data_url() == null) {
                    return;
                }
                Intent intent = new Intent(activity, X5WebViewActivity.class);
                intent.putExtra("url", taskBean.getSp_current_task_data_url());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
    }

    @Override
    protected void initViews() {
        //no need
    }

    @Override
    protected void initListeners() {
        //no need
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && created) {
        }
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
    protected int getLayoutId() {
        return 0;
    }
}
