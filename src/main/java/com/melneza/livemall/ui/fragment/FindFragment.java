/*
 * Shows a two-tab live-streaming page ("关注" and "直播") in a ViewPager with a MagicIndicator title
 * strip, a group-search button and a small red-envelope entry with a countdown label. The tabs are
 * built in initViewPager from the live switch in AppConfigManager; loadAppConfig fetches the app
 * config, copies its flags into AppConfigManager, and adds or removes both live tabs when that
 * switch has changed. EventBus ResultData events from elsewhere trigger config reloads, tab
 * switches, countdown starts and red-envelope checks. The fragment registers on the bus in
 * onCreate, binds views in onCreateView, and builds the pager in onActivityCreated. The selected
 * tab index is kept in currentPageIndex and saved across state loss.
 */
package com.melneza.livemall.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.TabPagerAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.AppConfig;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.melneza.livemall.risk.RiskResultCallback;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.treasurebox.RewardStatsReporter;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.SearchGroupActivity;
import com.melneza.livemall.ui.custom.magicindcator.MagicTitleAdapter;
import com.melneza.livemall.ui.dialog.SmallEnvelopeDialog2;
import com.melneza.retrofithttp.ApiClient;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.stat.boxtracker.util.CountdownUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播发现
 */
public class FindFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; written by setUserVisibleHint and read as one of
     * the gates in checkAndShowRedEnvelope.
     */
    public static boolean sUserVisible = false;

    private FrameLayout containerLayout;
    private ViewPager viewPager;
    private FindGroupLiveFragment liveFragment;
    private FocusLiveFragment followFragment;
    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private MagicTitleAdapter titleAdapter;
    private List<CommEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    /**
     * -1 means no tab has been chosen yet, and initViewPager then opens index 1. onPageSelected
     * updates it, and it is saved under "curr_viewpager_index".
     */
    private int currentPageIndex = -1;

    // 搜索：群组
    private ImageView searchGroupView;

    // 小红包
    private RelativeLayout smallEnvelopeContainer;
    private SmallEnvelopeDialog2 smallRedEnvelopeDialog;
    private TextView timerText;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left before the envelope can be opened; set by event 36, updated on each tick,
     * zeroed in onFinish, and returned by getSmallEnvelopeShortestTime.
     */
    private int remainingSeconds; // 当前秒数
    /**
     * Once true, checkAndShowRedEnvelope never auto-opens the dialog again for this instance;
     * tapping the envelope entry still opens it.
     */
    private boolean boxOpenTriggered;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return "p_live";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab index so a recreated fragment can reopen the same tab.
        outState.putInt("curr_viewpager_index", currentPageIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getInt without a default returns 0 when the key is absent.
        if (savedInstanceState != null) {
            currentPageIndex = savedInstanceState.getInt("curr_viewpager_index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here directly; initViews(View) then binds every view this class
        // uses.
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        initViews(rootView);

        return rootView;
    }

    /**
     * Returns whatever remainingSeconds holds now, which is 0 once the countdown has finished.
     */
    public int getSmallEnvelopeShortestTime() {
        return remainingSeconds;
    }

    private void openAudienceFromParams() {
        // 打开保存的直播间参数，打开后清空
        String params = PreferenceUtils.getString("file_system_data", "key_system_open_audience_params", "");
        // An empty default means nothing is stored. When the user is logged out the params stay
        // stored, so a later event 1 can open the room.
        if (!TextUtils.isEmpty(params) && UserAccount.getInstance().isLoggedIn()) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Intent intent = new Intent(activity, AudienceActivity.class);
                ProductNameConf productNameConf = new ProductNameConf();
                productNameConf.setProduct_name("box_jump");
                intent.putExtra("product_name_conf", productNameConf);
                // optString returns "" for a missing key, so the activity can still start with
                // empty id or URL extras.
                intent.putExtra("_id", jsonObject.optString("id"));
                intent.putExtra("pullUrl", jsonObject.optString("broad_cast_url"));
                startActivity(intent);
                // Cleared only after startActivity returns; if JSON parsing throws, the stored
                // params stay for the next attempt.
                PreferenceUtils.putString("file_system_data", "key_system_open_audience_params", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        // Code 1 first opens any saved live room and then reloads the config; codes 2 and 17 only
        // reload it.
        switch (event.code) {
            case 1:
                openAudienceFromParams();
                loadAppConfig();
                break;

            case 2:
            case 17:
                loadAppConfig();
                break;
            // 打开直播Tab
            case 18:
                // Acts only when both live tabs exist; index 1 is "直播", because initViewPager and
                // handleConfig both put "关注" at 0.
                if (viewPager != null && fragments != null && fragments.size() == 2) {
                    // 非直播列表打开直播列表
                    if (currentPageIndex != 1)
                        viewPager.setCurrentItem(1, false);
                }
                break;
            case 36:
                // Example: intData 5 starts a 4000 ms countdown, so the label reads from 4 down;
                // intData 1 or less skips the timer and shows the ready state at once.
                remainingSeconds = event.intData;
                if (event.intData > 1) {
                    startCountDown((event.intData - 1) * 1000);
                } else {
                    // Cancels any running timer so its later ticks cannot overwrite the ready
                    // text.
                    reportLeavePage();
                    if (timerText != null) {
                        timerText.setText("可拆开");
                        timerText.setBackgroundResource(R.drawable.shape_f75f48_f54b69_90);
                    }
                }
                break;
            case 43:
                checkAndShowRedEnvelope();
                break;
        }
    }

    @Override
    protected void onRetryClick2(View v) {
        super.onRetryClick2(v);
        loadAppConfig();
    }

    private void loadAppConfig() {
        // Paired with dismissLoading in complete, which runs whether the request succeeds or
        // fails.
        showLoading();
        ApiClient.getInstance().create(LiveMallApi.class).getAppConfig().enqueue(new RiskResultCallback(){
            @Override
            protected void success(Object data) {
                handleConfig((AppConfig) data);
            }

            // Runs the base success handling with the parsed config before any check of the view.
            protected void handleConfig(AppConfig appConfig) {
                super.success(appConfig);
                // The response can arrive after the view is gone; without this guard the views and
                // adapters below would be touched after destruction.
                if (!viewCreated) { //监听中销毁
                    return;
                }
                if (appConfig != null) {
                    hideErrorLayout(containerLayout);
                    AppConfigManager.getInstance().setLiveOpen(appConfig.isLive_open());
                    AppConfigManager.getInstance().setGoodDetailRewardOpen(appConfig.isGoods_detail_reward_open());
                    AppConfigManager.getInstance().setHasOneRedbag(appConfig.isNew_user_reward_popup());
                    AppConfigManager.getInstance().setSmallEnvelopeOpen(appConfig.isSmall_envelope_open());
                    AppConfigManager.getInstance().setCustomerServiceOpen(appConfig.isCustomer_service_open());
                    AppConfigManager.getInstance().setLiveVideoTriggerOpen(appConfig.isLive_video_trigger_open());
                    AppConfigManager.getInstance().setGoodsVideoTriggerOpen(appConfig.isGoods_video_trigger_open());
                    AppConfig.TreasureBoxParam boxParam = appConfig.getTreasure_box_conf();
                    AppConfigManager.getInstance().setTreasureBox(boxParam != null && boxParam.open);
                    // With no box config the interval falls back to Integer.MAX_VALUE while the
                    // box is also switched off.
                    AppConfigManager.getInstance().setTreasureBoxInterval(boxParam != null ? boxParam.check_time_interval : Integer.MAX_VALUE);
                    // 粉丝团开关
                    AppConfigManager.getInstance().setFanMedal(appConfig.isFans_medal_open());
                    // 直播间消息提醒开关
                    AppConfigManager.getInstance().setChatNotifySettingOpen(appConfig.isChat_notify_setting_open());
                    RewardStatsReporter.instance.rewardState();
                    ProductNameConf rewardRainProductNameEntity = appConfig.getGroup_live_recommend_product_name();
                    if (rewardRainProductNameEntity != null) {
                        AppConfigManager.getInstance().setProductName(rewardRainProductNameEntity.getProduct_name());
                        AppConfigManager.getInstance().setProductNameLevel1(rewardRainProductNameEntity.getProduct_name_level1());
                        AppConfigManager.getInstance().setProductNameLevel2(rewardRainProductNameEntity.getProduct_name_level2());
                        AppConfigManager.getInstance().setProductNameLevel3(rewardRainProductNameEntity.getProduct_name_level3());
                    }
                    // Posted only after every flag above is stored, so subscribers read the new
                    // values; code 16 is posted instead on a null config or a request error.
                    EventBus.getDefault().post(new ResultData(12));
                    // 配置加载完成后才加载直播内容
                    if (AppConfigManager.getInstance().isLiveOpen() && fragments != null && fragments.size() == 0) {
                        // Fragments are reused if they were created before, then flagged to reset
                        // and refresh because they are being shown again.
                        if (liveFragment == null) {
                            liveFragment = new FindGroupLiveFragment();
                        }
                        if (followFragment == null) {
                            followFragment = new FocusLiveFragment();
                        }
                        liveFragment.setNeedReset(true);
                        followFragment.onRefreshStateChanged(true);
                        // Each insert goes to index 0, so after all four calls "关注" sits at 0 and
                        // "直播" at 1, the same order initViewPager uses.
                        fragments.add(0, liveFragment);
                        tabTitles.add(0, "直播");
                        fragments.add(0, followFragment);
                        tabTitles.add(0, "关注");
                        pagerAdapter.notifyDataSetChanged();
                        // Keeps every tab in memory so switching tabs does not recreate them.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        refreshTabEntities();
                        titleAdapter.notifyDataSetChanged();
                        // Opens the "直播" tab after the tabs are added.
                        viewPager.setCurrentItem(1, false);
                    } else if (!AppConfigManager.getInstance().isLiveOpen() && fragments != null && fragments.size() == 2) {
                        // 直播下线
                        fragments.remove(0);
                        // Together with the remove just above, index 0 is removed twice, which
                        // drops both live tabs; this branch runs only with exactly two tabs, so
                        // the lists end up empty.
                        tabTitles.remove(0);
                        fragments.remove(0);
                        tabTitles.remove(0);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setOffscreenPageLimit(fragments.size());
                        refreshTabEntities();
                        titleAdapter.notifyDataSetChanged();
                    }
                } else {
                    EventBus.getDefault().post(new ResultData(16));
                }
            }

            @Override
            protected void error(String message, boolean isConnectNetwork) {
                super.error(message, isConnectNetwork);
                if (!viewCreated) {
                    return;
                }
                if (getErrorLayout() != null) {
                    // Replaces the error title before the error layout is shown; the null check
                    // covers a base class with no error layout.
                    getErrorLayout().getTvErrorTitle().setText("请求异常，请重试");
                }
                showErrorLayout(containerLayout);
                EventBus.getDefault().post(new ResultData(16));
            }

            @Override
            protected void complete() {
                super.complete();
                if (!viewCreated) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can still arrive while no view
        // exists, which is why handlers check viewCreated or for null views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any running countdown so its callbacks do not outlive the fragment.
        reportLeavePage();
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager is built here, after onCreateView has bound viewPager; the envelope check
        // follows because it depends on currentPageIndex.
        initViewPager();
        checkAndShowRedEnvelope();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAndShowRedEnvelope();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Written before any other check, so checkAndShowRedEnvelope below sees the new
        // visibility.
        sUserVisible = isVisibleToUser;

        if (isVisibleToUser && created) {
            // Builds the pager on the first visible call after creation if onActivityCreated has
            // not built it yet.
            if (pagerAdapter == null && fragments == null) {
                initViewPager(); //初始化页面
            }
            checkAndShowRedEnvelope();
        }

        if (isVisibleToUser) {
            refreshCurrentFragment();
        } else {
            // Skipped before the pager exists, since there is no current page to pause.
            if (pagerAdapter != null) {
                pauseCurrentFragment();
            }
        }

        if(liveFragment != null) {
            // Passes the parent's visibility on to the live list, so it knows whether its tab can
            // actually be seen.
            liveFragment.setParentVisible(isVisibleToUser);
        }

    }

    private void refreshCurrentFragment() {
        if (pagerAdapter != null) {
            // Only the two live list types report page entry; any other page type is ignored.
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                if (fragment instanceof FindGroupLiveFragment) {
                    ((FindGroupLiveFragment) fragment).reportEnterPage();
                } else if(fragment instanceof FocusLiveFragment) {
                    ((FocusLiveFragment) fragment).reportEnterPage();
                }
            }
        }
    }

    private void pauseCurrentFragment() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                if (fragment instanceof FindGroupLiveFragment) {
                    FindGroupLiveFragment currentLiveFragment = (FindGroupLiveFragment) fragment;
                }
            }
        }
    }

    private void initViewPager() {
        // New lists replace any earlier ones, and the adapter created below is bound to these new
        // instances.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // 查看直播是否开启
        if (AppConfigManager.getInstance().isLiveOpen()) {
            liveFragment = new FindGroupLiveFragment();
            liveFragment.setParentVisible(false);
            followFragment = new FocusLiveFragment();
            fragments.add(followFragment);
            tabTitles.add("关注");
            fragments.add(liveFragment);
            tabTitles.add("直播");
            // The search button is hidden while the live tabs exist and shown when the live switch
            // is off.
            if (searchGroupView != null) searchGroupView.setVisibility(View.GONE);
        }  else {
            if (searchGroupView != null) searchGroupView.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        // With live off, the fragment list is empty and the limit passed is 0.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        setupMagicIndicator();
        // A restored or previously selected index wins; otherwise index 1 is chosen, which is the
        // live tab when both tabs exist.
        if (-1 != currentPageIndex) {
            viewPager.setCurrentItem(currentPageIndex, false);
        } else {
            viewPager.setCurrentItem(1, false);
            // 默认打开了直播tab
            if(liveFragment!=null){
                // Only the default path marks the live list visible; a restored index leaves it as
                // set on creation.
                liveFragment.setParentVisible(true);
            }
        }
    }

    private void initViews(View view) {

        // find top
        initTopViews(view);
        containerLayout = (FrameLayout) view.findViewById(R.id.fl_container);
        // The base class's loading layout is placed inside the container so it covers the pager
        // area.
        containerLayout.addView(loadingLayout2);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_find);

        // 设置滑页
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_find_pager);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        commonNavigator = new CommonNavigator(getContext());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Search is shown only on pages other than 0 and 1; with just the two live tabs it
                // stays hidden.
                currentPageIndex = position;
                if (currentPageIndex != 0 && currentPageIndex != 1) {
                    searchGroupView.setVisibility(View.VISIBLE);
                } else {
                    searchGroupView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTopViews(View view) {
        searchGroupView = (ImageView) view.findViewById(R.id.iv_search_group);
        smallEnvelopeContainer = (RelativeLayout) view.findViewById(R.id.rl_small_envelope_container);
        // Reads the switch as it stands when the views are bound; a later config change does not
        // update this visibility.
        if (AppConfigManager.getInstance().isSmallEnvelopeOpen()) {
            smallEnvelopeContainer.setVisibility(View.VISIBLE);
        } else {
            smallEnvelopeContainer.setVisibility(View.GONE);
        }
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        searchGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchGroupActivity.class));
            }
        });
        smallEnvelopeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps open login instead of the dialog.
                if (UserAccount.getInstance().isLoggedIn()) {
                    showRedEnvelopeDialog();
                } else {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void checkAndShowRedEnvelope() {
        // Because isLiveListGuided is also required on its own, the page clause passes for index
        // 0, 1 or 2 only; -1, before any tab is chosen, never passes. Every other gate must hold
        // as well, including no new-user reward popup and no first red bag showing.
        if (!boxOpenTriggered
                && UserAccount.getInstance().isLoggedIn()
                && AppConfigManager.getInstance().isSmallEnvelopeOpen() && sUserVisible
                && (currentPageIndex == 0 || currentPageIndex == 2 || (currentPageIndex == 1 && GuidePreferences.getInstance().isLiveListGuided()))
                && GuidePreferences.getInstance().isLiveListGuided()
                && !UserAccount.getInstance().isNewUserRewardPopup() // 没有新用户红包雨
                && !GuidePreferences.getInstance().isOneRedbagShowing() // 没有首个红包
        ) {
            // Set before the dialog is shown, so a quick repeat from onResume or a visibility
            // change cannot show it twice.
            boxOpenTriggered = true;
            showRedEnvelopeDialog();
        }
    }

    private void setupMagicIndicator() {
        // Fills tabEntities before the adapter is built over it.
        refreshTabEntities();
        titleAdapter = new MagicTitleAdapter(viewPager, tabEntities);
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void refreshTabEntities() {
        if (tabTitles == null) return;
        // Cleared and refilled in place because MagicTitleAdapter was given this same list object;
        // the caller then runs notifyDataSetChanged.
        tabEntities.clear();
        List<CommEntity> commEntityList = new ArrayList<>();
        for (String text: tabTitles) {
            commEntityList.add(new CommEntity(text, false));
        }
        tabEntities.addAll(commEntityList);
    }

    // 选择tab页面
    public void selectPage(int index) {
        // Index is passed through unchecked; with no live tabs the adapter holds no pages.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 显示首页小红包dialog
     */
    private void showRedEnvelopeDialog() {
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        // Showing a DialogFragment after the activity has saved its state throws, so the call is
        // skipped.
        if (getActivity().getSupportFragmentManager().isStateSaved()) return;
        if (smallRedEnvelopeDialog == null) {
            smallRedEnvelopeDialog = new SmallEnvelopeDialog2();
            smallRedEnvelopeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            // An instance that is already added cannot be shown again, so the earlier one is
            // removed before show reuses it.
            getActivity().getSupportFragmentManager().beginTransaction().remove(smallRedEnvelopeDialog).commit();
        }
        Bundle args = new Bundle();
        // Tags the dialog with "home" as the place it was opened from.
        args.putString("entrance", "home");
        smallRedEnvelopeDialog.setArguments(args);
        smallRedEnvelopeDialog.show(getActivity().getSupportFragmentManager(), "smallRedEnvelopeDialog");
    }

    // 开始倒计时
    public synchronized void startCountDown(int millisInFuture) {
        // Cancels any earlier timer so only one countdown updates the label.
        reportLeavePage();
        if (timerText != null) {
            timerText.setBackgroundResource(R.drawable.shape_bg_live_list_state);
        }
        // One tick per second; onTick fires at once on start with about the full duration.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 3999 ms left gives 3 seconds.
                int diff = (int) (millisUntilFinished / 1000);
                if (timerText != null) {
                    // remainingSeconds is updated only when the label exists.
                    remainingSeconds = diff;
                    timerText.setText(CountdownUtils.formatDurationWithDays(diff));
                }
            }

            @Override
            public void onFinish() {
                // Zero marks the envelope as openable for getSmallEnvelopeShortestTime.
                remainingSeconds = 0;
                if (timerText != null) {
                    timerText.setText("可拆开");
                    timerText.setBackgroundResource(R.drawable.shape_f75f48_f54b69_90);
                }
            }
        };
        countDownTimer.start();
    }

    // 结束倒计时
    public synchronized void reportLeavePage() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes a second call do nothing.
            countDownTimer = null;
        }
    }
}
