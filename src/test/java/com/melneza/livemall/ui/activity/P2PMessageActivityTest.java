package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nim.uikit.business.session.activity.CorrectHomeworkPicActivity;
import com.netease.nim.uikit.business.session.activity.CorrectHomeworkPicResultActivity;
import com.netease.nim.uikit.entiy.AVChatParam;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shownText;
import static com.melneza.livemall.ui.activity.ChatScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private chat and the start of a call placed from it: the chat with acc-peer, its
 * history served by the backend, sending and receiving through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class P2PMessageActivityTest {

    private static final String HOST = "social.shopnode.example";
    private static final String HISTORY = "/v1/user/history_message";

    @Rule
    public BackendRule rule = new BackendRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void logIn() {
        ChatScreens.logInAs("u-me", "acc-me", "小王", true);
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-me", "token-1"));
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
    }

    /** A history page: these entries, the peer u-peer (小李) with toUserExtra, and topExtra (what the page allows). */
    private void serveHistory(String topExtra, String toUserExtra, String... entries) {
        rule.ok("GET", HOST, HISTORY, "{\"message_list\":[" + String.join(",", entries) + "]" + topExtra + ","
                + "\"to_user\":{\"user_id\":\"u-peer\",\"nick_name\":\"小李\"" + toUserExtra + "},"
                + "\"has_next_msg\":false,\"has_previous_msg\":false,\"last_msg_ts\":\"0\"}");
    }

    private static String text(String id, String from, long time, String body) {
        return "{\"msgidClient\":\"" + id + "\",\"fromAccount\":\"" + from + "\",\"msgTimestamp\":" + time
                + ",\"msgType\":\"TEXT\",\"body\":\"" + body + "\"}";
    }

    private static String custom(String id, String from, long time, String attach) {
        return "{\"msgidClient\":\"" + id + "\",\"fromAccount\":\"" + from + "\",\"msgTimestamp\":" + time
                + ",\"msgType\":\"CUSTOM\",\"attach\":" + com.alibaba.fastjson.JSON.toJSONString(attach) + "}";
    }

    private ActivityController<P2PMessageActivity> chat;

    /** Ends the chat (as the system would) so that it leaves the event bus and the IM observers. */
    @After
    public void closeChat() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    private Activity openChat() {
        chat = Robolectric.buildActivity(P2PMessageActivity.class, ChatScreens.chatWithPeer());
        Activity activity = chat.setup().get();
        settle(() -> rule.backend.lastRequest(HISTORY) != null);
        settle(() -> true);
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void sendText(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.nim_stub_message_edit)).setText(text);
        activity.findViewById(R.id.nim_stub_send_button).performClick();
    }

    private static void tapAction(Activity activity, String title) {
        activity.findViewById(R.id.nim_stub_more_button).performClick();
        View action = shownText(activity.findViewById(R.id.nim_stub_actions_panel), title);
        assertNotNull("action " + title, action);
        action.performClick();
    }

    @Test
    public void chatOpensWithItsHistory() {
        serveHistory("", "", text("m-1", "acc-peer", 1000, "你好呀"), text("m-2", "acc-me", 2000, "我在"));

        Activity activity = openChat();

        settle(() -> shows(root(activity), "你好呀") && shows(root(activity), "我在"));
        assertEquals("小李", ((android.widget.TextView) activity.findViewById(R.id.friend_name)).getText().toString());
        BackendStub.Request request = rule.backend.lastRequest(HISTORY);
        assertTrue(request.url, request.url.contains("to_user_accid=acc-peer"));
        assertTrue(request.url, request.url.contains("page_type=1"));
    }

    @Test
    public void textSentShowsAndReachesThePeerAndAFailedSendShowsItsStatus() {
        serveHistory("", "");
        Activity activity = openChat();

        sendText(activity, "在吗");
        settle(() -> NimServer.sentMessages().size() == 1 && shows(root(activity), "在吗"));
        IMMessage sent = NimServer.sentMessages().get(0);
        assertEquals("acc-peer", sent.getSessionId());
        assertEquals("在吗", sent.getContent());
        assertFalse(shows(root(activity), "发送失败"));

        NimServer.failSends(13004);
        sendText(activity, "再说一句");
        settle(() -> shows(root(activity), "再说一句") && shows(root(activity), "发送失败"));
        assertEquals("您被禁言了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, NimServer.sentMessages().size());
    }

    @Test
    public void pictureChosenInThePickerIsSentAndShownAsAPicture() throws Exception {
        serveHistory("", "");
        Activity activity = openChat();
        File shot = picture("shot.jpg");

        tapAction(activity, "图片");
        pick(activity, shot);

        settle(() -> NimServer.sentMessages().size() == 1 && activity.findViewById(R.id.nim_stub_message_picture) != null);
        IMMessage sent = NimServer.sentMessages().get(0);
        assertEquals(MsgTypeEnum.image, sent.getMsgType());
        assertEquals("acc-peer", sent.getSessionId());
        View shown = activity.findViewById(R.id.nim_stub_message_picture);
        assertTrue(shown.isShown());
        assertFalse(shows(root(activity), "[图片]"));

        ((View) shown.getParent()).performClick();
        settle(() -> true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LookGoodEnlargePicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(shot.getPath(), ((List<?>) started.getSerializableExtra("images")).get(0));
    }

    @Test
    public void incomingMessageShows() {
        serveHistory("", "", text("m-1", "acc-peer", 1000, "早上好"));
        Activity activity = openChat();
        settle(() -> shows(root(activity), "早上好"));

        NimServer.deliverP2PText("acc-peer", "刚到的消息");

        settle(() -> shows(root(activity), "刚到的消息"));
    }

    @Test
    public void customMessagesShowThroughTheirViewHolders() {
        String goods = "{\"type\":151,\"data\":{\"button\":\"去看看\",\"channel_id\":\"c1\",\"goods_list\":"
                + "[{\"name\":\"好物甲\",\"min_group_price\":\"9.9\",\"goods_image_url\":\"\"}]}}";
        String homework = "{\"type\":154,\"data\":{\"msg\":\"我交作业了\",\"image_list\":[\"http://images.example/a.jpg\"]}}";
        String corrected = "{\"type\":155,\"data\":{\"msg\":\"作业已批改\",\"result\":"
                + "[{\"image\":\"http://images.example/a.jpg\",\"type\":2}]}}";
        serveHistory("", "", custom("m-1", "acc-peer", 1000, goods), custom("m-2", "acc-me", 2000, homework),
                custom("m-3", "acc-peer", 3000, corrected));

        Activity activity = openChat();

        settle(() -> shows(root(activity), "好物甲") && shows(root(activity), "我交作业了")
                && shows(root(activity), "作业已批改"));
        assertTrue(shows(root(activity), "¥9.9"));
        assertNotNull(activity.findViewById(R.id.rv_show_home_work_pic));
        assertNotNull(activity.findViewById(R.id.rv_show_home_work_result_pic));
    }

    @Test
    public void messageRevokedByThePeerTurnsIntoItsTip() {
        serveHistory("", "", text("m-1", "acc-peer", 1000, "发错了"), text("m-2", "acc-peer", 2000, "第二条"));
        Activity activity = openChat();
        settle(() -> shows(root(activity), "发错了"));

        DeleteTipAttachment tip = new DeleteTipAttachment();
        tip.msgId = "m-1";
        NimServer.deliverP2PCustom("acc-peer", tip);

        settle(() -> shows(root(activity), "对方撤回了一条消息"));
        assertFalse(shows(root(activity), "发错了"));
        assertTrue(shows(root(activity), "第二条"));
    }

    @Test
    public void ownMessageRecalledThroughTheBackendLeavesTheList() {
        serveHistory("", "", text("m-9", "acc-me", 1000, "撤回我"));
        rule.ok("DELETE", "backend.example", "/v1/user/history_message", "{}");
        Activity activity = openChat();
        settle(() -> shows(root(activity), "撤回我"));

        View bubble = shownText(root(activity), "撤回我");
        View content = bubble;
        while (content.getId() != R.id.nim_stub_message_content) {
            content = (View) content.getParent();
        }
        content.performLongClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        // Own messages get the row with copy and recall.
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.easy_alert_dialog_layout).getVisibility());
        window.getContentView().findViewById(R.id.single_recall).performClick();

        settle(() -> !shows(root(activity), "撤回我"));
        BackendStub.Request request = rule.backend.lastRequest("/v1/user/history_message");
        assertEquals("DELETE", request.method);
        assertTrue(request.url, request.url.contains("msg_id=m-9"));
        assertTrue(request.url, request.url.contains("to_accid=acc-peer"));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callChosenFromTheChatStartsTheCallScreen() {
        serveHistory(",\"call\":true", "", text("m-1", "acc-peer", 1000, "打个电话"));
        Activity activity = openChat();
        settle(() -> shows(root(activity), "打个电话"));

        tapAction(activity, "通话");
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        assertNotNull(dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_phone_call).performClick();
        settle(() -> true);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RtcChatActivity.class.getName(), started.getComponent().getClassName());
        AVChatParam param = (AVChatParam) started.getSerializableExtra(RtcChatActivity.AV_CHAT_PARAM);
        assertEquals("u-peer", param.getToUserId());
        assertEquals(AVChatParam.AUDIO, param.getRtc_type());
        assertTrue(param.isCallFrom());
    }

    private File picture(String name) throws Exception {
        File picture = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return picture;
    }

    /** The picker the action opened answers with these pictures. */
    private static void pick(Activity activity, File... pictures) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        ArrayList<GLImage> picked = new ArrayList<>();
        for (File picture : pictures) {
            picked.add(GLImage.of(picture));
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    @Test
    public void homeworkScreenshotsPickedAreUploadedForTheGroupHead() throws Exception {
        serveHistory("", ",\"is_my_group_head\":true");
        rule.ok("POST", "backend.example", "/v1/user/homework", "{}");
        Activity activity = openChat();
        File first = picture("shot1.jpg");
        File second = picture("shot2.jpg");

        tapAction(activity, "提交截图");
        pick(activity, first, second);

        settle(() -> rule.backend.lastRequest("/v1/user/homework") != null);
        BackendStub.Request upload = rule.backend.lastRequest("/v1/user/homework");
        assertEquals("POST", upload.method);
        assertTrue(upload.url, upload.url.contains("to_user_id=u-peer"));
        assertTrue(upload.body.contains("name=\"image_files\"; filename=\"shot1.jpg\""));
        assertTrue(upload.body.contains("name=\"image_files\"; filename=\"shot2.jpg\""));
    }

    @Test
    public void homeworkActionsFollowWhoThePeerIs() {
        serveHistory("", "");
        Activity activity = openChat();

        activity.findViewById(R.id.nim_stub_more_button).performClick();

        View panel = activity.findViewById(R.id.nim_stub_actions_panel);
        assertTrue(shows(panel, "图片"));
        assertFalse(shows(panel, "提交截图"));
        assertFalse(shows(panel, "催交作业"));
        assertFalse(shows(panel, "通话"));
    }

    @Test
    public void urgingHomeworkPostsTheReminder() {
        serveHistory("", ",\"is_my_head_member\":true");
        rule.ok("POST", "backend.example", "/v1/user/urge_homework", "{}");
        Activity activity = openChat();

        tapAction(activity, "催交作业");

        settle(() -> rule.backend.lastRequest("/v1/user/urge_homework") != null);
        BackendStub.Request urge = rule.backend.lastRequest("/v1/user/urge_homework");
        assertEquals("POST", urge.method);
        assertTrue(urge.url, urge.url.contains("to_user_id=u-peer"));
    }

    @Test
    public void teacherOpensSubmittedHomeworkForCorrection() {
        String homework = "{\"type\":154,\"data\":{\"msg\":\"请批改\",\"image_list\":"
                + "[\"http://images.example/a.jpg\",\"http://images.example/b.jpg\"]}}";
        serveHistory("", "", custom("m-1", "acc-peer", 1000, homework));
        Activity activity = openChat();
        settle(() -> shows(root(activity), "请批改"));

        android.support.v7.widget.RecyclerView grid = activity.findViewById(R.id.rv_show_home_work_pic);
        settle(() -> grid.getChildCount() > 0);
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CorrectHomeworkPicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u-peer", started.getStringExtra("to_user_id"));
        assertEquals(1, started.getIntExtra("current_position", -1));
        assertEquals(2, ((List<?>) started.getSerializableExtra("images")).size());
    }

    @Test
    public void studentOpensTheCorrectionResult() {
        String corrected = "{\"type\":155,\"data\":{\"msg\":\"批改好了\",\"result\":"
                + "[{\"image\":\"http://images.example/a.jpg\",\"type\":1,\"problems\":[{\"title\":\"没链接\",\"desc\":\"请附上商品链接\"}]}]}}";
        serveHistory("", "", custom("m-1", "acc-peer", 1000, corrected));
        Activity activity = openChat();
        settle(() -> shows(root(activity), "批改好了"));

        android.support.v7.widget.RecyclerView grid = activity.findViewById(R.id.rv_show_home_work_result_pic);
        settle(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CorrectHomeworkPicResultActivity.class.getName(), started.getComponent().getClassName());
        List<?> results = (List<?>) started.getSerializableExtra("images");
        assertEquals(1, results.size());
        assertEquals(1, ((HomeWorkStatusBean) results.get(0)).getType());
    }

    private int posts(String path) {
        int count = 0;
        for (BackendStub.Request request : rule.backend.requests()) {
            if ("POST".equals(request.method) && request.url.contains(path)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void chatResultIsSentOnlyWithEveryQuestionAnswered() {
        serveHistory(",\"questionnaire\":true", "");
        StringBuilder questions = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            questions.append(i == 1 ? "" : ",").append("{\"question_id\":").append(i)
                    .append(",\"text\":\"问题").append(i).append("\",\"index\":0}");
        }
        rule.ok("GET", "backend.example", "/v1/super_promoter/questionnaire",
                "{\"finished\":false,\"question_list\":[" + questions + "]}");
        rule.ok("POST", "backend.example", "/v1/super_promoter/questionnaire", "{}");
        Activity activity = openChat();

        tapAction(activity, "提交结果");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = dialog.findViewById(R.id.rv_chat_question);
        settle(() -> list.getChildCount() == 5);
        assertTrue(shows(list, "问题5"));
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).findViewById(R.id.rb_four).performClick();
        }

        dialog.findViewById(R.id.commit_result).performClick();
        assertEquals("回答所有题目后才能提交", ShadowToast.getTextOfLatestToast());
        settle(() -> true);
        assertEquals(0, posts("/v1/super_promoter/questionnaire"));

        list.getChildAt(4).findViewById(R.id.rb_two).performClick();
        dialog.findViewById(R.id.commit_result).performClick();

        settle(() -> posts("/v1/super_promoter/questionnaire") == 1 && !dialog.isShowing());
        com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(
                rule.backend.lastRequest("/v1/super_promoter/questionnaire").body);
        assertEquals("u-peer", body.getString("to_user_id"));
        assertEquals(5, body.getJSONArray("result").size());
    }
}
