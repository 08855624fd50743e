package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcWebViewActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.dialog.TaobaoAuthDialog;
import com.melneza.testing.BackendRule;
import com.lannevel.baseframe.ui.view.ErrorLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A good's detail and buying it in the outside store its platform names (PDD in the in-app web
 * page, JD through Kepler, Taobao through Baichuan, Taobao authorisation first when asked).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailJumpTest {

    private static final String API = "api.service.example";
    private static final String INFO = "/v1/goods/info";
    private static final String PDD_URL = "/v1/goods/pdd_url_info";

    @Rule
    public BackendRule rule = new BackendRule();

    private Activity openDetail() {
        rule.ok("GET", API, INFO, "{\"info\":{\"name\":\"无线蓝牙耳机\",\"min_group_price\":99.0,"
                + "\"coupon_discount\":10.0,\"goods_image_url\":\"http://images.example/e.png\","
                + "\"goods_gallery_urls\":[\"http://images.example/e1.png\"],\"detail\":\"<p>降噪</p>\","
                + "\"shop_id\":\"s1\"},\"share\":2}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goods_sn", "g-77").putExtra("src", "pdd");
        Activity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.good_name);
        settle(() -> "无线蓝牙耳机".equals(name.getText().toString()));
        return activity;
    }

    private Intent buy(Activity activity, String pddInfo) {
        rule.ok("POST", API, PDD_URL, pddInfo);
        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.after_coupon_buy).performClick();
        settle(() -> rule.backend.lastRequest(PDD_URL) != null);
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Buying twice within 800 ms (UiUtils.isFastClick) is taken for a double tap and ignored. */
    static void waitOutTheDoubleTapGuard() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailShowsTheGoodsFields() {
        Activity activity = openDetail();

        assertTrue(rule.backend.lastRequest(INFO).url.contains("goods_sn=g-77"));
        assertEquals("99.0", ((TextView) activity.findViewById(R.id.good_price)).getText().toString());
        assertEquals("领券后减10.0元", ((TextView) activity.findViewById(R.id.good_coupon)).getText().toString());
        assertEquals("券后 ¥ 89.00 立即购买", ((TextView) activity.findViewById(R.id.after_coupon_buy)).getText().toString());
    }

    @Test
    public void buyingAPddGoodOpensItsPageInTheInAppWebView() {
        Activity activity = openDetail();

        Intent next = buy(activity, "{\"src\":\"pdd\",\"mobile_short_url\":\"http://p.example/m\","
                + "\"we_app_web_view_short_url\":\"http://p.example/w\"}");

        assertTrue(rule.backend.lastRequest(PDD_URL).body.contains("\"goods_sn\":\"g-77\""));
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://p.example/w", next.getStringExtra("url"));
    }

    @Test
    public void buyingAJdGoodGoesThroughKeplerToTheWebView() {
        Activity activity = openDetail();

        Intent next = buy(activity, "{\"src\":\"jd\",\"we_app_web_view_short_url\":\"http://jd.example/item\"}");

        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://jd.example/item", next.getStringExtra("url"));
    }

    @Test
    public void buyingATaobaoGoodOpensBaichuanWhenTaobaoIsInstalled() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        Activity activity = openDetail();

        Intent next = buy(activity, "{\"src\":\"tb\",\"we_app_web_view_short_url\":\"http://tb.example/item\","
                + "\"pid\":\"mm_1\",\"adzone_id\":\"9\"}");

        assertEquals(AlibcWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://tb.example/item", next.getStringExtra("url"));
    }

    @Test
    public void aTaobaoGoodNeedingAuthorisationAsksFirstAndAuthorisesInBaichuan() {
        Activity activity = openDetail();
        rule.ok("POST", API, PDD_URL, "{\"src\":\"tb\",\"need_tb_auth\":true,\"auth_url\":\"http://tb.example/auth\"}");

        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.after_coupon_buy).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof TaobaoAuthDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_auth).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlibcWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://tb.example/auth", next.getStringExtra("url"));
    }

    @Test
    public void aRefusedDetailSaysWhyAndShowsTheErrorLayout() {
        rule.backend.put("GET", API, INFO, "{\"code\":5,\"msg\":\"商品已下架\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goods_sn", "gone");
        Activity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.rl_container);
        settle(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));

        boolean errorShown = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            errorShown |= container.getChildAt(i) instanceof ErrorLayout && container.getChildAt(i).isShown();
        }
        assertTrue(errorShown);
    }
}
