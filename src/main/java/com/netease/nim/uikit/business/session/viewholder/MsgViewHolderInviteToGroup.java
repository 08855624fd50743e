/*
 * Shows a promotion-group invitation and lets the user accept or reject it. bindContentView picks
 * the incoming or outgoing layout, and shows the two buttons only while the attachment's operate
 * value is 0. A button click calls dealAddGroup, which sends the decision to the server through
 * ApiClient. On success it marks the attachment handled and rebinds. An acceptance also records a
 * tracking event through MultiProcessBoxTracker and posts ResultData 73 on the EventBus.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.entity.DealAddGroupParams;
import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.entiy.InviteAddGroupData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderInviteToGroup extends MsgViewHolderBase {

    private RelativeLayout receiverAddGroupMsg;
    private TextView sendAddGroupMsg;
    private TextView addGroupName;
    private TextView rejectAddGroup;
    private TextView acceptAddGroup;
    /**
     * Map keys for the tracking parameters built in uploadInviteAddGroupEvent.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static final String CHANNEL_NAME = "channel_name";
    private static final String USER_ID = "user_id";
    private static final String GROUP_NAME = "group_name";

    private static final String GROUP_ID = "group_id";
    public MsgViewHolderInviteToGroup(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_invite_to_group;
    }

    @Override
    protected void inflateContentView() {
        receiverAddGroupMsg = (RelativeLayout) findViewById(R.id.receive_add_group_msg);
        sendAddGroupMsg = (TextView) findViewById(R.id.send_add_group_msg);
        addGroupName = (TextView) findViewById(R.id.add_group_name);
        rejectAddGroup = (TextView) findViewById(R.id.reject_invite_add_group);
        acceptAddGroup = (TextView) findViewById(R.id.accept_invite_add_group);
    }

    @Override
    protected void bindContentView() {
        AddGroupAttachment attachment = (AddGroupAttachment) message.getAttachment();

        if (attachment == null) {
            return;
        }
        // Incoming messages show the receiver layout with "the other side invites you to join
        // [group]-[channel]". Outgoing ones hide it and show the sender text instead.
        if (message.getDirect() == MsgDirectionEnum.In) {
            receiverAddGroupMsg.setVisibility(View.VISIBLE);
            addGroupName.setText("对方邀请您加入【" + attachment.getGroupName() + "】-" + "【" + attachment.getChannelName() + "】");
            sendAddGroupMsg.setVisibility(View.GONE);
        } else {
            receiverAddGroupMsg.setVisibility(View.GONE);
            sendAddGroupMsg.setVisibility(View.VISIBLE);
            sendAddGroupMsg.setText("您邀请对方加入【" + attachment.getGroupName() + "】-" + "【" + attachment.getChannelName() + "】");
        }
        // Only operate 0 counts as unanswered and shows both buttons; any other value hides them.
        if (attachment.getOperate() == 0) {
            acceptAddGroup.setVisibility(View.VISIBLE);
            rejectAddGroup.setVisibility(View.VISIBLE);
        } else {
            acceptAddGroup.setVisibility(View.GONE);
            rejectAddGroup.setVisibility(View.GONE);
        }

        // Reject sends status 2 and accept sends status 1, each with the attachment's apply id.
        rejectAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealAddGroup(2, attachment.getApplyId(), attachment);
            }
        });
        acceptAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealAddGroup(1, attachment.getApplyId(), attachment);
            }
        });
    }


    /**
     * 处理推广团邀请（1 同意，2 拒绝），同意成功后上报埋点 u_agree_join_channel
     */
    private void dealAddGroup(int status, String applyId, AddGroupAttachment attachment) {
        // The request carries the apply id, the status and the message time converted to a decimal
        // string as msg_ts.
        DealAddGroupParams params = new DealAddGroupParams();
        params.setApply_id(applyId);
        params.setStatus(status);
        params.setMsg_ts(String.valueOf(message.getTime()));
        // The call is asynchronous, and only a success handler is supplied here.
        ApiClient.getInstance().create(HttpInterface.class).dealAddGroup(params).enqueue(new NetDataCallback<InviteAddGroupData>() {
            @Override
            protected void success(InviteAddGroupData data) {
                // Success marks the in-memory attachment as handled and rebinds the row's message,
                // which hides the buttons. On failure the attachment is left unchanged.
                attachment.setOperate(1);
                bindContentView();
                // Only an acceptance is tracked. The record uses the current user's id, the
                // channel and group ids from the server response, and the names from the
                // attachment. Event 73 then carries the response data.
                if (status == 1) {
                    uploadInviteAddGroupEvent(AccountUtil.getInstance().getUserId(),data.getChannel_id(),attachment.getChannelName(),attachment.getGroupName(),data.getGroup_id());
                    EventBus.getDefault().post(new ResultData(73, data));
                }
            }
        });

    }


    /**
     * 多进程埋点：同意加入推广团
     */
    private void uploadInviteAddGroupEvent(String userId, int channelId, String channelName, String groupName, String groupId){
        // All five values go into a string map; the int channel id is converted with
        // String.valueOf.
        HashMap<String, String> params = new HashMap<>();
        params.put(CHANNEL_NAME, channelName);
        params.put(GROUP_NAME, groupName);
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put(GROUP_ID, groupId);
        params.put(USER_ID, userId);
        MultiProcessBoxTracker.onEvent(context,
                "u_agree_join_channel", params);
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
