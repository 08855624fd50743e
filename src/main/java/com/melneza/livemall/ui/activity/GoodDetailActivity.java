/*
 * Shows one product's detail page. It reads the launch extras, builds the views and dialogs, then
 * asks LiveMallApi for the goods info and fills in the price, coupon and rebate labels, the
 * gallery banner, the HTML description and the specification dialog from the response. The same
 * response turns on optional parts: a first-deal bonus with a per-second countdown, a video reward
 * dialog, a sign-up entrance, and a floating circle view whose progress ticks request coin
 * rewards. Buying goes either to the specification dialog or to ProductJumper, depending on src.
 * Sharing opens ShareGoodsDialog, built from the launch pdd params when present and otherwise from
 * this page's fields. An EventBus event with code 95 reloads the detail, and onDestroy tears down
 * the timer, circle window, banner and web view.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.CircleReward;
import com.melneza.livemall.entity.CircleRule;
import com.melneza.livemall.entity.FirstCashBackDetailBean;
import com.melneza.livemall.entity.GoodDetailBean;
import com.melneza.livemall.entity.GoodInfoBean;
import com.melneza.livemall.entity.GoodProducts;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.PddInfo;
import com.melneza.livemall.entity.SpSignEntranceEntry;
import com.melneza.livemall.entity.VideoTriggerReward;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.share.ProductJumper;
import com.melneza.livemall.banner.BannerImageLoader;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.custom.CircleWindowView;
import com.melneza.livemall.ui.custom.CustomDialog;
import com.melneza.livemall.ui.custom.FirstDealBonusDialog;
import com.melneza.livemall.ui.custom.GoodSelectDialog;
import com.melneza.livemall.ui.custom.ShareGoodsDialog;
import com.melneza.livemall.ui.custom.VideoRewardDialog;
import com.melneza.livemall.ui.custom.x5webkit.X5BaseWebView;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.bumptech.glide.Glide;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebSettings;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views, with onClick dispatching on view id. Many fields
 * stay null until the first successful load, so the handlers check goodInfo before acting.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

    private Banner picBanner;
    private TextView priceView;
    private TextView couponView;
    private TextView nameView;
    private X5BaseWebView detailWebView;
    private TextView afterCouponBuyView;
    private TextView afterCouponBuyTwoView;
    private TextView getCouponBuyView;
    private TextView specificationsView;
    private TextView firstDealBonusRuleView;//首单奖励规则
    private LinearLayout shareGoodBuyLayout;
    private RelativeLayout containerLayout;
    private ImageView goodThumbImage;
    private LinearLayout promoterBonusInfoLayout;
    private TextView promoterBonusAmountView;
    private TextView promoterCashView;
    private TextView spSignUpView;
    private LinearLayout superPromoterSignUpLayout;
    private TextView spSignUpTitleView;
    private TextView spSignUpContentView;
    private LinearLayout extraEarnInfoLayout;
    private LinearLayout extraEarnContainer;
    private LinearLayout extraEarnUnselectContainer;
    private TextView extraEarnInfoView;
    private TextView extraEarnInfoUnselectView;
    private LinearLayout extraEarnSpaceLayout;
    private LinearLayout shareAndBuyLayout;
    private LinearLayout shareGetBonusLayout;
    private RelativeLayout firstDealBonusLayout;//首单奖励金布局
    private TextView firstDealBackDetailView;//首单奖励金详情
    private ImageView backImage;
    private GoodSelectDialog specificationsDialog;//商品规格弹窗
    private CustomDialog rulesDialog;//活动规则弹窗
    /**
     * A FirstDealBonusDialog rather than an Android PopupWindow. It is created in findViews and
     * shown from handleDetail only when the response asks for the popup and goodInfo is present.
     */
    private FirstDealBonusDialog popupWindow;

    /**
     * Stays null until showCircleWindow runs, which needs both window attachment and a reward
     * rule, so onStart, onStop and the reward callbacks check it before use.
     */
    private CircleWindowView circleWindowView;
    /**
     * Kept as a field so releaseCircleWindow can remove the same listener instance that
     * showCircleWindow added.
     */
    private CircleWindowView.ProgressListener circleWindowListener;
    /**
     * Goods id sent with the detail request, the buy request, the circle reward request and the
     * share requests.
     */
    private String goodsSn;
    private String goodsName;
    private String recTraceId;
    private String rrMark;
    private String rrSid;
    /**
     * Filled from the broad_cast_room_id extra, which the second start method fills from its
     * roomId argument.
     */
    private String broadCastRoomId;
    private String roomName;
    private String priceText;
    private String couponDiscountText;
    private String shopId;
    private String infoId;
    /**
     * The value "sh" switches buying to the specification dialog and drops the coupon text and the
     * after-coupon price labels.
     */
    private String src;
    private String channelId;
    private String goodsImageUrl;
    private String entrance;//入口来源
    private String brief;
    /**
     * Raw rebate string from the response, shown as-is in promoterBonusAmountView.
     */
    private String rebateCount;
    private String newbieRebateCount;
    private String source;//数据源

    /**
     * Present only when the page was opened through the second start method, and it selects which
     * branch builds the share dialog in onClick.
     */
    private GetPddInfoParams pddParams;
    /**
     * Null until a load succeeds with info; the buy and share clicks return early while it is
     * null.
     */
    private GoodInfoBean goodInfo;

    private VideoRewardDialog videoRewardDialog;
    /**
     * Remaining first-deal time in seconds. It is seeded from the response and decreased by one on
     * each 1000 ms tick of countDownTimer.
     */
    private long timeLeft;//首单倒计时
    /**
     * Current hour, minute and second split of timeLeft.
     */
    private long hours = 0, minutes = 0, seconds = 0;
    /**
     * The split shown last, compared on each tick so unchanged text views are not set again.
     */
    private long lastHours = 0, lastMinutes = 0, lastSeconds = 0;
    private TextView hourView, minuteView, secondView;
    /**
     * Result of the last FloatWindowManager.show call; it stops onAttachedToWindow from showing
     * the circle a second time.
     */
    private boolean floatViewShown;
    /**
     * Set after any circle reward response with data, so onDestroy knows to post the event with
     * code 24.
     */
    private boolean rewardPending;//是否获得过圈圈奖励
    /**
     * Count of circle rewards granted on this page, compared against the rule's circle times to
     * decide whether to keep requesting.
     */
    private int circleRewardCount;
    /**
     * Set in onAttachedToWindow and read at the end of handleDetail, so the circle shows only once
     * both the window and the rule are ready.
     */
    private boolean windowAttached;//是否attachedToWindow
    private CircleRule rewardRule;
    /**
     * Share mode from the response: 1 enables share-to-earn, 0 shows it greyed out with a toast on
     * tap, and 2 hides it in favour of the single buy button.
     */
    private int shareStatus ;

    /**
     * Replaced on each load; empty or null hides the specification entry and makes its click show
     * a toast.
     */
    private List<GoodProducts> productList;//商品规格信息

    private ProductNameConf productNameConf;//传递、统计使用
    /**
     * Map taken from the intent. The buy click writes to_page, cate_name and cate_ids into it
     * directly, so those keys stay in it for later tracking calls and pdd requests.
     */
    private HashMap<String, String> statisticsParams;


    /**
     * Entry from a live room carrying full tracking ids and product name config but no pdd params,
     * so sharing from a page opened this way builds its params from the page's own fields. The
     * keys here must match those read in parseIntent.
     */
    public static void start(Context context, String goodsSn, String broadCastRoomId, String roomName, String recTraceId,
                             ProductNameConf productNameConf, HashMap<String, String> statisticsParams,
                             String rrMark, String rrSid, String src, String infoId, String entrance, String channelId,String source) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("goods_sn", goodsSn);
        intent.putExtra("broad_cast_room_id", broadCastRoomId);
        intent.putExtra("room_name", roomName);
        // ProductNameConf travels as a Serializable and is read back with getSerializableExtra.
        intent.putExtra("product_name_conf", productNameConf);
        intent.putExtra("rec_trace_id", recTraceId);
        intent.putExtra("rr_mark", rrMark);
        intent.putExtra("rr_sid", rrSid);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("goods_detail_statistics_params", statisticsParams);
        intent.putExtra("src", src);
        intent.putExtra("source",source);
        intent.putExtra("info_id", infoId);
        intent.putExtra("entrance", entrance);
        context.startActivity(intent);
    }

    /**
     * Entry that carries a prebuilt GetPddInfoParams and puts roomId under the same room key as
     * the first method. It sets no room name, trace or rr extras and no product name config, so
     * those fields stay null on pages opened this way.
     */
    public static void start(Context context, String goodsSn, String src, String infoId, String entrance,
                             String channelId, HashMap<String, String> statisticsParams, GetPddInfoParams pddInfoParams, String source, String roomId) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("goods_sn", goodsSn);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("src", src);
        intent.putExtra("info_id", infoId);
        intent.putExtra("entrance", entrance);
        intent.putExtra("goods_detail_statistics_params", statisticsParams);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("source", source);
        intent.putExtra("get_pdd_info_params", pddInfoParams);
        intent.putExtra("broad_cast_room_id", roomId);
        context.startActivity(intent);
    }

    /**
     * The retry action on the error layout simply repeats the detail request.
     */
    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        loadGoodDetail();
    }

    /**
     * The order of steps matters. parseIntent must run before initDialogs, because the
     * specification dialog is built from goodsSn, src, the room id and the tracking ids. findViews
     * must run before setClickListeners, because it creates rulesDialog. initDialogs must run
     * before the load, because the response handler calls the specification dialog with no null
     * check.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers before the first request so a code 95 event arriving at any point after
        // creation triggers a reload; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_good_detail);
        parseIntent();//从上一页传来的数据

        findViews();//findViewById以及组件初始化
        setClickListeners();//组件点击事件

        initDialogs();//弹窗初始化设置

        loadGoodDetail();
    }

    /**
     * 弹窗初始化设置
     */
    private void initDialogs() {

        videoRewardDialog = new VideoRewardDialog(this);
        videoRewardDialog.setListener(new VideoRewardDialog.Listener() {
            @Override
            public void onAction(int action) {
                // Only the button action is tracked; any other action from the dialog is ignored.
                if (action == VideoRewardDialog.ACTION_BUTTON) {
                    trackEvent("u_video_ad_popup_click", "live_room_goods_detail");
                }
            }

            @Override
            public void onDismiss() {

            }
        });

        videoRewardDialog.setTitle("感谢您认真浏览商品");
        videoRewardDialog.setSubtitle("多看商品拿更多奖励哟~");
        videoRewardDialog.setType(2);

        // The null guard keeps an existing dialog and its settings. When it is first created, the
        // dialog gets src as its coupon code, plus the room, entrance, tracking ids and product
        // name config.
        if(specificationsDialog == null){
            specificationsDialog = new GoodSelectDialog(this, goodsSn);//商品规格对话框初始化
            specificationsDialog.setCouponCode(src);
            specificationsDialog.setRoomId(broadCastRoomId);//房间号
            specificationsDialog.setEntrance(entrance);
            specificationsDialog.setTrackingIds(recTraceId, rrSid, rrMark);
            specificationsDialog.setProductNameConf(productNameConf);
        }

        // Applied on every call: full width, content height, pinned to the bottom with a slide
        // animation.
        Window dialogWindow = specificationsDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽度、高度
        dialogWindow.setGravity(Gravity.BOTTOM);//对齐方式
        dialogWindow.setWindowAnimations(R.style.AnimBottom);//动画
    }

    /**
     * findViewById以及组件初始化
     */
    private void findViews() {
        extraEarnSpaceLayout = (LinearLayout) findViewById(R.id.ll_extra_earn_space);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        backImage = (ImageView) findViewById(R.id.ic_back);//返回键
        picBanner = (Banner) findViewById(R.id.good_pic_banner);//轮播图
        priceView = (TextView) findViewById(R.id.good_price);//价格
        couponView = (TextView) findViewById(R.id.good_coupon);//优惠券
        nameView = (TextView) findViewById(R.id.good_name);//名字
        detailWebView = (X5BaseWebView) findViewById(R.id.web_good_detail);//商品介绍网页
        afterCouponBuyView = (TextView) findViewById(R.id.after_coupon_buy);//券后购买
        specificationsView = (TextView) findViewById(R.id.good_specifications);//商品规格选择

        //首单奖励规则、倒计时和首单奖励金
        firstDealBonusRuleView = (TextView) findViewById(R.id.first_deal_bonus_rule);//奖励规则
        hourView = (TextView) findViewById(R.id.left_time_hour);//首单时间倒计时
        minuteView = (TextView) findViewById(R.id.left_time_minute);
        secondView = (TextView) findViewById(R.id.left_time_second);

        // Created here rather than in initDialogs, but findViews also runs before the first load,
        // so it exists when the response handler shows it.
        popupWindow = new FirstDealBonusDialog(this);
        firstDealBonusLayout = (RelativeLayout) findViewById(R.id.first_deal_bonus);
        firstDealBackDetailView = (TextView) findViewById(R.id.first_deal_back_detail);//首单奖励金详情
        promoterBonusInfoLayout = (LinearLayout) findViewById(R.id.ll_promoter_bonus_info);
        promoterBonusAmountView = (TextView) findViewById(R.id.promoter_bonus_amount);
        getCouponBuyView = (TextView) findViewById(R.id.get_coupon_buy);
        shareAndBuyLayout = (LinearLayout) findViewById(R.id.ll_share_and_buy);
        afterCouponBuyTwoView = (TextView) findViewById(R.id.after_coupon_buy_two);
        shareGetBonusLayout = (LinearLayout) findViewById(R.id.ll_share_get_bonus);
        promoterCashView = (TextView) findViewById(R.id.every_deal_promoter_cash);
        shareGoodBuyLayout = (LinearLayout) findViewById(R.id.ll_share_good_buy);

        goodThumbImage = (ImageView) findViewById(R.id.good_img_thumb);//商品缩略图
        spSignUpView = (TextView) findViewById(R.id.sp_sign_up);
        superPromoterSignUpLayout = (LinearLayout) findViewById(R.id.super_promoter_sign_up_entrance);
        spSignUpTitleView = (TextView) findViewById(R.id.sp_sign_up_entrance_title);
        spSignUpContentView = (TextView) findViewById(R.id.sp_sign_up_entrance_content);
        extraEarnInfoLayout = (LinearLayout) findViewById(R.id.container_extra_earn_info);
        extraEarnContainer = (LinearLayout) findViewById(R.id.ll_extra_earn_contanier);
        extraEarnUnselectContainer = (LinearLayout) findViewById(R.id.ll_extra_earn_container_unselect);
        extraEarnInfoUnselectView = (TextView) findViewById(R.id.extra_earn_info_unselect);
        extraEarnInfoView = (TextView) findViewById(R.id.extra_earn_info);
        // Shows only a confirm button; its body text is set from the response on each load.
        rulesDialog = new CustomDialog.Builder()
                .withCancelVisible(false)
                .withEnsureText("我知道了")
                .withTitle("活动规则")
                .build(this);

        // JavaScript is enabled, and a wide viewport with overview mode makes the HTML description
        // from the response fit the screen width.
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        // Puts the error layout into the container that the load callbacks pass to showErrorLayout
        // and hideErrorLayout.
        containerLayout.addView(errorLayout);



        // Defaults shown before the response; handleDetail hides afterCouponBuyView again when the
        // share status is 0 or 1.
        afterCouponBuyView.setVisibility(View.VISIBLE);
        extraEarnSpaceLayout.setVisibility(View.VISIBLE);
        shareGoodBuyLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 组件点击事件
     */
    private void setClickListeners() {

        backImage.setOnClickListener(this);
        specificationsView.setOnClickListener(this);
        afterCouponBuyView.setOnClickListener(this);

        firstDealBonusRuleView.setOnClickListener(this);
        shareGetBonusLayout.setOnClickListener(this);
        shareGoodBuyLayout.setOnClickListener(this);

        superPromoterSignUpLayout.setOnClickListener(this);

        // With cancel hidden, the confirm button is the only path here and it just dismisses the
        // dialog.
        rulesDialog.setListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void onEnsure() {
                rulesDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 窗口附着后，若圈圈尚未显示且已有奖励规则，则显示圈圈
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowAttached = true;
        if (!floatViewShown && rewardRule != null) {
            showCircleWindow(rewardRule);
        }
    }

    /**
     * 从上一页传来的数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        goodsSn = intent.getStringExtra("goods_sn");
        broadCastRoomId = intent.getStringExtra("broad_cast_room_id");
        roomName = intent.getStringExtra("room_name");

        productNameConf = (ProductNameConf) getIntent().getSerializableExtra("product_name_conf");
        rrMark = getIntent().getStringExtra("rr_mark");
        rrSid = getIntent().getStringExtra("rr_sid");
        recTraceId = getIntent().getStringExtra("rec_trace_id");
        // Unchecked cast that depends on the sender having put a HashMap under this key.
        statisticsParams = (HashMap<String, String>) getIntent().getSerializableExtra("goods_detail_statistics_params");
        src = getIntent().getStringExtra("src");
        infoId = getIntent().getStringExtra("info_id");
        channelId = getIntent().getStringExtra("channel_id");
        entrance = getIntent().getStringExtra("entrance");
        pddParams = (GetPddInfoParams) intent.getSerializableExtra("get_pdd_info_params");
        source = intent.getStringExtra("source");
    }

    /**
     * Delivered on the main thread. Only code 95 reloads the detail; the codes 27 and 24 that this
     * page posts itself are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData.code == 95) {
            loadGoodDetail();
        }
    }

    /**
     * 详情页
     */
    private void loadGoodDetail() {
        ApiClient.getInstance().create(LiveMallApi.class)
                .getGoodsInfo(goodsSn, broadCastRoomId, channelId, source)
                .enqueue(new NetDataCallback(){
                    @Override
                    protected void success(Object info) {
                        handleDetail((GoodDetailBean) info);
                    }

                    // Returns at once if the activity has gone, so no view is touched on a
                    // finished page. Null data also counts as a failure and shows the error
                    // layout.
                    protected void handleDetail(GoodDetailBean data){
                        if (!ismIsActivityExist()) {
                            return;
                        } else {
                            if (data != null) {
                                hideErrorLayout(containerLayout);

                                // Saved for the specification click and for bindGoodDetail further
                                // down.
                                productList = data.getProduct_list();
                                if (productList == null || productList.size() == 0) {
                                    specificationsView.setVisibility(View.GONE);
                                } else {
                                    specificationsView.setVisibility(View.VISIBLE);
                                }

                                // This local entrance hides the entrance field only inside this
                                // callback, and the field keeps its launch value.
                                SpSignEntranceEntry entrance = data.getSp_sign_entrance();
                                if (entrance != null) {
                                    superPromoterSignUpLayout.setVisibility(View.VISIBLE);
                                    spSignUpTitleView.setText(entrance.title);
                                    spSignUpContentView.setText(entrance.desc);
                                    // Exposure is tracked on every load that has an entrance,
                                    // including reloads triggered by event 95.
                                    com.melneza.livemall.share.EventTracker.trackSignUpBannerExposure(GoodDetailActivity.this, broadCastRoomId, channelId, goodsSn, "goods_detail");
                                } else {
                                    superPromoterSignUpLayout.setVisibility(View.GONE);
                                }

                                goodInfo = data.getInfo();
                                VideoTriggerReward trigger = data.getVideo_trigger_reward();
                                // Picks between the share-and-buy pair and the single buy button.
                                // For example, share 2 shows afterCouponBuyView and hides the
                                // promoter bonus info. A value outside 0 to 2 leaves the layouts
                                // as they were before this load.
                                shareStatus = data.getShare();
                                if (shareStatus == 1) {
                                    shareAndBuyLayout.setVisibility(View.VISIBLE);
                                    afterCouponBuyView.setVisibility(View.GONE);
                                    promoterBonusInfoLayout.setVisibility(View.VISIBLE);
                                    shareGetBonusLayout.setSelected(true);
                                    promoterCashView.setTextColor(getResources().getColor(R.color.color_6A3F1D));
                                } else if (shareStatus == 0) {
                                    shareAndBuyLayout.setVisibility(View.VISIBLE);
                                    afterCouponBuyView.setVisibility(View.GONE);
                                    promoterBonusInfoLayout.setVisibility(View.VISIBLE);
                                    shareGetBonusLayout.setSelected(false);
                                    promoterCashView.setTextColor(getResources().getColor(R.color.color_999999));
                                } else if (shareStatus == 2) {
                                    shareAndBuyLayout.setVisibility(View.GONE);
                                    afterCouponBuyView.setVisibility(View.VISIBLE);
                                    promoterBonusInfoLayout.setVisibility(View.GONE);
                                }

                                // The rules text is refreshed on every load, whether or not the
                                // first-deal block is shown.
                                rulesDialog.setContent(data.getFirst_cashback_rules());//规则内容
                                //首单奖励金
                                FirstCashBackDetailBean firstBean = data.getFirst_cashback_details();
                                if (firstBean != null) {
                                    // The popup needs goodInfo because its amount comes from
                                    // goodInfo's first cashback, not from the details bean.
                                    if (firstBean.isPopup_window() && goodInfo != null) {
                                        popupWindow.setAmount(goodInfo.getFirst_cashback());
                                        popupWindow.show();
                                    }

                                    // The specification dialog shows its own first-deal marker
                                    // when the icon flag is set.
                                    specificationsDialog.setFirstDealBonus(firstBean.isShow_icon());
                                    if (firstBean.isShow_icon()) {
                                        if (goodInfo != null)
                                        firstDealBackDetailView.setText("" + String.format("%.2f", goodInfo.getFirst_cashback()));
                                        firstDealBonusLayout.setVisibility(View.VISIBLE);
                                        // time_left is taken as seconds: updateCountdown splits it
                                        // as seconds, and the ticker takes one off per 1000 ms.
                                        timeLeft = firstBean.getTime_left();
                                        updateCountdown(timeLeft);
                                        // Cancelling before starting restarts the single shared
                                        // timer with a fresh span, so a reload does not leave an
                                        // earlier run going.
                                        countDownTimer.cancel();
                                        countDownTimer.start();
                                    } else {
                                        firstDealBonusLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Shown only when the response has a trigger and the remote config
                                // switch is on, and exposure is tracked each time it is shown.
                                if (trigger != null && AppConfigManager.getInstance().isGoodsVideoTriggerOpen()) {
                                    videoRewardDialog.show();
                                    trackEvent("u_video_ad_popup_expose", "live_room_goods_detail");
                                    videoRewardDialog.setCoin(trigger.getCoin());
                                    videoRewardDialog.setButtonContent(trigger.getButton_content());
                                }

                                if (goodInfo != null) {
                                    rebateCount = goodInfo.getRebate_count();
                                    goodsImageUrl = goodInfo.getGoods_image_url();
                                    String perPrice = goodInfo.getBase_rebate_count();//基础返利
                                    String extraPrice = goodInfo.getExtra_rebate_count();//补贴价格
                                    brief = goodInfo.getBrief();//简短介绍
                                    newbieRebateCount = goodInfo.getNewbie_rebate_count();
                                    // The thumbnail is loaded into goodThumbImage with a
                                    // placeholder shown while the image loads.
                                    Glide.with(GoodDetailActivity.this)
                                            .load(goodsImageUrl)
                                            .placeholder(R.drawable.feed_default_bg)
                                            .into(goodThumbImage);

                                    promoterBonusAmountView.setText(rebateCount);
                                    // The share label uses the base rebate, while
                                    // promoterBonusAmountView above shows the full rebate count.
                                    promoterCashView.setText("分享赚" + perPrice + "元");
                                    String detailUrl = goodInfo.getDetail();
                                    // The detail string goes in as HTML content through loadData;
                                    // it is not loaded as an address despite the local variable's
                                    // name.
                                    detailWebView.loadData(detailUrl, "text/html; charset=UTF-8", null);
                                    List<String> bannerImageList = goodInfo.getGoods_gallery_urls();
                                    loadBanner(bannerImageList);
                                    goodsName = goodInfo.getName();
                                    nameView.setText(goodInfo.getName());
                                    // The price is kept as text, and the after-coupon labels below
                                    // do their arithmetic on the numeric getters.
                                    priceText = "" + goodInfo.getMin_group_price();
                                    priceView.setText(priceText);
                                    shopId = goodInfo.getShop_id();
                                    //设置商品详情几个重要基本值
                                    if (specificationsDialog != null) {
                                        // Gives the specification dialog the shop id from the
                                        // response and the info id from the intent.
                                        specificationsDialog.setShopAndInfo(shopId, infoId);
                                    }

                                    // Only one of the two subsidy rows is visible at a time: the
                                    // selected container when extra is active, otherwise the
                                    // unselect container. For example, extra active with
                                    // extraPrice 1.5 shows the selected row with a 1.5 yuan
                                    // subsidy. An empty extraPrice hides the whole block in either
                                    // case.
                                    if (goodInfo.isExtra_active()) {
                                        if (StringUtils.isEmpty(extraPrice)) {
                                            extraEarnInfoLayout.setVisibility(View.GONE);
                                            extraEarnContainer.setVisibility(View.GONE);
                                        } else {
                                            extraEarnInfoLayout.setVisibility(View.VISIBLE);
                                            extraEarnUnselectContainer.setVisibility(View.GONE);
                                            extraEarnContainer.setVisibility(View.VISIBLE);
                                            extraEarnInfoView.setText("平台补贴" + extraPrice + "元");
                                        }
                                    } else {
                                        if (StringUtils.isEmpty(extraPrice)) {
                                            extraEarnInfoLayout.setVisibility(View.GONE);
                                            extraEarnUnselectContainer.setVisibility(View.GONE);
                                        } else {
                                            extraEarnInfoLayout.setVisibility(View.VISIBLE);
                                            extraEarnContainer.setVisibility(View.GONE);
                                            extraEarnUnselectContainer.setVisibility(View.VISIBLE);
                                            extraEarnInfoUnselectView.setText("平台补贴" + extraPrice + "元");
                                        }
                                    }

                                    // With src "sh", no coupon is shown and both buttons get the
                                    // plain buy-now label.
                                    if (StringUtils.isEqual("sh", src)) {
                                        couponView.setVisibility(View.GONE);
                                        afterCouponBuyView.setText("立即购买");
                                        getCouponBuyView.setText("立即购买");
                                        afterCouponBuyTwoView.setVisibility(View.GONE);
                                    } else {
                                        // The after-coupon price is min_group_price minus
                                        // coupon_discount, shown with two decimals. For example,
                                        // 29.9 minus 5 gives 24.90. A discount of zero or less
                                        // hides the coupon and the second price label.
                                        if (goodInfo.getCoupon_discount() > 0) {
                                            couponView.setVisibility(View.VISIBLE);
                                            couponDiscountText = "" + goodInfo.getCoupon_discount();
                                            couponView.setText("领券后减" + goodInfo.getCoupon_discount() + "元");
                                            afterCouponBuyView.setText("券后 ¥ " + String.format("%.2f", goodInfo.getMin_group_price() - goodInfo.getCoupon_discount()) + " 立即购买");
                                            getCouponBuyView.setText("领券购买");
                                            afterCouponBuyTwoView.setText("券后 ¥ " + String.format("%.2f", goodInfo.getMin_group_price() - goodInfo.getCoupon_discount()));
                                        } else {
                                            couponView.setVisibility(View.GONE);
                                            afterCouponBuyView.setText("立即购买");
                                            getCouponBuyView.setText("立即购买");
                                            afterCouponBuyTwoView.setVisibility(View.GONE);
                                        }
                                    }

                                    // The dialog is bound only when the product has
                                    // specifications, which matches when the specification entry
                                    // is visible.
                                    if(productList!=null&&productList.size()!=0){
                                        specificationsDialog.bindGoodDetail(data);
                                    }

                                }

                                // Kept even when the window is not yet attached, so
                                // onAttachedToWindow can show the circle later.
                                rewardRule = data.getReward_rule();
                                if (windowAttached && rewardRule != null && !isDestroy(GoodDetailActivity.this)) {
                                    showCircleWindow(rewardRule);
                                }

                            } else {
                                // Null data is treated like a failed request.
                                showErrorLayout(containerLayout);
                            }

                        }
                    }
                    @Override
                    protected void fail(int code, String msg) {
                        // The base callback handles the failure first, then the error layout with
                        // its retry is shown.
                        super.fail(code,msg);
                        showErrorLayout(containerLayout);
                    }
                });
    }

    /**
     * Counts whole seconds in timeLeft, one decrement per 1000 ms tick, instead of reading
     * millisUntilFinished. The timer's own span is 3600000 ms, and onFinish starts it again while
     * time remains. Only the timeLeft <= 0 branch hides the bonus layout and posts the
     * expiry event.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3600000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // One second per tick, counted down from the response's seconds rather than taken from
            // millisUntilFinished.
            timeLeft--;
            if (timeLeft <= 0) {

                // Posted once when the countdown runs out; cancel below stops further ticks, so
                // the event is not repeated by this timer.
                EventBus.getDefault().post(new ResultData(27));
                if (firstDealBonusLayout != null) {
                    firstDealBonusLayout.setVisibility(View.GONE);
                }
                // Hides the first-deal marker inside the specification dialog as well as on the
                // page.
                if(specificationsDialog!=null)
                specificationsDialog.setFirstDealBonusVisible(false);
                cancel();
            } else {
                // Splits the remaining seconds. For example, 3725 gives 1 hour, 2 minutes and 5
                // seconds, shown as 01, 02 and 05.
                hours = timeLeft / 3600;
                minutes = (timeLeft / 60) % 60;
                seconds = timeLeft % 60;
                // Each field is rewritten only when its value changed, so most ticks update the
                // seconds view alone.
                if (hourView != null && hours != lastHours) {
                    if (hours < 10) {
                        hourView.setText("0" + hours);
                    } else {
                        hourView.setText("" + hours);
                    }
                }

                if (minuteView != null && minutes != lastMinutes) {
                    if (minutes < 10) {
                        minuteView.setText("0" + minutes);
                    } else {
                        minuteView.setText("" + minutes);
                    }

                }

                if (secondView != null && seconds != lastSeconds) {
                    if (seconds < 10) {
                        secondView.setText("0" + seconds);
                    } else {
                        secondView.setText("" + seconds);
                    }
                }

                // Saved for the next tick's comparison.
                lastHours = hours;
                lastMinutes = minutes;
                lastSeconds = seconds;
            }
        }

        @Override
        public void onFinish() {
            if (timeLeft > 0) {
                start();
            }
        }
    };

    /**
     * Shows the initial split of the given seconds on all three views, using the same zero padding
     * as the ticker. For example, 59 shows 00, 00 and 59. It also seeds the last values so the
     * first tick redraws only the fields that changed.
     */
    private void updateCountdown(long timeLeft) {

        hours = timeLeft / 3600;
        minutes = (timeLeft / 60) % 60;
        seconds = timeLeft % 60;

        lastHours = hours;
        lastMinutes = minutes;
        lastSeconds = seconds;

        if (hourView != null) {
            if (hours < 10) {
                hourView.setText("0" + hours);
            } else {
                hourView.setText("" + hours);
            }
        }

        if (minuteView != null) {
            if (minutes < 10) {
                minuteView.setText("0" + minutes);
            } else {
                minuteView.setText("" + minutes);
            }
        }

        if (secondView != null) {
            if (seconds < 10) {
                secondView.setText("0" + seconds);
            } else {
                secondView.setText("" + seconds);
            }
        }
    }

    /**
     * Sets up the gallery banner. A null or empty list returns early and leaves whatever the
     * banner showed before, which matters on a reload.
     */
    private void loadBanner(List<String> bannerImages) {
        if (bannerImages == null || bannerImages.size() == 0) {
            return;
        }
        picBanner.setImageLoader(new BannerImageLoader());
        picBanner.setImages(bannerImages);
        // Autoplay is off, so the 3000 ms delay only takes effect if autoplay is turned on.
        picBanner.isAutoPlay(false);
        picBanner.setDelayTime(3000);
        picBanner.setBannerStyle(2);
        picBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        // Any exception from starting the banner is caught and dropped, so a banner failure does
        // not stop the rest of the detail from showing.
        try {
            picBanner.start();
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //立即购买
            case R.id.after_coupon_buy:
            // Both buy buttons run the same path, and the tap is ignored until goodInfo has
            // loaded.
            case R.id.ll_share_good_buy:
                if (goodInfo == null) {
                    return;
                }
                // Writes into the shared map in place, so the category keys also reach
                // trackShare's copy and any later tracking that reads this map.
                if (statisticsParams != null) {
                    statisticsParams.put("to_page", "");
                    statisticsParams.put("cate_name", goodInfo.cate_name);
                    statisticsParams.put("cate_ids", goodInfo.cate_ids);
                }
                com.melneza.livemall.track.EventTracker.logEvent("u_click_coinmall_buy", statisticsParams);
                handleBuy();
                break;

            //规则按钮
            case R.id.first_deal_bonus_rule:
                rulesDialog.show();
                break;

            //查看规格
            case R.id.good_specifications:
                // With no specifications, a toast explains why nothing opens.
                if (productList == null || productList.size() == 0) {
                    ToastHelper.showToast(this, "此商品没有可以选择的规格");
                    return;
                }

                if (specificationsDialog != null) {
                    specificationsDialog.show();
                }

                break;

            //返回
            case R.id.ic_back:
                finish();
                break;

            //分享赚钱
            case R.id.ll_share_get_bonus:
                // Share needs goodInfo for the Goods passed to the dialog.
                if (goodInfo == null) {
                    return;
                }

                if(shareStatus==1){
                    // A random UUID with its hyphens removed, leaving 32 hex characters. The same
                    // id goes to the dialog and to trackShare so both can be matched.
                    final String shareSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
                    // When launched with pdd params, the request is filled from them, and a
                    // non-empty from value in the statistics map overwrites their from field.
                    if (pddParams != null) {

                        if (statisticsParams != null && !TextUtils.isEmpty(statisticsParams.get("from"))) {
                            pddParams.from = statisticsParams.get("from");
                        }
                        RequestGoodsShareDetail requestGoodsShareDetail = new RequestGoodsShareDetail();
                        requestGoodsShareDetail.channel_id = pddParams.getChannel_id();
                        requestGoodsShareDetail.broad_cast_room_id = pddParams.getRoom_id();
                        requestGoodsShareDetail.goods_sn = pddParams.getGoods_sn();
                        requestGoodsShareDetail.group_id = pddParams.getGroup_id();
                        requestGoodsShareDetail.rr_sid = pddParams.getRr_sid();
                        requestGoodsShareDetail.rr_mark = pddParams.getRr_mark();
                        requestGoodsShareDetail.rec_trace_id = pddParams.getRec_trace_id();
                        requestGoodsShareDetail.sn = pddParams.getSn();
                        requestGoodsShareDetail.recall_mark = pddParams.getRecall_mark();
                        // Entrance is fixed to goods_detail whatever the launch entrance was.
                        requestGoodsShareDetail.entrance = "goods_detail";
                        requestGoodsShareDetail.product_name_level3 = pddParams.getProduct_name_level3();
                        requestGoodsShareDetail.product_name_level2 = pddParams.getProduct_name_level2();
                        requestGoodsShareDetail.product_name_level1 = pddParams.getProduct_name_level1();
                        requestGoodsShareDetail.product_name = pddParams.getProduct_name();
                        requestGoodsShareDetail.source = source;

                        if (goodInfo == null) {
                            return;
                        }

                        ShareGoodsDialog shareGoodsDialog = new ShareGoodsDialog(this, transformToGoods(goodInfo), pddParams, requestGoodsShareDetail, shareSessionId);
                        shareGoodsDialog.show();
                    } else {
                        // Without launch pdd params, the params are built from page fields. share
                        // is false, position is goods_detail, and the goods name is read from the
                        // displayed name view.
                        GetPddInfoParams pddInfoParams = new GetPddInfoParams();
                        pddInfoParams.cate_name=goodInfo.cate_name;
                        pddInfoParams.cate_ids=goodInfo.cate_ids;
                        pddInfoParams.setGoods_sn(goodsSn);
                        pddInfoParams.setShare(false);
                        pddInfoParams.setRoom_id(broadCastRoomId);
                        pddInfoParams.setRoom_name(roomName);
                        pddInfoParams.setPosition("goods_detail");
                        pddInfoParams.setGoods_name(nameView.getText().toString().trim());
                        pddInfoParams.setSource(source);

                        if (statisticsParams != null && !TextUtils.isEmpty(statisticsParams.get("from"))) {
                            pddInfoParams.from = statisticsParams.get("from");
                        }

                        if (productNameConf != null) {
                            pddInfoParams.setProduct_name(productNameConf.getProduct_name());
                            pddInfoParams.setProduct_name_level1(productNameConf.getProduct_name_level1());
                            pddInfoParams.setProduct_name_level2(productNameConf.getProduct_name_level2());
                            pddInfoParams.setProduct_name_level3(productNameConf.getProduct_name_level3());
                        }

                        // Only room, goods, trace id, entrance, product names and source are set
                        // here; the channel, group and rr fields that the other branch fills are
                        // left unset.
                        RequestGoodsShareDetail requestGoodsShareDetail = new RequestGoodsShareDetail();
                        requestGoodsShareDetail.broad_cast_room_id = broadCastRoomId;
                        requestGoodsShareDetail.goods_sn = goodsSn;
                        requestGoodsShareDetail.rec_trace_id = recTraceId;
                        requestGoodsShareDetail.entrance = "goods_detail";
                        if (productNameConf != null) {
                            requestGoodsShareDetail.product_name_level3 = productNameConf.getProduct_name_level3();
                            requestGoodsShareDetail.product_name_level2 = productNameConf.getProduct_name_level2();
                            requestGoodsShareDetail.product_name_level1 = productNameConf.getProduct_name_level1();
                            requestGoodsShareDetail.product_name = productNameConf.getProduct_name();
                        }
                        requestGoodsShareDetail.source = source;

                        if (goodInfo == null) {
                            return;
                        }

                        ShareGoodsDialog shareGoodsDialog = new ShareGoodsDialog(this, transformToGoods(goodInfo), pddInfoParams, requestGoodsShareDetail, shareSessionId);
                        shareGoodsDialog.show();
                    }

                    // Tracked once in either branch, after the dialog is shown.
                    trackShare(shareSessionId);
                }else{
                    // Status 0 explains why sharing is not available. Any other status does
                    // nothing; for status 2 this layout is hidden anyway.
                    if(shareStatus==0){
                        ToastUtils.showShort("推广员才可以分享商品赚钱哦~");
                    }
                }

                break;
            //超级推广员报名入口
            case R.id.super_promoter_sign_up_entrance:
                // Tracks the click, then opens the rights page with the same room, channel and
                // entrance.
                com.melneza.livemall.share.EventTracker.trackSignUpBannerClick(this, broadCastRoomId, channelId, goodsSn, "goods_detail");
                MyRightsActivity.start(this, broadCastRoomId, channelId, "goods_detail");
                break;
        }
    }

    /**
     * 分享点击埋点
     */
    private void trackShare(String shareSessionId) {
        if (statisticsParams != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.putAll(statisticsParams);
            hashMap.put("entrance", "goods_detail");
            hashMap.put("share_session_id", shareSessionId);
            com.melneza.livemall.track.EventTracker.logEvent("u_goods_share_click", hashMap);
        }
    }

    /**
     * 购买
     */
    private void handleBuy() {

        if (isDestroyed()) {
            return;
        }

        if (StringUtils.isEqual("sh", src)) {
            if (specificationsDialog != null) {
                specificationsDialog.show();
            }
        } else {
            requestPddInfo(false);
        }
    }

    /**
     * Builds GetPddInfoParams from the page fields and hands the jump to ProductJumper. The
     * loading indicator shown here is dismissed in the callback, but only if the page still
     * exists.
     */
    private void requestPddInfo(final boolean isShare) {
        // The fast-click guard runs before showLoading, so repeated taps are turned away with a
        // toast and do not start another request.
        if (UiUtils.isFastClick()) {
            ToastUtils.show(AppContext.getContext(), "请勿频繁点击", Toast.LENGTH_SHORT);
            return;
        }
        showLoading();
        GetPddInfoParams pddInfoParams = new GetPddInfoParams();
        pddInfoParams.setGoods_sn(goodsSn);
        pddInfoParams.setRoom_id(broadCastRoomId);
        pddInfoParams.setChannel_id(channelId);
        pddInfoParams.setShare(isShare);

        pddInfoParams.setSource(source);
        pddInfoParams.setRec_trace_id(recTraceId);
        pddInfoParams.setRr_sid(rrSid);
        pddInfoParams.setRr_mark(rrMark);
        // The default entrance, replaced by the statistics map's entrance when that is non-empty.
        pddInfoParams.setEntrance("live_current_goods");
        if (statisticsParams != null && !TextUtils.isEmpty(statisticsParams.get("entrance"))) {
            pddInfoParams.setEntrance(statisticsParams.get("entrance"));
        }
        if (productNameConf != null) {
            pddInfoParams.setProduct_name(productNameConf.getProduct_name());
            pddInfoParams.setProduct_name_level1(productNameConf.getProduct_name_level1());
            pddInfoParams.setProduct_name_level2(productNameConf.getProduct_name_level2());
            pddInfoParams.setProduct_name_level3(productNameConf.getProduct_name_level3());
        }

        ProductJumper.getInstance().jumpToProduct(this, pddInfoParams, new ProductJumper.PddInfoCallback() {

            @Override
            public void onInfo(PddInfo pddInfo) {
                if (isDestroy(GoodDetailActivity.this)) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (rewardRule != null && circleRewardCount < rewardRule.getCircle_times() && circleWindowView != null) {
            circleWindowView.resumeTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (circleWindowView != null) {
            circleWindowView.pauseTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (rewardPending) {
            EventBus.getDefault().post(new ResultData(24));
        }
        releaseCircleWindow();//清空圈圈
        countDownTimer.cancel();

        try {
            picBanner.releaseBanner();
        } catch (Exception e) {

        }

        detailWebView.clearCache(true);
        detailWebView.clearHistory();
        detailWebView.destroy();
        detailWebView = null;

        EventBus.getDefault().unregister(this);
        GoodsShareHelper.getInstance().release();
    }

    /**
     * 商品详情出现小红包
     */
    private void showCircleWindow(CircleRule rule) {
        // Both callers pass rewardRule, so the open flag checked is that of the rule being shown.
        if (rule == null || !rewardRule.isReward_open()) {
            return;
        }

        try {
            // The page's simple class name goes to the view along with the rule.
            circleWindowView = new CircleWindowView(this, rule, this.getClass().getSimpleName());
            circleWindowView.showRewardBag();
            // A false result leaves the circle unstarted and keeps floatViewShown false, so
            // onAttachedToWindow can try again.
            floatViewShown = FloatWindowManager.getInstance().show(this, circleWindowView, circleWindowView.getPositionX(), circleWindowView.getPositionY());
            if (floatViewShown) {
                // The timer and listener are set up only after the float window is shown, using
                // the layout params FloatWindowManager gives back.
                circleWindowView.setParams(FloatWindowManager.getInstance().getLayoutParams());
                circleWindowView.startTimer();

                circleWindowListener = new CircleWindowView.ProgressListener() {
                    @Override
                    public void onRewardTick(int rewardTime) {
                        // Each reward tick asks for a reward only while the granted count is below
                        // the rule's circle times.
                        if (circleRewardCount < rewardRule.getCircle_times()) {
                            requestCircleReward();
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                    }
                };

                circleWindowView.addProgressListener(circleWindowListener);
            }
        } catch (Exception e) {
            // Any exception while creating or showing the circle is printed and sent to the crash
            // reporter instead of ending the activity.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Submits a reward claim under the goods_detail_circle scene with the room and goods ids and
     * fixed values for the other two arguments. A success with data raises circleRewardCount and
     * shows the coins.
     */
    private void requestCircleReward() {
        ApiClient.getInstance().create(LiveMallApi.class)
                .submitReward("goods_detail_circle",broadCastRoomId,"",-1,goodsSn)
                .enqueue(new NetDataCallback(){
                    @Override
                    protected void success(Object info) {
                        handleReward((CircleReward) info);
                    }
                    protected void handleReward(CircleReward data){

                        if (isDestroy(GoodDetailActivity.this)) {
                            return;
                        }
                        if (data != null) {
                            // The count goes up only when the reward response has data. The first
                            // three rewards appear as flash toasts and later ones inside the
                            // circle view; for example, the fourth reward calls showRewardCoin.
                            circleRewardCount++;
                            if (circleRewardCount <= 3) {
                                ActivityUtils.showFlashToast(AppContext.getContext(),
                                        R.drawable.flash_cion_img_toast, "+" + data.getReward_coin() + "金币", "主播给您发了一个红包");
                            } else {
                                circleWindowView.showRewardCoin(data.getReward_coin());
                            }
                            // Lets onDestroy know that at least one reward was granted.
                            rewardPending = true;
                            // Once the count reaches the rule's circle times, progress is reset,
                            // and onStart no longer resumes the timer.
                            if (circleRewardCount >= rewardRule.getCircle_times()) {
                                circleWindowView.resetProgress();
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        if (isDestroy(GoodDetailActivity.this)) {
                            return;
                        }

                        // Code 1004 only shows a toast and leaves the timer running. Any other
                        // code goes through the base failure handling and pauses the timer.
                        if (1004 == code) {
                            ToastUtils.showShort("网络不稳定");
                        } else {
                            super.fail(code, msg);
                            if (circleWindowView != null) {
                                circleWindowView.pauseTimer();
                            }
                        }
                    }
                });
    }

    /**
     * Saves circle progress, detaches the listener and stops animations, then dismisses the view
     * from FloatWindowManager. dismissView is called even when no circle was ever created. Any
     * exception is printed and sent to the crash reporter.
     */
    private void releaseCircleWindow() {
        try {
            if (circleWindowView != null) {
                circleWindowView.saveProgress();
                circleWindowView.removeProgressListener(circleWindowListener);
                circleWindowView.stopAnimations();
            }
            FloatWindowManager.getInstance().dismissView(circleWindowView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Builds tracking params from TrackParams with all-null arguments, then adds the room from the
     * statistics map, the trace and rr ids, the product names when present, and the given
     * entrance. It is used for the video dialog's exposure and click events.
     */
    private void trackEvent(String event, String entrance) {
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        if (statisticsParams != null) {
            params.put("room_id", statisticsParams.get("room_id"));
            params.put("room_name", statisticsParams.get("room_name"));
        }

        params.put("rec_trace_id", recTraceId);
        params.put("rr_mark", rrMark);
        params.put("rr_sid", rrSid);

        if (productNameConf != null) {
            params.put("product_name", productNameConf.getProduct_name());
            params.put("product_name_level1", productNameConf.getProduct_name_level1());
            params.put("product_name_level2", productNameConf.getProduct_name_level2());
            params.put("product_name_level3", productNameConf.getProduct_name_level3());
        }

        params.put("entrance", entrance);
        com.melneza.livemall.track.EventTracker.logEvent(event, params);
    }

    /**
     * Copies the fields the share dialog uses into a Goods, and returns null for null input. The
     * gallery list is assigned, so both objects refer to the same list.
     */
    public Goods transformToGoods(GoodInfoBean bean) {
        if (bean == null) {
            return null;
        }
        Goods goods = new Goods();
        goods.name = bean.getName();
        goods.coupon_discount = bean.getCoupon_discount();
        goods.min_group_price = bean.getMin_group_price();
        goods.post_coupon_price = bean.post_coupon_price;
        goods.rebate_count = bean.getRebate_count();
        goods.goods_image_url = bean.getGoods_image_url();
        goods.goods_gallery_urls = bean.getGoods_gallery_urls();
        goods.share_reward_desc = bean.share_reward_desc;
        goods.newbie_rebate_count = bean.getNewbie_rebate_count();
        return goods;
    }

    /**
     * No presenter is used; the page makes its requests directly through ApiClient.
     */
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Returns 0 because onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    /**
     * Left empty; onCreate binds the views through findViews instead.
     */
    @Override
    protected void initViews() {

    }

    /**
     * Left empty; onCreate registers the listeners through setClickListeners instead.
     */
    @Override
    protected void setListener() {

    }

    /**
     * Fixed page id for this detail page.
     */
    @Override
    public String getPageId() {
        return "p_goods_detail";
    }
}
