package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group's intro, member types, notices and quick phrases.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminJobTest {
    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void editedIntroIsReturnedToTheGroupInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtGroupIntroduceActivity.class)
                .putExtra("group_introduce", "旧介绍");
        EtGroupIntroduceActivity activity = Robolectric.buildActivity(EtGroupIntroduceActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_group_introduce);
        assertEquals("旧介绍", input.getText().toString());

        input.setText("每天精选好物");
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("每天精选好物", shadowOf(activity).getResultIntent().getStringExtra("group_introduce"));
    }

    @Test
    public void managerChangesAMembersTypeFromTheMemberSearch() {
        rule.ok("GET", API, "/v1/group/member_search", "{\"member_list\":[{\"user_id\":\"u9\",\"accid\":\"acc-9\","
                + "\"nick_name\":\"小明\",\"member_type\":0}]}");
        rule.ok("PUT", API, "/v1/group/member_type", "null");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberSearchActivity.class)
                .putExtra("group_id", "g1").putExtra("group_manager", true);
        GroupMemberSearchActivity activity = Robolectric.buildActivity(GroupMemberSearchActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_search_group_member)).setText("小明");
        text(activity, "搜索").performClick();
        android.support.v7.widget.RecyclerView results =
                (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rv_group_member_list);
        BackendRule.await(() -> {
            settle();
            return results.getChildCount() > 0;
        });
        assertNotNull(text(results, "小明"));
        results.getChildAt(0).performClick();
        settle();
        ShadowDialogs.click("管理员");
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/member_type") != null);
        String body = rule.backend.lastRequest("/v1/group/member_type").body;
        assertTrue(body, body.contains("\"member_type\":50") && body.contains("u9") && body.contains("\"group_id\":\"g1\""));
        // the member list behind reloads when this screen returns RESULT_OK
        BackendRule.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void emptyMemberSearchSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberSearchActivity.class)
                .putExtra("group_id", "g1");
        GroupMemberSearchActivity activity = Robolectric.buildActivity(GroupMemberSearchActivity.class, intent).setup().get();
        text(activity, "搜索").performClick();
        settle();
        assertNull(rule.backend.lastRequest("/v1/group/member_search"));
    }

    @Test
    public void noticesListAndANoticeOpensInDetail() {
        rule.ok("GET", API, "/v1/group/notify_list", "{\"last_id\":\"-1\",\"notify_list\":[{\"title\":\"周末活动\","
                + "\"desc\":\"全场包邮\",\"member_type_desc\":\"全体成员\",\"create_time\":\"2024-05-01\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("groupId", "g1").putExtra("group_manager", true);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "周末活动") != null;
        });

        ((android.view.View) text(activity, "周末活动").getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotificationDetailActivity detailActivity = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertNotNull(text(detailActivity, "全场包邮"));
        assertNotNull(text(detailActivity, "全体成员/2024-05-01"));
    }

    private CreateNotificationActivity openCreateNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNotificationActivity.class).putExtra("groupId", "g1");
        return Robolectric.buildActivity(CreateNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void newNoticeGoesToTheChosenReceivers() throws InterruptedException {
        rule.ok("POST", API, "/v1/group/notify", "{\"title\":\"周末活动\"}");
        CreateNotificationActivity activity = openCreateNotice();
        ((EditText) activity.findViewById(R.id.et_title)).setText("周末活动");
        ((EditText) activity.findViewById(R.id.et_detail)).setText("全场包邮");

        activity.findViewById(R.id.rl_select_send_user).performClick();
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectSendUserActivity.class.getName(), select.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("notify_show_type", new ArrayList<>(Arrays.asList(0, 1))));
        // a second tap within 800 ms (wall clock) counts as a repeated click
        Thread.sleep(850);

        activity.findViewById(R.id.tv_titlebar_right).performClick();
        BackendRule.await(() -> sentNotice() != null);
        BackendStub.Request request = sentNotice();
        assertTrue(request.body, request.body.contains("\"title\":\"周末活动\"") && request.body.contains("\"notify_show_type\":[0,1]"));
    }

    /** The notice posted (the list's "/v1/group/notify_list" shares the path's start). */
    private BackendStub.Request sentNotice() {
        for (BackendStub.Request request : rule.backend.requests()) {
            if ("POST".equals(request.method) && request.path.endsWith("/v1/group/notify")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void noticeWithoutTitleSendsNothing() {
        CreateNotificationActivity activity = openCreateNotice();
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        settle();
        assertNull(sentNotice());
    }

    @Test
    public void quickPhraseTextIsAdded() {
        rule.ok("POST", API, "/v1/group/useful_expression", "{\"_id\":3}");
        CreateCommonUseMsgActivity activity = Robolectric.buildActivity(CreateCommonUseMsgActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("欢迎语");
        ((EditText) activity.findViewById(R.id.et_text)).setText("欢迎加入本群");
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/useful_expression") != null);
        String body = rule.backend.lastRequest("/v1/group/useful_expression").body;
        assertTrue(body, body.contains("欢迎语") && body.contains("欢迎加入本群"));
    }

    @Test
    public void quickPhraseWithoutNameSendsNothing() {
        CreateCommonUseMsgActivity activity = Robolectric.buildActivity(CreateCommonUseMsgActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_text)).setText("欢迎加入本群");
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        settle();
        assertNull(rule.backend.lastRequest("/v1/group/useful_expression"));
    }

    @Test
    public void quickPhraseIsDeletedAfterConfirming() {
        rule.ok("DELETE", API, "/v1/group/useful_expression", "null");
        CommonUseMsgsInfo.CommonUseMsg msg = new CommonUseMsgsInfo.CommonUseMsg();
        msg._id = 3;
        msg.name = "欢迎语";
        msg.text = "欢迎加入本群";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCommonUseMsgActivity.class)
                .putExtra("curr_common_use_msg", msg);
        CreateCommonUseMsgActivity activity = Robolectric.buildActivity(CreateCommonUseMsgActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_delete).performClick();
        settle();
        ShadowDialogs.click(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/useful_expression") != null);
        BackendStub.Request request = rule.backend.lastRequest("/v1/group/useful_expression");
        assertEquals("DELETE", request.method);
        assertTrue(request.url.contains("useful_expression_id=3"));
    }
}
