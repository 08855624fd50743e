package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other product's detail screen: it shows its good from the backend and buying opens the
 * store link in the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteMallItemDetailTest {

    private static final String API = "api.service.example";
    private static final String DETAIL = "/v1/litemall/goods_detail";
    private static final String PDD_URL = "/v1/litemall/pdd_url";

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void showsItsGoodAndBuyingOpensTheStoreLink() {
        SignedIn.as("{\"user_id\":\"u5\",\"yid\":\"y5\",\"accid\":\"acc5\",\"token\":\"t5\",\"nick_name\":\"Lin\"}");
        rule.backend.put("POST", API, DETAIL, "{\"code\":1,\"data\":{\"info\":{\"goods_gallery_urls\":[],"
                + "\"detail\":\"<p>好物</p>\",\"counter_price\":129.0,\"min_normal_price\":99.0,"
                + "\"min_group_price\":89.0,\"name\":\"保温杯\",\"brief\":\"316 不锈钢\","
                + "\"favorite\":{\"has_favorite\":1}},\"specificationList\":[],\"productList\":[]}}");
        rule.backend.put("POST", API, PDD_URL, "{\"code\":1,\"data\":{\"we_app_web_view_short_url\":\"http://p.example/w\","
                + "\"mobile_short_url\":\"http://p.example/m\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteMallItemDetailActivity.class)
                .putExtra("id", "lm-3").putExtra("rec_trace_id", "tr-1");
        Activity activity = Robolectric.buildActivity(LiteMallItemDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        settle(() -> "保温杯".equals(title.getText().toString()));

        assertTrue(rule.backend.lastRequest(DETAIL).body.contains("\"goods_sn\":\"lm-3\""));
        assertEquals("¥129.0", ((TextView) activity.findViewById(R.id.original_price)).getText().toString());
        assertEquals("89.0", ((TextView) activity.findViewById(R.id.retial_price_tv)).getText().toString());
        assertEquals("立即购买", ((TextView) activity.findViewById(R.id.like_tv)).getText().toString());

        // an already liked good: tapping like buys it
        GoodDetailJumpTest.waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.like_ll).performClick();
        settle(() -> rule.backend.lastRequest(PDD_URL) != null);
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertTrue(rule.backend.lastRequest(PDD_URL).body.contains("\"user_id\":\"u5\""));
        assertEquals(X5WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://p.example/w", next[0].getStringExtra("url"));
    }
}
