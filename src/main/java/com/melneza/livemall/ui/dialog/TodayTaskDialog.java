/*
 * Shows today's super-promoter task and lets the user acknowledge it, hide it for good, or push it
 * back by one day after a nested confirm dialog. bindTask must run before the dialog is shown or
 * any button is tapped, because it stores the task that the delay flow reads and decides which
 * optional buttons are visible. Results go back through TaskActionListener. Acknowledging calls
 * onKnow at once, hiding calls onNotShowAgain after the server accepts it, and a confirmed delay
 * calls onKnow after the server accepts the delay request.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.SuperPromoterTaskData;
import com.melneza.livemall.entity.request.RequestTaskDelayParam;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

/**
 * 超级推客今日任务弹窗
 */
public class TodayTaskDialog extends Dialog {

    /**
     * Callbacks to the creator. If no listener is set, the know and not-show-again buttons do
     * nothing at all.
     */
    public interface TaskActionListener {
        //知道了
        void onKnow();

        //不再显示
        void onNotShowAgain();
    }

    private Context context;
    private TaskActionListener listener;

    //任务标题
    private TextView titleText;
    //任务内容
    private TextView contentText;
    //完成状态
    private TextView statusText;
    //知道了
    private TextView knowText;
    //不再显示
    private TextView notShowAgainText;
    //推迟一天
    private TextView delayButton;
    //推迟一天的帮助提示
    private TextView delayHelperText;
    //提示推迟一天
    private TextView delayTipText;


    //推迟一天的弹窗
    private ConfirmDialog delayConfirmDialog;

    /**
     * Set by bindTask and read again by the delay confirm flow for the button text and the task
     * id.
     */
    private SuperPromoterTaskData.TodayTaskData taskData;

    public TodayTaskDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置window背景
        initViews();
        bindListeners();
    }

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    public void bindTask(SuperPromoterTaskData.TodayTaskData taskData) {
        this.taskData = taskData;
        titleText.setText(taskData.title);
        statusText.setText(taskData.status_desc);
        // The span's start and end indices come from the task data and must lie within desc,
        // otherwise setSpan throws.
        SpannableString spannableString = new SpannableString(taskData.desc);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Colours the marked range and removes the default link underline. onClick is
                // empty, so the span only highlights the text.
                ds.setColor(context.getResources().getColor(R.color.color_f75658));
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, taskData.start_index, taskData.end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // An empty tip hides its row; otherwise the row shows the delay tip text set below.
        if (StringUtils.isEmpty(taskData.delay_tip_text)) {
            delayTipText.setVisibility(View.GONE);
        } else {
            delayTipText.setVisibility(View.VISIBLE);
        }
        // When a delay is not allowed, both the button and its help text are hidden, but their
        // texts are still filled below.
        if (taskData.can_not_delay) {
            delayButton.setVisibility(View.GONE);
            delayHelperText.setVisibility(View.GONE);
        } else {
            delayButton.setVisibility(View.VISIBLE);
            delayHelperText.setVisibility(View.VISIBLE);
        }
        delayButton.setText(taskData.delay_button_text);
        delayHelperText.setText(taskData.delay_helper_text);
        delayTipText.setText(taskData.delay_tip_text);


        contentText.setText(spannableString);
        // A true can_not_show makes the not-show-again button visible, and false hides it.
        if (taskData.can_not_show) {
            notShowAgainText.setVisibility(View.VISIBLE);
        } else {
            notShowAgainText.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        knowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and reports only when a listener is set; with none, the tap is ignored
                // and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.onKnow();
                }
            }
        });
        notShowAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The hide request is sent and the dialog is dismissed at once. onNotShowAgain
                    // waits for the server's success, because only success is handled here.
                    ApiClient.getInstance().create(LiveMallApi.class)
                            .hideTodayTask()
                            .enqueue(new NetDataCallback() {
                                @Override
                                protected void success(Object data) {
                                    listener.onNotShowAgain();
                                }
                            });
                    dismiss();
                }
            }
        });
        delayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delayConfirmDialog) {
                    // The title and content are set after show. The content quotes the delay
                    // button text, so a text of X gives 您确定选择 “X” 完成必做任务？.
                    delayConfirmDialog.show();
                    delayConfirmDialog.setTitle("提示");
                    delayConfirmDialog.setContent("您确定选择 “" + taskData.delay_button_text + "” " + "完成必做任务？");
                }
            }
        });
        // Registered once here, which needs delayConfirmDialog to be created already; that is why
        // the constructor calls initViews before bindListeners.
        delayConfirmDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                // Both dialogs close before the request is sent, and the task id comes from the
                // task given to bindTask.
                delayConfirmDialog.dismiss();
                dismiss();
                RequestTaskDelayParam param = new RequestTaskDelayParam();
                param.sp_daily_task_id = taskData.sp_daily_task_id;
                ApiClient.getInstance().create(LiveMallApi.class)
                        .delaySuperPromoterTask(param)
                        .enqueue(new NetDataCallback() {
                            @Override
                            protected void success(Object data) {
                                if (listener != null) {
                                    // A successful delay is reported through onKnow, the same
                                    // callback the acknowledge button uses.
                                    listener.onKnow();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
                delayConfirmDialog.dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.group_head_today_task_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Created here, alongside the view lookups, so that bindListeners can attach its button
        // listener.
        delayConfirmDialog = new ConfirmDialog(context);
        knowText = findViewById(R.id.tv_i_know);
        notShowAgainText = findViewById(R.id.not_show_again);
        titleText = findViewById(R.id.today_task_title);
        contentText = findViewById(R.id.today_task_content);
        statusText = findViewById(R.id.today_task_status);
        delayButton = findViewById(R.id.delay_one_day);
        delayHelperText = findViewById(R.id.delay_one_day_tip);
        delayTipText = findViewById(R.id.have_delay_one_day_tip);
    }
}
