/*
 * Shows the user's profile, balances, promotion figures and task list in a pull-to-refresh screen,
 * and routes taps to other screens, sending users who are not logged in to the login screen.
 * onCreateView finds the views and binds the listeners, then onActivityCreated fills the user
 * header, sets task visibility and requests account data through reportEnterPage. That request's
 * callback writes the balances, promotion stats and tasks, and caches the bean in accountInfo for
 * the cash-out flow. EventBus ResultData codes posted elsewhere trigger re-renders, reloads,
 * error-layout state via loadFailed, promoter flags and the first-run guide chain. Pull-to-refresh
 * reloads the account and, when logged in, the user record through reportLeavePage.
 */
package com.melneza.livemall.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.TaskAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.AccountInfoBean;
import com.melneza.livemall.entity.Guide;
import com.melneza.livemall.entity.SpreadCashDataResultBean;
import com.melneza.livemall.entity.TaskEntity;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.share.ProductNameReporter;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.ui.activity.AgentBuyActivity;
import com.melneza.livemall.ui.activity.BoundPhoneNumActivity;
import com.melneza.livemall.ui.activity.CustomerServiceActivity;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.activity.MakeMoneyListActivity;
import com.melneza.livemall.ui.activity.MakeMoneyWaysActivity;
import com.melneza.livemall.ui.activity.MyBalanceActivity;
import com.melneza.livemall.ui.activity.MySpreadRecordActivity;
import com.melneza.livemall.ui.activity.NormalCashOutActivity;
import com.melneza.livemall.ui.activity.OrderActivity;
import com.melneza.livemall.ui.activity.PersonalDataActivity;
import com.melneza.livemall.ui.activity.SpreadIncomeRecordActivity;
import com.melneza.livemall.ui.custom.CanListenSrollNestedScrollView;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.custom.CustomRecyclerView;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.custom.MeTabHeaderView;
import com.melneza.livemall.ui.custom.RedEnvelopeWindowView;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the click listener for every view wired in bindListeners and the refresh
 * listener of refreshLayout, so onClick and onRefresh handle those registrations.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Reports scroll offsets to the listener set in bindListeners, which shows or hides titleBar.
     */
    private CanListenSrollNestedScrollView scrollView;
    /**
     * Compact header that stays INVISIBLE until the scroll listener reports a dy above 150dp
     * converted to pixels.
     */
    private RelativeLayout titleBar;
    private TextView userName;
    private TextView userId;
    private ImageView avatarView;
    private TextView toLogin;
    private View settingBtn;
    private TextView coinAmount;
    private TextView cashAmount;
    private RelativeLayout coinContainer;
    private RelativeLayout cashContainer;
    private LinearLayout cashContainerForClick;
    private LinearLayout taskContainer;
    private CustomRecyclerView taskList;
    private TaskAdapter taskAdapter;
    /**
     * Title-bar name label: it shows the nickname when logged in and the login prompt text
     * otherwise, and tapping it opens login only when logged out.
     */
    private TextView userNameTitle;

    private TextView incomeJinri;
    private TextView orderJinri;
    private TextView shareJinri;
    private TextView orderAll;
    private TextView incomeAll;
    private LinearLayout spreadData;
    private LinearLayout makeMoneyLayoutList;
    private TextView cashOut;
    private TextView myAgentBuy;
    private LinearLayout makeMoneyLayout;
    private TextView receiptsPayDetail;
    private ImageView settingBtnTitle;
    private TextView spreadPayDetail;
    /**
     * Shows promote_info.cash_amount, while incomeJinri shows today_money_count, so the two labels
     * carry different fields.
     */
    private TextView incomeJinri2;

    /**
     * 客服入口
     */
    private TextView clientMine;

    private ImageView lockCashTip;

    private TextView clientMineTitle;

    private SmartRefreshLayout refreshLayout;
    /**
     * The attached activity cast to MainActivity, used for switching bottom tabs and for the
     * fragment manager that hosts the red-envelope guide.
     */
    private MainActivity activity2;
    private TextView myOrder;
    /**
     * Hosts the loading layout added in initViews and is the target passed to showErrorLayout and
     * hideErrorLayout.
     */
    private FrameLayout containerFrame;
    /**
     * Set by event code 16 and cleared by code 12; it decides whether a retry posts
     * ResultData(17).
     */
    private boolean loadFailed;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException on attach.
        activity2 = (MainActivity) activity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here rather than through getLayoutId, which returns 0, so the
        // findViewById calls in initViews depend on this inflate.
        View contentView = inflater.inflate(R.layout.fragment_me, container, false);
        // initViews must run before bindListeners, because bindListeners calls setOnClickListener
        // on the views and sets the listener of bindPhoneDialog, and all of these are created in
        // initViews.
        initViews(contentView);
        bindListeners();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, so initData3 can write to them and start the first account
        // request.
        initData3();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData message) {
        // Codes 1 and 2 re-render the header and reload the account; code 2 also closes any
        // floating LiveWindowView. Codes 11 and 35 only re-render the header, and codes 15, 22,
        // 24, 46 and 47 only reload the account.
        switch (message.code) {
            case 1:
                refreshUserView();
                reportEnterPage();
                break;
            case 2:
                refreshUserView();
                reportEnterPage();
                FloatWindowManager.getInstance().dismissViewsOfType(LiveWindowView.class);
                break;
            case 11:
            case 35:
                refreshUserView();
                break;
            case 12:
                // The title is reset only when an earlier code 16 set loadFailed, so a plain
                // reload leaves the error text as it was.
                if (loadFailed && getErrorLayout() != null) {
                    getErrorLayout().getTvErrorTitle().setText("网络异常，请重新加载");
                }
                loadFailed = false;
                // Task visibility is set from the live switch before the reload, and the reload's
                // callback may later hide the container again when the task list is empty.
                refreshTaskVisibility();
                reportEnterPage();
                break;
            case 15:
            case 22:
            case 24:
            case 46:
            case 47:
                reportEnterPage();
                break;
            case 16:
                // A retry from this error layout posts ResultData(17) only while loadFailed is
                // true.
                loadFailed = true;
                if (getErrorLayout() != null) {
                    getErrorLayout().getTvErrorTitle().setText("请求异常，请重试");
                }
                showErrorLayout(containerFrame);
                break;
            case 23:
                // Code 23 starts the first-run guide chain and also reloads the account.
                showGuides();
                reportEnterPage();
                break;
            case 41:
                // Codes 41 and 42 write the promoter flag straight into UserAccount and redraw
                // nothing.
                setPromoter(true);
                break;
            case 42:
                setPromoter(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to onDestroy, so events are delivered for the whole
        // fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View contentView) {
        // The dialog is built before the views are looked up because bindListeners attaches its
        // button listener, and onCashOutClick shows it when the phone number is empty.
        bindPhoneDialog = new ConfirmDialog.Builder()
                .setTitle(getResources().getString(R.string.not_bound_phone_num))
                .setContent(getResources().getString(R.string.not_bound_phone_num_tip))
                .setConfirmText(getResources().getString(R.string.go_to_bound))
                .create(activity);

        incomeJinri = (TextView) contentView.findViewById(R.id.tv_today_estimate_income);
        orderJinri = (TextView) contentView.findViewById(R.id.tv_today_order);
        shareJinri = (TextView) contentView.findViewById(R.id.tv_today_share);
        orderAll = (TextView) contentView.findViewById(R.id.tv_total_orders);
        incomeAll = (TextView) contentView.findViewById(R.id.tv_total_income);
        spreadData = (LinearLayout) contentView.findViewById(R.id.ll_spread_data);
        makeMoneyLayoutList = (LinearLayout) contentView.findViewById(R.id.ll_make_money_list);
        cashOut = (TextView) contentView.findViewById(R.id.tv_cash_out);
        myAgentBuy = (TextView) contentView.findViewById(R.id.tv_my_agent_buy);
        makeMoneyLayout = (LinearLayout) contentView.findViewById(R.id.ll_make_money);
        receiptsPayDetail = (TextView) contentView.findViewById(R.id.tv_receipts_pay_detail);
        spreadPayDetail = (TextView) contentView.findViewById(R.id.tv_spread_record);
        clientMine = (TextView) contentView.findViewById(R.id.client_mine);

        titleBar = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        userNameTitle = (TextView) contentView.findViewById(R.id.tv_user_name_title);
        settingBtnTitle = (ImageView) contentView.findViewById(R.id.iv_setting_btn_title);
        clientMineTitle = (TextView) contentView.findViewById(R.id.iv_client_mine_title);
        userName = (TextView) contentView.findViewById(R.id.tv_user_name);
        // The customer-service entry's visibility is read from the app config once, when the view
        // is created; later config changes do not update it.
        if(AppConfigManager.getInstance().isCustomerServiceOpen()){
            clientMine.setVisibility(View.VISIBLE);
        } else {
            clientMine.setVisibility(View.GONE);
        }
        userId = (TextView) contentView.findViewById(R.id.tv_user_id);
        settingBtn = contentView.findViewById(R.id.setting_btn);
        avatarView = (ImageView) contentView.findViewById(R.id.avatar_iv);
        toLogin = (TextView) contentView.findViewById(R.id.tv_to_login);
        containerFrame = (FrameLayout) contentView.findViewById(R.id.fl_container);
        coinAmount = (TextView) contentView.findViewById(R.id.coin_amount);
        cashAmount = (TextView) contentView.findViewById(R.id.cash_amount);
        coinContainer = (RelativeLayout) contentView.findViewById(R.id.rl_coin_contanier);
        cashContainer = (RelativeLayout) contentView.findViewById(R.id.rl_cash_contanier);
        cashContainerForClick = (LinearLayout) contentView.findViewById(R.id.ll_cash_contanier_for_click);
        taskContainer = (LinearLayout) contentView.findViewById(R.id.ll_task_contanier);
        taskList = (CustomRecyclerView) contentView.findViewById(R.id.task_list);
        lockCashTip = (ImageView) contentView.findViewById(R.id.lock_cash_tip);
        scrollView = (CanListenSrollNestedScrollView) contentView.findViewById(R.id.nestsv_me);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_my_info);
        // Only pull-down refresh is enabled and load-more is off; onRefresh, the listener
        // registered here, reloads the data.
        refreshLayout.setRefreshHeader(new MeTabHeaderView(activity));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // With focus and nested scrolling off, the list scrolls with the outer NestedScrollView,
        // so that view's dy drives the title bar.
        taskList.setFocusable(false);
        taskList.setNestedScrollingEnabled(false);
        incomeJinri2 = (TextView) contentView.findViewById(R.id.tv_spread_income);
        myOrder = (TextView) contentView.findViewById(R.id.tv_my_order);

        taskList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with a null list, and handleAccountInfo later fills it through
        // updateTasks.
        taskAdapter = new TaskAdapter(activity2, null);
        taskList.setAdapter(taskAdapter);
        // The inherited loading layout is placed inside containerFrame, the same frame the error
        // layout is shown in.
        containerFrame.addView(loadingLayout2);
        taskAdapter.setTaskClickListener(new TaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick() {
                // A task tap switches MainActivity to tab 1 in two steps, onClick and then the
                // bottom navigation's selectTab, and then posts ResultData(18) for other
                // subscribers.
                activity2.onClick(1, null);
                activity2.getBottomNavigationView().selectTab(1, true);
                EventBus.getDefault().post(new ResultData(18));
            }
        });

        //美洽 SDK 调用，回调不做处理
        com.meiqia.core.MQManager.getInstance(getContext()).getUnreadMessages(new com.meiqia.core.callback.OnGetMessageListCallback() {
            @Override
            public void onFailure(int flag, String message) {
            }

            @Override
            public void onSuccess(List<com.meiqia.core.bean.MQMessage> list) {
            }
        });
    }

    private void bindListeners() {
        toLogin.setOnClickListener(this);
        clientMine.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userName.setOnClickListener(this);
        userId.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        settingBtnTitle.setOnClickListener(this);
        clientMineTitle.setOnClickListener(this);
        coinContainer.setOnClickListener(this);
        cashContainerForClick.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        userNameTitle.setOnClickListener(this);
        spreadData.setOnClickListener(this);
        makeMoneyLayoutList.setOnClickListener(this);
        cashOut.setOnClickListener(this);
        myAgentBuy.setOnClickListener(this);
        makeMoneyLayout.setOnClickListener(this);
        receiptsPayDetail.setOnClickListener(this);
        spreadPayDetail.setOnClickListener(this);
        // The threshold is in pixels: DensityUtil.dp2px(150) at a display density of 3.0 gives
        // 450, so the title bar appears once dy exceeds 450.
        scrollView.setScrollListener(new CanListenSrollNestedScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int x, int y) {
                //滚动超过阈值时显示标题栏
                if (titleBar == null) {
                    return;
                }
                if (dy > DensityUtil.dp2px(150.0F)) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        bindPhoneDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                goBindPhone();
                // Confirm opens the phone-binding screen and then closes the dialog; cancel only
                // closes it.
                bindPhoneDialog.dismiss();
            }

            @Override
            public void onCancel() {
                bindPhoneDialog.dismiss();
            }
        });
    }

    private void initData3() {

        // Header first, then the live-based task container, then the account request, whose
        // callback may hide the container again.
        refreshUserView();

        refreshTaskVisibility();

        reportEnterPage();

    }

    /**
     * Requests getTaskList and treats the result as an AccountInfoBean. This is the one place that
     * ends a pull-to-refresh, and it runs on start-up, on a retry and for many event codes.
     */
    public void reportEnterPage() {
        LiveMallApi wareApi = ApiClient.getInstance().create(LiveMallApi.class);
        wareApi.getTaskList().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object result) {
                handleAccountInfo((AccountInfoBean) result);
            }

            protected void handleAccountInfo(AccountInfoBean accountInfoBean) {
                // The bean is cached before the viewCreated check, so onCashOutClick can use it
                // even if the view was gone when the response came. A null response also clears
                // the cache.
                accountInfo = accountInfoBean;
                if (!viewCreated) return;
                refreshLayout.finishRefresh();
                if (accountInfoBean != null) {
                    hideErrorLayout(containerFrame);
                    // Shown cash is the balance plus the locked cash, in hundredths, divided by
                    // 100: for example, 1250 + 250 = 1500, and 1500 / 100.0F = 15.0, shown as
                    // "15.0".
                    cashAmount.setText("" + (accountInfoBean.getCash_balance() + accountInfoBean.getLocked_cash()) / 100.0F);
                    coinAmount.setText("" + accountInfoBean.getCoin_balance());
                    //带推广显示
                    if (accountInfoBean.promote_info != null) {
                        incomeJinri2.setText("" + accountInfoBean.promote_info.cash_amount);
                        incomeJinri.setText("" + accountInfoBean.promote_info.today_money_count);
                        orderJinri.setText("" + accountInfoBean.promote_info.today_goods_count);
                        shareJinri.setText(accountInfoBean.promote_info.today_goods_share + "件");
                        orderAll.setText(accountInfoBean.promote_info.promote_order_count + "件");
                        incomeAll.setText(accountInfoBean.promote_info.all_earn + "元");
                    }

                    // When live is off, the task container is left as refreshTaskVisibility set
                    // it, and the tasks are not loaded into the adapter.
                    if (AppConfigManager.getInstance().isLiveOpen()) {
                        List<TaskEntity> tasks = accountInfoBean.getTasks();
                        if (tasks != null && tasks.size() != 0) {
                            taskContainer.setVisibility(View.VISIBLE);
                            taskAdapter.updateTasks(tasks);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            taskContainer.setVisibility(View.GONE);
                        }
                    }

                }

            }

            @Override
            protected void error(String message, boolean isNetError) {
                super.error(message, isNetError);
                if (!viewCreated) return;
                // finishRefresh(false) ends the pull-to-refresh header as failed, so it does not
                // keep spinning after an error.
                refreshLayout.finishRefresh(false);
                // A network error shows the error layout; any other error hides it and toasts the
                // server message.
                if (isNetError) {
                    showErrorLayout(containerFrame);
                } else {
                    hideErrorLayout(containerFrame);
                    ToastHelper.showToast(activity, message);
                }

            }

            @Override
            protected void fail(int code, String message) {
                // fail only calls the base behaviour: it neither ends the refresh nor changes the
                // error layout.
                super.fail(code, message);

            }
        });
    }

    @Override
    protected void onRetryClick2(View view) {
        super.onRetryClick2(view);
        // The retry first repeats the account request, whose callback hides the error layout once
        // a bean arrives.
        reportEnterPage();
        // A retry also reloads the account, and event 17 goes out only after a code 16 event has
        // set loadFailed.
        if (loadFailed) {
            EventBus.getDefault().post(new ResultData(17));
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView inflates the layout itself; initViews() and
        // initListeners() below are empty for the same reason.
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

        // Targets with an isLoggedIn check send logged-out users to LoginNewActivity.
        // tv_my_agent_buy has no check, because refreshUserView shows it only for agency users.
        switch (v.getId()) {
            case R.id.tv_to_login:
                startActivity(new Intent(getContext(), LoginNewActivity.class));
                break;
            case R.id.avatar_iv:
            case R.id.tv_user_name:
            case R.id.tv_user_id:
            case R.id.setting_btn:
            case R.id.iv_setting_btn_title:
                goPersonalData();
                break;
            case R.id.client_mine:
            case R.id.iv_client_mine_title:
                if (UserAccount.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
                break;
            case R.id.rl_coin_contanier:
            case R.id.ll_cash_contanier_for_click:
                goBalance();
                break;

            case R.id.tv_cash_out:
                if (UserAccount.getInstance().isLoggedIn()) {
                    onCashOutClick();
                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
                break;

            case R.id.ll_spread_data:
                // The check reads getPromote_h5 from the current user whether or not anyone is
                // logged in. An empty URL shows the common error toast instead of opening the web
                // view.
                if (!TextUtils.isEmpty(UserAccount.getInstance().getUser().getPromote_h5())) {
                    Intent h5Intent = new Intent(activity, X5WebViewActivity.class);
                    String h5Url = UserAccount.getInstance().getUser().getPromote_h5();
                    h5Intent.putExtra("url", h5Url);
                    // The web page opens with the flag hide_title_bar set to true, and the URL is
                    // passed under the key "url".
                    h5Intent.putExtra("hide_title_bar", true);
                    startActivity(h5Intent);
                } else {
                    ToastHelper.showToast(activity, activity.getResources().getString(R.string.error_common_hint));
                }
                break;
            case R.id.ll_make_money_list:
                if (UserAccount.getInstance().isLoggedIn()) {
                    // The click is reported before the activity opens. The receipts and
                    // spread-record cases below report after opening.
                    ProductNameReporter.reportProductNameCleared("u_income_list_click");
                    startActivity(new Intent(getContext(), MakeMoneyListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }

                break;
            case R.id.tv_my_agent_buy:
                Intent intent = new Intent(context, AgentBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_order:
                goOrder();
                break;
            case R.id.ll_make_money:
                if (UserAccount.getInstance().isLoggedIn()) {
                    ProductNameReporter.reportProductNameCleared("u_my_make_money_click");
                    startActivity(new Intent(getContext(), MakeMoneyWaysActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }

                break;
            case R.id.tv_receipts_pay_detail:
                if (UserAccount.getInstance().isLoggedIn()) {
                    startActivity(new Intent(activity, SpreadIncomeRecordActivity.class));
                    ProductNameReporter.reportProductNameCleared("u_income_detail_click");

                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
                break;
            case R.id.tv_spread_record:
                if (UserAccount.getInstance().isLoggedIn()) {
                    // goSpreadRecord checks the login again and skips the launch on a fast
                    // repeated tap, but the click is reported even when the launch is skipped.
                    goSpreadRecord();
                    ProductNameReporter.reportProductNameCleared("u_my_share_record_click");
                } else {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
                break;
            case R.id.tv_user_name_title:
                if (!UserAccount.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), LoginNewActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private void goSpreadRecord() {
        if (UserAccount.getInstance().isLoggedIn()) {
            // isFastClick drops rapid repeat taps so the record screen is not opened twice;
            // goOrder uses the same guard.
            if (UiUtils.isFastClick()) return;
            startActivity(new Intent(activity, MySpreadRecordActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginNewActivity.class));
        }
    }

    private void goOrder() {
        if (UserAccount.getInstance().isLoggedIn()) {
            if (UiUtils.isFastClick()) return;
            startActivity(new Intent(activity, OrderActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginNewActivity.class));
        }
    }

    private void goBalance() {
        // Coin and cash containers both lead here; a logged-in user opens the balance screen.
        if (UserAccount.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, MyBalanceActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginNewActivity.class));
        }
    }

    /**
     * Avatar, name, ID and both settings buttons all route here.
     */
    private void goPersonalData() {
        if (UserAccount.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), PersonalDataActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginNewActivity.class));
        }
    }

    /**
     * Built in initViews; its confirm button opens BoundPhoneNumActivity through goBindPhone.
     */
    private ConfirmDialog bindPhoneDialog;
    /**
     * The last AccountInfoBean from reportEnterPage. It is null before the first success, and
     * onCashOutClick reads its promote_info.phone_number.
     */
    private AccountInfoBean accountInfo;

    /**
     * Redraws the header purely from UserAccount. Called from initData3, from several event codes
     * and after reportLeavePage updates the agency flag.
     */
    private void refreshUserView() {
        if (UserAccount.getInstance().isLoggedIn()) {
            userName.setVisibility(View.VISIBLE);
            userId.setVisibility(View.VISIBLE);
            userName.setText(UserAccount.getInstance().getNickName());
            userNameTitle.setText(UserAccount.getInstance().getNickName());
            userId.setText("ID:" + UserAccount.getInstance().getUserId());
            ImageLoaderUtil.loadImageWithUserAgent(avatarView, UserAccount.getInstance().getAvatarImage(), R.drawable.livemall_default_login_avatar);
            toLogin.setVisibility(View.GONE);

            // The spread-data row appears only when the user has a promotion H5 URL, and that same
            // URL is what the row's click opens.
            if (!TextUtils.isEmpty(UserAccount.getInstance().getUser().getPromote_h5())) {
                spreadData.setVisibility(View.VISIBLE);
            } else {
                spreadData.setVisibility(View.GONE);
            }

            if (UserAccount.getInstance().isAgencyUser()) {
                myAgentBuy.setVisibility(View.VISIBLE);
            } else {
                myAgentBuy.setVisibility(View.GONE);
            }
        } else {
            myAgentBuy.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            userNameTitle.setText("点击登录");
            userId.setVisibility(View.GONE);
            try {
                // An empty URL makes the avatar fall back to the default drawable, and any
                // exception from the loader is ignored so the logged-out header still renders.
                ImageLoaderUtil.loadImageWithUserAgent(avatarView, "", R.drawable.livemall_default_login_avatar);
            } catch (Exception e) {
            }
            toLogin.setVisibility(View.VISIBLE);
            spreadData.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows only the live switch here; handleAccountInfo refines it once the tasks
     * are known.
     */
    private void refreshTaskVisibility() {
        if (AppConfigManager.getInstance().isLiveOpen()) {
            taskContainer.setVisibility(View.VISIBLE);

        } else {
            taskContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the user record with getUserInfo, then updates the promoter and agency flags in
     * UserAccount and redraws the header. onRefresh calls it only when logged in.
     */
    public void reportLeavePage() {

        LiveMallApi wareApi = ApiClient.getInstance().create(LiveMallApi.class);
        wareApi.getUserInfo().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleUser((User) data);
            }

            protected void handleUser(User user) {
                if (user != null) {
                    // The agency flag must be stored before refreshUserView, which reads
                    // isAgencyUser to show or hide the agent-buy entry.
                    setPromoter(user.isPromoter());
                    UserAccount.getInstance().setAgencyUser(user.isIs_agency_user());
                    //用户tab刷新页面
                    refreshUserView();
                }
            }
        });
    }

    private void setPromoter(boolean user) {
        UserAccount.getInstance().setPromoter(user);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reportEnterPage();
        if (UserAccount.getInstance().isLoggedIn()) {
            reportLeavePage();
        }
    }

    private void onCashOutClick() {

        // Needs an account load that returned promote_info; otherwise the common error toast is
        // shown and no request is made.
        if (accountInfo == null || accountInfo.promote_info == null) {
            ToastHelper.showToast(activity, activity.getResources().getString(R.string.error_common_hint));
            return;
        }
        // An empty phone number opens the binding dialog, and the cash-data request is only sent
        // once a number is present.
        if (StringUtils.isEmpty(accountInfo.promote_info.phone_number)) {
            if (bindPhoneDialog != null) {
                bindPhoneDialog.show();
            }

            return;
        }
        requestCashOut();
    }

    private void goBindPhone() {

        Intent goIntent = new Intent(activity, BoundPhoneNumActivity.class);
        // The binding screen is told its source is "spread", the cash-out path that opened the
        // dialog.
        goIntent.putExtra("source", "spread");
        startActivity(goIntent);
    }

    private void requestCashOut() {
        // The loading shown here is dismissed in complete(), not in success(), and only while the
        // view still exists.
        showLoading();
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        api.getSpreadCashData().enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleSpreadCashData((SpreadCashDataResultBean) data);
            }

            protected void handleSpreadCashData(SpreadCashDataResultBean data) {
                if (!viewCreated) return;
                if (data == null) return;
                // can_extract chooses between two paths: true opens NormalCashOutActivity with the
                // day's drawn amount, the allowed cash and the balance under the PROMOTER type;
                // false shows the server's forbid_toast text with a cash-out icon.
                if (data.can_extract) {
                    NormalCashOutActivity.start(activity, data.today_draw_amount, data.allow_cash, data.cash_balance, "PROMOTER", "", "with_draw_from_spread");
                } else {
                    ActivityUtils.showIconToast(activity, R.drawable.icon_cash_out_earing, data.forbid_toast);
                }
            }

            @Override
            protected void complete() {
                super.complete();
                if (!viewCreated) return;
                dismissLoading();
            }

        });
    }

    private void showGuides() {
        if (getActivity() == null) return;
        if (ActivityUtils.isActivityDestroyed(getActivity())) return;
        //显示教程
        List<Guide> guides = new ArrayList<>();
        //引导
        Guide coinContainterGuide1 = new Guide(R.id.rl_coin_contanier, R.drawable.me_guide_coin, 1);
        coinContainterGuide1.bellow = true;
        coinContainterGuide1.alignLeft = true;
        // Offsets are converted from dp to pixels, so the guide images sit at the same visual
        // distance on every screen density.
        coinContainterGuide1.rightOffset = DensityUtil.dp2px(14.0F);
        coinContainterGuide1.topOffset = DensityUtil.dp2px(5.0F);
        guides.add(coinContainterGuide1);

        //i know
        Guide coinContainterGuide2 = new Guide(R.id.rl_coin_contanier, R.drawable.me_guide_i_know, 1);
        coinContainterGuide2.indicaClickable = true;
        coinContainterGuide2.bellow = true;
        coinContainterGuide2.centerHorizontal = true;
        coinContainterGuide2.topOffset = DensityUtil.dp2px(168.0F);
        guides.add(coinContainterGuide2);

        //引导
        Guide cashContainerGuide1 = new Guide(R.id.rl_cash_contanier, R.drawable.me_guide_balance, 2);
        cashContainerGuide1.bellow = true;
        cashContainerGuide1.alignRight = true;
        cashContainerGuide1.rightOffset = DensityUtil.dp2px(-13.0F);
        cashContainerGuide1.topOffset = DensityUtil.dp2px(6.0F);
        guides.add(cashContainerGuide1);

        //i know
        Guide cashContainerGuide2 = new Guide(R.id.rl_cash_contanier, R.drawable.me_guide_i_know, 2);
        cashContainerGuide2.indicaClickable = true;
        cashContainerGuide2.bellow = true;
        cashContainerGuide2.centerHorizontal = true;
        cashContainerGuide2.topOffset = DensityUtil.dp2px(168.0F);
        guides.add(cashContainerGuide2);
        //分享商品赚现金
        if (FeatureSwitch.getInstance().isEnabled()) {
            Guide shareGuide = new Guide(R.id.rl_spread_container, R.drawable.me_guide_share_cash, 3);
            shareGuide.bellow = true;
            shareGuide.centerHorizontal = true;
            shareGuide.topOffset = DensityUtil.dp2px(10.0F);
            guides.add(shareGuide);

            //i know
            Guide spreadConatiner2 = new Guide(R.id.rl_spread_container, R.drawable.me_guide_i_know, 3);
            spreadConatiner2.indicaClickable = true;
            spreadConatiner2.bellow = true;
            spreadConatiner2.centerHorizontal = true;
            spreadConatiner2.topOffset = DensityUtil.dp2px(190.0F);
            guides.add(spreadConatiner2);

            GuideDialogFragment fragment = GuideDialogFragment.showGuides(getActivity(), null, guides);
            // showGuides can return null, and then no follow-up guide is chained.
            if (fragment != null) {
                fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showRedEnvelopeGuide();
                    }
                });
            }
        } else {
            GuideDialogFragment fragment = GuideDialogFragment.showGuides(getActivity(), null, guides);
            if (fragment != null) {
                fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showCashOutGuide();
                    }
                });
            }
        }
        // The guided flag is written as soon as the dialog is requested, not when it is dismissed,
        // so closing the app mid-guide still counts as guided.
        GuidePreferences.getInstance().setShareGoodsGuided();
    }

    private void showRedEnvelopeGuide() {
        if (ActivityUtils.isActivityDestroyed(getActivity())) return;

        // The guide appears only while a RedEnvelopeWindowView is in the floating-window manager
        // and its container view is found; otherwise nothing is shown.
        RedEnvelopeWindowView windowView = FloatWindowManager.getInstance().findView(RedEnvelopeWindowView.class);
        if (windowView != null) {
            //红包容器
            final View redEnvelopeContainerView = windowView.findViewById(R.id.rl_red_envelope_window_contanier);
            if (redEnvelopeContainerView == null) return;
            final Guide redEnvelopeGuide = new Guide();
            redEnvelopeGuide.indicaDrawableId = R.drawable.guide_red_envelope_window;
            redEnvelopeGuide.above = true;
            redEnvelopeGuide.alignRight = true;
            // Negative offsets shift the circular highlight up by 47dp and left by 55dp relative
            // to the container, with the guide placed above it and aligned to its right.
            redEnvelopeGuide.topOffset = -DensityUtil.dp2px(47.0F);
            redEnvelopeGuide.leftOffset = -DensityUtil.dp2px(55.0F);
            redEnvelopeGuide.shape = "circle";
            final GuideDialogFragment fragment = new GuideDialogFragment();
            fragment.setCreatedListener(new BaseDialogFragment.DialogCreatedListener() {
                @Override
                public void onCreated() {
                    // The single guide is added from the created callback, after the dialog
                    // fragment has built itself, instead of right after the fragment is
                    // constructed.
                    fragment.addSingleGuide(redEnvelopeContainerView, redEnvelopeGuide);
                }
            });
            fragment.show(activity2.getSupportFragmentManager(), null);
        }
    }

    private void showCashOutGuide() {
        if (getActivity() == null) return;
        if (ActivityUtils.isActivityDestroyed(getActivity())) return;
        //显示教程
        List<Guide> guides = new ArrayList<>();
        //引导
        Guide cashOutGuide1 = new Guide(R.id.rl_cash_out_container, R.drawable.guide_me_cash_out_task, 1);
        cashOutGuide1.bellow = true;
        cashOutGuide1.centerHorizontal = true;
        cashOutGuide1.bottomOffset = DensityUtil.dp2px(10.0F);
        guides.add(cashOutGuide1);

        //i know
        Guide cashOutGuide2 = new Guide(R.id.rl_cash_out_container, R.drawable.me_guide_i_know, 1);
        cashOutGuide2.indicaClickable = true;
        cashOutGuide2.bellow = true;
        cashOutGuide2.centerHorizontal = true;
        cashOutGuide2.bottomOffset = DensityUtil.dp2px(150.0F);
        guides.add(cashOutGuide2);
        GuideDialogFragment.showGuides(getActivity(), null, guides);

        // Both chains in showGuides set the same guided flag, so this second write does not change
        // its value.
        GuidePreferences.getInstance().setShareGoodsGuided();
    }

    @Override
    public String getPageName() {
        // Fixed page identifier that this fragment returns from getPageName.
        return "p_fragment_me";
    }

    @Override
    protected BasePresent createPresenter() {
        // No presenter is created; the fragment calls LiveMallApi itself.
        return null;
    }
}
