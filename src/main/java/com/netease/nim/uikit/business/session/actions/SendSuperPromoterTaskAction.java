/*
 * Action that, on click, sends a super-promoter task request made of the logged-in user's id, the
 * target user id and a message id. setUserId must supply the last two beforehand.
 */
package com.netease.nim.uikit.business.session.actions;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;

/**
 * 发送超管任务
 */
public class SendSuperPromoterTaskAction extends BaseAction {
    private String userId;
    private String spMsgId;

    public SendSuperPromoterTaskAction() {
        super(R.drawable.send_super_promoter_task, R.string.send_super_promoter_task);
    }

    public void setUserId(String userId, String spMsgId) {
        this.userId = userId;
        this.spMsgId = spMsgId;
    }

    @Override
    public void onClick() {
        // The arguments go in this order: current account id, target user id, then spMsgId. The
        // success callback does nothing.
        ApiClient.getInstance().create(HttpInterface.class).sendSuperPromoterTask(AccountUtil.getInstance().getUserId(), userId, spMsgId).enqueue(new NetDataCallback() {

            @Override
            protected void success(Object o) {

            }
        });
    }
}
