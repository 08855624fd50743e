/*
 * Shows a product order for confirmation, then pays for it through the WeChat SDK. On creation it
 * reads the launch extras, binds the views and fetches the prepaid order that fills in the goods,
 * price, postage and default address. The pay button logs a tracking event and creates the order
 * on the server, and the returned WeChat parameters go to payOrder, which also stores orderId.
 * Once orderId is set, onResume and a matching onNewIntent query the order status. Status 201
 * leads to PaySuccessActivity; any other status opens a bottom dialog with a countdown that can
 * repay the same order, possibly to a new address.
 */
package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import com.melneza.baseutils.UiUtils;
import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.CheckOrderStatus;
import com.melneza.livemall.entity.PreOrder;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.livemall.entity.WXPayIntent;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.bumptech.glide.Glide;
import com.lannevel.baseframe.present.BasePresent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 商品订单确认。
 */

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the address picker opened from the main address row; its result replaces
     * address and redraws that row through showAddress.
     */
    public static final int GET_ADDRESS = 100;
    /**
     * Request code for the address picker opened from the payment dialog; its result replaces
     * address but only rewrites the dialog's address text.
     */
    public static final int GET_ADDRESS_DIALOG = 101;

    private ImageView addressIcon;
    private ConstraintLayout addressLayout;
    private TextView regionView;
    private TextView detailView;
    private TextView nameView;
    private ImageView goodsIcon;
    private TextView goodsDesView;
    private TextView specificationsView;
    private TextView priceView;
    private TextView unitView;
    private TextView couponAmountView;
    private TextView costView;
    private TextView shipTypeView;

    private Group addressInfoGroup;
    private Group couponGroup;
    /**
     * Current shipping address, where null means none is chosen. It is seeded from the prepaid
     * order's default and replaced by picker results, and both order creation and repayment read
     * it.
     */
    private UserAddressList.UserAddress address;
    private String goodsId;
    String goodsName;
    private String productId, recTraceId;
    private String entrance;
    private String rrMark;
    private String extraTag;
    private String roomGoodsType;
    private String roomId;
    private String roomName;
    private String shopId;
    private String infoId;
    /**
     * Per-item price shown in the goods row; actualPrice below is the total shown as cost, passed
     * to PaySuccessActivity and printed on the dialog's pay button.
     */
    private double retailPrice;
    private double actualPrice;
    private ImageView loadingImage;
    private View loadingView;
    private View maskView;
    /**
     * Set only in payOrder when the server returns WeChat parameters; while it is empty, onResume
     * makes no status query.
     */
    private String orderId;
    private RelativeLayout container;
    /**
     * Bound only while a payment dialog has been built; the GET_ADDRESS_DIALOG result writes the
     * chosen address into it.
     */
    private TextView dialogAddressView;
    private TextView remarkContentView;
    private ProductNameConf productNameConf;
    private String src;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: extras must be read before the load uses goodsId and productId, and
        // views can be bound only after setContentView. The load comes last because its callback
        // writes into those views.
        reportPageEnter();
        setContentView(R.layout.activity_confirm_order);
        reportPageLeave();
        isDestroyedApi17();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from WeChat, so a placed order
        // is re-checked each time.
        if (StringUtils.isNotEmpty(orderId)) queryOrderStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose from extra equals this marker triggers a query, and that query
        // relies on orderId already stored by payOrder.
        String from = intent.getStringExtra("from");
        if (StringUtils.isEqual(from, "wx_pay_callbackk")){
            int code = getIntent().getIntExtra("errCode", -1);
            queryOrderStatus();
        }
    }

    /**
     * Copies every launch extra into fields used later by the order request and the tracking
     * event; an extra that is absent leaves its field null.
     */
    private void reportPageEnter() {
        goodsId = getIntent().getStringExtra("");
        productId = getIntent().getStringExtra("product_id");
        recTraceId = getIntent().getStringExtra("rec_trace_id");
        rrMark = getIntent().getStringExtra("rr_mark");
        extraTag = getIntent().getStringExtra("");
        entrance = getIntent().getStringExtra("entrance");
        roomId = getIntent().getStringExtra("room_id");
        roomName = getIntent().getStringExtra("room_name");
        roomGoodsType = getIntent().getStringExtra("room_goods_type");
        shopId = getIntent().getStringExtra("shop_id");
        infoId = getIntent().getStringExtra("info_id");
        src = getIntent().getStringExtra("src");
        productNameConf = (ProductNameConf) getIntent().getSerializableExtra("product_name_conf");
    }

    /**
     * Binds views and click listeners; it must run after setContentView, or findViewById returns
     * null.
     */
    private void reportPageLeave() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        addressIcon = (ImageView) findViewById(R.id.address_icon);
        addressLayout = (ConstraintLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);
        regionView = (TextView) findViewById(R.id.region);
        detailView = (TextView) findViewById(R.id.detail);
        nameView = (TextView) findViewById(R.id.name);
        addressInfoGroup = (Group) findViewById(R.id.address_info_gp);

        goodsIcon = (ImageView) findViewById(R.id.good_icon);
        goodsDesView = (TextView) findViewById(R.id.good_des);
        specificationsView = (TextView) findViewById(R.id.specifications);
        priceView = (TextView) findViewById(R.id.price);
        unitView = (TextView) findViewById(R.id.unit);

        couponAmountView = (TextView) findViewById(R.id.coupon_amount);
        couponGroup = (Group)findViewById(R.id.coupon_gp);

        costView = (TextView) findViewById(R.id.cost);

        findViewById(R.id.pay_btn).setOnClickListener(this);
        shipTypeView = (TextView) findViewById(R.id.ship_type);

        detailView.setText("添加收货地址");
        loadingImage = (ImageView) findViewById(R.id.litemall_loading_layout_iv);
        loadingView = findViewById(R.id.loading_view);
        maskView = findViewById(R.id.mask);
        // On Android, setting even a null click listener makes the view clickable, so the mask
        // swallows taps on the controls beneath it while loading shows.
        maskView.setOnClickListener(null);
        container = (RelativeLayout) findViewById(R.id.container);
        remarkContentView = (TextView) findViewById(R.id.remark_content);
        // Caps the remark at 50 characters; the text is sent as notes when the order is created.
        remarkContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * Offline, it shows the error layout and stops; onRetryClick calls it again. Online, it
     * fetches the prepaid order for goodsId and productId.
     */
    private void isDestroyedApi17() {
        if (!NetworkUtils.isNetworkAvailable(this)){
            showErrorLayout(container);
            return;
        }
        hideErrorLayout(container);
        ApiClient.getInstance().create(LiveMallApi.class).getPrepaidOrder(goodsId, productId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object object) {
                handlePreOrder((PreOrder) object);
            }
            protected void handlePreOrder(PreOrder preOrder){
                // The response can arrive after the activity is gone, so it touches no views
                // unless activityAlive is set.
                if (!activityAlive){
                    return;
                }
                if (preOrder != null){
                    goodsName = preOrder.getGoods_name();
                    goodsDesView.setText(goodsName);
                    String productPicUrl = preOrder.getProduct_pic_url();
                    ImageLoaderUtil.loadImageWithUserAgent(goodsIcon, productPicUrl, R.drawable.goods_default);
                    retailPrice = preOrder.getRetail_price();
                    priceView.setText(retailPrice + "");
                    // Builds "key:value" pairs joined by ";" with no trailing separator; specs
                    // color=red and size=L give "color:red;size:L". An entry that throws is
                    // skipped, and the loop continues.
                    StringBuilder stringBuilder = new StringBuilder();
                    List<PreOrder.ProductSpecificationsBean> productSpecifications = preOrder.getProduct_specifications();
                    if (productSpecifications.size() > 0) {
                        for (int i = 0; i < productSpecifications.size(); i++) {
                            int last = productSpecifications.size() - 1;
                            try {

                                if (i < last) {
                                    PreOrder.ProductSpecificationsBean productSpecificationsBean1 = productSpecifications.get(i);
                                    stringBuilder.append(productSpecificationsBean1.getSpec_key()).append(":").append(productSpecificationsBean1.getSpec_value()).append(";");
                                } else {
                                    PreOrder.ProductSpecificationsBean productSpecificationsBean1 = productSpecifications.get(i);
                                    stringBuilder.append(productSpecificationsBean1.getSpec_key()).append(":").append(productSpecificationsBean1.getSpec_value());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    specificationsView.setText(stringBuilder + "");
                    unitView.setText("");
                    // Postage values of -1 and 0 both leave the text blank. Any other value is
                    // printed as a double in red, so 8 shows as "8.0".
                    double postage = preOrder.getPostage();
                    if (postage != -1) {
                        if (postage == 0) {
                            shipTypeView.setText("");
                        } else {
                            shipTypeView.setText("" + postage);
                            shipTypeView.setTextColor(getResources().getColor(R.color.color_F75658));
                        }
                    } else {
                        shipTypeView.setText("");
                    }
                    actualPrice = preOrder.getActual_price();
                    costView.setText(actualPrice + "");
                    // The server's default address seeds the selection; if it is null, showAddress
                    // draws the add-address state.
                    address = preOrder.getUser_default_address();
                    showAddress();
                }
            }
        });
    }

    @Override
    protected void onRetryClick(View retryView) {
        super.onRetryClick(retryView);
        isDestroyedApi17();
    }

    @Override
    public void onClick(View v) {
        // Handles back, the address row and the pay button; this activity is the listener
        // registered in reportPageLeave.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.address_layout:
                // Passes the current address id only when an address exists; the picker reports
                // back through GET_ADDRESS.
                Intent intent = new Intent(this, SendeeAddressListActivity.class);
                if (address != null) {
                    intent.putExtra("id", address.get_id());
                }
                startActivityForResult(intent, GET_ADDRESS);
                break;
            case R.id.pay_btn:
                // Loading is shown first and then hidden again when there is no address, so no
                // order request goes out without one.
                showLoadingState(true);
                if (address == null) {
                    showLoadingState(false);
                    Toast.makeText(BoxMallApplication.getHostContext(), "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tracking parameters; HashMap accepts the null values of extras that were not
                // supplied.
                HashMap<String, String> originMap = new HashMap<>();
                originMap.put("goods_id", goodsId);
                originMap.put("goods_name", goodsName);
                originMap.put("rec_trace_id", recTraceId);
                originMap.put("entrance", entrance);
                originMap.put("room_name", roomName);
                originMap.put("room_id", roomId);
                if (productNameConf != null){
                    originMap.put("product_name", productNameConf.getProduct_name());
                    originMap.put("product_name_level1", productNameConf.getProduct_name_level1());
                    originMap.put("product_name_level2",productNameConf.getProduct_name_level2());
                    originMap.put("product_name_level3",productNameConf.getProduct_name_level3());
                }
                originMap.put("rec_trace_id", recTraceId);
                originMap.put("rr_mark", rrMark);
                originMap.put("", extraTag);
                EventTracker.logEvent("u_click_origin_pay", originMap);
                // Creates the order only after the tracking event has been logged.
                noteFragmentStateNotSaved();
                break;
        }
    }
    /**
     * Builds the create-order JSON. address is non-null here because onClick returns early without
     * one. org.json's put with a null value removes the key, so missing extras are left out of the
     * body.
     */
    private void noteFragmentStateNotSaved(){
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", UserAccount.getInstance().getUserId());
            params.put("info_id", infoId);
            params.put("shop_id", shopId);
            params.put("address_id", address.get_id());
            params.put("goods_sn", goodsId);
            params.put("product_id", productId);
            params.put("platform", "android");
            params.put("pay_type", "");
            params.put("room_id", roomId);
            params.put("notes", remarkContentView.getText().toString());
            if (productNameConf != null){
                params.put("product_name", productNameConf.getProduct_name());
                params.put("product_name_level1", productNameConf.getProduct_name_level1());
                params.put("product_name_level2",productNameConf.getProduct_name_level2());
                params.put("product_name_level3",productNameConf.getProduct_name_level3());
            }
            params.put("entrance", entrance);
            params.put("rec_trace_id", recTraceId);
            params.put("rr_mark", rrMark);
            params.put("", extraTag);
        } catch (Exception e) {
        }
        String jsonString = params.toString();
        // Posts the JSON body. On success the WXPayIntent goes to payOrder, and both onFailure and
        // complete clear the loading overlay.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString);
        ApiClient.getInstance().create(LiveMallApi.class).createOrder(requestBody).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {
                handlePayIntent((WXPayIntent)o);
            }

            protected void handlePayIntent(WXPayIntent payIntent){
                if (payIntent != null){
                    payOrder(payIntent);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                showLoadingState(false);
            }

            @Override
            protected void complete() {
                super.complete();
                showLoadingState(false);
            }
        });
    }

    /**
     * Acts only when the response carries a WX bean. It registers the app with the app id from
     * resources, but the request itself uses the appid from the server. Any exception is caught
     * and reported with a toast.
     */
    public void payOrder(WXPayIntent wxPayIntent){
        try {
            WXPayIntent.WXBean wx = wxPayIntent.getWX();
            if (wx != null) {
                // Stored before sending, so the status query run on returning from WeChat has an
                // id to ask about.
                orderId = wxPayIntent.getOrder_id();
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                String appId = getResources().getString(R.string.wechat_appid);
                api.registerApp(appId);
                PayReq req = new PayReq();
                req.appId = wx.getAppid();
                req.nonceStr = wx.getNoncestr();
                req.packageValue = wx.getPackageX();
                req.partnerId = wx.getPartnerid();
                req.prepayId = wx.getPrepayid();
                req.sign = wx.getSign();
                req.timeStamp = wx.getTimestamp();
                api.sendReq(req);
                ToastUtils.showShort("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves address unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GET_ADDRESS) {
                if (data != null) {
                    address = (UserAddressList.UserAddress) data.getSerializableExtra("address");
                    // A returned id of -1 counts as no address: the selection is cleared and the
                    // row goes back to the add-address state.
                    if (address.get_id() == -1) {
                        address = null;
                    }
                    showAddress();
                }
            } else if (requestCode == GET_ADDRESS_DIALOG){
                //从弹窗获取地址回来，并且显示
                if (data != null) {
                    // Updates the shared address but redraws only the dialog text. The dialog's
                    // pay button reads this field, so repayment uses the new address.
                    address  = (UserAddressList.UserAddress) data.getSerializableExtra("address");
                    if (address != null) {
                        dialogAddressView.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
                    }
                }
            }
        }
    }

    /**
     * Toggles the address row between two states. With no address, the info group is hidden and
     * the row is 80dp with an add icon and placeholder text. Otherwise it is 115dp and shows the
     * street, the name with the phone, and the province, city and area.
     */
    private void showAddress() {
        if (address == null) {
            addressInfoGroup.setVisibility(View.GONE);
            addressIcon.setImageResource(R.drawable.add_address);
            detailView.setText("添加收货地址");
            ViewGroup.LayoutParams layoutParams = addressLayout.getLayoutParams();
            layoutParams.height = UiUtils.dp2px(this, 80.0F);
            addressLayout.setLayoutParams(layoutParams);
        } else {
            addressInfoGroup.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = addressLayout.getLayoutParams();
            layoutParams.height = UiUtils.dp2px(this, 115.0F);
            addressLayout.setLayoutParams(layoutParams);
            detailView.setText(address.getAddress());
            nameView.setText(address.getName() + "    " + address.getMobile());
            regionView.setText(address.getProvince() + address.getCity() + address.getArea());
            addressIcon.setImageResource(R.drawable.address);
        }

    }
    /**
     * true shows the animated GIF and the tap-absorbing mask. false loads a static bitmap into the
     * same ImageView, which replaces the GIF and stops the animation, and then hides both.
     */
    private void showLoadingState(boolean showLoading) {
        if (showLoading) {
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.loading)).into(loadingImage);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).asBitmap().load(Integer.valueOf(R.drawable.ic_launcher)).into(loadingImage);
            loadingView.setVisibility(View.GONE);
        }
        if (showLoading) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs orderId to be set and shows the loading overlay until one of the branches below hides
     * it.
     */
    private void queryOrderStatus() {
        showLoadingState(true);
        ApiClient.getInstance().create(LiveMallApi.class).getOrderStatus(orderId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {
                handleOrderStatus((CheckOrderStatus)o);
            }

            protected void handleOrderStatus(CheckOrderStatus checkOrderStatus){
                if (checkOrderStatus != null) {
                    // For status 201, a Timer waits 1000 ms and then hides loading, opens
                    // PaySuccessActivity with actualPrice as text and finishes this activity. Any
                    // other status hides loading and shows the payment dialog.
                    if (checkOrderStatus.getOrder_status() == 201) {
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask.run executes on the Timer's background thread, so the
                                // view change is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingState(false);
                                    }
                                });
                                Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccessActivity.class);
                                intent.putExtra("price", actualPrice + "");
                                startActivity(intent);
                                finish();
                            }
                        };
                        timer.schedule(timerTask, 1000);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingState(false);
                            }
                        });
                        showDialogForCash(R.layout.dialog_pay_layout);
                    }
                } else if (activityAlive) {
                    showLoadingState(false);
                }
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                if (activityAlive) {
                    showLoadingState(false);
                }
            }

            @Override
            protected void error(String msg, boolean isNetError) {
                super.error(msg, isNetError);
                if (activityAlive) {
                    showLoadingState(false);
                }
            }
        });
    }

    /**
     * Stops dialogs from stacking when several status queries report an unpaid order, for example
     * one from onResume and one from onNewIntent.
     */
    private boolean dialogShown = false;

    public void showDialogForCash(@LayoutRes int resLayout) {
        if (dialogShown) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(resLayout);
        dialog.setCanceledOnTouchOutside(true);
        //地址
        dialogAddressView = (TextView) dialog.findViewById(R.id.address);
        // The address text and its click handler are set only if the layout has the view and an
        // address exists.
        if (dialogAddressView != null && address != null) {
            dialogAddressView.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            dialogAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳到地址页面去查看。
                    Intent intent = new Intent(ConfirmOrderActivity.this, SendeeAddressListActivity.class);
                    if (address != null) {
                        intent.putExtra("id", address.get_id());
                    }
                    startActivityForResult(intent, GET_ADDRESS_DIALOG);
                }
            });
        }
        //取消
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        cancelView.setText("");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭弹窗。
                dialog.dismiss();
            }
        });
        //剩余时间
        final TextView remainTimeView = (TextView) dialog.findViewById(R.id.remain_time);
        // Counts down 1800000 ms with a tick every 1000 ms, and each tick shows the remaining
        // seconds as HH:MM:SS. For example, millisUntilFinished of 1799500 gives sec 1799 and
        // "00:29:59". The countdown restarts from the full length each time a dialog is built.
        final CountDownTimer timer = new CountDownTimer(1800000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logDebugWithTag("order_countdown_onTick","");
                int sec = (int) (millisUntilFinished / 1000);
                if (remainTimeView != null) {
                    remainTimeView.setText("" + secToHour(sec) + ":" + secToMunite(sec) + ":" + secToScond(sec) + "");
                }
            }

            @Override
            public void onFinish() {
                LogUtils.logDebugWithTag("order_countdown_finish","");
            }
        };
        timer.start();
        TextView pay = (TextView) dialog.findViewById(R.id.pay);
        pay.setText("" + actualPrice);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repays the existing orderId with the currently selected address id; without an
                // address the tap does nothing.
                if (address != null) {//使用新地址来发起支付。
                    requestPayIntent(orderId, address.get_id());
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Any dismissal, whether by cancel, an outside touch or back, stops the countdown,
        // finishes this activity and clears dialogShown. timer is final and assigned, so the body
        // always runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                    finish();
                    dialogShown = false;
                }
            }
        });
        dialog.show();
        dialogShown = true;
    }

    /**
     * Whole hours by integer division; 3725 seconds gives 1, shown as "01".
     */
    public static String secToHour(int time) {
        int hours = time / 60 / 60;
        return unitFormat(hours);

    }

    /**
     * Minutes within the hour; 3725 / 60 = 62, and 62 % 60 = 2 gives "02".
     */
    public static String secToMunite(int time) {
        int minutes = time / 60 % 60;
        return unitFormat(minutes);
    }

    /**
     * Subtracts whole hours and minutes from the total; 3725 - 3600 - 120 = 5 gives "05". For
     * non-negative input this equals time % 60.
     */
    public static String secToScond(int time) {
        int hours = time / 60 / 60;
        int minutes = time / 60 % 60;
        int second = time - hours * 60 * 60 - minutes * 60;
        return unitFormat(second);
    }

    /**
     * Zero-pads only 0 to 9; other values are left as they are, so 7 gives "07", 125 gives "125"
     * and -3 gives "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Repays an already created order. order_id is sent only when non-empty and address_id only
     * when non-zero. Success goes back into payOrder, which overwrites orderId with the id the
     * server returns; failure shows a toast. This path shows no loading overlay.
     */
    private void requestPayIntent(String orderId, int addressId) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", UserAccount.getInstance().getUserId());
            params.put("platform", "android");
            params.put("pay_type", "");
            if (StringUtils.isNotEmpty(orderId)) {
                params.put("order_id", orderId);
            }
            if (addressId != 0) {
                params.put("address_id", addressId);
            }
        } catch (Exception e) {
        }
        String jsonString = params.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString);
        ApiClient.getInstance().create(LiveMallApi.class).payExistingOrder(requestBody).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object o) {
                handlePayIntent((WXPayIntent)o);
            }
            protected void handlePayIntent(WXPayIntent payIntent){
                if (payIntent != null){
                    payOrder(payIntent);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                Toast.makeText(BoxMallApplication.getHostContext(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns no presenter.
     */
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Returns 0; the layout is instead set by the explicit setContentView call in onCreate.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    /**
     * Left empty; view binding happens in reportPageLeave.
     */
    @Override
    protected void initViews()
    {

    }

    /**
     * Left empty; listeners are attached in reportPageLeave and showDialogForCash.
     */
    @Override
    protected void setListener()
    {

    }

    /**
     * Returns null as the page id.
     */
    @Override
    public String getPageId()
    {
        return null;
    }
}
