package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.testing.WeChat;
import com.melneza.testing.BackendRule;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hot good shares to WeChat friends as a mini program card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHotGoodsActivityTest {

    private static final String API = "api.service.example";
    private static final String GOODS = "{\"goods_image_url\":\"http://images.example/h1.png\",\"post_coupon_price\":9.9,"
            + "\"coupon_discount\":1,\"min_group_price\":10.9}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void setUp() {
        WeChat.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        rule.backend.put("GET", "images.example", "/h1.png", ShareGoodsActivityTest.png(Color.BLUE));
        rule.backend.put("GET", "images.example", "/qr.png", ShareGoodsActivityTest.png(Color.BLACK));
        rule.ok("GET", API, "/v1/short/hot_goods_share_info", "{\"hot_goods_info_list\":[" + GOODS + "],"
                + "\"recommend_desc\":\"爆款推荐\",\"comment_desc\":\"爆款评论\"}");
        String card = "{\"test_group\":\"one\",\"title_1\":\"今日爆款\",\"mini_program_title\":\"爆款好物\","
                + "\"goods_info_list\":[" + GOODS + "]}";
        rule.ok("POST", API, "/v1/short/hot_goods_short_info", "{\"url\":\"http://images.example/qr.png\",\"scene\":\"s1\","
                + "\"card_info\":{\"url\":\"http://m.example/p\",\"path\":\"pages/goods\",\"origin_id\":\"gh_1\"},"
                + "\"hot_goods_info\":{\"recommend_desc\":\"爆款推荐\",\"comment_desc\":\"爆款评论\","
                + "\"mini_program_card\":" + card + ",\"hot_goods_list_image\":" + card + "}}");
    }

    @Test
    public void aHotGoodSharesToFriendsAsAMiniProgram() {
        RequestShareUrl request = new RequestShareUrl();
        request.room_id = 3;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareHotGoodsActivity.class);
        intent.putExtra("requestShareHotResInfo", request);
        final ShareHotGoodsActivity activity = Robolectric.buildActivity(ShareHotGoodsActivity.class, intent).setup().get();
        BackendRule.await(() -> "爆款推荐".equals(((TextView) activity.findViewById(R.id.tv_recommend_text)).getText().toString()));
        assertEquals("爆款评论", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
        activity.findViewById(R.id.rl_share_friend).performClick();

        SendMessageToWX.Req req = WeChat.awaitLast();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        WXMiniProgramObject program = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_1@app", program.userName);
        assertEquals("pages/goods.html", program.path);
        assertEquals("http://m.example/p", program.webpageUrl);
        assertEquals("爆款好物", req.message.title);
        assertNotNull(req.message.thumbData);
        assertTrue(rule.backend.lastRequest("hot_goods_short_info").body.contains("\"promotion_type\":1"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("爆款推荐", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
