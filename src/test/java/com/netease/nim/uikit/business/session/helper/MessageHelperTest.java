package com.netease.nim.uikit.business.session.helper;

import com.melneza.livemall.netease.custom.CustomAttachmentParser;
import com.melneza.livemall.revoke.MessageRevokeSetup;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Revoking a private message: the SDK's own revoke is switched off by the setup, and a message the
 * user revokes leaves its tip in the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void logIn() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
    }

    private IMMessage sendText(String text) {
        IMMessage message = MessageBuilder.createTextMessage("acc-peer", SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        BackendRule.await(() -> message.getStatus() == MsgStatusEnum.success);
        return message;
    }

    private List<IMMessage> session() {
        AtomicReference<List<IMMessage>> result = new AtomicReference<>();
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage("acc-peer", SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_NEW, 50, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        result.set(messages);
                    }
                });
        BackendRule.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void revokedMessageLeavesItsTipInTheSession() {
        IMMessage before = sendText("第一条");
        IMMessage revoked = sendText("发错了");
        IMMessage after = sendText("第三条");
        final List<IMMessage> shown = new ArrayList<>();
        MessageListPanelHelper.getInstance().registerObserver(new MessageListPanelHelper.LocalMessageObserver() {
            @Override
            public void onAddMessage(IMMessage message) {
                shown.add(message);
            }

            @Override
            public void onClearMessages(String account) {
            }
        }, true);

        // What the message list does when the user revokes a message.
        AtomicBoolean done = new AtomicBoolean();
        NIMClient.getService(MsgService.class).revokeMessageEx(revoked, "撤回一条消息", null)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            MessageHelper.getInstance().onRevokeMessage(revoked, NimUIKit.getAccount());
                        }
                        done.set(true);
                    }
                });
        BackendRule.await(done::get);

        List<IMMessage> session = session();
        assertEquals(3, session.size());
        assertEquals(before.getUuid(), session.get(0).getUuid());
        IMMessage tip = session.get(1);
        assertTrue(tip.getAttachment() instanceof DeleteTipAttachment);
        assertEquals(revoked.getUuid(), ((DeleteTipAttachment) tip.getAttachment()).msgId);
        assertEquals(MsgDirectionEnum.Out, tip.getDirect());
        assertEquals(after.getUuid(), session.get(2).getUuid());
        // The open list shows it at once; it is not sent to the peer.
        assertEquals(1, shown.size());
        assertEquals(tip.getUuid(), shown.get(0).getUuid());
        assertEquals(3, NimServer.sentMessages().size());
    }

    @Test
    public void setupTurnsOffTheKitRevokeForEveryMessage() {
        IMMessage mine = sendText("你好");
        assertTrue(NimUIKitImpl.getMsgRevokeFilter().shouldIgnore(mine));
        assertTrue(NimUIKitImpl.getMsgRevokeFilter().shouldIgnore(NimServer.deliverP2PText("acc-peer", "在吗")));
    }
}
