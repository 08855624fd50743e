package com.melneza.livemall.ui.custom.x5webkit;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.data.events.EventQueue;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.melneza.livemall.ui.activity.UserHomePageActivity;
import com.melneza.testing.WeChat;
import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.common.ui.dialog.ChatResultCommitDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web screen opens its link and shows the page's title; each call of its JS bridge does its action.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewJobTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static final String PAGE = "http://backend.example/h5/task?from=app";

    @Before
    public void installWeChat() {
        WeChat.install();
    }

    @Test
    public void opensTheGivenLinkAndShowsThePagesTitle() {
        X5WebViewActivity activity = open(PAGE);
        android.webkit.WebView page = systemWebView(activity.getWindow().getDecorView());

        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Task centre");
        assertNotNull(text(activity, "Task centre"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void aLinkAskingToHideTheTitleOpensWithoutTitleBar() {
        X5WebViewActivity activity = open("http://backend.example/h5/full?hide_title=1");
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void bridgeOpensAPrivateChatAndAUsersPage() {
        X5WebViewActivity activity = open(PAGE);
        X5JsInterface bridge = bridge(activity);

        bridge.jumpToPrivateChatMsg("acc-7", "Nina", "http://images.example/a.png");
        settle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());

        bridge.toUserHomePage("u-9");
        settle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void bridgeSharesAWebPageAndAQuestionnaireMiniProgramToWechat() {
        rule.ok("POST", "api.service.example", "/v1/super_promoter/share_questionnaire", "{}");
        X5WebViewActivity activity = open(PAGE);
        X5JsInterface bridge = bridge(activity);

        bridge.shareToWX("{\"url\":\"http://backend.example/h5/invite\",\"title\":\"Join\",\"desc\":\"Come\",\"pic\":\"\"}");
        BackendRule.await(() -> WeChat.sent().size() == 1);
        bridge.shareMiniProgram("{\"webpageUrl\":\"http://backend.example/h5/q\",\"path\":\"pages/q\",\"userName\":\"gh_1\","
                + "\"title\":\"Survey\",\"desc\":\"d\",\"type\":2}");
        BackendRule.await(() -> WeChat.sent().size() == 2
                && rule.backend.lastRequest("/v1/super_promoter/share_questionnaire") != null);

        WXWebpageObject page = null;
        WXMiniProgramObject mini = null;
        for (SendMessageToWX.Req req : WeChat.sent()) {
            if (req.message.mediaObject instanceof WXWebpageObject) {
                page = (WXWebpageObject) req.message.mediaObject;
            } else {
                mini = (WXMiniProgramObject) req.message.mediaObject;
            }
        }
        assertEquals("http://backend.example/h5/invite", page.webpageUrl);
        assertEquals("pages/q.html", mini.path);
        assertEquals("gh_1@app", mini.userName);
    }

    @Test
    public void bridgeRefusesAShareWithoutItsTexts() {
        X5WebViewActivity activity = open(PAGE);
        bridge(activity).shareToWX("{\"url\":\"http://backend.example/h5/invite\",\"title\":\"\",\"desc\":\"\"}");
        settle();
        assertEquals("分享数据获得异常", ShadowToast.getTextOfLatestToast());
        assertTrue(WeChat.sent().isEmpty());
    }

    @Test
    public void bridgeShowsTheChatResultFormAndTheTaskDetail() {
        rule.ok("GET", "backend.example", "/v1/super_promoter/questionnaire",
                "{\"finished\":false,\"question_list\":[{\"question_id\":1,\"text\":\"Was the reply quick?\",\"index\":0}]}");
        rule.ok("GET", "api.service.example", "/v1/super_promoter/current_task_progress_info",
                "{\"title\":\"Stage one\",\"gmv\":\"10\",\"gmv_target\":\"100\",\"gmv_rate\":10}");
        X5WebViewActivity activity = open(PAGE);
        X5JsInterface bridge = bridge(activity);

        bridge.commitChatResult("acc-7");
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof ChatResultCommitDialog);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertTrue(rule.backend.lastRequest("/v1/super_promoter/questionnaire").url.contains("to_user_id=acc-7"));
        form.dismiss();

        bridge.showTaskDetailData("t-3");
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SuperPromoterProgressF") != null);
        assertTrue(rule.backend.lastRequest("/v1/super_promoter/current_task_progress_info").url.contains("sp_user_id=t-3"));
    }

    @Test
    public void bridgeGivesTheUserAndClientInfoReportsEventsAndCloses() throws Exception {
        X5WebViewActivity activity = open(PAGE);
        X5JsInterface bridge = bridge(activity);

        assertNotNull(new JSONObject(bridge.getClientInfo()).getString("version_name"));
        assertEquals("1.3.2", new JSONObject(bridge.getClientInfo()).getString("product_version"));
        String withParams = bridge.getOpenMoneyUrl("http://backend.example/h5/money?a=1");
        assertTrue(withParams, withParams.startsWith("http://backend.example/h5/money?a=1&user_id="));
        assertTrue(withParams, withParams.endsWith("&platform_name=wheat_circle&environment=pro&system_name=android"));

        bridge.uploadTrackerEvent("u_web_task_click", "{\"task\":\"t-3\"}");
        BackendRule.await(() -> reported("u_web_task_click"));

        bridge.finishWebViewActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBridgeIsGivenOnlyToThePagesOfTheOpenedSite() {
        X5WebViewActivity activity = open(PAGE);
        android.webkit.WebView page = systemWebView(activity.getWindow().getDecorView());
        ((ShadowWebView) shadowOf(page)).pushEntryToHistory(PAGE);

        follow(page, "http://shop.example/item/1");
        assertNull(((ShadowWebView) shadowOf(page)).getJavascriptInterface("JSObj"));

        activity.findViewById(R.id.back).performClick();
        assertEquals(1, ((ShadowWebView) shadowOf(page)).getGoBackInvocations());
        assertNotNull(((ShadowWebView) shadowOf(page)).getJavascriptInterface("JSObj"));

        follow(page, "http://backend.example/h5/task/detail");
        assertNotNull(((ShadowWebView) shadowOf(page)).getJavascriptInterface("JSObj"));
    }

    @Test
    public void backClosesTheScreenWhenThePageHasNoHistory() {
        X5WebViewActivity activity = open(PAGE);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    private X5WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtra("url", url);
        X5WebViewActivity activity = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The page follows a link in-view, as the web view does when the app's client lets it. */
    private static void follow(android.webkit.WebView page, String link) {
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link)) {
            page.loadUrl(link);
            ((ShadowWebView) shadowOf(page)).pushEntryToHistory(link);
        }
    }

    private static X5JsInterface bridge(X5WebViewActivity activity) {
        android.webkit.WebView page = systemWebView(activity.getWindow().getDecorView());
        Object bridge = ((ShadowWebView) shadowOf(page)).getJavascriptInterface("JSObj");
        assertNotNull("no JS bridge named JSObj", bridge);
        return (X5JsInterface) bridge;
    }

    private static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean reported(String eventId) {
        List<String> seen = new ArrayList<>();
        DataBlock block = EventQueue.poll();
        if (block != null) {
            for (Object event : block.getEvent()) {
                seen.add(event.toString());
            }
        }
        for (Object request : rule.backend.requests()) {
            seen.add(String.valueOf(((com.melneza.stub.backend.BackendStub.Request) request).body));
        }
        for (String s : seen) {
            if (s.contains(eventId)) {
                return true;
            }
        }
        return false;
    }
}
