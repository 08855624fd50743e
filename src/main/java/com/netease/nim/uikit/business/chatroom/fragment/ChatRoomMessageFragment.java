package com.netease.nim.uikit.business.chatroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMessageImpl;
import com.netease.nim.uikit.business.chatroom.presenter.impl.ChatRoomMessagePresenterImpl;
import com.netease.nim.uikit.business.session.extension.GoodAttachment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.adapter.CommonUseMsgAdapter;
import com.netease.nim.uikit.common.adapter.CommonUseMsgPanel;
import com.netease.nim.uikit.entiy.HistoryMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message part of a group channel's chat room: the channel's history from the backend (its
 * team state goes to the activity as ResultData 84), then the room's new messages, each row shown by
 * the message view holder the app registers for its attachment (MsgAdapter, as in the private
 * chat); text typed is sent into the room and shows with its status. Typing "@" asks the activity
 * for the member picker (ResultData 34); the member picked comes back through onActivityResult and
 * goes into the text. The input's quick-phrase panel (CommonUseMsgPanel) sends phrases into the
 * room; its button shows only when the history answer's show_useful_expression is true. Until the
 * user has joined a team channel the input bar is hidden.
 */
public class ChatRoomMessageFragment extends Fragment {
    private static final int AIT_REQUEST_CODE = 0x10;
    private View inputBar;
    private EditText messageEdit;
    private View commonUseMsgView;
    private View commonUseButton;
    private CommonUseMsgPanel commonUseMsgPanel;
    private RecyclerView messageListView;
    private MsgAdapter messageAdapter;
    private final List<IMMessage> messages = new ArrayList<>();
    private String roomId;
    private int channelId;
    private String groupId;
    private boolean registered;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_room_message_fragment, container, false);
        messageListView = (RecyclerView) root.findViewById(R.id.chat_room_message_list);
        inputBar = root.findViewById(R.id.chat_room_input_bar);
        messageEdit = (EditText) root.findViewById(R.id.chat_room_message_edit);
        messageListView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        messageAdapter = new MsgAdapter(messageListView, messages, new Container(getActivity(), null, SessionTypeEnum.ChatRoom, null));
        messageListView.setAdapter(messageAdapter);
        root.findViewById(R.id.chat_room_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        commonUseMsgView = root.findViewById(R.id.common_use_msg_panel);
        commonUseMsgPanel = new CommonUseMsgPanel(commonUseMsgView, CommonUseMsgAdapter.CHAT_ROOM, new CommonUseMsgPanel.Sender() {
            @Override
            public void sendText(String text) {
                if (roomId != null) {
                    send(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text));
                }
            }

            @Override
            public void sendAttachment(MsgAttachment attachment) {
                if (roomId != null) {
                    send(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment));
                }
            }
        });
        commonUseButton = root.findViewById(R.id.chat_room_common_use_button);
        commonUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUseMsgPanel.toggle();
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') {
                    EventBus.getDefault().post(new ResultData(34));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return root;
    }

    /** Binds the fragment to the room just entered (again on each channel change) and loads its history. */
    public void init(String roomId, int channelId, String groupId, String groupName, String channelName,
                     ProductNameConf productNameConf, boolean isGroupHead) {
        this.roomId = roomId;
        this.channelId = channelId;
        this.groupId = groupId;
        messages.clear();
        refreshList();
        if (!registered) {
            registered = true;
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(statusObserver, true);
        }
        loadHistory();
    }

    private void loadHistory() {
        final String room = roomId;
        ApiClient.getInstance().apiService.getChannelHistoryMessage(roomId, 1, channelId, null, null, 1)
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        if (!TextUtils.equals(room, roomId) || getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject data = new JSONObject(result).optJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            HistoryMsg historyMsg = new Gson().fromJson(data.toString(), HistoryMsg.class);
                            commonUseButton.setVisibility(historyMsg.show_useful_expression ? View.VISIBLE : View.GONE);
                            EventBus.getDefault().post(new ResultData(84, historyMsg));
                            JSONArray list = data.optJSONArray("message_list");
                            List<IMMessage> history = new ArrayList<>();
                            for (int i = 0; list != null && i < list.length(); i++) {
                                ChatRoomMessageImpl message = new ChatRoomMessageImpl();
                                if (message.parseJson(list.getJSONObject(i)) && !containsUuid(message.getUuid())) {
                                    history.add(message);
                                }
                            }
                            messages.addAll(0, history);
                            refreshList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int errcode, String errmsg) {
                    }
                });
    }

    private void sendText() {
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text) || roomId == null) {
            return;
        }
        send(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text));
        messageEdit.setText("");
    }

    public void sendGoodsCard(String goodsTitle, String goodsPrice, String goodsRebateCount, String couponDiscount,
                              String postCouponPrice, String goodsRebate, String goodsBaseRebate, String goodsPicUrl,
                              String goodsSrc, String goodsId, GetPddInfoParams pddInfoParams, boolean isPromoterGoods,
                              String newbieRebateCount, String goodsSrcDesc) {
        if (roomId == null) {
            return;
        }
        GoodAttachment card = new GoodAttachment(goodsTitle, couponDiscount, goodsPrice, postCouponPrice, goodsRebate,
                goodsBaseRebate, goodsRebateCount, goodsPicUrl, goodsSrc, goodsId, pddInfoParams, isPromoterGoods,
                newbieRebateCount, goodsSrcDesc);
        send(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, card));
    }

    private void send(final ChatRoomMessage message) {
        messages.add(message);
        refreshList();
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                refreshList();
            }

            @Override
            public void onFailed(int code) {
                refreshList();
                if (getActivity() != null) {
                    ToastHelper.showToast(getActivity(), code == 13004 ? "您被禁言了" : "消息发送失败");
                }
            }

            @Override
            public void onException(Throwable exception) {
                refreshList();
            }
        });
    }

    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> incoming) {
            boolean changed = false;
            for (ChatRoomMessage message : incoming) {
                if (TextUtils.equals(message.getSessionId(), roomId) && !contains(message)) {
                    messages.add(message);
                    changed = true;
                }
            }
            if (changed) {
                refreshList();
            }
        }
    };

    private final Observer<ChatRoomMessage> statusObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            if (TextUtils.equals(message.getSessionId(), roomId)) {
                refreshList();
            }
        }
    };

    private boolean contains(ChatRoomMessage message) {
        for (IMMessage kept : messages) {
            if (TextUtils.equals(kept.getUuid(), message.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private boolean containsUuid(String uuid) {
        for (IMMessage kept : messages) {
            if (TextUtils.equals(kept.getUuid(), uuid)) {
                return true;
            }
        }
        return false;
    }

    private void refreshList() {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.updateShowTimeItem(messages, true, true);
        messageAdapter.notifyDataSetChanged();
        messageListView.scrollToPosition(messages.size() - 1);
    }

    /** The member picked after "@": its nickname goes in after the "@" just typed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AIT_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || messageEdit == null) {
            return;
        }
        String nickName = data.getStringExtra("ait_nick_name");
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        Editable text = messageEdit.getText();
        int at = text.toString().lastIndexOf('@');
        int insertAt = at < 0 ? text.length() : at + 1;
        if (at < 0) {
            nickName = "@" + nickName;
        }
        text.insert(insertAt, nickName + " ");
        messageEdit.setSelection(insertAt + nickName.length() + 1);
    }

    /** The user has joined the channel (or need not): the input bar shows; otherwise it is hidden. */
    public void hasJoinGroupChannel(boolean joined) {
        if (inputBar != null) {
            inputBar.setVisibility(joined ? View.VISIBLE : View.GONE);
        }
    }

    /** Leaving or switching the channel: the last message is reported as the read position. */
    public void updateHistroyMsgLocation() {
        if (messages.isEmpty()) {
            return;
        }
        IMMessage last = messages.get(messages.size() - 1);
        new ChatRoomMessagePresenterImpl().uploadChatLocation(last.getUuid(), String.valueOf(last.getTime()), channelId);
    }

    /** A touch outside the input bar hides the keyboard's input focus, and outside the quick-phrase panel too the panel. */
    public void hideMoreActionPanelLayout(MotionEvent ev) {
        if (inputBar == null || messageEdit == null || isInside(inputBar, ev)) {
            return;
        }
        messageEdit.clearFocus();
        if (commonUseMsgPanel.isShown() && !isInside(commonUseMsgView, ev)) {
            commonUseMsgPanel.hide();
        }
    }

    private static boolean isInside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /** An open quick-phrase panel takes the back press and closes. */
    public boolean onBackPressed() {
        if (commonUseMsgPanel != null && commonUseMsgPanel.isShown()) {
            commonUseMsgPanel.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonUseMsgPanel != null) {
            commonUseMsgPanel.destroy();
        }
        if (registered) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(statusObserver, false);
        }
    }
}
