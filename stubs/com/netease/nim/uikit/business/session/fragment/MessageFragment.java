/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.chatroom.listener.MsgStatusChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.CommitResultAction;
import com.netease.nim.uikit.business.session.actions.CommitScreentShotAction;
import com.netease.nim.uikit.business.session.actions.NotifyScreentShotAction;
import com.netease.nim.uikit.business.session.actions.PhoneCallAction;
import com.netease.nim.uikit.business.session.actions.PictureAction;
import com.netease.nim.uikit.business.session.actions.SendSuperPromoterTaskAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.PersonMessageListPanelEx;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.adapter.CommonUseMsgAdapter;
import com.netease.nim.uikit.common.adapter.CommonUseMsgPanel;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A P2P session: the app's message list (PersonMessageListPanelEx, history from the backend), an
 * input bar that sends text, a "+" panel with the session's actions and the app's quick-phrase panel
 * (CommonUseMsgPanel). Arguments: "account",
 * "type", "anchor", "can_accept", "enroll_msg_id". What the list learns from the backend
 * (MsgStatusChangeListener) decides which actions show: picture always, call, chat result,
 * super-promoter task, and homework submit (peer is my group head) or urge (peer is my member).
 */
public class MessageFragment extends TFragment implements ModuleProxy, MsgStatusChangeListener {
    private View rootView;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String enrollMsgId;
    private PersonMessageListPanelEx messageListPanel;
    private EditText messageEdit;
    private View inputBar;
    private LinearLayout actionsPanel;
    private CommonUseMsgPanel commonUseMsgPanel;
    private final PictureAction pictureAction = new PictureAction();
    private final PhoneCallAction phoneCallAction = new PhoneCallAction();
    private final CommitResultAction commitResultAction = new CommitResultAction();
    private final SendSuperPromoterTaskAction superPromoterTaskAction = new SendSuperPromoterTaskAction();
    private final CommitScreentShotAction commitScreenShotAction = new CommitScreentShotAction();
    private final NotifyScreentShotAction notifyScreenShotAction = new NotifyScreentShotAction();
    /** The actions in panel order, with their buttons. */
    private final Map<BaseAction, View> actions = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_stub_message_fragment, parent, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        sessionId = arguments.getString("account");
        sessionType = arguments.getSerializable("type") == null ? SessionTypeEnum.P2P : (SessionTypeEnum) arguments.getSerializable("type");
        enrollMsgId = arguments.getString("enroll_msg_id");
        IMMessage anchor = (IMMessage) arguments.getSerializable("anchor");

        Container container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new PersonMessageListPanelEx(container, rootView, anchor, false, true, 0,
                arguments.getInt("can_accept", 0), enrollMsgId);
        messageListPanel.setUnreadMsgTipStatusListener(this);
        initInput(container);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    private void initInput(Container container) {
        inputBar = rootView.findViewById(R.id.nim_stub_input_bar);
        messageEdit = (EditText) rootView.findViewById(R.id.nim_stub_message_edit);
        actionsPanel = (LinearLayout) rootView.findViewById(R.id.nim_stub_actions_panel);
        rootView.findViewById(R.id.nim_stub_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        rootView.findViewById(R.id.nim_stub_more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUseMsgPanel.hide();
                actionsPanel.setVisibility(actionsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        commonUseMsgPanel = new CommonUseMsgPanel(rootView.findViewById(R.id.common_use_msg_panel), CommonUseMsgAdapter.P2P,
                new CommonUseMsgPanel.Sender() {
                    @Override
                    public void sendText(String text) {
                        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                    }

                    @Override
                    public void sendAttachment(MsgAttachment attachment) {
                        sendMessage(MessageBuilder.createCustomMessage(sessionId, sessionType, attachment));
                    }
                });
        rootView.findViewById(R.id.nim_stub_common_use_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsPanel.setVisibility(View.GONE);
                commonUseMsgPanel.toggle();
            }
        });
        BaseAction[] all = {pictureAction, phoneCallAction, commitResultAction, superPromoterTaskAction,
                commitScreenShotAction, notifyScreenShotAction};
        for (int i = 0; i < all.length; i++) {
            final BaseAction action = all[i];
            action.setContainer(container);
            action.setIndex(i);
            TextView button = new TextView(getActivity());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setPadding(16, 8, 16, 8);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            button.setVisibility(action == pictureAction ? View.VISIBLE : View.GONE);
            actionsPanel.addView(button);
            actions.put(action, button);
        }
    }

    private void sendText() {
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
            messageEdit.setText("");
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        messageListPanel.addRemotetionToMsg(message, sessionType.getValue(), enrollMsgId);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                if (getActivity() != null) {
                    ToastHelper.showToast(getActivity(), code == 13004 ? "您被禁言了" : "消息发送失败");
                }
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        messageListPanel.onMsgSend(message);
        return true;
    }

    /** Messages of this session reach the list, which then reports them read. */
    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> mine = new ArrayList<>();
            for (IMMessage message : messages) {
                if (message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId)) {
                    mine.add(message);
                }
            }
            if (mine.isEmpty() || messageListPanel == null) {
                return;
            }
            messageListPanel.onIncomingMessage(mine);
            messageListPanel.sendReceipt();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (commonUseMsgPanel != null) {
            commonUseMsgPanel.destroy();
        }
    }

    /** True when the list or panel used the back press (closed something). */
    @Override
    public boolean onBackPressed() {
        if (actionsPanel != null && actionsPanel.getVisibility() == View.VISIBLE) {
            actionsPanel.setVisibility(View.GONE);
            return true;
        }
        if (commonUseMsgPanel != null && commonUseMsgPanel.isShown()) {
            commonUseMsgPanel.hide();
            return true;
        }
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    /** Results of the actions' pickers go to the action that asked (index in the request code), others to the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        List<BaseAction> list = new ArrayList<>(actions.keySet());
        if (index >= 0 && index < list.size()) {
            list.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        } else if (messageListPanel != null) {
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void scrollToBottom() {
        if (messageListPanel != null) {
            messageListPanel.scrollToBottom();
        }
    }

    /** Leaving the session: the last received message is reported read. */
    public void updateHistroyMsgLocation() {
        if (messageListPanel != null) {
            messageListPanel.sendReceipt();
        }
    }

    /** A touch outside the input bar and the open panel (actions or quick phrases) closes the panel. */
    public void hideMoreActionPanelLayout(MotionEvent ev) {
        if (commonUseMsgPanel != null && commonUseMsgPanel.isShown() && !isInside(inputBar, ev)
                && !isInside(rootView.findViewById(R.id.common_use_msg_panel), ev)) {
            commonUseMsgPanel.hide();
        }
        if (actionsPanel == null || actionsPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isInside(actionsPanel, ev) && !isInside(inputBar, ev)) {
            actionsPanel.setVisibility(View.GONE);
        }
    }

    private static boolean isInside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    private void showAction(BaseAction action, boolean show) {
        View button = actions.get(action);
        if (button != null) {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ---- ModuleProxy ----

    @Override
    public void onInputPanelExpand() {
        messageListPanel.onInputPanelExpand();
    }

    @Override
    public void shouldCollapseInputPanel() {
        if (actionsPanel != null) {
            actionsPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    // ---- MsgStatusChangeListener: what the list learnt from the backend ----

    @Override
    public void isShowSendMsgBar(boolean cannotReplay) {
        inputBar.setVisibility(cannotReplay ? View.GONE : View.VISIBLE);
        if (cannotReplay) {
            actionsPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void canSendSuperPromoterTask(boolean status) {
        showAction(superPromoterTaskAction, status);
    }

    @Override
    public void canCall(boolean status) {
        showAction(phoneCallAction, status);
    }

    @Override
    public void canCommitChatResult(boolean status) {
        showAction(commitResultAction, status);
    }

    @Override
    public void updateUserId(String userId) {
        phoneCallAction.setUserId(userId);
        commitResultAction.setUserId(userId);
        superPromoterTaskAction.setUserId(userId, enrollMsgId);
        commitScreenShotAction.setUserId(userId);
        notifyScreenShotAction.setUserId(userId);
    }

    @Override
    public void isAntispam(boolean isAntispam) {
    }

    @Override
    public void clickAnswer(String questionId, String answerId, String answerContent) {
    }

    @Override
    public void closeAnswerContent() {
    }

    @Override
    public void changeUnreadMsgTipStatus(boolean isNeedShow, int unReadCount, boolean onlyTimeChanged) {
    }

    /** isMyGroupHead: the peer is my group head (I submit homework); isMyGroupMember: the peer is my member (I urge). */
    @Override
    public void updateFriendMemType(boolean isMyGroupHead, boolean isMyGroupMember) {
        showAction(commitScreenShotAction, isMyGroupHead);
        showAction(notifyScreenShotAction, isMyGroupMember);
    }
}
