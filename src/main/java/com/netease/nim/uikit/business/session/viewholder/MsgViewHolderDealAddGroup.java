/*
 * Shows the result of a promotion-group invitation as a centred notice row with no avatar,
 * nickname or bubble background. inflateContentView finds the single TextView, and bindContentView
 * later fills it from the message's DealAddGroupAttachment status and the message direction, so
 * inflation has to run before binding.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.DealAddGroupAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderDealAddGroup extends MsgViewHolderBase {

    private TextView dealAddGroupResult;

    public MsgViewHolderDealAddGroup(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_deal_add_group;
    }

    @Override
    protected void inflateContentView() {
        dealAddGroupResult = (TextView) findViewById(R.id.show_deal_result);
    }

    @Override
    protected void bindContentView() {
        DealAddGroupAttachment attachment = (DealAddGroupAttachment) message.getAttachment();
        // With no attachment the method returns before touching the TextView, so the view keeps
        // whatever text it already held.
        if (attachment == null) {
            return;
        }
        int status = attachment.getStatus();
        // Incoming messages are worded as the other side's decision and outgoing ones as the
        // user's own. Status 1 means agreed and 2 means refused. Any other value, 0 included,
        // falls to the failure text saying a promotion group has already been joined.
        if (message.getDirect() == MsgDirectionEnum.In) {
            if (status == 1) {
                dealAddGroupResult.setText("对方已同意加入推广团");
            } else if (status == 2) {
                dealAddGroupResult.setText("对方已拒绝加入推广团");
            } else {
                dealAddGroupResult.setText("邀请失败，对方已加入其他推广团");
            }
        } else {
            if (status == 1) {
                dealAddGroupResult.setText("您已同意加入推广团");
            } else if (status == 2) {
                dealAddGroupResult.setText("您已拒绝加入推广团");
            } else {
                dealAddGroupResult.setText("加入失败，您已加入其他推广团，不可重复加入");
            }
        }

    }

    /**
     * These overrides make the row a middle item with no head image, no nickname and background
     * resource 0 on both sides.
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
