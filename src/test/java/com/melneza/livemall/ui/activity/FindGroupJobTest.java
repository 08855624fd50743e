package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.UserHomePageInfo;
import com.melneza.livemall.ui.custom.InviteGroupListDialog;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.melneza.livemall.CoreTestViews.row;
import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching groups by keyword, joining one, inviting a user to a group.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGroupJobTest {
    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private static void search(SearchGroupActivity activity, String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.et_search_group);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchingListsTheGroupsFoundAndJoiningPostsTheRequest() {
        ChatScreens.logInAs("u1", "acc-me", "小美", false);
        rule.ok("GET", API, "/v1/group/search", "{\"last_id\":\"-1\",\"group_list\":[{\"group_id\":\"g1\","
                + "\"name\":\"好物分享群\",\"member_count\":12}]}");
        rule.ok("POST", API, "/v1/group/member", "{\"channel_list\":[]}");
        SearchGroupActivity activity = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();

        search(activity, "好物");
        BackendRule.await(() -> {
            settle();
            return text(activity, "好物分享群") != null;
        });
        BackendStub.Request request = rule.backend.lastRequest("/v1/group/search");
        assertTrue(request.url, request.url.contains("name=%E5%A5%BD%E7%89%A9") || request.url.contains("name=好物"));

        text(activity, "加入").performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/member") != null);
        BackendStub.Request join = rule.backend.lastRequest("/v1/group/member");
        assertTrue(join.method.equals("POST") && join.url.contains("group_id=g1"));
    }

    @Test
    public void joiningAGroupWhoseAnswerHasNoDataTakesItOffTheList() {
        ChatScreens.logInAs("u1", "acc-me", "小美", false);
        rule.ok("GET", API, "/v1/group/search", "{\"last_id\":\"-1\",\"group_list\":[{\"group_id\":\"g1\","
                + "\"name\":\"好物分享群\",\"member_count\":12}]}");
        rule.ok("POST", API, "/v1/group/member", "null");
        SearchGroupActivity activity = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        search(activity, "好物");
        BackendRule.await(() -> {
            settle();
            return text(activity, "好物分享群") != null;
        });

        text(activity, "加入").performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "好物分享群") == null;
        });
    }

    @Test
    public void aGroupWithoutIntroShowsNoIntroLineAndALongIntroExpandsOnATap() {
        StringBuilder intro = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            intro.append('拍');
        }
        rule.ok("GET", API, "/v1/group/search", "{\"last_id\":\"-1\",\"group_list\":[{\"group_id\":\"g1\","
                + "\"name\":\"约拍群\",\"introduction\":\"" + intro + "\"},{\"group_id\":\"g2\",\"name\":\"跑步打卡\"}]}");
        SearchGroupActivity activity = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        search(activity, "群");
        BackendRule.await(() -> {
            settle();
            return text(activity, "跑步打卡") != null;
        });
        assertFalse(row(activity, "跑步打卡").findViewById(R.id.tv_desc).isShown());

        ((View) row(activity, "约拍群").findViewById(R.id.tv_desc).getParent()).performClick();
        assertNotNull(text(activity, "简介：" + intro + "收起"));
    }

    @Test
    public void aKeywordOverTwoHundredCharactersSendsNothing() {
        SearchGroupActivity activity = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        StringBuilder keyword = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            keyword.append('a');
        }
        search(activity, keyword.toString());
        settle();
        assertNull(rule.backend.lastRequest("/v1/group/search"));
    }

    @Test
    public void invitingAUserToAGroupPostsTheInvitation() {
        rule.ok("POST", API, "/v1/group_head/invite", "null");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InviteGroupListDialog dialog = new InviteGroupListDialog(host);
        UserHomePageInfo.InviteHeadChannel channel = new UserHomePageInfo.InviteHeadChannel();
        channel.setChannel_id("c5");
        channel.setChannel_name("团长频道");
        dialog.setInviteData(Collections.singletonList(channel), "u7");
        dialog.show();
        settle();

        View row = text(dialog.getWindow().getDecorView(), "团长频道");
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group_head/invite") != null);
        String body = rule.backend.lastRequest("/v1/group_head/invite").body;
        assertTrue(body, body.contains("\"channel_id\":\"c5\"") && body.contains("\"to_user_id\":\"u7\""));
    }
}
