package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.livemall.wxapi.WXPayEntryActivity;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;
import com.melneza.testing.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A spec opens the order confirmation; confirming creates the order and asks WeChat Pay; WeChat's
 * answer (WXPayEntryActivity) makes the app check the order and show success, or leave it to pay later.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private static final String API = "api.service.example";
    private static final String PREPAID = "/v1/order/prepaid";
    private static final String PAY = "/v1/order/pay";
    private static final String CONTINUE = "/v1/order/continue_pay";
    private static final String STATUS = "/v1/order/status";
    private static final String WX = "{\"order_id\":\"o-1\",\"WX\":{\"appid\":\"wx1\",\"partnerid\":\"pt\","
            + "\"prepayid\":\"pre-1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        WeChat.install();
        SignedIn.as("{\"user_id\":\"u5\",\"yid\":\"y5\",\"accid\":\"acc5\",\"token\":\"t5\",\"nick_name\":\"Lin\"}");
    }

    private static Intent next(Activity activity) {
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void choosingASpecOpensTheConfirmationForThatProduct() {
        rule.ok("GET", API, "/v1/goods/info", "{\"info\":{\"name\":\"保温杯\",\"min_group_price\":99.0,"
                + "\"shop_id\":\"s1\"},\"share\":2,"
                + "\"specification_list\":[{\"spec_key\":\"颜色\",\"value_list\":[{\"_id\":\"v1\",\"spec_value\":\"黑色\"},"
                + "{\"_id\":\"v2\",\"spec_value\":\"白色\"}]}],"
                + "\"product_list\":[{\"_id\":\"p1\",\"quantity\":5,\"origin_price\":99.0,\"specifications\":[{\"_id\":\"v1\",\"spec_value\":\"黑色\"}]},"
                + "{\"_id\":\"p2\",\"quantity\":3,\"origin_price\":109.0,\"specifications\":[{\"_id\":\"v2\",\"spec_value\":\"白色\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goods_sn", "g-1").putExtra("src", "").putExtra("info_id", "i-1");
        Activity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        TextView specs = activity.findViewById(R.id.good_specifications);
        settle(specs::isShown);

        specs.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView tags = dialog.findViewById(R.id.rv_tag_list);
        settle(() -> tags.getChildCount() == 1);
        TagFlowLayout colours = tags.getChildAt(0).findViewById(R.id.specification_tag);
        colours.getChildAt(1).performClick();
        assertEquals("109.0", ((TextView) dialog.findViewById(R.id.current_coupon_price)).getText().toString());
        dialog.findViewById(R.id.coupon_and_buy).performClick();

        Intent confirm = next(activity);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("p2", confirm.getStringExtra("product_id"));
        assertEquals("s1", confirm.getStringExtra("shop_id"));
    }

    @Test
    public void specsWhoseFirstValuesMakeNoProductOpenOnTheFirstProduct() {
        rule.ok("GET", API, "/v1/goods/info", "{\"info\":{\"name\":\"保温杯\",\"min_group_price\":99.0,"
                + "\"shop_id\":\"s1\"},\"share\":2,"
                + "\"specification_list\":[{\"spec_key\":\"颜色\",\"value_list\":[{\"_id\":\"v1\",\"spec_value\":\"黑色\"},"
                + "{\"_id\":\"v2\",\"spec_value\":\"白色\"}]},{\"spec_key\":\"容量\",\"value_list\":["
                + "{\"_id\":\"v3\",\"spec_value\":\"大\"},{\"_id\":\"v4\",\"spec_value\":\"小\"}]}],"
                + "\"product_list\":[{\"_id\":\"p1\",\"quantity\":5,\"origin_price\":99.0,\"specifications\":["
                + "{\"_id\":\"v1\",\"spec_value\":\"黑色\"},{\"_id\":\"v4\",\"spec_value\":\"小\"}]},"
                + "{\"_id\":\"p2\",\"quantity\":3,\"origin_price\":109.0,\"specifications\":["
                + "{\"_id\":\"v2\",\"spec_value\":\"白色\"},{\"_id\":\"v3\",\"spec_value\":\"大\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goods_sn", "g-1").putExtra("src", "").putExtra("info_id", "i-1");
        Activity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        TextView specs = activity.findViewById(R.id.good_specifications);
        settle(specs::isShown);

        specs.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("99.0", ((TextView) dialog.findViewById(R.id.current_coupon_price)).getText().toString());
        assertEquals("黑色小", ((TextView) dialog.findViewById(R.id.tag_select_result)).getText().toString());
    }

    private ActivityController<ConfirmOrderActivity> openConfirmation(String address) {
        rule.ok("GET", API, PREPAID, "{\"goods_name\":\"保温杯 白色\",\"retail_price\":109.0,\"actual_price\":109.0,"
                + "\"postage\":0,\"product_specifications\":[{\"spec_key\":\"颜色\",\"spec_value\":\"白色\"}]"
                + (address == null ? "" : ",\"user_default_address\":" + address) + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("product_id", "p2").putExtra("shop_id", "s1");
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup();
        TextView goods = controller.get().findViewById(R.id.good_des);
        settle(() -> "保温杯 白色".equals(goods.getText().toString()));
        return controller;
    }

    private static final String HOME = "{\"_id\":7,\"name\":\"林\",\"mobile\":\"13800000000\",\"province\":\"浙江\","
            + "\"city\":\"杭州\",\"area\":\"西湖\",\"address\":\"文三路 1 号\",\"is_default\":1}";

    private ActivityController<ConfirmOrderActivity> confirmAndPay() {
        ActivityController<ConfirmOrderActivity> controller = openConfirmation(HOME);
        Activity activity = controller.get();
        assertEquals("文三路 1 号", ((TextView) activity.findViewById(R.id.detail)).getText().toString());
        assertEquals("浙江杭州西湖", ((TextView) activity.findViewById(R.id.region)).getText().toString());

        rule.ok("POST", API, PAY, WX);
        activity.findViewById(R.id.pay_btn).performClick();
        settle(() -> rule.backend.lastRequest(PAY) != null);
        settle(() -> !activity.findViewById(R.id.loading_view).isShown());
        String body = rule.backend.lastRequest(PAY).body;
        assertTrue(body, body.contains("\"address_id\":7") && body.contains("\"product_id\":\"p2\""));
        PayReq req = WeChat.awaitPay();
        assertEquals("wx1/pt/pre-1/Sign=WXPay/n/1/s", req.appId + "/" + req.partnerId + "/" + req.prepayId + "/"
                + req.packageValue + "/" + req.nonceStr + "/" + req.timeStamp + "/" + req.sign);
        return controller;
    }

    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "pre-1";
        return resp;
    }

    /** WeChat answers WXPayEntryActivity with a PayResp. */
    private Intent weChatAnswers(int errCode) {
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChat.answer(WXPayEntryActivity.class, resp(errCode))).setup().get();
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void paidOrderShowsThePaySuccessScreen() {
        ActivityController<ConfirmOrderActivity> controller = confirmAndPay();

        rule.ok("GET", API, STATUS, "{\"order_status\":201}");
        Intent back = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals(ConfirmOrderActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);

        Intent success = next(controller.get());
        assertTrue(rule.backend.lastRequest(STATUS).url.contains("order_id=o-1"));
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("109.0", success.getStringExtra("price"));

        Activity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("109.0", ((TextView) paid.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void cancelledPaymentSaysSoAndLeavesTheOrderToPayLater() {
        ActivityController<ConfirmOrderActivity> controller = confirmAndPay();

        rule.ok("GET", API, STATUS, "{\"order_status\":101}");
        Intent back = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        controller.newIntent(back);
        settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay) != null);

        rule.ok("POST", API, CONTINUE, WX);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        settle(() -> rule.backend.lastRequest(CONTINUE) != null);
        String body = rule.backend.lastRequest(CONTINUE).body;
        assertTrue(body, body.contains("\"order_id\":\"o-1\"") && body.contains("\"address_id\":7"));
    }

    @Test
    public void aFailedStatusCheckTakesTheLoadingViewAway() {
        ActivityController<ConfirmOrderActivity> controller = confirmAndPay();
        Activity activity = controller.get();

        controller.newIntent(weChatAnswers(BaseResp.ErrCode.ERR_OK));
        settle(() -> rule.backend.lastRequest(STATUS) != null);
        settle(() -> !activity.findViewById(R.id.loading_view).isShown() && !activity.findViewById(R.id.mask).isShown());
    }

    @Test
    public void anEmptyStatusAnswerTakesTheLoadingViewAway() {
        ActivityController<ConfirmOrderActivity> controller = confirmAndPay();
        Activity activity = controller.get();

        rule.ok("GET", API, STATUS, "null");
        controller.newIntent(weChatAnswers(BaseResp.ErrCode.ERR_OK));
        settle(() -> rule.backend.lastRequest(STATUS) != null);
        settle(() -> !activity.findViewById(R.id.loading_view).isShown() && !activity.findViewById(R.id.mask).isShown());
    }

    private static final String WORK = "{\"_id\":8,\"name\":\"王\",\"mobile\":\"13900000000\",\"province\":\"上海\","
            + "\"city\":\"上海\",\"area\":\"浦东\",\"address\":\"世纪大道 2 号\",\"is_default\":0}";

    @Test
    public void backFromTheAddressListKeepsTheAddressChosenBefore() {
        ActivityController<ConfirmOrderActivity> controller = openConfirmation(HOME);
        Activity activity = controller.get();
        activity.findViewById(R.id.address_layout).performClick();
        shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK,
                new Intent().putExtra("address", new Gson().fromJson(WORK, UserAddressList.UserAddress.class)));
        assertEquals("世纪大道 2 号", ((TextView) activity.findViewById(R.id.detail)).getText().toString());

        rule.ok("GET", API, "/v1/user/address", "{\"address_list\":[" + HOME + "," + WORK + "]}");
        activity.findViewById(R.id.address_layout).performClick();
        Intent open = next(activity);
        Activity list = Robolectric.buildActivity(SendeeAddressListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        settle(() -> rows.getChildCount() == 2);
        list.onBackPressed();
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals("世纪大道 2 号", ((TextView) activity.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void failedPaymentSaysSo() {
        confirmAndPay();

        weChatAnswers(BaseResp.ErrCode.ERR_COMM);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerNotFromWeChatStartsNoStatusCheck() {
        confirmAndPay();
        Bundle bare = new Bundle();
        resp(BaseResp.ErrCode.ERR_OK).toBundle(bare);

        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bare)).setup().get();

        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void withoutAnAddressNoOrderIsCreated() {
        ActivityController<ConfirmOrderActivity> controller = openConfirmation(null);
        Activity activity = controller.get();
        assertEquals("添加收货地址", ((TextView) activity.findViewById(R.id.detail)).getText().toString());

        activity.findViewById(R.id.pay_btn).performClick();
        settle(() -> true);

        assertNull(rule.backend.lastRequest(PAY));
    }
}
