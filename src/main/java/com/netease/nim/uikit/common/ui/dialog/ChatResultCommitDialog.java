/*
 * Dialog that shows a list of questions, collects one chosen option per question and submits the
 * answers for another user's id. Callers build it with the single-argument constructor, which
 * inflates the views and wires the listeners. They then call setData with the questions and
 * setToUserId with the target. ChatQuestionAdapter reports the current answers as a map from
 * question to option. The commit button turns that map into ChatResultBean entries and sends them
 * through HttpInterface.commitQuestionnaire. When the data is marked finished, a cover view sits
 * over the list and the button only closes the dialog.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.business.session.adapter.ChatQuestionAdapter;
import com.netease.nim.uikit.entiy.ChatQeustionData;
import com.netease.nim.uikit.entiy.ChatResultBean;
import com.netease.nim.uikit.entiy.ChatResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ChatResultCommitDialog extends Dialog {
    private RecyclerView rvChatQuestion;
    private TextView commitResult;
    private ChatQuestionAdapter questionAdapter;
    private ArrayList<ChatResultBean> resultBeans;
    private Context mContext;
    private View rvChatQuestionCover;
    private ChatQeustionData data;
    private String toUserId;
    /**
     * Holds whatever map the adapter last reported. It stays null until the first answer is
     * picked.
     */
    private HashMap<Integer, Integer> chatOptionResult;

    public ChatResultCommitDialog(@NonNull Context context) {
        super(context);
        // This is the constructor that builds the views and listeners that setData and the button
        // handlers use.
        this.mContext = context;

        setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout draw its own background in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initListener();
    }

    public ChatResultCommitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChatResultCommitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setData(ChatQeustionData data) {
        // A null argument is ignored, leaving the earlier data, list and button text unchanged.
        if (data != null) {
            this.data = data;
            questionAdapter.setData(data.getQuestion_list());
            // Finished data is read-only. The cover view blocks the list and the button reads as a
            // confirmation ("确认") instead of a submit ("提交").
            if (data.isFinished()) {
                rvChatQuestionCover.setVisibility(View.VISIBLE);
                commitResult.setText("确认");
            } else {
                rvChatQuestionCover.setVisibility(View.GONE);
                commitResult.setText("提交");
            }
        }
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    private void initListener() {
        commitResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        questionAdapter.setListener(new ChatQuestionAdapter.OnChatResultUpdateListener() {
            @Override
            public void updateChatResult(HashMap<Integer, Integer> hashMap) {
                chatOptionResult = hashMap;
            }
        });

        commitResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read without a null check, so setData must have been called before the
                // button is tapped.
                if (data.isFinished()) {
                    ChatResultCommitDialog.this.dismiss();
                    return;
                }
                // Cleared first so beans from an earlier attempt never reach this submission.
                resultBeans.clear();
                // Submitting requires answers to exactly five distinct questions. For example, a
                // map with four keys shows the toast and leaves the dialog open.
                if (chatOptionResult == null || chatOptionResult.keySet().size() != 5) {
                    ToastUtils.showShort("回答所有题目后才能提交");
                    return;
                }
                // Each map entry becomes one bean, with the key passed to setQ and the value to
                // setI. The order follows the HashMap's iteration, not the order of the questions.
                Set<Integer> keys = chatOptionResult.keySet();
                for (Integer key : keys) {
                    ChatResultBean chatResultBean = new ChatResultBean();
                    chatResultBean.setQ(key);
                    chatResultBean.setI(chatOptionResult.get(key));
                    resultBeans.add(chatResultBean);
                }
                ChatResultParams chatResultParams = new ChatResultParams();
                chatResultParams.setResult(resultBeans);
                chatResultParams.setTo_user_id(toUserId);
                // The dialog closes only inside the success callback, after the request has
                // completed.
                ApiClient.getInstance().create(HttpInterface.class)
                        .commitQuestionnaire(chatResultParams)
                        .enqueue(new NetDataCallback() {
                            @Override
                            protected void success(Object o) {
                                ToastUtils.showShort("提交成功");
                                dismiss();
                            }
                        });
            }
        });
    }

    private void initView() {
        setContentView(R.layout.chat_result_commit_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        commitResult = findViewById(R.id.commit_result);
        rvChatQuestion = findViewById(R.id.rv_chat_question);
        rvChatQuestionCover = findViewById(R.id.rv_chat_question_cover);
        // Allocated once and reused across submit attempts.
        resultBeans = new ArrayList<>();
        questionAdapter = new ChatQuestionAdapter(mContext);
        rvChatQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        rvChatQuestion.setAdapter(questionAdapter);
    }

}
