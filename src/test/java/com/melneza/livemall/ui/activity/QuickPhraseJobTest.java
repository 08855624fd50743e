package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.business.session.extension.CustomAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteImgAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteVideoAttachment;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shownText;
import static com.melneza.livemall.ui.activity.ChatScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick-phrase panel of the private chat with acc-peer (its logic is shared with the group channel's input). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class QuickPhraseJobTest {
    private static final String SOCIAL = "social.shopnode.example";
    private static final String PHRASES = "/v1/group/useful_expression_list";
    private static final String WELCOME = "{\"_id\":3,\"name\":\"欢迎语\",\"text\":\"欢迎光临\","
            + "\"img_list\":[\"http://images.example/stub/cover.png\",\"http://images.example/stub/b.png\"],"
            + "\"video_list\":[\"http://videos.example/stub/v.mp4\"]}";

    @Rule
    public BackendRule rule = new BackendRule();

    private ActivityController<?> chat;

    @Before
    public void signedIn() {
        ChatScreens.logInAs("u-me", "acc-me", "小王", false);
        UserAccount.getInstance().loginIm();
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
        rule.ok("GET", SOCIAL, "/v1/user/history_message", "{\"message_list\":[],\"to_user\":{\"user_id\":\"u-peer\","
                + "\"nick_name\":\"小李\"},\"has_next_msg\":false,\"has_previous_msg\":false,\"last_msg_ts\":\"0\"}");
    }

    @After
    public void closeChat() {
        chat.pause().stop().destroy();
    }

    private static String phrases(String... entries) {
        return "{\"has_next\":\"0\",\"last_id\":\"\",\"useful_expression_info_list\":[" + String.join(",", entries) + "]}";
    }

    /** Opens the chat with acc-peer and its quick-phrase panel, which shows the backend's 欢迎语. */
    private Activity openPanel() {
        rule.ok("GET", SOCIAL, PHRASES, phrases(WELCOME));
        chat = Robolectric.buildActivity(P2PMessageActivity.class, ChatScreens.chatWithPeer()).setup();
        Activity activity = chat.get();
        settle(() -> rule.backend.lastRequest("/v1/user/history_message") != null);
        activity.findViewById(R.id.nim_stub_common_use_button).performClick();
        settle(() -> shows(activity.findViewById(R.id.common_use_msg_panel), "欢迎语"));
        return activity;
    }

    @Test
    public void aPhraseSentFromThePanelReachesThePeerAsTextTwoPicturesAndAVideo() {
        Activity activity = openPanel();

        ((View) shownText(activity.findViewById(R.id.common_use_msg_panel), "欢迎语").getParent()).findViewById(R.id.iv_send).performClick();

        settle(() -> NimServer.sentMessages().size() == 4);
        List<IMMessage> sent = NimServer.sentMessages();
        assertEquals("acc-peer", sent.get(0).getSessionId());
        assertEquals("欢迎光临", sent.get(0).getContent());
        assertEquals("acc-peer", sent.get(3).getSessionId());
        assertEquals("http://images.example/stub/b.png", ((RemoteImgAttachment) sent.get(2).getAttachment()).getImgUrl());
        assertEquals("http://videos.example/stub/v.mp4", ((RemoteVideoAttachment) sent.get(3).getAttachment()).getVideoUrl());
        for (int i = 1; i < 4; i++) {
            assertEquals(i < 3 ? 106 : 105, ((CustomAttachment) sent.get(i).getAttachment()).getType());
        }

        settle(() -> activity.findViewById(R.id.message_item_thumb_thumbnail) != null);
        View video = activity.findViewById(R.id.message_item_thumb_thumbnail);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(100 * density), video.getWidth());
        assertEquals(Math.round(100 * density), video.getHeight());
        ((View) video.getParent().getParent()).performClick();
        settle(() -> true);
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("http://videos.example/stub/v.mp4", watch.getStringExtra("video_path"));
    }

    @Test
    public void addOpensTheEditorAndASavedPhraseReloadsThePanel() {
        Activity activity = openPanel();

        shownText(activity.findViewById(R.id.common_use_msg_panel), "添加常用语").performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCommonUseMsgActivity.class.getName(), editor.getComponent().getClassName());

        rule.ok("POST", "api.service.example", "/v1/group/useful_expression", "{\"_id\":4}");
        rule.ok("GET", SOCIAL, PHRASES, phrases(WELCOME, "{\"_id\":4,\"name\":\"包邮说明\",\"text\":\"全场包邮\"}"));
        CreateCommonUseMsgActivity create = Robolectric.buildActivity(CreateCommonUseMsgActivity.class, editor).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("包邮说明");
        ((EditText) create.findViewById(R.id.et_text)).setText("全场包邮");
        create.findViewById(R.id.tv_titlebar_right).performClick();

        settle(() -> shows(activity.findViewById(R.id.common_use_msg_panel), "包邮说明"));
    }

    @Test
    public void aChannelHistoryAnswerWithoutTheFlagHidesTheChannelsQuickPhraseButton() {
        rule.ok("GET", SOCIAL, "/v1/group/channel_history_message", "{\"show_useful_expression\":false,\"message_list\":[]}");
        chat = Robolectric.buildActivity(ChatRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatRoomActivity.class).putExtra("ROOM_ID", "room-7").putExtra("channel_id", 7).putExtra("group_id", "g1")).setup();
        View button = chat.get().findViewById(R.id.chat_room_common_use_button);
        settle(() -> button.getVisibility() == View.GONE);
    }

    @Test
    public void deletingTwoPicturesInTurnRemovesTheTwoTapped() {
        CommonUseMsgsInfo.CommonUseMsg msg = new CommonUseMsgsInfo.CommonUseMsg();
        msg._id = 5;
        msg.name = "图片";
        msg.img_list = new ArrayList<>(Arrays.asList("http://images.example/stub/1.png",
                "http://images.example/stub/2.png", "http://images.example/stub/3.png"));
        chat = Robolectric.buildActivity(CreateCommonUseMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateCommonUseMsgActivity.class).putExtra("curr_common_use_msg", msg)).setup();
        ViewGroup grid = chat.get().findViewById(R.id.crv_imgs);
        settle(() -> grid.getChildCount() == 4);

        grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
        settle(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.iv_del).performClick();
        settle(() -> grid.getChildCount() == 2);

        rule.ok("PUT", "api.service.example", "/v1/group/useful_expression", "{\"_id\":5}");
        chat.get().findViewById(R.id.tv_titlebar_right).performClick();
        settle(() -> rule.backend.lastRequest("/v1/group/useful_expression") != null);
        String body = rule.backend.lastRequest("/v1/group/useful_expression").body;
        assertTrue(body, body.contains("\"img_list\":[\"http://images.example/stub/2.png\"]"));
    }
}
