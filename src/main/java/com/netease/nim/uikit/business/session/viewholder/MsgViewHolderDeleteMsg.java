/*
 * Shows a recalled-message notice as a centred row with no avatar, nickname or bubble background.
 * bindContentView fills the TextView that inflateContentView finds, choosing the wording only from
 * the message direction. No attachment is read.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderDeleteMsg extends MsgViewHolderBase {

    private TextView deleteMsgTip;

    public MsgViewHolderDeleteMsg(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_delete_msg;
    }

    @Override
    protected void inflateContentView() {
      deleteMsgTip = (TextView) findViewById(R.id.delete_msg_tip);
    }

    @Override
    protected void bindContentView() {
        // An incoming message reads "the other side recalled a message"; any other direction reads
        // "you recalled a message".
        if (message.getDirect() == MsgDirectionEnum.In) {
            deleteMsgTip.setText("对方撤回了一条消息");
        } else {
            deleteMsgTip.setText("您撤回了一条消息");
        }
    }

    /**
     * The overrides make the row a middle item with no head image, no nickname and background
     * resource 0.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean shouldDisplayNick() {
        return false;
    }
}
