/*
 * Chat-panel action that, on click, fetches the questionnaire data for the set user id and shows
 * it in a result-commit dialog once the request succeeds. The dialog is built lazily and reused on
 * later clicks, and the target user id and fresh data are pushed into it before each show.
 */
package com.netease.nim.uikit.business.session.actions;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.common.ui.dialog.ChatResultCommitDialog;
import com.netease.nim.uikit.entiy.ChatQeustionData;

/**
 * 收成果
 */
public class CommitResultAction extends BaseAction {

    private ChatResultCommitDialog dialog;
    private String userId;

    public CommitResultAction() {
        super(R.drawable.commit_phone_result, R.string.commit_phone_result);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick() {
        // setUserId must be called before the click, and the second argument 0 is passed through
        // unchanged. Only the success path opens the dialog.
        ApiClient.getInstance().create(HttpInterface.class).getQuestionnaire(userId, 0).enqueue(new NetDataCallback<ChatQeustionData>() {
            @Override
            protected void success(ChatQeustionData chatQeustionData) {
                if (dialog == null) {
                    dialog = new ChatResultCommitDialog(getActivity());
                }
                dialog.setToUserId(userId);
                dialog.setData(chatQeustionData);
                dialog.show();
            }
        });
    }

}
