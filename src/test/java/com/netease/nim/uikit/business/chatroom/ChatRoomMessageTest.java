package com.netease.nim.uikit.business.chatroom;

import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMessageImpl;
import com.netease.nim.uikit.business.chatroom.presenter.impl.ChatRoomMessagePresenterImpl;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A message the user sends in a group chat room: its status as the room reports it, the record the
 * backend keeps of it read into the app's message model, and the read position reported for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMessageTest {
    private static final String ROOM = "room-1001";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void enterRoomAsUser() {
        AccountUtil.getInstance().setAccid("acc-me");
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
        EnterChatRoomData enter = new EnterChatRoomData(ROOM);
        enter.setNick("小美");
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(enter, 1);
        BackendRule.await(() -> NimServer.enteredRooms().contains(ROOM));
    }

    private ChatRoomMessage sendInvite() {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(ROOM,
                new AddGroupAttachment("好物分享群", "apply-9", "每日精选", 0));
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
        BackendRule.await(() -> message.getStatus() == MsgStatusEnum.success);
        return message;
    }

    @Test
    public void sentMessageReachesTheMessageModelAsOwnAndDelivered() throws Exception {
        ChatRoomMessage sent = sendInvite();

        // The room's history as the backend hands it back: one record per message.
        JSONObject record = new JSONObject()
                .put("fromAccount", sent.getFromAccount())
                .put("fromNick", sent.getChatRoomMessageExtension().getSenderNick())
                .put("msgidClient", sent.getUuid())
                .put("msgTimestamp", sent.getTime())
                .put("roomId", ROOM)
                .put("msgType", "CUSTOM")
                .put("attach", sent.getAttachment().toJson(false));
        ChatRoomMessageImpl model = new ChatRoomMessageImpl();

        assertTrue(model.parseJson(record));
        assertEquals(sent.getUuid(), model.getUuid());
        assertEquals(MsgStatusEnum.success, model.getStatus());
        assertEquals(MsgDirectionEnum.Out, model.getDirect());
        assertEquals(MsgTypeEnum.custom, model.getMsgType());
        assertEquals("小美", model.getChatRoomMessageExtension().getSenderNick());
        AddGroupAttachment invite = (AddGroupAttachment) model.getAttachment();
        assertEquals("好物分享群", invite.getGroupName());
        assertEquals("apply-9", invite.getApplyId());
    }

    @Test
    public void readPositionOfTheLastMessageGoesToTheBackend() {
        rule.ok("PUT", "backend.example", "/v1/group/channel_history_message", "null");
        ChatRoomMessage sent = sendInvite();

        new ChatRoomMessagePresenterImpl().uploadChatLocation(sent.getUuid(), String.valueOf(sent.getTime()), 12);

        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/channel_history_message") != null);
        BackendStub.Request request = rule.backend.lastRequest("/v1/group/channel_history_message");
        assertEquals("PUT", request.method);
        assertNotNull(request.body);
        assertTrue(request.body, request.body.contains("channel_id=12"));
        assertTrue(request.body, request.body.contains("last_msg_id_client=" + sent.getUuid()));
        assertTrue(request.body, request.body.contains("last_msg_timestamp=" + sent.getTime()));
    }
}
