/*
 * Homework-submission action: after the inherited picker returns screenshots, each file is wrapped
 * as a multipart part and uploaded for the set user id. A successful upload records a
 * "u_submit_image" tracking event that names the team member and, when known, the current account.
 */
package com.netease.nim.uikit.business.session.actions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收作业
 */
public class CommitScreentShotAction extends PickScreenShotAction {
    private String userId;

    public CommitScreentShotAction() {
        super(R.drawable.livemall_commit_screenshot, R.string.commit_screen_shot, true);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onPicked(List<File> files) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        // An empty or null pick sends no request and logs no event.
        if (files == null || files.size() == 0) {
            return;
        }
        for (File file : files) {
            // Every file goes under the same form field name "image_files", so the server receives
            // them as one repeated field, each part keeping its own file name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image_files", file.getName(), requestBody);
            partList.add(part);
        }
        ApiClient.getInstance().create(HttpInterface.class).uploadUserHomework(userId, partList).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {
                uploadCommitHomeworkEvent();
            }

            @Override
            protected void fail(int errorCode, String msg) {
                super.fail(errorCode, msg);
            }
        });
    }

    /**
     * Builds the tracking payload: teamer_user_id is always the target user, and promoter_user_id
     * is added only when the local account info is available. With no activity attached, the event
     * is not sent.
     */
    private void uploadCommitHomeworkEvent() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("teamer_user_id", userId);
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            hashMap.put("promoter_user_id", userInfo.getAccount());
        }
        if (getActivity() != null) {
            MultiProcessBoxTracker.onEvent(getActivity(), "u_submit_image", hashMap);
        }
    }
}
