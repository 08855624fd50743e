/*
 * Shows a homework-urging card with the message text and a button label from
 * UrgeHomeworkAttachment. The card background depends on the message direction. Tapping the commit
 * area on an outgoing message shows a toast that blocks submitting to oneself. On any other
 * message the tap posts a ResultData event with code 72 and no payload.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.UrgeHomeworkAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderUrgeHomework extends MsgViewHolderBase {


    private LinearLayout urgeHomeworkCard;
    private LinearLayout commitHomework;
    private TextView urgeHomeworkMsg;
    private TextView buttonMsg;


    public MsgViewHolderUrgeHomework(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_urge_home_work;
    }

    @Override
    protected void inflateContentView() {
        urgeHomeworkCard = (LinearLayout) findViewById(R.id.urge_home_work_card);
        urgeHomeworkMsg = (TextView) findViewById(R.id.urge_home_work_msg);
        commitHomework = (LinearLayout) findViewById(R.id.commit_home_work);
        buttonMsg = (TextView) findViewById(R.id.tv_button_msg);
    }

    @Override
    protected void bindContentView() {
        // A null attachment returns early, so the views keep the previous message's text,
        // background and listener.
        final UrgeHomeworkAttachment attachment = (UrgeHomeworkAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // Only Out gets the send background, and every other direction gets the receive one.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            urgeHomeworkCard.setBackgroundResource(R.drawable.bg_send_home_work_card);
        } else {
            urgeHomeworkCard.setBackgroundResource(R.drawable.bg_receive_home_work_card);
        }
        urgeHomeworkMsg.setText(attachment.getMsg());
        buttonMsg.setText(attachment.getButtonMsg());
        commitHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads the holder's message field when it happens, not when the view was
                // bound. So the check follows whichever message is bound to this holder at that
                // moment.
                if (message.getDirect() == MsgDirectionEnum.Out){
                    ToastUtils.showShort("不能提交给自己");
                    return;
                }
                // No attachment data is sent, only the code 72.
                EventBus.getDefault().post(new ResultData(72));
            }
        });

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
