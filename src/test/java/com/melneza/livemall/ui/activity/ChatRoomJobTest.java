package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.netease.nim.uikit.business.session.extension.GoodAttachment;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.melneza.livemall.CoreTestViews.row;
import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab's joined group (shipped data: 好物分享群 with two channels) and a group channel's chat
 * room over the IM stand-in - history, new messages, text sent with its status, @ member, switching
 * channels, the chat menu. A signed-in user, logged in to IM as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {
    private static final String SOCIAL = "social.shopnode.example";
    private static final String API = "api.service.example";
    private static final String HISTORY = "/v1/group/channel_history_message";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signedIn() {
        SignedIn.as("{\"user_id\":\"u-me\",\"yid\":\"y-me\",\"accid\":\"acc-me\",\"token\":\"token-1\",\"nick_name\":\"小王\"}");
        UserAccount.getInstance().loginIm();
        BackendRule.await(() -> "acc-me".equals(NimServer.loginAccount()));
    }

    private static String history(String type, String attach) {
        return "{\"has_next_msg\":false,\"default_channel\":0,\"message_list\":[{\"fromAccount\":\"acc-2\","
                + "\"fromNick\":\"小红\",\"msgidClient\":\"m1\",\"msgTimestamp\":1,\"roomId\":\"room-7\","
                + "\"msgType\":\"" + type + "\",\"attach\":" + JSON.toJSONString(attach) + "}]}";
    }

    /** A message row of the room's list that shows this text. */
    private static boolean listShows(Activity activity, String text) {
        return text(activity.findViewById(R.id.chat_room_message_list), text) != null;
    }

    @Test
    public void chatTabShowsTheGroupsChannelsAndAChannelsRoomShowsAGoodsCardThatOpensTheGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) text(main.findViewById(R.id.bottom_navigation), "群聊").getParent()).performClick();
        BackendRule.await(() -> {
            settle();
            return text(main, "新人交流") != null && text(main, "好物推荐") != null;
        });
        assertTrue(text(main, "小红：今晚八点开播") != null && text(main, "阿光：图片") != null);
        assertTrue(rule.backend.lastRequest("/v2/group/all_info").url.contains("group_id=g1"));
        assertTrue(text(main, "去发现页面找到你喜欢的群并加入吧！") == null && text(main, "快去选择喜欢的主播，加入TA的群吧！") == null);

        rule.ok("GET", SOCIAL, HISTORY, history("CUSTOM", "{\"type\":102,\"data\":{\"goods_title\":\"保温杯\","
                + "\"goods_price\":\"39.9\",\"goods_base_rebeat\":\"2.5\",\"goods_id\":\"goods-9\",\"goods_src\":\"pdd\"}}"));
        row(main, "新人交流").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        BackendRule.await(() -> {
            settle();
            return listShows(room, "保温杯");
        });
        assertTrue(NimServer.enteredRooms().contains("room-2"));
        assertTrue(listShows(room, "分享赚2.5元"));

        room.findViewById(R.id.good_card).performClick();
        settle();
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    private ChatRoomActivity enterRoom() {
        rule.ok("GET", SOCIAL, HISTORY, history("TEXT", "早上好"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("ROOM_ID", "room-7").putExtra("channel_id", 7).putExtra("channel_name", "一频道")
                .putExtra("group_id", "g1").putExtra("group_name", "好物群").putExtra("channel_type", 0);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return listShows(activity, "早上好") && listShows(activity, "小红");
        });
        return activity;
    }

    @Test
    public void aRoomOpenedToShareAGoodsSendsItsCardOnceEntered() {
        rule.ok("GET", SOCIAL, HISTORY, history("TEXT", "早上好"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("ROOM_ID", "room-7").putExtra("channel_id", 7).putExtra("channel_name", "一频道")
                .putExtra("group_id", "g1").putExtra("group_name", "好物群").putExtra("is_send_goods_card", true)
                .putExtra("goods_title", "保温杯").putExtra("goods_price", "39.9").putExtra("goods_id", "goods-9");
        Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        BackendRule.await(() -> {
            settle();
            for (IMMessage message : NimServer.sentMessages()) {
                if ("room-7".equals(message.getSessionId()) && message.getAttachment() instanceof GoodAttachment
                        && "保温杯".equals(((GoodAttachment) message.getAttachment()).getGoodsTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void roomShowsHistoryThenNewMessagesAndSentTextWithItsStatus() {
        ChatRoomActivity activity = enterRoom();
        assertTrue(NimServer.enteredRooms().contains("room-7"));
        assertNotNull(text(activity, "一频道"));

        NimServer.deliverChatRoomText("room-7", "acc-3", "小刚", "新品到了");
        BackendRule.await(() -> {
            settle();
            return listShows(activity, "新品到了") && listShows(activity, "小刚");
        });

        EditText input = (EditText) activity.findViewById(R.id.chat_room_message_edit);
        input.setText("大家好");
        activity.findViewById(R.id.chat_room_send_button).performClick();
        BackendRule.await(() -> {
            settle();
            return listShows(activity, "大家好");
        });
        boolean sent = false;
        for (IMMessage message : NimServer.sentMessages()) {
            sent |= "大家好".equals(message.getContent()) && "room-7".equals(message.getSessionId());
        }
        assertTrue(sent);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void sendFailureShowsOnTheMessage() {
        ChatRoomActivity activity = enterRoom();
        NimServer.failSends(13004);
        ((EditText) activity.findViewById(R.id.chat_room_message_edit)).setText("hi");
        activity.findViewById(R.id.chat_room_send_button).performClick();
        BackendRule.await(() -> {
            settle();
            return listShows(activity, "hi") && listShows(activity, "发送失败");
        });
    }

    @Test
    public void typingAtOpensTheMemberPickerAndThePickedMemberGoesIntoTheText() {
        ChatRoomActivity activity = enterRoom();
        EditText input = (EditText) activity.findViewById(R.id.chat_room_message_edit);
        input.append("你好");
        input.append("@");
        settle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AitTeamMembersActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("g1", picker.intent.getStringExtra("groupId"));

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("ait_nick_name", "小明").putExtra("ait_user_id", "u9"));
        assertEquals("你好@小明 ", input.getText().toString());
    }

    @Test
    public void switchingChannelFromTheMenuEntersTheOtherRoomAndLoadsItsHistory() {
        ChatRoomActivity activity = enterRoom();
        rule.ok("GET", API, "/v2/group/channel_list", "{\"channel_list\":[{\"channel_id\":7,\"name\":\"一频道\","
                + "\"im_room_id\":\"room-7\",\"default_channel\":0},{\"channel_id\":8,\"name\":\"二频道\","
                + "\"im_room_id\":\"room-8\",\"default_channel\":0}]}");

        activity.findViewById(R.id.iv_more).performClick();
        settle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("queryConditionFragment");
        View switchItem = text(menu.getDialog().getWindow().getDecorView(), "切换频道");
        switchItem.performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "二频道") != null;
        });

        View channel = text(activity, "二频道");
        ((View) channel.getParent()).performClick();
        BackendRule.await(() -> {
            settle();
            BackendStub.Request request = rule.backend.lastRequest(HISTORY);
            return NimServer.enteredRooms().contains("room-8") && request != null && request.url.contains("im_room_id=room-8");
        });
        assertNotNull(text(activity, "二频道"));
    }

    /** The name of a group's row in the chat tab's group list; the selected row hides it (INVISIBLE) for its arrow. */
    private static TextView groupName(MainActivity main, String name) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mine_group);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(R.id.tv_group_name);
            if (name.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void leavingAGroupBelowTheSelectedOneKeepsTheSelectionOnItsGroup() {
        rule.ok("GET", API, "/v1/group/join_list", "{\"group_list\":[{\"group_id\":\"g1\",\"name\":\"甲群\"},"
                + "{\"group_id\":\"g2\",\"name\":\"乙群\"},{\"group_id\":\"g3\",\"name\":\"丙群\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) text(main.findViewById(R.id.bottom_navigation), "群聊").getParent()).performClick();
        BackendRule.await(() -> {
            settle();
            return text(main, "乙群") != null && text(main, "丙群") != null;
        });
        row(main, "乙群").performClick();
        BackendRule.await(() -> {
            settle();
            BackendStub.Request detail = rule.backend.lastRequest("/v2/group/all_info");
            return detail != null && detail.url.contains("group_id=g2");
        });
        assertEquals(View.INVISIBLE, groupName(main, "乙群").getVisibility());

        // what the group's info screen posts when the user leaves 丙群
        EventBus.getDefault().post(new ResultData(3, "g3"));
        settle();
        assertTrue(groupName(main, "丙群") == null);

        row(main, "甲群").performClick();
        settle();
        assertEquals(View.INVISIBLE, groupName(main, "甲群").getVisibility());
        assertEquals(View.VISIBLE, groupName(main, "乙群").getVisibility());
    }
}
