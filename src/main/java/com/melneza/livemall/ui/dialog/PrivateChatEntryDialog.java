/*
 * Guides the user into a private chat with one account. Tapping the entry button fetches that
 * user's profile from the NIM user service, reports a super-promoter task to the app server, and
 * only then opens the one-to-one message screen with the fetched name and avatar. The steps are
 * chained callbacks, so each one runs only after the one before it succeeds. The dialog closes as
 * soon as the fetch is started, and the later steps keep using the Context captured in the
 * constructor.
 */
package com.melneza.livemall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入私聊引导弹窗
 */
public class PrivateChatEntryDialog extends Dialog {


    private Context context;

    /**
     * Account given by the caller; it is both the user looked up and the chat partner.
     */
    private String userAccount;

    //关闭
    private ImageView closeIcon;
    //进入私聊
    private TextView entryText;

    public PrivateChatEntryDialog(@NonNull Context context, String account) {
        super(context);
        this.context = context;
        this.userAccount = account;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置window背景
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        entryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> accountList = new ArrayList<>();
                accountList.add(userAccount);
                // The fetch takes a list, so the single account is wrapped in a one-element list
                // and only the first result is used.
                NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback is raw, so the result arrives as Object and is cast to a
                        // list of NIM user info.
                        onUserInfoFetched((List<NimUserInfo>) o);
                    }

                    @Override
                    public void onFailed(int i) {
                        // Failure and exception both show the same toast, and the chain stops
                        // there.
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    public void onUserInfoFetched(List<NimUserInfo> userInfoList) {
                        // An empty or null list, or a null first entry, ends the flow silently: no
                        // request is sent and no chat opens.
                        if (userInfoList != null && userInfoList.size() != 0) {
                            NimUserInfo user = userInfoList.get(0);
                            if (null != user) {
                                ApiClient.getInstance().create(LiveMallApi.class)
                                        .sendSuperPromoterTask(userAccount)
                                        .enqueue(new NetDataCallback() {
                                            @Override
                                            protected void success(Object data) {
                                                // The chat opens only after the server call
                                                // succeeds, using the profile fetched in the
                                                // previous step; the other arguments are passed as
                                                // null or 0.
                                                P2PMessageActivity.start(context, userAccount, null, null, user.getName(), user.getAvatar(), 0, null);
                                            }
                                        });
                            }
                        }
                    }
                });
                // Runs right after the fetch is queued, without waiting for its result.
                dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.group_head_receipt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIcon = findViewById(R.id.close);
        entryText = findViewById(R.id.tv_entry_private_chat);
    }
}
