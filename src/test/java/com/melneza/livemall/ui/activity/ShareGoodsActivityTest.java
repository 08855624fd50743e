package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.testing.WeChat;
import com.melneza.testing.BackendRule;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share screen of one good, against the backend stand-in; the WeChat requests reach a WeChat app
 * installed on the test device ({@link WeChat}).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsActivityTest {

    private static final String API = "api.service.example";
    private static final String IMAGES = "images.example";

    @Rule
    public BackendRule rule = new BackendRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WeChat.install();
        GuidePreferences.getInstance().setShareGoodsGuided();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        rule.backend.put("GET", IMAGES, "/g1.png", png(Color.RED));
        rule.backend.put("GET", IMAGES, "/g2.png", png(Color.GREEN));
        rule.backend.put("GET", IMAGES, "/qr.png", png(Color.BLACK));
        rule.ok("POST", API, "/v1/short/goods_short_info", "{\"applet_card\":false,\"copy_writing\":\"好杯子\","
                + "\"commit_copy_writing\":\"快来买\",\"url\":\"http://images.example/qr.png\",\"order_trace_id\":7}");
    }

    @Test
    public void shareToFriendsSendsTheComposedPictureAndCopiesTheText() {
        ShareGoodsActivity activity = start(gallery("g1.png", "g2.png"));
        assertEquals("1/2", text(activity, R.id.tv_check_count));
        activity.findViewById(R.id.rl_share_friend).performClick();

        SendMessageToWX.Req req = WeChat.awaitLast();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // the first picture is swapped for the composed one (price and QR code), saved as a file
        File picture = new File(((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(picture.getName().endsWith(".jpg") && picture.length() > 0);
        // the link was asked first for the friend share, then for the picture with the QR code
        assertTrue(rule.backend.lastRequest("goods_short_info").body.contains("\"promotion_type\":6"));
        assertEquals("好杯子", clipboard());
    }

    @Test
    public void shareToMomentsSendsToTheTimelineWithTheTextAndCopiesTheComment() {
        ShareGoodsActivity activity = start(gallery("g1.png", "g2.png"));
        activity.findViewById(R.id.rl_share_moment).performClick();

        SendMessageToWX.Req req = WeChat.awaitLast();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("好杯子", req.message.description);
        assertTrue(new File(((WXImageObject) req.message.mediaObject).imagePath).exists());
        assertTrue(rule.backend.lastRequest("goods_short_info").body.contains("\"promotion_type\":7"));
        assertEquals("快来买", clipboard());
    }

    @Test
    public void copyButtonPutsTheRecommendationOnTheClipboard() {
        ShareGoodsActivity activity = start(gallery("g1.png"));

        activity.findViewById(R.id.tv_copy).performClick();

        assertEquals("好杯子", clipboard());
        assertEquals("已复制推荐语到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPictureOpensTheEnlargedPagerWithTheQrPictureFirst() {
        ShareGoodsActivity activity = start(gallery("g1.png", "g2.png"));

        item(activity, 0).findViewById(R.id.iv_goods_icon).performClick();
        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookGoodEnlargePicActivity.class.getName(), intent.getComponent().getClassName());
        List<String> images = (List<String>) intent.getSerializableExtra("images");
        assertTrue(new File(images.get(0)).exists());
        assertEquals("http://images.example/g2.png", images.get(1));
        assertTrue(rule.backend.lastRequest("goods_short_info").body.contains("\"promotion_type\":5"));

        LookGoodEnlargePicActivity pager = Robolectric.buildActivity(LookGoodEnlargePicActivity.class, intent)
                .setup().get();
        assertEquals("1/2", text(pager, R.id.current_pic_position));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.save_pic).getVisibility());
    }

    @Test
    public void withNoPictureChosenTheShareSaysSoAndSendsNothing() {
        ShareGoodsActivity activity = start(gallery("g1.png", "g2.png"));

        item(activity, 0).findViewById(R.id.accheckbox_img).performClick();
        assertEquals("0/2", text(activity, R.id.tv_check_count));
        activity.findViewById(R.id.rl_share_friend).performClick();
        activity.findViewById(R.id.rl_share_moment).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("goods_short_info"));
        assertTrue(WeChat.sent().isEmpty());
    }

    @Test
    public void moreThanNinePicturesAreRefusedForFriends() {
        String[] names = new String[10];
        for (int i = 0; i < names.length; i++) {
            names[i] = "g" + i + ".png";
        }
        ShareGoodsActivity activity = start(gallery(names));

        activity.findViewById(R.id.tv_check_all).performClick();
        assertEquals("10/10", text(activity, R.id.tv_check_count));
        activity.findViewById(R.id.rl_share_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("最多支持分享9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(rule.backend.lastRequest("goods_short_info"));
    }

    // ---------------------------------------------------------------------------------------------

    private String gallery(String... names) {
        StringBuilder urls = new StringBuilder();
        for (String name : names) {
            urls.append(urls.length() == 0 ? "" : ",").append("\"http://images.example/").append(name).append("\"");
        }
        return "{\"goods_info\":{\"name\":\"保温杯\",\"rebate_count\":\"1.5\",\"share_reward_desc\":\"分享赚\","
                + "\"post_coupon_price\":19.9,\"coupon_discount\":5,\"min_group_price\":24.9},"
                + "\"goods_gallery_urls\":[" + urls + "],\"copy_writing\":\"好杯子\","
                + "\"commit_copy_writing\":\"快来买\",\"order_trace_id\":\"t1\"}";
    }

    private ShareGoodsActivity start(String detail) {
        rule.ok("GET", API, "/v1/goods/share_detail", detail);
        RequestGoodsShareDetail request = new RequestGoodsShareDetail();
        request.goods_sn = "g1";
        request.group_id = "5";
        Intent intent = new Intent(app, ShareGoodsActivity.class);
        intent.putExtra("request_goods_sharedetail_params", request);
        final ShareGoodsActivity activity = Robolectric.buildActivity(ShareGoodsActivity.class, intent).setup().get();
        BackendRule.await(() -> "好杯子".equals(text(activity, R.id.tv_share_desc1)));
        assertEquals("g1", rule.backend.lastRequest("share_detail").url.replaceAll(".*goods_sn=([^&]*).*", "$1"));
        return activity;
    }

    private View item(ShareGoodsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_goods_imgs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
