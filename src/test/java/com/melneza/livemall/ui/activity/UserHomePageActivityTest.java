package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.melneza.testing.ScreenText;
import com.melneza.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, their common groups and their records. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String HOME = "/v1/user/homepage_info";

    @Before
    public void signedIn() {
        SignedIn.as("{\"user_id\":\"me1\",\"yid\":\"y-me\",\"nick_name\":\"Me\"}");
    }

    private UserHomePageActivity open(String profileJson) {
        rule.ok("GET", "api.service.example", HOME, profileJson);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                .putExtra("wheat_user_id", "u21").putExtra("wheat_user_accid", "acc21");
        UserHomePageActivity activity = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        TextView nick = activity.findViewById(R.id.tv_nickname);
        BackendRule.await(() -> nick.getText().length() > 0);
        return activity;
    }

    private static void tapSheetAction(Activity activity, int id) {
        Fragment sheet = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("moreOperationDialog");
        assertNotNull(sheet);
        ((DialogFragment) sheet).getDialog().findViewById(id).performClick();
    }

    @Test
    public void showsTheProfile() {
        UserHomePageActivity activity = open("{\"user_id\":\"u21\",\"accid\":\"acc21\",\"nick_name\":\"Wen\","
                + "\"common_group_count\":2,\"titles\":[\"群主 A群\"],\"show_promote_order\":true}");

        assertTrue(rule.backend.lastRequest(HOME).url.contains("wheat_user_id=u21"));
        java.util.List<String> texts = ScreenText.of(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Wen"));
        assertTrue(texts.toString(), texts.contains("共同群聊：2"));
        assertTrue(texts.toString(), texts.contains("群主 A群"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_look_order).getVisibility());
    }

    @Test
    public void blockingPostsAndFlipsThenUnblockingUndoesIt() {
        rule.ok("POST", "api.service.example", "/v1/user/block", "null");
        rule.ok("DELETE", "api.service.example", "/v1/user/block", "null");
        UserHomePageActivity activity = open("{\"user_id\":\"u21\",\"accid\":\"acc21\",\"nick_name\":\"Wen\",\"block\":false}");

        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapSheetAction(activity, R.id.tv_action2);
        BackendRule.await(() -> "您已屏蔽该用户".equals(ShadowToast.getTextOfLatestToast()));
        BackendStub.Request block = rule.backend.lastRequest("/v1/user/block");
        assertEquals("POST", block.method);
        assertTrue(block.url, block.url.contains("wheat_user_id=u21"));

        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapSheetAction(activity, R.id.tv_action2);
        BackendRule.await(() -> "已解除屏蔽该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DELETE", rule.backend.lastRequest("/v1/user/block").method);
    }

    @Test
    public void invitingToTheOneGroupPostsTheInvite() {
        rule.ok("POST", "api.service.example", "/v1/group_head/invite", "null");
        UserHomePageActivity activity = open("{\"user_id\":\"u21\",\"accid\":\"acc21\",\"nick_name\":\"Wen\","
                + "\"invite_head_channel_list\":[{\"channel_id\":\"c3\",\"channel_name\":\"一频道\",\"group_name\":\"A群\",\"group_id\":\"g1\"}]}");

        activity.findViewById(R.id.invite_add_group).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group_head/invite") != null);

        String body = rule.backend.lastRequest("/v1/group_head/invite").body;
        assertTrue(body, body.contains("\"channel_id\":\"c3\""));
        assertTrue(body, body.contains("\"to_user_id\":\"u21\""));
    }

    @Test
    public void commonGroupsOpenTheirList() {
        rule.ok("GET", "api.service.example", "/v1/user/common_group",
                "{\"group_list\":[{\"name\":\"读书群\"},{\"name\":\"跑步群\"}]}");
        UserHomePageActivity home = open("{\"user_id\":\"u21\",\"accid\":\"acc21\",\"nick_name\":\"Wen\",\"common_group_count\":2}");

        home.findViewById(R.id.ll_common_chat_container).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonGroupChatsActivity.class.getName(), next.getComponent().getClassName());
        CommonGroupChatsActivity groups = Robolectric.buildActivity(CommonGroupChatsActivity.class, next).setup().get();
        BackendRule.await(() -> ScreenText.of(groups.getWindow().getDecorView()).contains("跑步群"));

        assertTrue(rule.backend.lastRequest("/v1/user/common_group").url.contains("wheat_user_id=u21"));
        assertTrue(ScreenText.of(groups.getWindow().getDecorView()).contains("读书群"));
    }

    @Test
    public void theirShareRecordsAndEarningsLoad() {
        rule.ok("GET", "api.service.example", "/v1/user/share_wechat_record",
                "{\"last_id\":\"9\",\"record_list\":[{\"goods_name\":\"保温杯\",\"share_date\":\"2020-05-01\",\"after_coupon_price\":\"19.9\"}]}");
        rule.ok("GET", "api.service.example", "/v1/user/earnings", "{\"earnings_list\":[]}");
        UserHomePageActivity home = open("{\"user_id\":\"u21\",\"accid\":\"acc21\",\"nick_name\":\"Wen\",\"show_promote_order\":true}");

        home.findViewById(R.id.tv_look_order).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        BackendRule.await(() -> ScreenText.of(orders.getWindow().getDecorView()).contains("保温杯"));
        assertTrue(rule.backend.lastRequest("/v1/user/share_wechat_record").url.contains("target_user_id=u21"));

        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager_orders)).setCurrentItem(1);
        BackendRule.await(() -> rule.backend.lastRequest("/v1/user/earnings") != null);
        assertTrue(rule.backend.lastRequest("/v1/user/earnings").url.contains("wheat_user_id=u21"));
    }
}
