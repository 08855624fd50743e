/*
 * Renders a homework-submission message as a card holding a text description and a three-column
 * grid of images from a CommitHomeworkAttachment. The card background depends on whether the
 * message was sent or received. The image grid is handed to a CommitHomeworkListAdapter together
 * with the message direction and the user id the message adapter holds.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.CommitHomeworkListAdapter;
import com.netease.nim.uikit.business.session.extension.CommitHomeworkAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.List;

public class MsgViewHolderHomework extends MsgViewHolderBase {
    private RecyclerView rvShowHomeWork;
    private LinearLayout commitHomework;
    private TextView tvHomeWorkDes;

    public MsgViewHolderHomework(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_home_work;
    }

    @Override
    protected void inflateContentView() {
        commitHomework= (LinearLayout) findViewById(R.id.container_commit_home_work);
        rvShowHomeWork = (RecyclerView) findViewById(R.id.rv_show_home_work_pic);
        tvHomeWorkDes = (TextView) findViewById(R.id.tv_describe_home_work);
    }

    @Override
    protected void bindContentView() {
        CommitHomeworkAttachment attachment = (CommitHomeworkAttachment) message.getAttachment();
        // Without an attachment, nothing on the card is updated.
        if (attachment == null) {
            return;
        }

        tvHomeWorkDes.setText(attachment.getMsg());
        // Outgoing messages get the send-card background; any other direction gets the
        // receive-card background.
        if (message.getDirect()==MsgDirectionEnum.Out){
            commitHomework.setBackgroundResource(R.drawable.bg_send_home_work_card);
        }else {
            commitHomework.setBackgroundResource(R.drawable.bg_receive_home_work_card);
        }
        // A new three-column layout manager and a new list adapter are created on every bind. Each
        // bind therefore replaces the grid's previous contents with this message's image list.
        rvShowHomeWork.setLayoutManager(new GridLayoutManager(context,3));
        List<String> imageList = attachment.getImageList();
        CommitHomeworkListAdapter commitHomeworkListAdapter = new CommitHomeworkListAdapter(context, imageList);
        // The image adapter receives the direction and the user id so each cell can depend on who
        // sent the message.
        commitHomeworkListAdapter.setMsgDirect(message.getDirect());
        commitHomeworkListAdapter.setUserId(getMsgAdapter().getUserId());
        rvShowHomeWork.setAdapter(commitHomeworkListAdapter);
    }

    /**
     * Background resource 0 on both sides.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
