/*
 * Hosts the app's three-page home screen: a ViewPager of chat, find and me fragments driven by a
 * bottom navigation bar, with float windows, dialogs and IM popups layered on top. onCreate builds
 * the layout, wires the launch promo dialog, requests permissions, starts watching IM online
 * status and EventBus, uploads device info and starts several server fetches whose callbacks
 * decide which float windows to show. Most later behaviour arrives as ResultData events in
 * onMessageEvent, which re-run those same fetch-and-show routines. Most server callbacks and
 * delayed runnables check that the activity is still valid before touching views. onDestroy undoes
 * the handler, online-status and EventBus registrations made at start.
 */
package com.melneza.livemall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.EnterAppSpreadData;
import com.melneza.livemall.entity.ExchangeCoinBean;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.entity.SuperPromoterTaskData;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.AppUpdateManager;
import com.melneza.livemall.share.DialogHelper;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.permission.PermissionRequest;
import com.melneza.livemall.permission.PermissionUtils;
import com.melneza.livemall.permission.annotation.OnMPermissionDenied;
import com.melneza.livemall.permission.annotation.OnMPermissionGranted;
import com.melneza.livemall.permission.annotation.OnMPermissionNeverAskAgain;
import com.melneza.livemall.ui.activity.ChatRoomActivity;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;
import com.melneza.livemall.ui.activity.SpreadGoodsActivity;
import com.melneza.livemall.ui.custom.BottomNavigationView;
import com.melneza.livemall.ui.custom.InviteQuestionnaireWindowView;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.custom.RedEnvelopeWindowView;
import com.melneza.livemall.ui.custom.SuperPromoteTaskManagerWindowView;
import com.melneza.livemall.ui.custom.SuperPromoterProgressWindowView;
import com.melneza.livemall.ui.custom.ShareDialog;
import com.melneza.livemall.ui.custom.PrivateMessagePopup;
import com.melneza.livemall.ui.fragment.ChatFragment;
import com.melneza.livemall.ui.fragment.FindFragment;
import com.melneza.livemall.ui.fragment.MeFragment;
import com.melneza.livemall.ui.fragment.NewUserTaskFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.extension.NewerPrivateMsgAttachment;
import com.netease.nim.uikit.business.session.extension.NotifySuperPromotersAttachment;
import com.netease.nim.uikit.business.session.extension.RefreshSuperPromotersAttachment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.entiy.InviteAddGroupData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.bugly.crashreport.CrashReport;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the bottom bar's tab listener and a view click listener; register and
 * showMessageWindow are overrides that plug into the IM message flow.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BottomNavigationView.OnTabClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores currentPageIndex and
     * onRestoreInstanceState reads it back.
     */
    public static final String CURR_BOTTOM_NAVIGATION_INDEX = "curr_bottom_navigation_index";
    /**
     * Intent extra that, when true, makes the last branch of onNewIntent log out, open login and
     * finish; set by the online-status observer and by event code 19.
     */
    public static final String IS_KICK_OUT = "is_kick_out";
    /**
     * Intent extra read in the last branch of onNewIntent; when true the novice red-envelope
     * dialog is shown.
     */
    public static final String SHOULD_RECEIVE_REGISTER_REDBAG = "should_receive_register_redbag";
    /**
     * These two codes are the only ones onRequestPermissionsResult forwards to PermissionRequest,
     * and the annotated permission handlers below are keyed on them.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;//获取基本权限的请求码
    public static final int READ_PHONE_INFO_PERMISSION_REQUEST_IN_READUTIL_CODE = 130;//在readUtility类中请求读取设备信息权限的请求码
    /**
     * Static, so it is shared by every MainActivity instance; -1 means no page change has been
     * seen yet, and PageChangeListener overwrites it on each selection.
     */
    private static int currentPageIndex = -1;
    /**
     * Wall-clock time of the last back press that showed the exit toast; it starts at zero, so the
     * first press always toasts.
     */
    long lastBackPressTime = 0L;
    private ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    private MainPagerAdapter pagerAdapter;
    private ChatFragment groupChatFragment;
    private FindFragment findFragment;
    private MeFragment userFragment;
    private ImageView backView;
    private TextView titleView;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Created while the activity is instantiated on the main thread, so posted runnables run
     * there; onDestroy drops every pending one.
     */
    private Handler handler = new Handler();
    /**
     * Filled once by postEvent77 when the window attaches.
     */
    int screenWidth, screenHeight;

    /**
     * Notification-permission prompt shown from PageChangeListener on the chat page, until the
     * preference flag it sets is recorded.
     */
    private com.melneza.livemall.ui.custom.NotifyPermissionDialog loginGuideWindow;

    /**
     * Launch promo dialog created in postEvent78; reportPageLeave attaches its listeners and
     * isDestroyedApi17 fills and shows it.
     */
    private ShareDialog startAlertDialog;
    /**
     * Set only once the promo dialog has been shown with goods; event codes 1 and 43 check it so
     * the popup is not fetched again.
     */
    private boolean startAlertShown;

    /**
     * Last promo payload from the server; the dialog's click listeners read it and do nothing
     * while it is null.
     */
    private EnterAppSpreadData enterAppSpreadData;
    /**
     * Current novice red-envelope dialog; showNoviceRedEnvelope dismisses any earlier one before
     * replacing it, and the confirm callback only acts while it is non-null.
     */
    private Dialog noviceRedEnvelopeDialog;


    /**
     * Built in postEvent78 and passed to observeOnlineStatus in onCreate, so it must exist before
     * that call; onDestroy unregisters the same instance.
     */
    private Observer<StatusCode> onlineStatusObserver;
    private RelativeLayout rootView;
    /**
     * Requested together at startup; the location pair also gates requestLocation, and
     * READ_PHONE_STATE is checked on its own by isReadPhonePermissionGranted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Guards the novice reward request so repeated confirm taps send one request; cleared in the
     * request callback's complete().
     */
    private boolean isRequestingRedBag = false;

    /**
     * Asks for the permission set above under BASIC_PERMISSION_REQUEST_CODE; the outcome comes
     * back through onRequestPermissionsResult to the handlers annotated with that code.
     */
    private void requestPermissions() {
        PermissionRequest.from(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE).setPermissions(permissions).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears the launch-dialog flag left from a previous run before anything can show the
        // dialog again.
        GuidePreferences.getInstance().setAppLaunchDialogShowing(false);
        if (FeatureSwitch.getInstance().isEnabled()) {
            GuidePreferences.getInstance().setNewUserTaskGuideShowing(false);
        }

        // Layout setup must run first: it creates startAlertDialog and onlineStatusObserver, which
        // reportPageLeave and the observeOnlineStatus call below use right away.
        postEvent78();
        reportPageLeave();
        requestPermissions();

        // The true flag registers the observer; onDestroy passes false with the same instance to
        // unregister it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
        // This first upload runs before permissions are answered; OnMPermissionGranted uploads
        // again once they are granted.
        uploadDeviceInfo();
        AppUpdateManager.getInstance().checkUpdate(this, false);
        // Registration is what routes ResultData posts into onMessageEvent; balanced by unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        // A stored live-room payload is consumed here only for a logged-in user; when logged out,
        // postEvent78 sends the user to login instead and leaves the payload stored.
        String params = PreferenceUtils.getString("file_system_data", "key_system_open_audience_params", "");
        if (!TextUtils.isEmpty(params) && UserAccount.getInstance().isLoggedIn()) {
            //跳过去直播间
            JSONObject jo = null;
            try {
                jo = new JSONObject(params);
                // Opens the audience screen with the room id and pull URL from the payload, tagged
                // with product name box_jump.
                Intent liveRoomIntent = new Intent(this, AudienceActivity.class);
                liveRoomIntent.putExtra("_id", jo.optString("id"));
                liveRoomIntent.putExtra("pullUrl", jo.optString("broad_cast_url"));
                ProductNameConf conf = new ProductNameConf();
                conf.setProduct_name("box_jump");
                liveRoomIntent.putExtra("product_name_conf", conf);
                startActivity(liveRoomIntent);
                // Cleared only after a successful parse and launch, so a payload that fails to
                // parse stays stored and is tried again on the next create.
                PreferenceUtils.putString("file_system_data", "key_system_open_audience_params", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The launch promo is fetched here only for logged-in users who have passed the live-list
        // guide; event codes 1 and 43 can trigger it later.
        if (UserAccount.getInstance().isLoggedIn() && GuidePreferences.getInstance().isLiveListGuided()) {
            isDestroyedApi17();
        }

        // The red-envelope float window is fetched only while the feature switch is on; the same
        // check is repeated at every call site.
        if (FeatureSwitch.getInstance().isEnabled()) {
            showRedEnvelopeWindow(false);
        }

        // false makes newly created super-promoter windows attach to whichever activity is in
        // front when the delayed fetch returns.
        showSuperPromoterWindows(false);
        // Schedules the task-manager float window check one second later.
        noteFragmentStateNotSaved();
    }

    /**
     * Attaches listeners to startAlertDialog, so postEvent78 must have created the dialog first.
     * Dismissing clears the launch-dialog flag; the picture click opens the goods share screen and
     * the look-more click opens the spread goods list, both built from enterAppSpreadData.
     */
    private void reportPageLeave() {
        startAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GuidePreferences.getInstance().setAppLaunchDialogShowing(false);
            }
        });

        startAlertDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onPicClick() {
                // Nothing happens until isDestroyedApi17 has stored a payload.
                if (enterAppSpreadData != null) {
                    ProductNameReporter.reportProductNameWithEntrance("u_goods_share_click", "start_alert");
                    // params feeds the share screen and spreadData is its detail request; both
                    // carry the same source, goods id and product name levels.
                    GetPddInfoParams params = new GetPddInfoParams();
                    RequestGoodsShareDetail spreadData = new RequestGoodsShareDetail();
                    params.setSource(enterAppSpreadData.getSource());
                    LiteMallGoods spreadGoods = enterAppSpreadData.goods_info;

                    // Without goods there is nothing to share, so the share screen is not opened.
                    if (spreadGoods != null) {
                        params.setShare(spreadGoods.share);
                        ProductNameConf conf = spreadGoods.productNameConf;
                        if (conf != null) {
                            params.setProduct_name_level3(conf.getProduct_name_level3());
                            params.setProduct_name(conf.getProduct_name());
                            params.setProduct_name_level2(conf.getProduct_name_level2());
                            params.setProduct_name_level1(conf.getProduct_name_level1());

                            spreadData.product_name = conf.getProduct_name();
                            // Level 1 is read back from params, which has just received the same
                            // value from conf.
                            spreadData.product_name_level1 = params.getProduct_name_level1();
                            spreadData.product_name_level2 = conf.getProduct_name_level2();
                            spreadData.product_name_level3 = conf.getProduct_name_level3();
                        }

                        params.setGoods_name(spreadGoods.getName());
                        params.setGoods_sn(spreadGoods.id);

                        // The start_alert position and from_chat = 1 mark the share as coming from
                        // the launch popup.
                        params.setPosition("start_alert");
                        spreadData.source = enterAppSpreadData.getSource();
                        spreadData.goods_sn = spreadGoods.id;
                        spreadData.from_chat = 1;
                        ShareGoodsActivity.start(MainActivity.this, params, spreadData);
                    }
                }
            }

            @Override
            public void onLookMoreClick() {
                // Only the source, the flag 1 and the two start_alert tags are passed; every other
                // argument is null.
                if (enterAppSpreadData != null)
                    SpreadGoodsActivity.start(MainActivity.this, null, null, null, null, null, enterAppSpreadData.getSource(), null, 1, "start_alert", "start_alert");
            }
        });
    }

    /**
     * 开机弹窗
     */
    private void isDestroyedApi17() {
        // Fetches the launch promo; the callback returns early if the activity is no longer valid,
        // so a late response cannot show a dialog on a finished window.
        LiveMallApi apiService = ApiClient.getInstance().create(LiveMallApi.class);
        apiService.getEnterAppPopup().enqueue(new NetDataCallback<EnterAppSpreadData>() {
            @Override
            protected void success(EnterAppSpreadData data) {
                handleSpreadData(data);
            }

            protected void handleSpreadData(EnterAppSpreadData data) {
                if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                    return;
                }

                // The dialog is filled and the payload stored even when goods is missing, but it
                // is shown only with goods; startAlertShown stays false otherwise, so codes 1 and
                // 43 may fetch again.
                if (data != null && startAlertDialog != null) {
                    enterAppSpreadData = data;
                    startAlertDialog.bindSpreadData(data);
                    startAlertDialog.setMainTitle(data.getTitle());
                    startAlertDialog.setSubTitle(data.getContent());
                    LiteMallGoods goods = data.goods_info;
                    if (goods != null) {
                        // The rebate count becomes text by string concatenation, so 12 is shown as
                        // "12".
                        startAlertDialog.setRebateAmount(goods.rebate_count + "");
                        startAlertDialog.loadGoodsPic(goods.goods_image_url);

                        startAlertShown = true;
                        startAlertDialog.show();
                        ProductNameReporter.reportProductNameCleared("u_start_alert_exposure");
                        // Marked as showing until the dialog's dismiss listener or onBackPressed
                        // clears it.
                        GuidePreferences.getInstance().setAppLaunchDialogShowing(true);

                        ProductNameReporter.reportProductNameWithEntrance("u_share_goods_list_exposure", "start_alert");
                    }
                }
            }
        });
    }

    /**
     * After one second, shows the super-promoter task-manager float window when the account has a
     * daily task and removes it otherwise. The view is built on every run but handed to
     * FloatWindowManager only when shown, and it is placed on MainActivity rather than on the
     * front activity used by event code 104.
     */
    private void noteFragmentStateNotSaved() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SuperPromoteTaskManagerWindowView taskManagerWindowView = new SuperPromoteTaskManagerWindowView(MainActivity.this);
                if (UserAccount.getInstance().isHasSpDayTask()) {
                    FloatWindowManager.getInstance().replaceView(taskManagerWindowView);
                    FloatWindowManager.getInstance().showByType(MainActivity.this, SuperPromoteTaskManagerWindowView.class, 0, 0);
                } else {
                    FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoteTaskManagerWindowView.class);
                }
            }
        }, 1000);
    }

    /**
     * EventBus handler, run on the main thread, that maps ResultData codes to window, tab and
     * account actions; codes not listed fall to default and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData == null)
            return;
        switch (resultData.code) {
            case 1:
                // Re-fetches the launch promo only if it has not been shown and the live-list
                // guide is done, then refreshes float windows with MainActivity as host for new
                // super-promoter windows.
                if (!startAlertShown && GuidePreferences.getInstance().isLiveListGuided()) {
                    isDestroyedApi17();
                }
                if (FeatureSwitch.getInstance().isEnabled()) {
                    showRedEnvelopeWindow(false);
                }
                showSuperPromoterWindows(true);
                noteFragmentStateNotSaved();
                break;

            case 2:
                // Refreshes the red envelope with the event's toast flag, removes both
                // super-promoter-related windows and rechecks the task manager.
                if (FeatureSwitch.getInstance().isEnabled()) {
                    showRedEnvelopeWindow(resultData.booleanData);
                }
                FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoterProgressWindowView.class);
                FloatWindowManager.getInstance().dismissViewsOfType(InviteQuestionnaireWindowView.class);
                noteFragmentStateNotSaved();
                break;

            case 19:
                // Acts only while logged in, so repeated events after logout are ignored; the
                // relaunch carries IS_KICK_OUT for onNewIntent.
                if (UserAccount.getInstance().isLoggedIn()) {
                    UserAccount.getInstance().logout();
                    startActivity(new Intent(this, MainActivity.class).putExtra(IS_KICK_OUT, true));
                }
                break;

            case 33:
                // intData is the count shown on the bottom bar.
                if (bottomNavigationView != null && resultData != null) {
                    bottomNavigationView.setMessageCount(resultData.intData);
                }
                break;

            case 43:
                if (!startAlertShown) {
                    isDestroyedApi17();
                }
                break;

            case 49:
                // Switches the pager to page 0 with no item, then marks tab 0 selected on the bar.
                onClick(0, null);
                getBottomNavigationView().selectTab(0, true);
                break;

            case 51:
                // Codes 51 and 52 register and unregister the IM message observer.
                register(true);
                break;

            case 52:
                register(false);
                break;

            case 77:
                // Shows the live float window over whichever activity is in front, if there is
                // one.
                if (ActivityTracker.getInstance().getCurrentActivity() != null)
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), LiveWindowView.class, 0, 0);
                break;

            case 78:
                // Shows the red-envelope window over the front activity, then falls into the 80
                // branch for the full refresh.
                if (FeatureSwitch.getInstance().isEnabled() && ActivityTracker.getInstance().getCurrentActivity() != null) {
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), RedEnvelopeWindowView.class, 0, 0);
                }
                // falls through
            case 80:
                // Also reached from 78: refreshes the red envelope with the event's toast flag,
                // refetches super-promoter windows on the front activity, refreshes the user and
                // rechecks the task manager.
                if (FeatureSwitch.getInstance().isEnabled()) {
                    showRedEnvelopeWindow(resultData.booleanData);
                }
                showSuperPromoterWindows(false);
                UserAccount.getInstance().refreshUser();
                noteFragmentStateNotSaved();
                break;

            case 79:
                if (FeatureSwitch.getInstance().isEnabled()) {
                    showRedEnvelopeWindow(resultData.booleanData);
                }
                // Unlike code 2, only the progress window is removed; the questionnaire window
                // stays and the task manager is not rechecked.
                FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoterProgressWindowView.class);
                break;

            case 86:
                if (ActivityTracker.getInstance().getCurrentActivity() != null)
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), SuperPromoterProgressWindowView.class, 0, 0);
                break;

            case 92:
                // Jumps pager and bar to the group-chat key and asks the chat fragment for its
                // inner page 2.
                if (viewPager != null && bottomNavigationView != null) {
                    viewPager.setCurrentItem(bottomNavigationView.indexOfKey("key_group_chat"));
                    bottomNavigationView.selectTab(bottomNavigationView.indexOfKey("key_group_chat"), false);
                    groupChatFragment.setCurrentPage(2);
                }
                break;

            case 95:
                showSuperPromoterWindows(false);
                break;

            case 96:
                // Closes the front activity only when its simple class name equals
                // AlibcWebViewActivity, then shows stringData as a long toast over MainActivity.
                Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (currentActivity != null && "AlibcWebViewActivity".equals(currentActivity.getClass().getSimpleName())) {
                    currentActivity.finish();
                }

                ToastHelper.showToastL(this, resultData.stringData);
                break;

            case 99:
                // Refreshes the progress window only if one is currently registered.
                if (FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class) != null) {
                    FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class).refreshProgress();
                }
                break;

            case 104:
                // Shows the task-manager window over the front activity without the daily-task
                // check that noteFragmentStateNotSaved makes.
                if (ActivityTracker.getInstance().getCurrentActivity() != null)
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), SuperPromoteTaskManagerWindowView.class, 0, 0);
                break;

            case 110:
                if (ActivityTracker.getInstance().getCurrentActivity() != null)
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), InviteQuestionnaireWindowView.class, 0, 0);
                break;

            default:
                break;
        }
    }


    /**
     * Restores the tab selection saved by onSaveInstanceState. getInt yields 0 when the key is
     * absent, so selection is skipped only when -1 itself was saved, as happens when no page
     * change occurred before the save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state != null) {
            currentPageIndex = state.getInt(CURR_BOTTOM_NAVIGATION_INDEX);
            if (-1 != currentPageIndex) {
                bottomNavigationView.selectTab(currentPageIndex, false);
            }
        }
    }

    /**
     * Saves the static page index so a recreated activity can reselect the same tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURR_BOTTOM_NAVIGATION_INDEX, currentPageIndex);
    }

    /**
     * Handles intents delivered to the running activity. Extras are checked in a fixed order:
     * group chat, then find page, then super-promoter tab, and only the first true one acts; the
     * kick-out and red-envelope extras are read only when none of the three is set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below return the new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        boolean switchToGroup = getIntent().getBooleanExtra("switch_to_group", false);
        boolean switchToAudience = getIntent().getBooleanExtra(NewUserTaskFragment.switchToAudienceExtra, false);
        boolean switchToSuperTab = getIntent().getBooleanExtra("switch_to_super_promoter_tab", false);
        if (switchToGroup) {
            InviteAddGroupData baseData = (InviteAddGroupData) getIntent().getSerializableExtra("group_chat_data");
            if (baseData != null) {
                // A member type of 100 is passed on to the chat room as coming from a channel.
                boolean isFromChannel = baseData.getUser_member_type() == 100;
                ChatRoomActivity.start(MainActivity.this, baseData.getGroup_avatar(), baseData.getGroup_id(), baseData.getGroup_name(), baseData.isChannel_group_head(), baseData.getUser_member_type(), baseData.getFrom_channel_id(), baseData.getIm_room_id(), baseData.getChannel_id(), baseData.getChannel_name(), isFromChannel, baseData.getDefault_channel(), baseData.getPromote());
            }
        } else if (switchToAudience) {
            // Returns early if the pager or bar are not set up, so nothing is switched.
            if (viewPager == null || bottomNavigationView == null) {
                return;
            }
            viewPager.setCurrentItem(bottomNavigationView.indexOfKey("key_find"));
            bottomNavigationView.selectTab(bottomNavigationView.indexOfKey("key_find"), false);
            //滑动到领任务页面
            if (findFragment == null && pagerAdapter != null) {
                findFragment = (FindFragment) pagerAdapter.getItem(bottomNavigationView.indexOfKey("key_find"));
            }

            if (findFragment != null) {
                findFragment.selectPage(1);
            }
        } else if (switchToSuperTab) {
            if (viewPager == null || bottomNavigationView == null) {
                return;
            }
            viewPager.setCurrentItem(bottomNavigationView.indexOfKey("key_group_chat"));
            bottomNavigationView.selectTab(bottomNavigationView.indexOfKey("key_group_chat"), false);

            // Same fallback as for findFragment: use getItem when instantiateItem has not filled
            // the field.
            if (groupChatFragment == null && pagerAdapter != null) {
                groupChatFragment = (ChatFragment) pagerAdapter.getItem(bottomNavigationView.indexOfKey("key_group_chat"));
            }

            if (groupChatFragment != null) {
                groupChatFragment.setCurrentPage(2);
            }
        } else {
            boolean isKickOut = getIntent().getBooleanExtra(IS_KICK_OUT, false);
            boolean shouldReceiveRedbag = getIntent().getBooleanExtra(SHOULD_RECEIVE_REGISTER_REDBAG, false);
            // A kick-out logs out, opens login and finishes; the red-envelope check below still
            // runs in the same call.
            if (isKickOut) {
                UserAccount.getInstance().logout();
                startActivity(new Intent(this, LoginNewActivity.class));
                finish();
            }

            if (shouldReceiveRedbag) {
                showNoviceRedEnvelope();
                // Exposure is reported only if the helper actually returned a dialog.
                if (noviceRedEnvelopeDialog != null) {
                    ProductNameReporter.reportProductNameCleared("u_novice_redenvelope_expose");
                }
            }
        }
    }

    /**
     * Screen size is read here, once the window exists.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postEvent77();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all handler callbacks stops the pending one-second window checks from running
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Double press to leave: the first press shows a toast and records the time, and a second
     * press within 1500 ms sends the user to the home screen instead of finishing. For example
     * presses at 0 and 1200 ms go home, while presses at 0 and 2000 ms toast twice. super is never
     * called, so back never finishes this activity, and while the novice red-envelope flag is set
     * back presses are ignored entirely.
     */
    @Override
    public void onBackPressed() {
        GuidePreferences.getInstance().setAppLaunchDialogShowing(false);
        if (!GuidePreferences.getInstance().isOneRedbagShowing()) {
            if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
                try {
                    Intent mHomeIntent = new Intent();
                    mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                    mHomeIntent.setAction(Intent.ACTION_MAIN);
                    startActivity(mHomeIntent);
                } catch (Exception e) {
                    finish();
                    System.exit(0);
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 记录屏幕宽高
     */
    private void postEvent77() {
        // The null check makes this run once per instance; later attaches keep the first measured
        // size.
        if (windowManager == null) {
            // WINDOW_SERVICE is the static Context constant, reached here through the application
            // instance.
            windowManager = (WindowManager) getSystemService(MainActivity.this.getApplication().WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
    }

    /**
     * 初始化必要的Activity布局
     */
    private void postEvent78() {
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        titleView = (TextView) findViewById(R.id.title);

        titleView.setText("验证码登录");
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);

        // The adapter builds fragments as pages are needed; instantiateItem records each one in
        // the fragment fields.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With three pages and a limit of 2 on each side, all three pages stay alive once created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(pagerAdapter);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);


        // Tab taps arrive at onClick(int, NavigationItem), which moves the pager.
        bottomNavigationView.setOnItemClickListener(this);
        loginGuideWindow = new com.melneza.livemall.ui.custom.NotifyPermissionDialog(this);
        // Must exist before reportPageLeave runs in onCreate.
        startAlertDialog = new ShareDialog(this, true);

        onlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                // A kick-out logs out only while logged in and relaunches this activity flagged
                // IS_KICK_OUT; any status that asks for re-login triggers a fresh IM login,
                // independently of the kick-out check.
                if (code == StatusCode.KICKOUT) {
                    if (UserAccount.getInstance().isLoggedIn()) {
                        UserAccount.getInstance().logout();
                        startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra(IS_KICK_OUT, true));
                    }
                }

                if (code.shouldReLogin()) {
                    UserAccount.getInstance().loginIm();
                }
            }
        };

        // Both branches start on the find tab; they differ only in which dialogs follow.
        if (UserAccount.getInstance().isLoggedIn()) {
            viewPager.setCurrentItem(bottomNavigationView.indexOfKey("key_find"));
            bottomNavigationView.selectTab(bottomNavigationView.indexOfKey("key_find"), false);

            // A novice red envelope still marked as showing from before is shown again.
            if (GuidePreferences.getInstance().isOneRedbagShowing()) {
                showNoviceRedEnvelope();
            }
        } else {
            viewPager.setCurrentItem(bottomNavigationView.indexOfKey("key_find"));
            bottomNavigationView.selectTab(bottomNavigationView.indexOfKey("key_find"), false);

            String params = PreferenceUtils.getString("file_system_data", "key_system_open_audience_params", "");

            // A pending live-room payload sends a logged-out user to login first; the payload
            // stays stored for a later logged-in onCreate to consume.
            if (!TextUtils.isEmpty(params)) {
                startActivity(new Intent(this, LoginNewActivity.class));
            } else {
                if (AppConfigManager.getInstance().isHasOneRedbag()) {
                    try {
                        // The left button opens login and reports a click; the right button does
                        // nothing. The two -2 arguments are passed as given.
                        Dialog dialog = DialogHelper.showGuideDialog(MainActivity.this, new DialogHelper.DualButtonListener() {
                            @Override
                            public void onLeftClick() {
                                startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                                ProductNameReporter.reportProductNameCleared("u_login_redenvelope_click");
                            }

                            @Override
                            public void onRightClick() {

                            }
                        }, -2, -2);
                        if (dialog != null) {
                            ProductNameReporter.reportProductNameCleared("u_login_redenvelope_expose");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while showing the dialog are reported to crash reporting
                        // instead of crashing the launch.
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adds or removes messageObserver2 as the IM receive-message observer; called with true on
     * pages 1 and 2 and by event 51, and with false by event 52.
     */
    @Override
    public void register(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver2, register);
    }

    /**
     * Set by each showMessageWindow call and read again inside the async user-info callback, so
     * that callback sees the value from the most recent call.
     */
    private boolean notifySuperPromoter2;

    /**
     * Shows a popup for an incoming IM message with the sender's avatar. Messages from
     * wheat_10000001, refresh attachments from wheat_10000000 and AV chat attachments get no
     * popup; notify attachments from wheat_10000000 set the flag passed to the popup. When the
     * sender's info is not cached locally it is fetched first, and the popup appears only if the
     * fetch returns at least one entry.
     */
    @Override
    public void showMessageWindow(final IMMessage message, final String text) {
        String fromAccount = message.getFromAccount();
        notifySuperPromoter2 = false;
        if ("wheat_10000001".equals(fromAccount)) {
            return;
        } else if ("wheat_10000000".equals(fromAccount)) {
            if (message.getAttachment() instanceof RefreshSuperPromotersAttachment) {
                return;
            } else if (message.getAttachment() instanceof NotifySuperPromotersAttachment) {
                notifySuperPromoter2 = true;
            } else {
                notifySuperPromoter2 = false;
            }
        }

        if (message.getAttachment() instanceof AVChatAttachment) {
            return;
        }

        final PrivateMessagePopup popup = new PrivateMessagePopup(MainActivity.this);
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        if (userInfo != null) {
            popup.show();
            popup.setMessage(message.getFromAccount(), message.getFromNick(), text, userInfo.getAvatar(), notifySuperPromoter2);
        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add(message.getFromAccount());
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> nimUserInfos) {
                    if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                        return;
                    }
                    if (nimUserInfos == null || nimUserInfos.size() == 0) {
                        return;
                    }
                    // Only one account was requested, so the first entry belongs to that sender.
                    NimUserInfo info = nimUserInfos.get(0);
                    popup.show();
                    popup.setMessage(message.getFromAccount(), message.getFromNick(), text, info.getAvatar(), notifySuperPromoter2);
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Receives incoming IM batches while registered; only the first message of each batch is
     * considered.
     */
    Observer<List<IMMessage>> messageObserver2 = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            handleMessages(messages);
        }

        public void handleMessages(List<IMMessage> messages) {
            // Users who turned chat notify off get no popup; with no user loaded the check passes.
            if (UserAccount.getInstance().getUser() != null && !UserAccount.getInstance().getUser().getChat_notify()) {
                return;
            }

            if (messages == null || messages.size() == 0) {
                return;
            }

            IMMessage IMMessage = messages.get(0);

            // The user's own messages are skipped.
            if (IMMessage.getFromAccount() != null && IMMessage.getFromAccount().equals(UserAccount.getInstance().getAccidOrDefault())) {
                return;
            }

            if (IMMessage.getAttachment() instanceof NewerPrivateMsgAttachment) {
                return;
            }

            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            // No popup while the P2P message screen is in front, matched by its local class name.
            if (currentActivity != null && "ui.activity.P2PMessageActivity".equals(currentActivity.getLocalClassName())) {
                return;
            }

            // Image, audio, video and custom types get a fixed label, text uses the message
            // content, and any other type keeps this default label.
            String msgContent = "未知消息";

            if (IMMessage.getMsgType() == MsgTypeEnum.image) {
                msgContent = "图片";
            } else if (IMMessage.getMsgType() == MsgTypeEnum.audio) {
                msgContent = "音频";
            } else if (IMMessage.getMsgType() == MsgTypeEnum.video) {
                msgContent = "视频";
            } else if (IMMessage.getMsgType() == MsgTypeEnum.custom) {
                msgContent = "自定义";
            } else if (IMMessage.getMsgType() == MsgTypeEnum.text) {
                msgContent = IMMessage.getContent();
            }

            // Throttles popups per sender through lastNotifyTimes, keyed by account and holding
            // elapsedRealtime stamps, which ignore wall-clock changes. The first message from an
            // account always pops up; later ones pop up only when more than 600000 ms (10 minutes)
            // have passed since the last shown popup. For example popups at 0, none at 5 min, one
            // at 11 min, and the clock restarts there. Suppressed messages do not move the stamp.
            if (!lastNotifyTimes.containsKey(IMMessage.getFromAccount())) {
                lastNotifyTimes.put(IMMessage.getFromAccount(), SystemClock.elapsedRealtime());
                showMessageWindow(IMMessage, msgContent);
            } else {
                Long aLong = (Long) lastNotifyTimes.get(IMMessage.getFromAccount());
                long duration2 = (SystemClock.elapsedRealtime() - aLong);
                // 同一发送者的悬浮窗通知最小间隔
                if (duration2 > 10 * 60 * 1000) {
                    lastNotifyTimes.put(IMMessage.getFromAccount(), SystemClock.elapsedRealtime());
                    showMessageWindow(IMMessage, msgContent);
                }
            }
        }
    };

    /**
     * Shows the novice red-envelope dialog and claims the reward on confirm. Any earlier dialog is
     * dismissed first, so only one is tracked. On a successful claim the dialog closes, both
     * new-user flags are cleared, pager and bar switch to index 2, and ResultData(23) is posted.
     * Exceptions are reported to crash reporting instead of propagating.
     */
    private void showNoviceRedEnvelope() {
        try {
            if (noviceRedEnvelopeDialog != null) {
                noviceRedEnvelopeDialog.dismiss();
                noviceRedEnvelopeDialog = null;
            }
            noviceRedEnvelopeDialog = DialogHelper.showGuideCompleteDialog(this, "可在余额页面中查看并提现", new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (isRequestingRedBag) {
                        return;
                    }
                    isRequestingRedBag = true;
                    ProductNameReporter.reportProductNameCleared("u_novice_redenvelope_click");
                    LiveMallApi apiService = ApiClient.getInstance().create(LiveMallApi.class);
                    apiService.registerReward().enqueue(new NetDataCallback<ExchangeCoinBean>() {
                        @Override
                        protected void success(ExchangeCoinBean data) {
                            handleExchange(data);
                        }

                        protected void handleExchange(ExchangeCoinBean data) {
                            // Stops if the activity is gone by the time the reward response
                            // arrives.
                            if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                                return;
                            }
                            if (noviceRedEnvelopeDialog != null) {
                                noviceRedEnvelopeDialog.dismiss();
                                UserAccount.getInstance().setNewUserRewardPopup(false);
                                GuidePreferences.getInstance().setOneRedbagShowing(false);
                                onClick(2, null);
                                getBottomNavigationView().selectTab(2, true);
                                EventBus.getDefault().post(new ResultData(23));
                            }
                        }

                        @Override
                        protected void complete() {
                            super.complete();
                            // Clears the in-flight flag so another confirm can send a new request.
                            isRequestingRedBag = false;
                        }
                    });
                }

            });

            // The showing flag makes onBackPressed ignore back presses and makes postEvent78 show
            // this dialog again on the next logged-in start, until a successful claim clears it.
            if (noviceRedEnvelopeDialog != null)
                GuidePreferences.getInstance().setOneRedbagShowing(true);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bottom-bar handler: uses the item's position when one is given, otherwise the raw index, as
     * event 49 and the reward flow do with a null item; switches without smooth scrolling.
     */
    @Override
    public void onClick(int index, final BottomNavigationView.NavigationItem item) {
        if (item != null)
            viewPager.setCurrentItem(item.position, false);
        else
            viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                break;
        }
    }

    /**
     * No presenter is created; the layout is set directly in onCreate with setContentView.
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
     * Page id reported as p_main.
     */
    @Override
    public String getPageId() {
        return "p_main";
    }

    @Override
    protected void initViews() {

    }

    /**
     * Logs u_user_expose with an empty product name; called whenever page 2 is selected.
     */
    private void postEvent104() {
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        params.put("product_name", "");
        EventTracker.logEvent("u_user_expose", params);
    }


    /**
     * Logs u_tab_find_exposure the same way whenever page 1 is selected.
     */
    private void postEvent110() {
        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, null);
        params.put("product_name", "");
        EventTracker.logEvent("u_tab_find_exposure", params);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Forwards only this activity's two request codes to PermissionRequest; the annotations below
     * pair each code with its granted, denied and never-ask handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logDebugWithTag("bobge", "onRequestPermissionsResult requestCode:" + requestCode);
        if (requestCode == BASIC_PERMISSION_REQUEST_CODE || requestCode == READ_PHONE_INFO_PERMISSION_REQUEST_IN_READUTIL_CODE) {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * 距离给定时间戳经过的秒数
     */
    public static Long getSpaceTime(Long startTime) {
        // Integer division truncates, so a start 5500 ms ago gives 5. The Long argument is
        // unboxed, so it must not be null.
        return (Calendar.getInstance().getTimeInMillis() - startTime) / 1000L;
    }

    /**
     * All basic permissions granted: fetch a location fix, hand the app context to GlobalConfig
     * and upload device info again with that in place.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionGranted");
        requestLocation();
        GlobalConfig.getInstance().setContext(AppContext.getContext());
        uploadDeviceInfo();
    }

    /**
     * Some were denied: location is still tried, since requestLocation checks its own two
     * permissions, and GlobalConfig gets the context only if READ_PHONE_STATE was granted. Device
     * info is not re-uploaded here.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionDenied");
        requestLocation();
        if (isReadPhonePermissionGranted()) {
            LogUtils.logDebugWithTag("bobge", "OnMPermissionDenied--readPhoneGranted");
            GlobalConfig.getInstance().setContext(AppContext.getContext());
        }
    }

    /**
     * Permanent denial shows the explanation dialog, then still tries location.
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionNeverAskAgain");
        DialogHelper.showPermissionNeverAskDialog(this, getResources().getString(R.string.dialog_permission_main_content)).show();
        requestLocation();
    }

    /**
     * Handlers for code 130, the request made from readUtility; a grant sets the GlobalConfig
     * context.
     */
    @OnMPermissionGranted(READ_PHONE_INFO_PERMISSION_REQUEST_IN_READUTIL_CODE)
    public void OnMPermissionGrantedForReadUtil() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionGranted");
        GlobalConfig.getInstance().setContext(AppContext.getContext());
    }

    @OnMPermissionDenied(READ_PHONE_INFO_PERMISSION_REQUEST_IN_READUTIL_CODE)
    public void OnMPermissionDeniedForReadUtil() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionDenied");
        // Warns with a toast when phone-state access is still missing; otherwise treats it like a
        // grant.
        if (!isReadPhonePermissionGranted()) {
            ToastUtils.show(AppContext.getContext(), "禁止设备信息获取会导致奖励无法领取", Toast.LENGTH_SHORT);
        } else {
            LogUtils.logDebugWithTag("bobge", "OnMPermissionDenied--readPhoneGranted");
            GlobalConfig.getInstance().setContext(AppContext.getContext());
        }
    }

    @OnMPermissionNeverAskAgain(READ_PHONE_INFO_PERMISSION_REQUEST_IN_READUTIL_CODE)
    public void OnMPermissionNeverAskAgainForReadUtil() {
        LogUtils.logDebugWithTag("bobge", "OnMPermissionNeverAskAgain");

        // Shown only if DialogHelper's flag says no permission dialog is already up.
        if (!DialogHelper.permissionDialogShowing) {
            DialogHelper.showPermissionNeverAskDialog(this, getResources().getString(R.string.dialog_permission_readphoneinfo)).show();
        }
    }


    private boolean isReadPhonePermissionGranted() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Posts device identifiers as JSON to updateDeviceInfo. imei is included only when non-empty.
     * A failure while filling the object is swallowed, so whatever keys were added before it are
     * still sent. Results are only logged.
     */
    private void uploadDeviceInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("device_id", GlobalConfig.getInstance().getDeviceId());
            if (StringUtils.isNotEmpty(GlobalConfig.getInstance().getImei()))
                jo.put("imei", GlobalConfig.getInstance().getImei());
            jo.put("android_id", GlobalConfig.getInstance().getAndroidId());
            jo.put("channel_name", GlobalConfig.getInstance().getChannelName());
            jo.put("version_name", GlobalConfig.getInstance().getVersionName());
            jo.put("os_name", "android");
        } catch (Exception e) {

        }

        // The body is sent with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jo.toString());
        ApiClient.getInstance().apiService.updateDeviceInfo(requestBody).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String json) {
                LogUtils.logDebugWithTag("updataDeviceInfo", "imei = " + GlobalConfig.getInstance().getImei());
            }

            @Override
            public void OnFailed(int errorCode, String message) {
                LogUtils.logDebug("updataDeviceInfo---error");
            }
        });
    }

    /**
     * Takes one location fix when both location permissions are granted; if either is denied it
     * returns at once.
     */
    private void requestLocation() {
        LogUtils.logDebugWithTag("SmartLocation", "requestLocation");
        List<String> permissionsDenied = PermissionUtils.getDeniedPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionsDenied.size() > 0)
            return;


        try {
            SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    LogUtils.logDebugWithTag("SmartLocation", "onLocationUpdated location=" + location);
                    if (location != null) {
                        double mLatitude = location.getLatitude();
                        double mLongitude = location.getLongitude();
                        double mAccuracy = location.getAccuracy();
                        // getTime is a millisecond long widened to double, so its string uses
                        // double formatting: 123456789012 becomes 1.23456789012E11.
                        double mGeotime = location.getTime();

                        // A fix with latitude or longitude exactly 0 is not stored; otherwise all
                        // four values go to GlobalConfig and the file_user_data preferences as
                        // strings.
                        if (mLatitude != 0d && mLongitude != 0d) {
                            GlobalConfig.getInstance().latitude = mLatitude + "";
                            GlobalConfig.getInstance().longitude = mLongitude + "";
                            GlobalConfig.getInstance().accuracy = mAccuracy + "";
                            GlobalConfig.getInstance().geoTime = mGeotime + "";
                            LogUtils.logDebugWithTag("SmartLocation", "onLocationUpdated mLatitude=" + mLatitude + "   mLongitude=" + mLongitude + "mAccuracy=" + mAccuracy + "mGeotime=" + mGeotime);
                            PreferenceUtils.putString("file_user_data", "location_latitude", mLatitude + "");
                            PreferenceUtils.putString("file_user_data", "location_longitude", mLongitude + "");
                            PreferenceUtils.putString("file_user_data", "location_accuracy", mAccuracy + "");
                            PreferenceUtils.putString("file_user_data", "location_time", mGeotime + "");
                        }
                    }
                    // Location and activity tracking are stopped after every update, stored or
                    // not.
                    try {
                        SmartLocation.with(MainActivity.this).location().stop();
                        SmartLocation.with(MainActivity.this).activity().stop();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // Errors while starting the fix are only logged.
            LogUtils.logDebugWithTag("SmartLocation", "requestLocation error:" + ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        // Posts ResultData(39) on every pause, before the base class's onPause runs.
        EventBus.getDefault().post(new ResultData(39));
        super.onPause();
    }

    /**
     * Fetches the task buoy and syncs the red-envelope float window with it: an optional toast of
     * finish_task_desc when showToast is true, removal when show is false, creation over the front
     * activity when none exists, and updateRedEnvelope with the new data whenever the window is
     * shown. A null response or an invalid activity leaves the window as it is.
     */
    private void showRedEnvelopeWindow(boolean showToast) {
        LiveMallApi apiService = ApiClient.getInstance().create(LiveMallApi.class);

        apiService.getTaskBuoy().enqueue(new NetDataCallback<RedEnvelopeWindowInfo>() {

            @Override
            protected void success(RedEnvelopeWindowInfo data) {
                handleRedEnvelope(data);
            }

            protected void handleRedEnvelope(RedEnvelopeWindowInfo data) {
                if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                    return;
                }

                if (data == null)
                    return;

                //展示toast
                if (!TextUtils.isEmpty(data.finish_task_desc) && showToast) {
                    ToastHelper.showToastS(MainActivity.this, data.finish_task_desc + "");
                }

                if (!data.show) {
                    FloatWindowManager.getInstance().dismissViewsOfType(RedEnvelopeWindowView.class);
                    return;
                }

                RedEnvelopeWindowView floatWinRedEnvelope = FloatWindowManager.getInstance().findView(RedEnvelopeWindowView.class);

                if (floatWinRedEnvelope == null) {
                    RedEnvelopeWindowView redEnvelopeWindowView = new RedEnvelopeWindowView(MainActivity.this, data);
                    // A new view is registered with replaceView before showByType can display it.
                    FloatWindowManager.getInstance().replaceView(redEnvelopeWindowView);
                    FloatWindowManager.getInstance().showByType(ActivityTracker.getInstance().getCurrentActivity(), RedEnvelopeWindowView.class, 0, 0);
                }

                // Runs for both new and existing windows, so an existing window picks up the
                // latest data.
                FloatWindowManager.getInstance().updateRedEnvelope(data);
            }
        });
    }

    /**
     * After one second, fetches super-promoter task progress and syncs two float windows.
     * useMainActivity true hosts newly created windows on MainActivity, false on the front
     * activity. A null response or empty task_list returns before either window is touched; a
     * non-null questionnaire_url creates the questionnaire window if absent and a null one removes
     * it; open false removes the progress window and skips the rest.
     */
    private void showSuperPromoterWindows(boolean useMainActivity) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked before the request and again in the callback, since the activity can
                // finish during either wait.
                if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                    return;
                }

                LiveMallApi apiService = ApiClient.getInstance().create(LiveMallApi.class);
                apiService.getSuperPromoterTaskProgress().enqueue(new NetDataCallback<SuperPromoterTaskData>() {

                    @Override
                    protected void success(SuperPromoterTaskData data) {
                        handleTaskData(data);
                    }

                    protected void handleTaskData(SuperPromoterTaskData superPromoterTaskData) {
                        if (ActivityUtils.isActivityInvalid(MainActivity.this)) {
                            return;
                        }
                        if (superPromoterTaskData == null) {
                            return;
                        }

                        List<SuperPromoterProgressData> datas = superPromoterTaskData.task_list;
                        if (datas == null || datas.size() == 0) {
                            return;
                        }

                        if (superPromoterTaskData.questionnaire_url != null) {
                            InviteQuestionnaireWindowView floatWindowView = FloatWindowManager.getInstance().findView(InviteQuestionnaireWindowView.class);
                            if (floatWindowView == null) {
                                Activity activity = (Activity) MainActivity.this;
                                if (!useMainActivity) {
                                    activity = ActivityTracker.getInstance().getCurrentActivity();
                                }

                                // The host activity may be null or finishing, in which case no
                                // window is created and the rest of the callback is skipped as
                                // well.
                                if (ActivityUtils.isActivityInvalid(activity))
                                    return;
                                InviteQuestionnaireWindowView inviteQuestionnaireWindowView = new InviteQuestionnaireWindowView(activity, superPromoterTaskData.questionnaire_url, superPromoterTaskData.questionnaire_img_url);
                                FloatWindowManager.getInstance().replaceView(inviteQuestionnaireWindowView);
                                FloatWindowManager.getInstance().showByType(activity, InviteQuestionnaireWindowView.class, 0, 0);
                                com.melneza.livemall.share.EventTracker.trackInviteQuestionnaireButtonExposure(MainActivity.this, "global");
                            }
                        } else {
                            FloatWindowManager.getInstance().dismissViewsOfType(InviteQuestionnaireWindowView.class);
                        }


                        if (!superPromoterTaskData.open) {
                            FloatWindowManager.getInstance().dismissViewsOfType(SuperPromoterProgressWindowView.class);
                            return;
                        }

                        SuperPromoterProgressWindowView floatWindowView = FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class);
                        if (floatWindowView == null) {
                            Activity activity = (Activity) MainActivity.this;
                            if (!useMainActivity) {
                                activity = ActivityTracker.getInstance().getCurrentActivity();
                            }

                            if (ActivityUtils.isActivityInvalid(activity))
                                return;
                            SuperPromoterProgressWindowView superPromoterProgressWindowView = new SuperPromoterProgressWindowView(activity, superPromoterTaskData);
                            FloatWindowManager.getInstance().replaceView(superPromoterProgressWindowView);
                            FloatWindowManager.getInstance().showByType(activity, SuperPromoterProgressWindowView.class, 0, 0);
                        }

                        // Looked up again because the view may have just been created; only the
                        // first task in the list is bound.
                        floatWindowView = FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class);
                        if (floatWindowView != null) {
                            floatWindowView.bindTask(datas.get(0));
                        }

                        //如果存在每日任务并且没有展示过 展示一下每日任务
                        if (GuidePreferences.getInstance().isEveryDayProgressShowNeeded() && superPromoterTaskData.today_task != null) {
                            SuperPromoterProgressWindowView superPromoterProgressWindowView = FloatWindowManager.getInstance().findView(SuperPromoterProgressWindowView.class);
                            if (superPromoterProgressWindowView != null) {
                                superPromoterProgressWindowView.refreshTodayTask();
                                GuidePreferences.getInstance().markEveryDayProgressShown();
                            }
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Tracks the selected page in currentPageIndex and runs per-page side effects: page 0 reports
     * entry and may prompt for notifications, pages 1 and 2 log exposures and register the message
     * observer, and page 2 gets its own background.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPageIndex = position;
            if (position == 0) {
                if (MainActivity.this.groupChatFragment != null) {
                    MainActivity.this.groupChatFragment.reportEnterPage();
                }
                //判断是否已开启通知权限 未开启则展示弹窗
                if (UserAccount.getInstance().isChatNotify() && !AppUpdateManager.getInstance().areNotificationsEnabled(MainActivity.this) && !GuidePreferences.getInstance().isPrivateMsgNotifyPermissionSet()) {
                    loginGuideWindow.show();
                    GuidePreferences.getInstance().setPrivateMsgNotifyPermission();
                }
            }

            if (position == 1) {
                postEvent110();
                register(true);
            }

            if (position == 2) {
                postEvent104();
                register(true);
            }

            // Every page other than 2 resets to the white background.
            if (position == 2) {
                rootView.setBackgroundResource(R.drawable.bg_user_home_page);
            } else {
                rootView.setBackgroundResource(R.drawable.bg_shape_withe);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Fixed three-page adapter: 0 chat, 1 find, 2 me, matching the positions PageChangeListener
     * checks.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return 3;
        }


        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment instance by class name with empty arguments;
            // positions outside 0 to 2 return null.
            Bundle args = new Bundle();
            String clazz;
            switch (position) {
                case 0:
                    clazz = ChatFragment.class.getName();
                    break;
                case 1:
                    clazz = FindFragment.class.getName();
                    break;
                case 2:
                    clazz = MeFragment.class.getName();
                    break;
                default:
                    return null;
            }
            return Fragment.instantiate(MainActivity.this, clazz, args);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.logDebugWithTag("AppBoxHomeActivity", "instantiateItem position=" + position);
            // super reuses a fragment the FragmentManager already holds for this position, so the
            // fields below point at the fragment the pager shows, including ones restored after
            // recreation.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            switch (position) {
                case 0:
                    groupChatFragment = (ChatFragment) fragment;
                    break;

                case 1:
                    findFragment = (FindFragment) fragment;
                    break;

                case 2:
                    userFragment = (MeFragment) fragment;
                    break;

                default:
                    break;
            }

            return fragment;
        }
    }
}
