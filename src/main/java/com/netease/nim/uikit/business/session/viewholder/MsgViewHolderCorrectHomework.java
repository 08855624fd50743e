/*
 * Shows a teacher's homework-correction message as a description line above a three-column grid of
 * result items taken from the attachment. The card drawable follows the message direction. The
 * grid adapter receives the result list, the message direction and the message adapter's user id.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.CorrectHomeworkListAdapter;
import com.netease.nim.uikit.business.session.extension.CorrectHomeworkResultAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.List;

/**
 * 老师批改作业后发的自定义消息 布局
 */
public class MsgViewHolderCorrectHomework extends MsgViewHolderBase {

    private LinearLayout rootView;
    private RecyclerView rvShowHomeWorkResult;
    private TextView tvHomeWorkResultDes;

    public MsgViewHolderCorrectHomework(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_correct_home_work;
    }

    @Override
    protected void inflateContentView() {
        rootView = findViewById(R.id.correct_home_work_root_view);
        rvShowHomeWorkResult = findViewById(R.id.rv_show_home_work_result_pic);
        tvHomeWorkResultDes = findViewById(R.id.tv_describe_home_work_result);

    }

    @Override
    protected void bindContentView() {
        CorrectHomeworkResultAttachment attachment = (CorrectHomeworkResultAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }

        // Outgoing uses the send-card drawable. Every other direction uses the receive card.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            rootView.setBackgroundResource(R.drawable.bg_send_home_work_card);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_receive_home_work_card);
        }

        String msg = attachment.getMsg();
        tvHomeWorkResultDes.setText(msg);
        // A fresh grid manager and adapter are made per bind. With 3 columns, for example, 7
        // results fill rows of 3, 3 and 1.
        rvShowHomeWorkResult.setLayoutManager(new GridLayoutManager(context, 3));
        List<HomeWorkStatusBean> homeWorkStatusBeans = attachment.getResult();
        CorrectHomeworkListAdapter correctHomeworkListAdapter = new CorrectHomeworkListAdapter(context, homeWorkStatusBeans);
        // Both setters run before setAdapter, so the adapter holds the direction and user id
        // before the grid first lays out.
        correctHomeworkListAdapter.setMsgDirect(message.getDirect());
        correctHomeworkListAdapter.setUserId(getMsgAdapter().getUserId());
        rvShowHomeWorkResult.setAdapter(correctHomeworkListAdapter);

    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
