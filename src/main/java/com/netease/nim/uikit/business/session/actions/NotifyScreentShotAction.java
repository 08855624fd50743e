/*
 * Reminder action that, on click, asks the server to urge the user set through setUserId to hand
 * in homework. The success callback is empty, so this code shows the user no confirmation.
 */
package com.netease.nim.uikit.business.session.actions;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;

/**
 * 催收作业
 */
public class NotifyScreentShotAction extends BaseAction {
    private String userId;

    public NotifyScreentShotAction() {
        super(R.drawable.home_work_notify, R.string.notify_screen_shot);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick() {
        ApiClient.getInstance().create(HttpInterface.class).urgeHomework(userId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {

            }
        });
    }
}
