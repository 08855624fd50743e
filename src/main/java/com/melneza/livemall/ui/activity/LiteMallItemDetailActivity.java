/*
 * Shows one mall goods item. loadGoodsDetail fetches the item by goods_sn and fills a banner, an
 * HTML detail WebView, the prices and a list of specifications. The user rates the item like or
 * unlike through reportLikeAction, and a liked item can then be bought through proceedToBuy and
 * jumpToWx. ReadConfig's read type decides how rating is gated: type 1 uses a ReadTimerController
 * with its own overlay view and the readAllowed delay, and type 0 uses TimerFloatManager and
 * ReadProgressHelper. Touches, an idle timer, and screen and background broadcasts pause and
 * resume the reading controller, while likeState (1 like, 0 unlike, 2 neither) drives the bottom
 * bar through updateLikeState.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.GlobalConfig;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.DialogItem;
import com.melneza.livemall.entity.LiteMallChosenData2;
import com.melneza.livemall.entity.LiteMallChosenDetailData2;
import com.melneza.livemall.entity.LiteMallGeneralChosenData2;
import com.melneza.livemall.entity.LiteMallProductData2;
import com.melneza.livemall.netease.custom.player.AdvanceTextureView;
import com.melneza.livemall.ui.custom.LiteMallTabFLowGruop;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.floatwindow.ReadFloatView;
import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.banner.BannerImageLoader;
import com.melneza.livemall.helper.ReadConfig;
import com.melneza.livemall.helper.ReadFloatViewBuilder;
import com.melneza.livemall.helper.ReadProgressHelper;
import com.melneza.livemall.helper.ReadTimerController;
import com.melneza.livemall.helper.TimerFloatManager;
import com.melneza.livemall.netease.activity.LivePlayerManager;
import com.melneza.livemall.netease.custom.player.HandlerThreadPool;
import com.melneza.livemall.netease.custom.player.ScaleMode;
import com.melneza.livemall.permission.PermissionRequest;
import com.melneza.livemall.permission.annotation.OnMPermissionDenied;
import com.melneza.livemall.permission.annotation.OnMPermissionGranted;
import com.melneza.livemall.permission.annotation.OnMPermissionNeverAskAgain;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.DialogHelper;
import com.melneza.livemall.share.PriceUtil;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.zhy.view.flowlayout.TagAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks write most of the fields that the click handlers and the spec dialog later
 * read, so until loadGoodsDetail succeeds those handlers see only defaults. Views are bound to
 * this class through bindClickListeners, and onClick dispatches on the view id.
 */
public class LiteMallItemDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout container;
    private ImageView backButton;
    private Banner banner;
    /**
     * Refilled from goods_gallery_urls on every successful load. It is cleared first, so a reload
     * does not append duplicates.
     */
    private ArrayList<String> galleryUrls = new ArrayList<String>();
    private WebView detailWebView;
    /**
     * This is the price shown as the current price. loadGoodsDetail writes it before the favorite
     * block, so updateOriginalPriceLabel and updateBottomByState already read the new value.
     */
    private double minGroupPrice;
    private TextView titleText;
    private String goodsName;
    private TextView originalPriceText;
    private TextView retailPriceText;
    private LinearLayout couponLayout;
    private TextView couponDiscountText;
    /**
     * Holds an empty string when the response has no rebate_count, because optString is used; that
     * empty value hides the coupon row.
     */
    private String rebateCount;

    private RelativeLayout specLayout;
    /**
     * Holds one entry per specification group, in response order. The position of an entry is also
     * its index in selectedIndexes and the tag of its flow group in the spec dialog.
     */
    private ArrayList<LiteMallGeneralChosenData2> specGroups = new ArrayList<>();
    /**
     * Holds every purchasable combination. findMatchingProduct searches it in order, and the first
     * match wins.
     */
    private ArrayList<LiteMallProductData2> productList = new ArrayList<>();
    /**
     * coinPrice, cashPrice, imageUrl, selectedSpecs, productId, goodsId and originPrice are
     * overwritten by each successful findMatchingProduct. showDialogForCash reads them when it
     * opens.
     */
    private double coinPrice;
    private double cashPrice;
    private String[] selectedSpecs;
    private String imageUrl;
    private String productId;
    private String goodsId;
    private double originPrice;
    //微信跳转
    private String wxJumpUrl;
    //拼多多跳转
    private String pddJumpUrl;
    /**
     * Coupon amount taken from the intent. When it is non-empty it must parse as a double, because
     * updateOriginalPriceLabel and updateDiscountPrice call Double.valueOf on it.
     */
    private String couponDiscount;
    private String brief;
    private String goodsSn;
    private String recTraceId;
    private LinearLayout unlikeLayout;
    private LinearLayout likeLayout;
    private TextView likeBriefText;
    private TextView unlikeBriefText;
    private ImageView likeIcon;
    private ImageView unlikeIcon;
    private LinearLayout contentView;
    private LinearLayout emptyView;
    private View netErrorView;
    private TextView reloadButton;
    private TextView middleTopText;
    private TextView middleBottomText;
    private TextView middleTopBackText;
    private LinearLayout bottomLayout;
    private TextView likeText;
    private LinearLayout likeButtonLayout;
    private TextView midBriefText;
    private TextView likeBriefLijianText;
    private LinearLayout likeContainer;
    private NestedScrollView scrollView;
    private FrameLayout mainContainer;
    private View frontView;
    private View backView;
    private String itemName;
    /**
     * 0x0078 is 120. The same code tags the three permission callbacks near the end of the class.
     */
    public static final int READ_PHONE_INFO_PERMISSION_REQUEST_CODE = 0x0078;
    private String productName;
    /**
     * 详情页滑动埋点标识
     */
    private boolean scrolled = false;
    /**
     * Holds 1 for liked, 0 for not liked and 2 for neither, as the load response's comment states.
     * It becomes -1 when has_favorite is missing, and -1 matches none of the branches in
     * updateLikeState's helpers.
     */
    private int likeState;
    private FloatButtonReceiver floatButtonReceiver;
    private TextView middleBottomDescText;
    private View loadingView;
    private ImageView loadingIcon;
    private String favoriteRewardCoin;
    private String notFavoriteRewardCoin;
    private String wxOpenUrl;
    private String pddOepnUrl;

    @Override
    public String getPageId() {
        return "p_goods_detail";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentViewXmlId returns 0 and the layout is set here instead.
        setContentView(R.layout.litemall_item_detail_activity2);
        goodsSn = getIntent().getStringExtra("id");
        wxOpenUrl = getIntent().getStringExtra("wx_open_url");
        pddOepnUrl = getIntent().getStringExtra("pdd_oepn_url");
        recTraceId = getIntent().getStringExtra("rec_trace_id");
        itemName = getIntent().getStringExtra("name");
        // Seeding the jump URLs from the intent lets proceedToBuy skip the fetchPddUrl request
        // when both are present.
        wxJumpUrl = wxOpenUrl;
        pddJumpUrl = pddOepnUrl;
        // 拼多多跳链卷后金额接收
        couponDiscount = getIntent().getStringExtra("pdd_coupon_discount_s");
        productName = getIntent().getStringExtra("product_name");

        // With the delay switch on, rating in read type 1 is blocked until the timer fires after
        // getRandomInt() seconds, which is 5 to 10. readAllowed then flips from false to true on
        // the Timer's own thread.
        if (ReadConfig.getInstance().getDelaySwitch() == 1) {
            readAllowed = false;
            delayTimer = new Timer();
            delayTask = new TimerTask() {
                @Override
                public void run() {
                    readAllowed = true;
                }
            };
            delayTimer.schedule(delayTask, getRandomInt() * 1000);
        }
        // Receivers are registered first and unregistered in onDestroy. The screen and background
        // receivers touch readController, which may still be null at this point, and both check
        // for null.
        registerReceivers();

        // initViews must run before bindClickListeners, which dereferences the views it finds. It
        // must also run before showStateViews and loadGoodsDetail, which write to those views.
        initViews();
        bindClickListeners();
        // 初始化阅读模式
        initReadController();
        // Shows only the loading view while the detail request is in flight; the callback then
        // switches to the content view or the error view.
        showStateViews(false, true, false, false);
        loadGoodsDetail();
    }

    @Override
    protected void setListener() {
    }

    /**
     * No presenter is used; every network call is made directly in this class through ApiClient.
     */
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    /**
     * float_btn_result and the screen actions go through the activity's registerReceiver, while
     * background_alert goes through LocalBroadcastManager. onDestroy must therefore unregister
     * each receiver with the manager it was registered with.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("float_btn_result");
        floatButtonReceiver = new FloatButtonReceiver();
        registerReceiver(floatButtonReceiver, filter);
        screenReceiver =new ScreenStateReceiver();
        registerScreenReceiver();
        backgroundReceiver =new BackgroundAlertReceiver();
        registerBackgroundReceiver();
    }
    private void registerScreenReceiver(){
        IntentFilter screenFilter =new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT arrives after unlock, and it is where ScreenStateReceiver resumes reading;
        // SCREEN_ON only logs.
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver,screenFilter);

    }

    private void registerBackgroundReceiver(){
        IntentFilter filter =new IntentFilter();
        filter.addAction("background_alert");
        // Registered on the application context's LocalBroadcastManager; onDestroy unregisters it
        // from the same instance.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(backgroundReceiver,filter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // TimerFloatManager is used only in read type 0 and only for logged-in users.
        // onDetachedFromWindow, onResume and onPause test the same condition, so attach, resume,
        // pause and detach are called as a matching set.
        if(UserAccount.getInstance().isLoggedIn() && ReadConfig.getInstance().getReadType() == 0){
            TimerFloatManager.getInstance().attach(AppContext.getContext(), this, "litemal_item_detail");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(UserAccount.getInstance().isLoggedIn() && ReadConfig.getInstance().getReadType() == 0){
            TimerFloatManager.getInstance().detach();
        }

    }

    /**
     * Each of these routes to onClick. The reload button gets its own listener inside initViews.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        specLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        unlikeLayout.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        //main
        likeBriefLijianText = findViewById(R.id.like_brief_tv_lijian);
        banner = findViewById(R.id.banner);
        backButton = findViewById(R.id.back_btn);
        detailWebView = findViewById(R.id.webview);
        couponLayout = findViewById(R.id.coupon_ll);
        retailPriceText = findViewById(R.id.retial_price_tv);
        originalPriceText = findViewById(R.id.original_price);
        titleText = findViewById(R.id.title);
        couponDiscountText = findViewById(R.id.pdd_coupon_discount);
        specLayout = findViewById(R.id.spce_rl);
        unlikeBriefText = findViewById(R.id.unlike_brief_tv);
        likeBriefText = findViewById(R.id.like_brief_tv);
        likeLayout = findViewById(R.id.like_ll);
        unlikeLayout = findViewById(R.id.unlike_ll);
        unlikeIcon = findViewById(R.id.unlike_iv);
        likeIcon = findViewById(R.id.like_iv);
        likeContainer = findViewById(R.id.like_container);
        mainContainer = findViewById(R.id.main_fl_container);
        backView = findViewById(R.id.litemall_bottom_view_back);
        frontView = findViewById(R.id.litemall_bottom_view_front);
        container = findViewById(R.id.container);
        initTitleViews();
        initAnimators();
        setCardCameraDistance();
        // JavaScript is enabled for the HTML passed to loadData. A wide viewport together with
        // overview mode scales the page to fit the WebView's width.
        WebSettings settings = detailWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //bottom
        bottomLayout = findViewById(R.id.litemall_itemdetail_bottom_type_two_ll);
        likeText = findViewById(R.id.like_tv);
        likeButtonLayout = findViewById(R.id.ll_like);
        midBriefText = findViewById(R.id.mid_brief_tv);
        contentView = findViewById(R.id.content_view);
        reloadButton = findViewById(R.id.reload_btn);
        // Reload sends the request again without switching back to the loading view.
        // loadGoodsDetail clears its lists before refilling them.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsDetail();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        netErrorView = findViewById(R.id.net_error);
        loadingIcon = findViewById(R.id.litemall_loading_layout_iv);

        middleBottomDescText = findViewById(R.id.middle_bottom_desc_tv);
        // Any nonzero vertical scroll change marks the page as scrolled. reportScrollEvent reads
        // the flag once in onDestroy, so the scroll event is logged at most once per activity.
        scrollView = findViewById(R.id.scroll_view);
        /**
         * 详情滑动状态监听
         */
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The absolute difference catches scrolling in both directions; a callback with no
                // vertical movement, such as a horizontal-only change, leaves the flag untouched.
                int scrollabs = Math.abs(scrollY - oldScrollY);
                if (scrollabs > 0) {
                    scrolled = true;
                    LogUtils.logDebug("wang:::::ifScrollDetailActivity = " + scrolled);
                }
            }
        });
    }

    /**
     * Set by ScreenStateReceiver when the screen turns off and cleared in onResume. While it is
     * set, onResume does not restart reading.
     */
    private boolean screenOff;
    /**
     * A value of 0 means no finger lift has been recorded since the last onPause, and
     * checkIdleState treats that as idle.
     */
    private long lastTouchTime = 0;
    private boolean idleCheckFlag = false;
    /**
     * Starts true and is cleared in onCreate only when the delay switch is on.
     */
    private boolean readAllowed = true;
    private String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * 监听用户手指在屏幕上的活动状态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger lifts count as activity. The lift time feeds checkIdleState, and a paused
        // reading controller is resumed. The event is always passed on to super, so normal touch
        // handling is unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                lastTouchTime = System.currentTimeMillis();
                if (readController != null && readController.isPaused()) {
                    readController.resume();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created in startIdleTimer, then cancelled and nulled in stopIdleTimer, so each onResume and
     * onPause pair gets a fresh Timer and TimerTask. A cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private Timer idleTimer;
    private TimerTask idleTask;

    /**
     * One-shot timer for the readAllowed delay, cancelled in onDestroy.
     */
    private Timer delayTimer;
    private TimerTask delayTask;

    @Override
    protected void onResume() {
        super.onResume();
        if(UserAccount.getInstance().isLoggedIn() && ReadConfig.getInstance().getReadType() == 0){
            TimerFloatManager.getInstance().resume();
        }
        // For a logged-in user with a controller, reading restarts only if the pause did not come
        // from screen-off or from backgrounding and the float view exists. Returning from the X5
        // page clears its jump flag instead of restarting. Both pause flags are reset either way,
        // so each one suppresses only one resume.
        if (readController != null && UserAccount.getInstance().isLoggedIn()) {
            if (!screenOff && !backgroundPaused) {

                if (readFloatView != null) {
                    if (readFloatView.isJumpToX5()) {
                        readFloatView.setJumpToX5(false);
                    } else {
                        if (!readStarted) {
                            readController.start();
                            readStarted = false;
                        }
                    }
                }

            }
            screenOff = false;
            backgroundPaused = false;
        } else if (readController != null) {
            // If the user is no longer logged in, the overlay is removed and the controller
            // dropped. initReadController is only called from onCreate, so reading stays off until
            // the activity is created again.
            removeFloatView(readController.getFloatView());
            readController = null;
        }

        // The idle timer and the live window are set up on every resume; initLiveWindow returns at
        // once while its view still exists.
        startIdleTimer();
        initLiveWindow();
    }


    /**
     * stopIdleTimer nulls both objects in onPause, so this builds a new pair each time and avoids
     * rescheduling a cancelled task.
     */
    private void startIdleTimer() {
        if (idleTimer == null) {
            idleTimer = new Timer();
        }

        if (idleTask == null) {
            idleTask = new TimerTask() {
                @Override
                public void run() {
                    checkIdleState();
                }
            };
        }

        if (idleTimer != null) {
            // Runs checkIdleState every 5000 ms, the first time 5000 ms after scheduling, on the
            // Timer's background thread.
            idleTimer.schedule(idleTask, 5000, 5000);
        }
    }

    /**
     * 用户活动状态检测
     */
    private void checkIdleState() {
        // The result is that readController is paused unless a finger was lifted less than 5000 ms
        // before this tick. For example, a lift 3000 ms ago sets idleCheckFlag and nothing
        // happens. A lift 7000 ms ago clears the flag, resets lastTouchTime to now and pauses. No
        // lift since onPause, with lastTouchTime 0, also pauses.
        long now = System.currentTimeMillis();
        if (now - lastTouchTime > 5000 && lastTouchTime != 0) {
            idleCheckFlag = false;
            lastTouchTime = System.currentTimeMillis();
        } else if (now - lastTouchTime < 5000 && lastTouchTime != 0) {
            idleCheckFlag = true;
        } else if (lastTouchTime == 0) {
            idleCheckFlag = false;
        }
        // idleCheckFlag is cleared on both paths, so each tick decides again from lastTouchTime
        // alone.
        if (!idleCheckFlag) {
            if(readController != null){
                LogUtils.logDebugWithTag("onSensorChanged","暂停");
                readController.pause();
            }
            idleCheckFlag = false;
        } else {
            idleCheckFlag = false;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and stop(true) then ends the reading session, just as
        // the back button does in onClick.
        super.onBackPressed();
        if (readController != null) {
            readController.stop(true);
        }
    }

    private void initReadController() {
        // Only read type 1 with a logged-in user gets a ReadTimerController. If the float view
        // could not be built, no controller is created, and every later readController check sees
        // null.
        if (!UserAccount.getInstance().isLoggedIn() || ReadConfig.getInstance().getReadType() != 1) {
            return;
        }
        if (readController == null) {
            initFloatView();
            if (readFloatView == null) {
                return;
            }
            readController = new ReadTimerController(readFloatView, this);
            readController.setPageType("hhp_goods");
            readController.start();
            // Records that start already ran, so onResume does not call start again on the first
            // resume after onCreate.
            readStarted = true;
            LogUtils.logDebugWithTag("dwdazx", "initReadUtils");
        }
    }

    private ReadFloatView readFloatView;
    private ReadTimerController readController;
    private boolean readStarted;


    private void initFloatView() {
        try {
            // Any exception is only printed. If build itself fails, readFloatView stays null; if
            // prepare or addFloatView fails after that, readFloatView is set but not shown.
            ReadFloatViewBuilder floatViewBuilder = new ReadFloatViewBuilder(this, "#f94e48", "detail");
            readFloatView = floatViewBuilder.build();
            floatViewBuilder.prepare();
            addFloatView(readFloatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by addFloatView; removeFloatView does nothing while it is null.
     */
    private WindowManager windowManager = null;

    protected void removeFloatView(View mFloatLayout) {
        if (windowManager != null && mFloatLayout != null) {
             windowManager.removeViewImmediate(mFloatLayout);
        }
    }

    private void addFloatView(View mFloatLayout) {
        // Places a 74 dp square overlay 6 dp from the left and three fifths of the way down the
        // screen. Integer division runs first: on a 1920 px tall screen, 1920 / 5 = 384, and times
        // 3 gives y = 1152. FLAG_NOT_FOCUSABLE keeps key input with the activity window.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidthPixels = dm.widthPixels;
        int screenHeightPixels = dm.heightPixels;
        wmParams.x = UiUtils.dp2px(AppContext.getContext(), 6f);
        wmParams.y = (screenHeightPixels / 5) * 3;
        wmParams.width = UiUtils.dp2px(AppContext.getContext(), 74f);
        wmParams.height = UiUtils.dp2px(AppContext.getContext(), 74f);
        windowManager.addView(mFloatLayout, wmParams);
    }

    private BackgroundAlertReceiver backgroundReceiver;
    private ScreenStateReceiver screenReceiver;
    private boolean backgroundPaused;


    private void initTitleViews() {
        middleTopText = findViewById(R.id.middle_top_tv);
        middleBottomText = findViewById(R.id.middle_bottom_tv);
        middleTopBackText = findViewById(R.id.middle_top_tv_back);
    }

    /**
     * Both animators are loaded once and retargeted by flipCard. Clicks on mainContainer are
     * disabled from the start of the out animation until the end of the in animation, so the card
     * cannot be tapped in the middle of a flip.
     */
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;
    /**
     * False while the front view faces the user; each flipCard call toggles it.
     */
    private boolean flipped;

    private void initAnimators() {
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_out_for_card);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.amin_in_for_card);
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mainContainer.setClickable(false);
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mainContainer.setClickable(true);
            }
        });
    }

    private void setCardCameraDistance() {
        // Camera distance is 16000 scaled by display density, for example 48000 at density 3. A
        // large camera distance keeps the card's 3D rotation from looking distorted or being
        // clipped.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        frontView.setCameraDistance(scale);
        backView.setCameraDistance(scale);
    }

    private boolean hasPhonePermission() {
        // The first rating requires READ_PHONE_STATE. Without it, onClick requests the permission
        // instead of sending a report.
        return ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPhonePermission() {
        PermissionRequest.from(this).setRequestCode(READ_PHONE_INFO_PERMISSION_REQUEST_CODE).setPermissions(phonePermissions).execute();
    }

    @Override
    public void onClick(View v) {
        // Each case checks login, likeState, permission and read type in its own order; the notes
        // below give the order for each one.
        switch (v.getId()) {
            case R.id.back_btn:
                // finish only marks the activity as finishing, so stop(true) still runs after it.
                finish();
                if (readController != null) {
                    readController.stop(true);
                }
                break;
            case R.id.coupon_ll:
                // Only logs the rule click. product_name falls back to a fixed default when the
                // intent gave none, just as in jumpToWx and reportScrollEvent.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("goods_id", goodsSn);
                hashMap.put("goods_name", itemName);
                hashMap.put("rec_trace_id", recTraceId);
                if (StringUtils.isEmpty(productName)) {
                    hashMap.put("product_name", "haohaoping");
                } else {
                    hashMap.put("product_name", productName);
                }
                EventTracker.logEvent("u_evaluate_rule_click", hashMap);
                break;
            case R.id.unlike_ll:
                if(!UserAccount.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                LogUtils.logDebugWithTag("12312341414", "1");
                // Only the first rating, state 2, is gated by permission and reading progress.
                // Once the item is rated, tapping unlike reports again with no further checks.
                if (likeState == 2) {
                    //无喜欢或者不喜欢时
                    if (hasPhonePermission()) {
                        // Read type 1 is gated on readAllowed, which the random delay sets. Every
                        // other type is gated on ReadProgressHelper.canEvaluate.
                        if(ReadConfig.getInstance().getReadType()==1) {
                            if (readAllowed ) {
                                reportLikeAction(0, PUTYPE_UNLIKE, 1);
                            } else {
                                if(UserAccount.getInstance().isLoggedIn()) {
                                    if(ReadConfig.getInstance().getReadType()==1){
                                        ToastUtils.show(this,"认真浏览商品之后才能评价哦",0);
                                    }else {
                                        ToastUtils.show(this,"计时器转满一圈后可评价",0);
                                    }
                                }else {
                                    gotoLogin();
                                }
                            }
                        }else {
                            if(ReadProgressHelper.canEvaluate()){
                                reportLikeAction(0, PUTYPE_UNLIKE, 1);
                            }else {
                                if(UserAccount.getInstance().isLoggedIn()) {
                                    Toast.makeText(this,"计时器转满一圈后可评价",Toast.LENGTH_SHORT).show();
                                }else {
                                    gotoLogin();
                                }
                            }
                        }
                    } else {
                        //没有权限时
                        requestPhonePermission();
                    }
                } else if(UserAccount.getInstance().isLoggedIn()){
                    reportLikeAction(0, PUTYPE_UNLIKE, 1);
                }else {
                    gotoLogin();
                }
                break;
            case R.id.like_ll:
                // State 2 rates the item, state 1 goes to purchase, and state 0 refuses a second
                // rating with a toast.
                if (likeState == 2) {
                    if(!UserAccount.getInstance().isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    if (hasPhonePermission()) {
                        // Only read types 1 and 0 are handled here; any other type does nothing on
                        // the first like.
                        if(ReadConfig.getInstance().getReadType()==1){
                            if (readAllowed && UserAccount.getInstance().isLoggedIn()) {
                                reportLikeAction(1, PUTYPE_LIKE, 1);
                            } else if(UserAccount.getInstance().isLoggedIn()) {
                                ToastUtils.show(this,"认真浏览商品之后才能评价哦",0);
                            }else {
                                gotoLogin();
                            }
                        } else if(ReadConfig.getInstance().getReadType()==0){
                            if(ReadProgressHelper.canEvaluate() && UserAccount.getInstance().isLoggedIn()){
                                reportLikeAction(1, PUTYPE_LIKE, 1);
                            }else if(UserAccount.getInstance().isLoggedIn()) {
                                ToastUtils.show(this,"计时器转满一圈后可评价",0);
                            }else {
                                gotoLogin();
                            }
                        }
                    } else {
                        requestPhonePermission();
                    }
                } else if (likeState == 1) {
                    if (UserAccount.getInstance().isLoggedIn()) {
                        proceedToBuy(null);
                    } else {
                        gotoLogin();
                    }
                } else if (likeState == 0) {
                    Toast.makeText(this, "请勿重复评价", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.spce_rl:
                // The spec row always opens the dialog in balance mode, which shows the coin price
                // and the cash price separately.
                showDialogForCash(R.layout.litemall_cashtype_dialog_for_homeactivity, BALANCE_PAY);
                break;
            case R.id.ll_like:
                // For state 0, the like report and the purchase start together, because
                // proceedToBuy does not wait for the like response.
                if (UserAccount.getInstance().isLoggedIn()) {
                    if (likeState == 2) {
                        reportLikeAction(1, PUTYPE_LIKE, 1);
                    } else if (likeState == 0) {
                        reportLikeAction(1, PUTYPE_LIKE, 1);
                        proceedToBuy(null);
                    } else if (likeState == 1) {
                        proceedToBuy(null);
                    }
                } else {
                    gotoLogin();
                }
                break;
        }

    }





    private void gotoLogin() {
        // onActivityResult checks for request code 10001.
        Intent intent =new Intent(this,LoginNewActivity.class);
        startActivityForResult(intent,10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10001){
            UserAccount.getInstance().isLoggedIn();
        }
    }

    /**
     * Scans the installed packages linearly, comparing names case-insensitively, and returns false
     * when the list is empty.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (packageInfoList.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void reportLikeAction(int isLike, final String title, int appType) {
        // isLike goes to the server as is_favorite. title, which is PUTYPE_LIKE or PUTYPE_UNLIKE,
        // decides which local state the success path sets. Errors while putting values into the
        // JSON are swallowed, which leaves that key out.
        JSONObject json = new JSONObject();
        try {
            json.put("goods_sn", goodsSn);
            json.put("user_id", UserAccount.getInstance().getUserId());
            json.put("yid", UserAccount.getInstance().getYid());
            json.put("is_favorite", isLike);
            json.put("rec_trace_id", recTraceId);
        } catch (Exception e) {
        }
        // Rapid repeat taps are rejected here, before any request is sent.
        if (UiUtils.isFastClick()) {
            Toast.makeText(this, "请勿频繁点击", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        // The API instance is chosen by productName from the intent, as in every request this
        // class makes.
        ApiClient.getInstance().forProduct(productName).apiService.reportFavorite(requestBody).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                LogUtils.logDebug("reportIfLikeGoods result = " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 1 means the call was handled; any other code shows the server's msg as
                    // a toast.
                    if (code == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        int amount = jsonObject.optInt("amount", 0);
                        int successInt = jsonObject.getInt("success");
                        int favorite_count = jsonObject.optInt("favorite_count");
                        int remain_count = jsonObject.optInt("remain_count");
                        int total_count = jsonObject.optInt("total_count");
                        String desc = jsonObject.optString("desc");
                        // Progress is updated only when the counts are consistent. For example,
                        // favorite_count 3 with total_count 10 is passed on, while total_count 0
                        // or a favorite_count above the total is ignored.
                        if (total_count != 0 && favorite_count <= total_count){
                            ReadProgressHelper.updateFavoriteCount(favorite_count,total_count);
                            if (UserAccount.getInstance().isLoggedIn()&&ReadConfig.getInstance().getReadType()==0){
                                TimerFloatManager.getInstance().refresh();
                            }
                        }
                        // success 1 applies the new state. A liked item with a coupon gets the
                        // back card and an animated flip to it; without a coupon the front card
                        // stays.
                        if (successInt == 1) {
                            if (amount != 0) {
                                ActivityUtils.showFlashToast(LiteMallItemDetailActivity.this, R.drawable.flash_cion_img_toast, "获得" + amount + "金币", StringUtils.isEmpty(desc) ? "继续评价获得更多金币" : desc);
                            }
                            if (StringUtils.isEqual(title, PUTYPE_LIKE)) {
                                likeState = 1;
                                updateLikeState(likeState);
                                if (StringUtils.isNotEmpty(couponDiscount)) {
                                    // updateLikeState has already chosen these visibilities, and
                                    // they are set again here before flipCard rotates from front
                                    // to back.
                                    frontView.setVisibility(View.GONE);
                                    backView.setVisibility(View.VISIBLE);
                                    flipCard();
                                } else {
                                    frontView.setVisibility(View.VISIBLE);
                                    backView.setVisibility(View.GONE);
                                }
                            } else if (StringUtils.isEqual(title, PUTYPE_UNLIKE)) {
                                likeState = 0;
                                updateLikeState(likeState);
                            }
                        }
                        // Award items for which fromJSON returns null are skipped. The dialog is
                        // still shown when the array exists but yields an empty list.
                        JSONArray jsonArray = jsonObject.optJSONArray("task_award_info_list");
                        if (jsonArray != null) {
                            ArrayList<DialogItem> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DialogItem item = DialogItem.fromJSON(jsonArray.getJSONObject(i));
                                if (item != null) {
                                    list.add(item);
                                }
                            }
                            DialogHelper.showTaskAwardDialog(LiteMallItemDetailActivity.this, list);
                        }

                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(LiteMallItemDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every success response, whatever the code and even if parsing threw.
                ReadProgressHelper.notifyEvent("onResume");

            }

            @Override
            public void OnFailed(int code, String result) {
                // Network failures are only logged, and likeState is left unchanged.
                LogUtils.logDebug("reportIfLikeGoods error-- result = " + result);
            }
        });

    }

    public void flipCard() {
        // Swaps which view the out and in animators target on each call, so two calls bring the
        // card back to its front.
        if (!flipped) {
            outAnimator.setTarget(frontView);
            inAnimator.setTarget(backView);
            outAnimator.start();
            inAnimator.start();
            flipped = true;
        } else {
            outAnimator.setTarget(backView);
            inAnimator.setTarget(frontView);
            outAnimator.start();
            inAnimator.start();
            flipped = false;
        }
    }

    private void proceedToBuy(String type) {
        // With both URLs known it jumps at once. Otherwise it asks fetchPddUrl for short links and
        // jumps only when the response code is 1. Failures and parse errors end silently, so in
        // those cases the tap has no visible effect.
        if (isDestroyed()) return;
        if (StringUtils.isNotEmpty(wxJumpUrl) && StringUtils.isNotEmpty(pddJumpUrl)) {
            jumpToWx();
        } else {
            if (UiUtils.isFastClick()) {
                Toast.makeText(this, "请勿频繁点击", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("goods_sn", goodsSn);
                json.put("user_id", UserAccount.getInstance().getUserId());
                json.put("rec_trace_id", recTraceId);
            } catch (Exception e) {
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
            ApiClient.getInstance().forProduct(productName).apiService.fetchPddUrl(requestBody).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String result) {
                    LogUtils.logDebugWithTag("fetchPddUrl result", result);
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        // data is read before code is checked, so a response without data throws
                        // and the exception is swallowed below.
                        JSONObject jsonObject = jsonobject.getJSONObject("data");
                        int code = jsonobject.getInt("code");
                        if (code == 1) {
                            wxJumpUrl = jsonObject.getString("we_app_web_view_short_url");
                            pddJumpUrl = jsonObject.getString("mobile_short_url");
                            LogUtils.logDebug("跳pdd1");
                            jumpToWx();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void OnFailed(int code, String result) {

                }
            });
        }
    }

    private void jumpToWx() {
        // Stops the reading session before leaving and logs the buy click. It then opens
        // X5WebViewActivity with pddJumpUrl when a specific package is installed, and with
        // wxJumpUrl otherwise.
        if (readController != null) {
            readController.stop(true);
        }
        HashMap<String, String> hashMap4 = new HashMap<>();
        hashMap4.put("goods_id", goodsSn);
        hashMap4.put("goods_name", itemName);
        hashMap4.put("rec_trace_id", recTraceId);
        if (StringUtils.isEmpty(productName)) {
            hashMap4.put("product_name", "haohaoping");
        } else {
            hashMap4.put("product_name", productName);
        }
        EventTracker.logEvent("u_click_coinmall_buy", hashMap4);
        LogUtils.logDebug("跳pdd");
        Intent intent4 = new Intent(this, X5WebViewActivity.class);
        if (isPackageInstalled(this, "com.xunmeng.pinduoduo")) {
            intent4.putExtra("url", pddJumpUrl);
        } else {
            intent4.putExtra("url", wxJumpUrl);
        }
        intent4.putExtra("schemeSupport", true);
        startActivity(intent4);
    }


    /**
     * 规格选择dialog
     *
     * @param layoutId
     */
    public void showDialogForCash(@LayoutRes int layoutId, final int requestPayType) {
        // Builds a fresh bottom dialog on every call from the fields set by the last
        // findMatchingProduct; nothing is kept after it is dismissed.
        final Dialog dialog = new Dialog(LiteMallItemDetailActivity.this, R.style.BaseDialog);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout chosenContainer = dialog.findViewById(R.id.chosen_container);
        ImageView dialogIv = dialog.findViewById(R.id.dialog_image_iv);
        ImageLoaderUtil.loadImage(dialogIv, imageUrl, R.drawable.feed_default_bg);
        LinearLayout cashPart = dialog.findViewById(R.id.litemall_item_detail_cash_part);
        LinearLayout balancePart = dialog.findViewById(R.id.litemall_item_detail_balance_part);
        TextView totalCost = dialog.findViewById(R.id.litemall_cash_dialog_total_cost);
        TextView coinTv = dialog.findViewById(R.id.litemall_cash_dialog_coin);
        TextView cashTv = dialog.findViewById(R.id.rmb_price);
        // Cash mode shows one total from PriceUtil.calculate of the coin and cash prices. Balance
        // mode shows the coin price with a shrunk fraction and the cash price after a ¥ sign.
        if (requestPayType == CASH_PAY) {
            cashPart.setVisibility(View.VISIBLE);
            balancePart.setVisibility(View.GONE);
            String total = String.valueOf(PriceUtil.calculate(coinPrice, cashPrice));
            totalCost.setText(changTVsize(total));
        } else {
            cashPart.setVisibility(View.GONE);
            balancePart.setVisibility(View.VISIBLE);
            coinTv.setText(changTVsize(String.valueOf(coinPrice)));
            cashTv.setText("¥" + cashPrice);
        }
        final TextView currentChosen = dialog.findViewById(R.id.current_chosen_tv);
        final TextView dialogConfirmTv = dialog.findViewById(R.id.litemall_detail_cash_dialog_confirm_tv);
        final Dialog dismissTarget = dialog;
        final TextView totalCostTv = totalCost;
        final TextView coinTvv = coinTv;
        final TextView cashTvv = cashTv;
        dialogConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissTarget.dismiss();
            }
        });
        // Concatenates spec values with no separator; for example, Red and XL give 已选:RedXL. The
        // label is empty after the prefix until a product has matched.
        String current = "已选:";
        if (selectedSpecs != null) {
            for (int i = 0; i < selectedSpecs.length; i++) {
                current = current + selectedSpecs[i];
            }
        }
        currentChosen.setText(current);

        // Adds one row per spec group. A null group is skipped, but the loop index i is still used
        // as the row tag, so each tag keeps matching its position in specGroups and
        // selectedIndexes.
        for (int i = 0; i < specGroups.size(); i++) {
            LiteMallGeneralChosenData2 groupData = specGroups.get(i);
            if (groupData == null) continue;
            final ArrayList<LiteMallChosenData2> list = groupData.getList();
            View child = LayoutInflater.from(this).inflate(R.layout.litemall_cash_dialog_chosen_part, chosenContainer, false);
            TextView name = child.findViewById(R.id.chosen_type_name);
            final LiteMallTabFLowGruop flowGroup = child.findViewById(R.id.flowgruop);
            // setMaxSelectCount(1) makes each group single-choice, and the tag carries the group
            // index into the click listener.
            flowGroup.setMaxSelectCount(1);
            flowGroup.setTag(i);
            TagAdapter<LiteMallChosenData2> adapter = new TagAdapter<LiteMallChosenData2>(list) {
                @Override
                public View getView(FlowLayout parent, int position, LiteMallChosenData2 data) {
                    TextView tv = (TextView) LayoutInflater.from(LiteMallItemDetailActivity.this).inflate(R.layout.flow_tv, flowGroup, false);
                    tv.setText(data.getValue());
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    view.setBackgroundResource(R.drawable.litemall_detaiil_dialog_shape2_selectd);
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    view.setBackgroundResource(R.drawable.litemall_detaiil_dialog_shape1);
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.parseColor("#38414E"));
                }
            };
            // These final copies let the anonymous click listener capture the dialog's views.
            final TextView currentChosen2 = currentChosen;
            final TextView dialogConfirmTv2 = dialogConfirmTv;
            final TextView totalCostTv2 = totalCostTv;
            final TextView coinTvv2 = coinTvv;
            final TextView cashTvv2 = cashTvv;
            final ImageView dialogIv2 = dialogIv;
            flowGroup.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Records the tapped value for this group, then looks for a product whose
                    // specifications contain every chosen key and value pair. A match updates the
                    // price, image, summary and ids and enables confirm. No match disables confirm
                    // and shows a warning.
                    int index = (Integer) flowGroup.getTag();
                    selectedIndexes[index] = position;
                    List<LiteMallChosenData2> chosen = getChosenSpecs(selectedIndexes);
                    LiteMallChosenDetailData2 dat = findMatchingProduct(chosen);
                    if (dat != null) {
                        dialogConfirmTv2.setEnabled(true);
                        if (requestPayType == CASH_PAY) {
                            totalCostTv2.setText(changTVsize(String.valueOf(PriceUtil.calculate(dat.getCoin(), dat.getPrice()))));
                        } else {
                            coinTvv2.setText(changTVsize(String.valueOf(dat.getCoin())));
                            cashTvv2.setText("¥" + dat.getPrice());
                        }
                        ImageLoaderUtil.loadImage(dialogIv2, dat.getImgUrl(), R.drawable.feed_default_bg);
                        String[] spes = dat.getSpecifications();
                        String current = "已选:";
                        for (int i = 0; i < spes.length; i++) {
                            current = current + spes[i];
                        }
                        currentChosen2.setText(current);
                        productId = dat.getId();
                        goodsId = dat.getGoodsId();
                    } else {
                        dialogConfirmTv2.setEnabled(false);
                        Toast.makeText(LiteMallItemDetailActivity.this, "当前型号物品不可选", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
            flowGroup.setAdapter(adapter);
            // Highlights the first value of each group every time the dialog opens;
            // selectedIndexes is not reset here.
            adapter.setSelectedList(new int[]{0});
            name.setText(groupData.getName());
            chosenContainer.addView(child);
        }


        // Makes the window full width and anchors it to the bottom of the screen, using the
        // AnimBottom window animation.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * Holds one chosen value index per spec group. It is null until the first successful load,
     * which fills it with zeros.
     */
    private int[] selectedIndexes;

    /**
     * Returns true when every chosen value's specification name and value appear together in the
     * product's list. Order does not matter, and an empty chosen list matches any product. For
     * example, color=red and size=L match a product listing size=L and color=red, but not one
     * listing color=red and size=M.
     */
    private boolean specsMatch(List<LiteMallChosenData2> ll, List<LiteMallProductData2.SpecificationsData> list) {
        for (int i = 0; i < ll.size(); i++) {
            LiteMallChosenData2 dat = ll.get(i);
            boolean exits = false;
            for (int j = 0; j < list.size(); j++) {
                LiteMallProductData2.SpecificationsData spdata = list.get(j);
                if (dat.getSpecification().equals(spdata.spec_key) && dat.getValue().equals(spdata.spec_value)) {
                    exits = true;
                }
            }
            if (!exits) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first product in productList that matches, or null. A match also overwrites the
     * price, image, spec and id fields, so a lookup made from the dialog changes what the dialog
     * shows the next time it opens.
     */
    private LiteMallChosenDetailData2 findMatchingProduct(List<LiteMallChosenData2> items) {
        for (int i = 0; i < productList.size(); i++) {
            LiteMallProductData2 dat = productList.get(i);//data
            List<LiteMallProductData2.SpecificationsData> specifications = dat.getSpecifications();//规格数据
            boolean exists = specsMatch(items, specifications);
            if (exists) {
                LiteMallChosenDetailData2 datt = new LiteMallChosenDetailData2();
                coinPrice = dat.getCoin();
                cashPrice = dat.getPrice();
                imageUrl = dat.getUrl();
                // selectedSpecs holds the matched product's values in the product's own order, not
                // in spec group order.
                String[] spes = new String[specifications.size()];
                for (int k = 0; k < specifications.size(); k++) {
                    spes[k] = specifications.get(k).spec_value;
                }
                selectedSpecs = spes;
                productId = dat.getId();
                goodsId = dat.getGoodsId();
                originPrice = dat.getOriginprice();
                double postage = dat.getPostage();
                String id = dat.getId();
                // This local goodsId shadows the field assigned just above, and both hold the same
                // value.
                String goodsId = dat.getGoodsId();
                datt.setCoin(coinPrice);
                datt.setPrice(cashPrice);
                datt.setImgUrl(imageUrl);
                datt.setSpecifications(selectedSpecs);
                datt.setId(id);
                datt.setGoodsId(goodsId);
                datt.setPostage(postage);
                datt.setOriginprice(originPrice);
                return datt;
            }
        }
        return null;
    }

    /**
     * 价格小数部分缩小显示
     *
     * @param msg
     * @return
     */
    public static SpannableString changTVsize(String msg) {
        // Shrinks everything from the first dot to the end to 75 percent size; for "12.5" the span
        // covers ".5". A string without a dot, such as "12", is returned unstyled. String.valueOf
        // of the double 12 gives "12.0", so prices converted from doubles normally get a shrunk
        // fraction.
        SpannableString ss = new SpannableString(msg);
        if (msg.contains(".")) {
            RelativeSizeSpan p1 = new RelativeSizeSpan(0.75f);
            ss.setSpan(p1, msg.indexOf("."), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Handles the local background_alert broadcast. The isRunningForeground extra, which is true
     * when absent, resumes reading. A value of false pauses reading and sets backgroundPaused, so
     * the next onResume does not restart the session.
     */
    class BackgroundAlertReceiver extends BroadcastReceiver{
        private String lastAction = null;

        private BackgroundAlertReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
           lastAction =intent.getAction();
           if(StringUtils.isEqual(lastAction,"background_alert")){
               boolean isRunningForeground =intent.getBooleanExtra("isRunningForeground",true);
               if(isRunningForeground){
                   if(readController !=null){
                       readController.resume();
                       LogUtils.logDebugWithTag("item_BackGroundBroadcastReceiver","前台 继续转圈");
                   }
               }else {
                   if(readController !=null){
                       readController.pause();
                       LogUtils.logDebugWithTag("item_BackGroundBroadcastReceiver","后台 暂停转圈");
                       backgroundPaused =true;
                   }
               }
           }
        }
    }

    /**
     * Screen off pauses reading and sets screenOff even when there is no controller. Unlock
     * through USER_PRESENT resumes reading. Screen on only logs, so reading waits for the unlock.
     */
    class ScreenStateReceiver extends BroadcastReceiver {
        private String lastAction =null;

        private ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction =intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(lastAction)){
                LogUtils.logDebugWithTag("item_ScreenBroadcastReceiver","开屏");
            }
            else if(Intent.ACTION_SCREEN_OFF.equals(lastAction)){
                if(readController !=null){
                    readController.pause();
                    LogUtils.logDebugWithTag("item_ScreenBroadcastReceiver","锁屏");
                     }
                    screenOff =true;
            }else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
                LogUtils.logDebugWithTag("item_ScreenBroadcastReceiver","解锁");
               if(readController !=null){
                   readController.resume();
               }
            }
        }
    }


    @Override
    protected void onPause() {
        // Stops the idle timer, pauses reading and then resets the idle state. Because
        // lastTouchTime is 0, the first check after resume treats the user as idle unless a finger
        // lift arrives within those first 5000 ms.
        super.onPause();
        if(UserAccount.getInstance().isLoggedIn() && ReadConfig.getInstance().getReadType() == 0){
            TimerFloatManager.getInstance().pause();
        }
        stopIdleTimer();
        if (readController != null) {
            readController.pause();
        }
        idleCheckFlag = true;
        lastTouchTime = 0;
    }

    /**
     * purge after cancel removes the cancelled task. Nulling both objects lets startIdleTimer
     * build new ones, because a cancelled Timer accepts no more tasks.
     */
    private void stopIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.purge();
            idleTimer = null;
        }

        if (idleTask != null) {
            idleTask.cancel();
            idleTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and onResume set up: each receiver is unregistered from the manager
        // it was registered with, and the reading overlay, the live window and the delay timer are
        // removed. The live window's removal also logs its duration. reportScrollEvent runs here,
        // so the scroll event is sent only when the page closes.
        super.onDestroy();
        unregisterReceiver(floatButtonReceiver);
        reportScrollEvent();
        detailWebView.destroy();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(backgroundReceiver);
        unregisterReceiver(screenReceiver);
        if (readController != null) {
            removeFloatView(readController.getFloatView());
        }
        remove(liveWindowView);
        if (delayTimer != null) {
            delayTimer.purge();
            delayTimer.cancel();
            delayTimer = null;
        }
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
    }

    /**
     * Sends nothing unless the scroll listener saw movement; the product_name fallback matches the
     * one in the click events.
     */
    private void reportScrollEvent() {
        if (scrolled) {
            HashMap<String, String> map = new HashMap<>();
            map.put("goods_id", goodsSn);
            map.put("goods_name", itemName);
            map.put("rec_trace_id", recTraceId);
            if (StringUtils.isEmpty(productName)) {
                map.put("product_name", "haohaoping");
            } else {
                map.put("product_name", productName);
            }
            //详情滑动埋点
            EventTracker.logEvent("u_gooddetail_scroll", map);
        }
    }

    /**
     * Posts goods_sn, the user ids and the trace id. On success it parses the info, the
     * specification groups and the products in one pass. A missing required key throws
     * JSONException and shows the error view, possibly after some views have already been filled.
     */
    private void loadGoodsDetail() {
        JSONObject json = new JSONObject();
        try {
            json.put("goods_sn", goodsSn);
            json.put("user_id", UserAccount.getInstance().getUserId());
            json.put("yid", UserAccount.getInstance().getYid());
            json.put("rec_trace_id", recTraceId);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
        ApiClient.getInstance().forProduct(productName).apiService.getGoodsDetail(requestBody).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                LogUtils.logDebug("---getLitemallItemDetail --->" + result);
                try {
                    // A response that arrives after the activity is destroyed is dropped before it
                    // touches any view.
                    if (isDestroyed()) return;
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject = jsonobject.getJSONObject("data");
                    JSONObject info = jsonObject.getJSONObject("info");
                    JSONArray gallery = info.getJSONArray("goods_gallery_urls");
                    // Clearing all three lists first makes a reload replace the data instead of
                    // appending to it.
                    galleryUrls.clear();
                    specGroups.clear();
                    productList.clear();
                    for (int i = 0; i < gallery.length(); i++) {
                        galleryUrls.add(gallery.getString(i));
                    }
                    initBanner(galleryUrls);
                    String detail = info.getString("detail");
                    detailWebView.loadData(detail, "text/html; charset=UTF-8", null);
                    // This local originPrice shadows the field of the same name, and only the
                    // original price label below uses it.
                    double originPrice = info.getDouble("counter_price");
                    double retailPrice = info.getDouble("min_normal_price");
                    minGroupPrice = info.getDouble("min_group_price");
                    goodsName = info.getString("name");
                    brief = info.getString("brief");
                    // The rebate figure fills both the coupon text and the "buy, then review"
                    // label under the buy button.
                    rebateCount = info.optString("rebate_count");
                    if (StringUtils.isNotEmpty(rebateCount)) {
                        couponDiscountText.setText(rebateCount);
                        setSpannedLabel(midBriefText,"买后评再赚 ¥",rebateCount);
                    }
                    // minGroupPrice is already set by this point, so updateOriginalPriceLabel and
                    // updateLikeState show the new price. When favorite is absent, likeState keeps
                    // its earlier value and the coupon row keeps its earlier visibility.
                    JSONObject favorite = info.optJSONObject("favorite");
                    // 1喜欢 0不喜欢 2两个都不是
                    if (favorite != null) {
                        likeState = favorite.optInt("has_favorite", -1);
                        updateOriginalPriceLabel();
                        JSONObject favo = favorite.optJSONObject("favorite");
                        JSONObject nofavo = favorite.optJSONObject("not_favorite");
                        if (favo != null) {
                            favoriteRewardCoin = favo.optString("reward_coin");
                        }
                        if (nofavo != null) {
                            notFavoriteRewardCoin = nofavo.optString("reward_coin");
                        }
                        // A reward object missing from the response leaves its field at the
                        // earlier value, which is null on the first load; setText with null shows
                        // empty text.
                        likeBriefText.setText(favoriteRewardCoin);
                        unlikeBriefText.setText(notFavoriteRewardCoin);
                        updateLikeState(likeState);
                        if (StringUtils.isNotEmpty(rebateCount)) {
                            couponLayout.setVisibility(View.VISIBLE);
                            couponDiscountText.setText(rebateCount);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    }
                    originalPriceText.setText("¥" + originPrice);
                    titleText.setText(goodsName);

                    JSONArray specificationList = jsonObject.getJSONArray("specificationList");
                    for (int i = 0; i < specificationList.length(); i++) {
                        JSONObject specjsonObject = specificationList.getJSONObject(i);
                        LiteMallGeneralChosenData2 ld = new LiteMallGeneralChosenData2();
                        String name = specjsonObject.getString("name");
                        JSONArray valueList = specjsonObject.getJSONArray("valueList");
                        ArrayList<LiteMallChosenData2> list = new ArrayList<LiteMallChosenData2>();
                        for (int j = 0; j < valueList.length(); j++) {
                            LiteMallChosenData2 dat = LiteMallChosenData2.fromJSON(valueList.getJSONObject(j));
                            list.add(dat);
                        }
                        ld.setName(name);
                        ld.setList(list);
                        specGroups.add(ld);
                    }
                    JSONArray productListJson = jsonObject.getJSONArray("productList");
                    for (int i = 0; i < productListJson.length(); i++) {
                        LiteMallProductData2 dat = LiteMallProductData2.fromJSON(productListJson.getJSONObject(i));
                        productList.add(dat);
                    }
                    // Every group starts at its first value. Java already fills new arrays with
                    // zeros, and the loop writes the same zeros again.
                    selectedIndexes = new int[specGroups.size()];
                    for (int i = 0; i < selectedIndexes.length; i++) {
                        selectedIndexes[i] = 0;
                    }
                    List<LiteMallChosenData2> chosenSpecs = getChosenSpecs(selectedIndexes);
                    // The lookup fills coinPrice, cashPrice, imageUrl, selectedSpecs and the ids
                    // from the first product matching the default combination, and the spec dialog
                    // shows those values.
                    LiteMallChosenDetailData2 dat = findMatchingProduct(chosenSpecs);
                    retailPriceText.setText(changTVsize(minGroupPrice + ""));
                    showStateViews(true, false, false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showStateViews(false, false, false, true);
                }
            }

            @Override
            public void OnFailed(int code, String result) {
                LogUtils.logDebug("---getLitemallItemDetail---error>" + result);
                showStateViews(false, false, false, true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the phone-state request code is forwarded to PermissionRequest, together with this
        // activity. The three methods below carry annotations with the same code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logDebugWithTag("bobge", "onRequestPermissionsResult requestCode:" + requestCode);
        if (requestCode == READ_PHONE_INFO_PERMISSION_REQUEST_CODE) {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a dialog with the phone-info permission text once the system will no longer prompt for
     * it.
     */
    @OnMPermissionNeverAskAgain(READ_PHONE_INFO_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionNeverAskAgain");
        DialogHelper.showPermissionNeverAskDialog(this, getResources().getString(R.string.dialog_permission_readphoneinfo));
    }

    @OnMPermissionDenied(READ_PHONE_INFO_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionDenied");
        // Checks the grant again before warning that rewards cannot be claimed without device
        // information.
        if (!hasPhonePermission()) {
            ToastUtils.show(AppContext.getContext(), "禁止设备信息获取会导致奖励无法领取", 0);
        }
    }

    @OnMPermissionGranted(READ_PHONE_INFO_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionGranted");
        // Once the permission is granted, GlobalConfig loads device info using the application
        // context.
        GlobalConfig.getInstance().initDeviceInfo(AppContext.getContext());
    }

    /**
     * Called on every successful load with the refreshed list. Auto play is off, and the click
     * listener does nothing.
     */
    private void initBanner(ArrayList<String> list) {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(list);
        //是否自动轮播
        banner.isAutoPlay(false);
        banner.setDelayTime(3000);
        //设置指示器样式
        banner.setBannerStyle(2);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {

            }
        });
        banner.start();
    }

    /**
     * With a coupon, the back label shows PriceUtil.calculate of minGroupPrice and the coupon
     * amount; without one it shows minGroupPrice. Both go through changTVsize.
     */
    private void updateOriginalPriceLabel() {
        if (StringUtils.isNotEmpty(couponDiscount)) {
            double priceSecond = Double.valueOf(couponDiscount);
            double priceFirst = PriceUtil.calculate(Double.valueOf(minGroupPrice), Double.valueOf(priceSecond));
            middleTopBackText.setText(changTVsize(String.valueOf(priceFirst)));
        } else {
            middleTopBackText.setText(changTVsize(String.valueOf(minGroupPrice)));
        }
    }

    /**
     * Takes the value at selectedIndexes[i] from each group i. The array must be at least as long
     * as specGroups, and each index must lie inside its group's list.
     */
    private List<LiteMallChosenData2> getChosenSpecs(int[] selectedIndexes) {
        List<LiteMallChosenData2> chosenDatas = new ArrayList<>();
        for (int i = 0; i < specGroups.size(); i++) {
            LiteMallGeneralChosenData2 datGroup = specGroups.get(i);
            LiteMallChosenData2 chosen = datGroup.getList().get(selectedIndexes[i]);
            chosenDatas.add(chosen);
        }
        return chosenDatas;
    }

    /**
     * Sets the icons first, then the coupon labels, then the price text and card faces through
     * updateBottomByState. A state outside 0 to 2 leaves the icons and card faces as they were,
     * but still refreshes the coupon and original price labels.
     */
    private void updateLikeState(int state) {
        LogUtils.logDebug("---changeViewType2Statue--->" + state);
        if (state == 2) {
            showLikeUnselected();
            showUnlikeUnselected();
        } else if (state == 1) {
            showLikeSelected();
            showUnlikeUnselected();
        } else if (state == 0) {
            showUnlikeSelected();
            showLikeUnselected();
        }
        updateCouponLabel();
        updateBottomByState(state);
    }

    private void showUnlikeSelected() {
        unlikeIcon.setImageResource(R.drawable.unlike_disable);
        LogUtils.logDebugWithTag("boad", "不喜欢-被选中状态");
    }

    private void showUnlikeUnselected() {
        unlikeIcon.setImageResource(R.drawable.unlike_enable);
        LogUtils.logDebugWithTag("boad", "不喜欢-不被选中状态");
    }

    /**
     * Liking turns the like button into the buy button: the icon is hidden, the text changes and
     * the background changes. showLikeUnselected only swaps the icon image and does not undo these
     * changes.
     */
    private void showLikeSelected() {
        likeIcon.setImageResource(R.drawable.like_disable);
        likeIcon.setVisibility(View.GONE);
        likeText.setText("立即购买");
        likeText.setTextColor(Color.parseColor("#ffffff"));
        likeButtonLayout.setBackgroundResource(R.drawable.itemdetail_like_bg);
        LogUtils.logDebugWithTag("boad", "喜欢-被选中状态");
    }

    private void showLikeUnselected() {
        likeIcon.setImageResource(R.drawable.like_enable);
        LogUtils.logDebugWithTag("boad", "喜欢-不被选中状态");
    }

    /**
     * The first string gets the small grey style and the second the big one. For example, "立减¥"
     * plus "5" gives a small span from 0 to 3 and a big span from 3 to 4.
     */
    private void setSpannedLabel(TextView textView, String one, String two) {
        int split = one.length();
        String text = one + two;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new TextAppearanceSpan(this, R.style.fontsize_small_grey), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.fontsize_big_grey), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Without a coupon both coupon texts are hidden. With one, they are shown and the coupon
     * amount also fills the spanned label on the back card.
     */
    private void updateCouponLabel() {
        if (StringUtils.isEmpty(couponDiscount)) {
            middleBottomText.setVisibility(View.GONE);
            middleBottomDescText.setVisibility(View.GONE);
        } else {
            middleBottomText.setVisibility(View.VISIBLE);
            middleBottomDescText.setVisibility(View.VISIBLE);
            middleBottomText.setText(couponDiscount);
            setSpannedLabel(likeBriefLijianText,"立减¥",couponDiscount);
        }
    }

    /**
     * Chooses the top price: state 1 with a coupon shows the discounted price, and every other
     * known state shows minGroupPrice. It then refreshes the back label and the card faces.
     */
    private void updateBottomByState(int state) {
        if (state == 2) {
            middleTopText.setText(changTVsize(String.valueOf(minGroupPrice)));
        } else if (state == 1) {
            if (StringUtils.isNotEmpty(couponDiscount)) {
                updateDiscountPrice();
            } else {
                middleTopText.setText(changTVsize(String.valueOf(minGroupPrice)));
                middleBottomText.setText(couponDiscount);
            }
        } else if (state == 0) {
            middleTopText.setText(changTVsize(String.valueOf(minGroupPrice)));
            middleBottomText.setText(couponDiscount);
        }
        updateOriginalPriceLabel();
        updateButtonVisibility(state);
    }

    /**
     * Requires a numeric couponDiscount. It clears the coupon figure and shows a completion
     * message in its place.
     */
    private void updateDiscountPrice() {
        double priceSecond = Double.valueOf(couponDiscount);
        double priceFirst = PriceUtil.calculate(Double.valueOf(minGroupPrice), Double.valueOf(priceSecond));
        middleTopText.setText(changTVsize(String.valueOf(priceFirst)));
        middleBottomDescText.setText("已完成立减…");
        middleBottomText.setText("");
    }

    /**
     * The back card is shown only when the item is liked and a coupon exists; every other known
     * state shows the front.
     */
    private void updateButtonVisibility(int state) {
        if (state == 2) {
            frontView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else if (state == 1) {
            if (StringUtils.isEmpty(couponDiscount)) {
                frontView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
            } else {
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
            }
        } else if (state == 0) {
            frontView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call in this class passes exactly one true flag: loading at start, content on success
     * and error on failure. loadingIcon's drawable must be an AnimationDrawable, and it is started
     * or stopped along with the loading view's visibility.
     */
    private void showStateViews(boolean contentVisi, boolean loadVisi, boolean emptyVisi, boolean errorVisi) {
        if (contentVisi) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (loadVisi) {
            AnimationDrawable animation = (AnimationDrawable) loadingIcon.getDrawable();
            animation.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            AnimationDrawable animation = (AnimationDrawable) loadingIcon.getDrawable();
            animation.stop();
            loadingView.setVisibility(View.GONE);
        }
        if (emptyVisi) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (errorVisi) {
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }


    /**
     * nextInt(10) gives 0 to 9, and modulo 6 maps these to 0 to 5, with 0 to 3 twice as likely as
     * 4 and 5. The result is therefore 5 to 10; for example, 8 gives 5 + 2 = 7.
     */
    public int getRandomInt() {
        Random random = new Random();
        return 5 + random.nextInt(10) % (10 - 5 + 1);
    }



    /**
     * Handles like and unlike triggers sent by the float button. These go straight to
     * reportLikeAction, without the login, permission and reading checks that onClick applies.
     */
    class FloatButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.isEqual("float_btn_result", intent.getAction())) {
                String trigger = intent.getStringExtra("trigger");
                if (StringUtils.isEqual(PUTYPE_LIKE, trigger)) {
                    LogUtils.logDebugWithTag("TriggerRececiver", "like");
                    reportLikeAction(1, PUTYPE_LIKE, 0);
                } else if (StringUtils.isEqual(PUTYPE_UNLIKE, trigger)) {
                    LogUtils.logDebugWithTag("TriggerRececiver", "unlike");
                    reportLikeAction(0, PUTYPE_UNLIKE, 0);
                }
            }
        }
    }

    /**
     * These strings serve both as the title passed to reportLikeAction and as the trigger values
     * FloatButtonReceiver accepts.
     */
    private static final String PUTYPE_LIKE = "like";
    private static final String PUTYPE_UNLIKE = "unlike";
    /**
     * Selects the mode of showDialogForCash; any value other than CASH_PAY is treated as balance.
     */
    public static final int CASH_PAY = 1001;
    public static final int BALANCE_PAY = 1002;

    private WindowManager liveWindowManager =null;
    private  WindowManager.LayoutParams liveWindowParams;
    private View liveWindowView;
    private float lastRawY;
    private float lastRawX;
    private float downRawY;
    private float downRawX;
    private boolean isDragging;
    /**
     * Set to 2 dp. An up event within this distance of the down point on both axes counts as a
     * tap.
     */
    private int touchSlop;
    private int statusBarHeight;
    private boolean liveWindowClosed =false;
    private Handler liveHandler;
    /**
     * -1 means the live window was never added, and reportLiveWindowDuration then logs nothing.
     */
    private long liveWindowOpenTime = -1;
    private String liveWindowPage ="p_float_live_window";

    private void initLiveWindow(){
        LogUtils.logDebug("---initLiveWindow ---> 悬浮窗");
        // Returns at once while a window exists, so repeated onResume calls add the window only
        // once.
        if(liveWindowView !=null){
            return;
        }
        if(liveHandler ==null){
            // The handler thread is keyed by this activity's hashCode, which lets
            // onLiveWindowClosed quit the same thread by name.
            liveHandler =HandlerThreadPool.getInstance().getHandler("LIVE_PLAYER"+hashCode());
        }
        liveWindowManager =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        liveWindowParams =new WindowManager.LayoutParams();
        liveWindowParams.format = PixelFormat.RGBA_8888;
        liveWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        liveWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // statusBarHeight stays 0 when the platform's status_bar_height resource is not found.
        int resId =getResources().getIdentifier("status_bar_height","dimen","android");
        if(resId >0){
            statusBarHeight =getResources().getDimensionPixelSize(resId);
        }
        touchSlop =UiUtils.dp2px(AppContext.getContext(),2);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        int screenWidthPixels =dm.widthPixels;
        int screenHeightPixels =dm.heightPixels;
        // x is the screen width minus the window's own width, so the window's right edge meets the
        // screen's. y leaves 310 minus 210, which is 100 dp, below the window.
        liveWindowParams.x =screenWidthPixels -UiUtils.dp2px(AppContext.getContext(),124);
        liveWindowParams.y =screenHeightPixels -UiUtils.dp2px(AppContext.getContext(),310);
        liveWindowParams.width =UiUtils.dp2px(AppContext.getContext(),124);
        liveWindowParams.height =UiUtils.dp2px(AppContext.getContext(),210);
        liveWindowView =getLayoutInflater().inflate(R.layout.live_float_window_container_view,null);
        liveWindowView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        // On down, the listener records both the last point and the down point. Moves drag the
        // window. An up decides between a tap and a drag.
        liveWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        isDragging =false;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downRawX =event.getRawX();
                        downRawY =event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isDragging =true;
                        float curRawX =event.getRawX();
                        float curRawY =event.getRawY();
                        // Moves by the change since the previous event rather than from the down
                        // point, so each MOVE adds only the latest step.
                        liveWindowParams.x +=(int)(curRawX -lastRawX);
                        liveWindowParams.y +=(int)(curRawY -lastRawY);
                        liveWindowManager.updateViewLayout(liveWindowView,liveWindowParams);
                        lastRawX =curRawX;
                        lastRawY =curRawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchSlop =UiUtils.dp2px(AppContext.getContext(),2);
                        float lastX =event.getRawX();
                        float lastY =event.getRawY();
                        // A tap removes the overlay and finishes this activity; any larger
                        // movement counts as a drag and leaves both alone.
                        if(Math.abs(lastX -downRawX)<touchSlop&& Math.abs(lastY -downRawY)<touchSlop){
                            // 点击：移除悬浮窗并关闭页面
                            isDragging =false;
                            remove(liveWindowView);
                            finish();
                        }else {
                            isDragging =true;
                        }
                        break;
                    default:
                        break;
                }
                // Returns true only after a MOVE event or a non-tap UP.
                return isDragging;
            }
        });

        AdvanceTextureView texture = liveWindowView.findViewById(R.id.float_live_texture);
        // Rendering is attached on the calling thread, while prepare is posted to the dedicated
        // player thread.
        LivePlayerManager.getInstance().attachRenderView(texture, ScaleMode.FILL);
        if(liveHandler ==null){
            liveHandler =HandlerThreadPool.getInstance().getHandler("LIVE_PLAYER"+hashCode());
        }
        liveHandler.post(new Runnable() {
            @Override
            public void run() {
                LivePlayerManager.getInstance().prepare();
            }
        });

        ImageView closeSign =liveWindowView.findViewById(R.id.close_sign);
        closeSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Unlike remove, closing releases the player unconditionally, marks the window
                    // closed, quits the player thread and then logs the duration.
                    if(liveWindowManager !=null && liveWindowManager !=null){
                        liveWindowManager.removeViewImmediate(liveWindowView);
                        LivePlayerManager.getInstance().setFloatWindowClosed(true);
                        LivePlayerManager.getInstance().setFloatPlaying(false);
                        LivePlayerManager.getInstance().releasePlayer();
                        liveWindowView =null;
                        liveWindowClosed =true;
                        if(!TextUtils.isEmpty(liveWindowPage)){
                            onLiveWindowClosed();
                            reportLiveWindowDuration();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The open time is stamped after addView, so reportLiveWindowDuration measures from when
        // the window was shown.
        liveWindowManager.addView(liveWindowView,liveWindowParams);
        liveWindowOpenTime =System.currentTimeMillis();
    }

    /**
     * 用户关掉了直播小窗：小窗的播放线程不再需要
     */
    private void onLiveWindowClosed() {
        // Quits the thread obtained under the same key in initLiveWindow and drops the handler, so
        // the next initLiveWindow asks the pool for a handler again.
        HandlerThreadPool.getInstance().quitThread("LIVE_PLAYER" + hashCode());
        liveHandler = null;
    }

    /**
     * Called when the window is tapped and from onDestroy. The player is kept if it is also
     * playing in the live room. A null view is ignored, and since liveWindowView is nulled after
     * removal, a second call does nothing; exceptions are only printed.
     */
    public void remove(View view){
        try{
            if(liveWindowManager !=null && view !=null){
                liveWindowManager.removeViewImmediate(view);
                LivePlayerManager.getInstance().setFloatWindowClosed(true);
                if(!LivePlayerManager.getInstance().isPlayingInLiveRoom()){
                    LivePlayerManager.getInstance().releasePlayer();
                }
                liveWindowView  =null;
                if(!TextUtils.isEmpty(liveWindowPage)){
                    reportLiveWindowDuration();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportLiveWindowDuration(){
        // The duration logged is the time in milliseconds since the last addView. It is sent with
        // the fixed event name and productName.
        if(liveWindowOpenTime ==-1){
            return;
        }
        long liveWindowDuration =System.currentTimeMillis()-liveWindowOpenTime;
        LogUtils.logDebugWithTag("AppBoxBaseActivity_FLOAT","leavePage:"+liveWindowPage+"==="+"duration=="+liveWindowDuration);
        HashMap<String,String> hashMap =TrackParams.buildParams(null,null,null,
                null,null);
        hashMap.put("duration",String.valueOf(liveWindowDuration));
        hashMap.put("product_name",productName);
        EventTracker.logEvent("u_float_live_window_duration",hashMap);

    }


}
