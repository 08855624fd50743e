/*
 * Base for the app's activities, adding on top of TopBaseActivity page-view tracking, error and
 * loading overlays, in-app popups for incoming IM messages, toolbar helpers, fragment replacement
 * and numbered ResultData events posted on EventBus. onCreate fills pageId and params, which
 * onResume and onPause use to report page enter, and page leave with its duration, to
 * EventTracker. The message observer is registered in onStart and removed in onStop, so only
 * started activities show popups, each throttling senders on its own. The numbered events go out
 * when the window attaches and again on each later resume, and subclasses turn each one off or on
 * through the shouldPostEvent hooks.
 */
package com.melneza.livemall.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.activity.ActivityTracker;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.share.ShareUtil;
import com.melneza.livemall.share.WindowUtils;
import com.melneza.livemall.track.EventTracker;
import com.lannevel.baseframe.ui.view.ErrorLayout;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.melneza.livemall.ui.custom.PrivateMessagePopup;
import com.melneza.livemall.ui.dialog.PrivateChatEntryDialog;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.baseframe.ui.activity.TopBaseActivity;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.extension.NewerPrivateMsgAttachment;
import com.netease.nim.uikit.business.session.extension.NotifySuperPromotersAttachment;
import com.netease.nim.uikit.business.session.extension.RefreshSuperPromotersAttachment;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ReflectionUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * activity基类
 */
public abstract class BaseActivity<V, P extends BasePresent<V>> extends TopBaseActivity<V,P> {
    /**
     * Set once by setErrorLayout from onCreate; stays null when isErrorLayoutEnabled returns false
     * or createErrorLayout returns null.
     */
    protected ErrorLayout errorLayout;
    protected LoadingLayout loadingLayout;
    /**
     * True from onCreate until onDestroy; read through ismIsActivityExist.
     */
    protected boolean activityAlive;
    /**
     * Static, so one main-looper Handler is shared by every instance; created on first use by
     * getMainHandler.
     */
    private static Handler mainHandler;
    private Toolbar toolBar;
    /**
     * Set in onAttachedToWindow and never reset; it gates the event posts in onResume.
     */
    private boolean attachedToWindow;
    public String pageId = "";
    /**
     * Time of the last page-enter report; it stays 0 until one is made, which keeps
     * reportPageLeave from sending a leave without an enter.
     */
    private long pageEnterTime;
    /**
     * Per-sender time of the last popup, in elapsedRealtime milliseconds. The map belongs to each
     * instance, so every activity throttles senders on its own.
     */
    protected HashMap<String, Long> lastNotifyTimes;
    /**
     * Super-promoter flag last worked out in showMessageWindow and handed to the popup.
     */
    private boolean notifySuperPromoter;
    private PrivateChatEntryDialog superPromoterDialog;
    private Context context;
    /**
     * Set in onDestroy; used by isDestroyedCompatible below API 17.
     */
    private boolean destroyed = false;
    /**
     * Extra key-values merged into every page report; filled from getPageParams in onCreate and
     * null by default.
     */
    public HashMap<String, String> params = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityAlive = true;
        // getPageId and getPageParams run here, inside super.onCreate. A subclass's own onCreate
        // code after its super call has not run yet, so their results must not depend on it.
        pageId = getPageId();
        params = getPageParams();
        lastNotifyTimes = new HashMap<>();
        WindowUtils.setStatusBar(this, false, false);
        WindowUtils.setImmersive(true, this);
        // Only the first non-null layout is kept; see setErrorLayout.
        if (isErrorLayoutEnabled()) {
            ErrorLayout errorLayout0 = createErrorLayout();
            if (errorLayout0 != null) {
                setErrorLayout(errorLayout0);
            }
        }
        loadingLayout = new LoadingLayout(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment manager's saved-state flag is cleared first. A back press that pops
        // fragments after onSaveInstanceState then does not fail with the IllegalStateException
        // the manager raises once state is saved.
        noteFragmentStateNotSaved();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The IM observer lives only while the activity is started; onStop removes it with the
        // same call.
        register(true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        register(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // While resumed, the chatting account is set to "all" with no session type; onPause sets
        // it back to MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        // An empty pageId, the default, turns page tracking off for the activity.
        if (StringUtils.isNotEmpty(pageId)) {
            reportPageEnter();
        }
        // On the first resume the window is not attached yet, so onAttachedToWindow does the first
        // posting. After that, this check posts each enabled event once per resume.
        if (attachedToWindow && shouldPostEvent77()) {
            postEvent77();
        }
        if (attachedToWindow && shouldPostEvent78()) {
            postEvent78();
        }
        if (attachedToWindow && shouldPostEvent86()) {
            postEvent86();
        }
        if (attachedToWindow && shouldPostEvent104()) {
            postEvent104();
        }
        if (attachedToWindow && shouldPostEvent110()) {
            postEvent110();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (StringUtils.isNotEmpty(pageId)) {
            reportPageLeave();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //实现返回按钮对应功能
        if (item.getItemId() == android.R.id.home) {
            onNavigateUpClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void reportPageEnter() {
        // Reset on every enter, so the leave duration covers only the latest visible stretch.
        pageEnterTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag("BaseActivity" , "enterPage:" + pageId);
        HashMap<String,String> pageParams = new HashMap<>();
        // Copied into a new map, so the tracker is never handed the params field itself.
        if (params != null) {
            pageParams.putAll(params);
        }
        EventTracker.logPageEvent(pageId, pageParams);
    }

    private void reportPageLeave() {
        if (pageEnterTime == 0) {
            return;
        }
        // Example: entered at 1,000 ms and left at 4,500 ms gives duration "3500".
        long duration = System.currentTimeMillis() - pageEnterTime;
        LogUtils.logDebugWithTag("BaseActivity", "leavePage:" + pageId + "===duration==" + duration);
        HashMap<String,String> pageParams = new HashMap<>();
        pageParams.put("duration", String.valueOf(duration));
        if (params != null) {
            // Merged after duration, so a "duration" key in params replaces the computed value.
            pageParams.putAll(params);
        }
        EventTracker.logDirectEvent(pageId, pageParams);

    }

    /**
     * Adds the shared errorLayout into the given container through ShareUtil; the layout is null
     * when error layouts are disabled.
     */
    public void showErrorLayout(ViewGroup viewGroup) {
        ShareUtil.addErrorLayout(viewGroup,errorLayout);
    }

    public void hideErrorLayout(ViewGroup viewGroup){
        ShareUtil.removeErrorLayout(viewGroup,errorLayout);
    }

    private void setErrorLayout(ErrorLayout errorLayout){
        // Keeps the first layout: a second call or a null argument changes nothing.
        if (this.errorLayout !=null || errorLayout == null){
            return;
        }
        this.errorLayout = errorLayout;
        // Clicks on the refresh text go to onRetryClick, which does nothing unless a subclass
        // overrides it.
        this.errorLayout.getTvErrorRefresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * Subclasses return false to skip creating the error layout in onCreate.
     */
    protected boolean isErrorLayoutEnabled(){
        return true;
    }

    protected void onRetryClick(View view){

    }
    @Nullable
    protected ErrorLayout createErrorLayout() {
        return ShareUtil.createErrorLayout(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityAlive = false;
        destroyed = true;
    }
    public boolean ismIsActivityExist() {
        return activityAlive;
    }
    /**
     * Works on any activity, not only this one, and treats null as destroyed. From API 17 it
     * checks isDestroyed or isFinishing; below that, it checks whether the activity's fragment
     * manager is missing or destroyed.
     */
    public boolean isDestroy(Activity activity) {
        if (activity == null) return true;
        if (Build.VERSION.SDK_INT >= 17) {
            return activity.isDestroyed() || activity.isFinishing();
        } else {
            return activity.getFragmentManager() == null || activity.getFragmentManager().isDestroyed();
        }
    }

    public void showLoading(){
        if (loadingLayout != null){
            // Raised to the front of its parent first, so it draws over sibling views.
            loadingLayout.bringToFront();
            loadingLayout.show();
        }
    }
    public void dismissLoading(){
        if (loadingLayout !=null)
            loadingLayout.hide();
    }

    /**
     * Counts as showing only when VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    protected boolean isLoadingShowing() {
        if (loadingLayout != null)
            return loadingLayout.getVisibility() == View.VISIBLE;
        else
            return false;
    }
    public void register(boolean register){
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(messageObserver, register);
    }

    /**
     * Handles each batch of incoming messages but looks only at the first one. It first offers a
     * one-time dialog for a message that carries a super-promoter id. It then drops the user's own
     * messages, NewerPrivateMsgAttachment messages and messages arriving while the chat screen is
     * in front. Finally it builds a short label and shows a popup at most once per sender every
     * ten minutes.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            //用户关闭了聊天通知
            if (UserAccount.getInstance().getUser() != null&&!UserAccount.getInstance().getUser().getChat_notify()){
                return;
            }
            if (imMessages == null || imMessages.size() == 0) {
                return;
            }
            IMMessage imMessage = imMessages.get(0);
            String spMsgId = MessageHelper.getSpMsgIdFromRemoteExt(imMessage);
            // The preference is written true the first time the dialog shows, so this branch runs
            // at most once while that key stays true.
            boolean isSpSent = PreferenceUtils.getBoolean("file_app_config", "key_group_head_receipt_super_promoter", false);
            if (!StringUtils.isEmpty(spMsgId) && !isSpSent) {
                // On WelcomeActivity the message is dropped without setting the preference, so a
                // later message can still open the dialog.
                if (ActivityTracker.getInstance().getCurrentActivity() != null && "ui.activity.WelcomeActivity".equals(ActivityTracker.getInstance().getCurrentActivity().getLocalClassName())) {
                    return;
                }
                // One dialog per activity, bound to the first sender seen; later shows reuse it
                // with that sender.
                if (superPromoterDialog == null) {
                    superPromoterDialog = new PrivateChatEntryDialog(context, imMessage.getFromAccount());
                }
                PreferenceUtils.putBoolean("file_app_config", "key_group_head_receipt_super_promoter", true);
                superPromoterDialog.show();
                return;
            }
            // Compared with the current account id, so the user's own messages raise no popup.
            if (imMessage.getFromAccount() != null && imMessage.getFromAccount().equals(UserAccount.getInstance().getAccidOrDefault())) {
                //自己发的消息
                return;
            }
            if (imMessage.getAttachment() instanceof NewerPrivateMsgAttachment) {
                return;
            }
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // No popup while P2PMessageActivity is the current activity.
            if (activity != null && "ui.activity.P2PMessageActivity".equals(activity.getLocalClassName())){
                return;
            }

            // Default label for any type not listed; text messages show their own content.
            String showTxt = "未知消息";
            if (imMessage.getMsgType() == MsgTypeEnum.image) {
                showTxt = "图片";
            } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
                showTxt = "音频";
            } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
                showTxt = "视频";
            } else if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                showTxt = "自定义";
            } else if (imMessage.getMsgType() == MsgTypeEnum.text) {
                showTxt = imMessage.getContent();
            }
            // Throttle per sender: the first message always shows, and later ones show only when
            // more than 10 * 60 * 1000 = 600,000 ms have passed since the last popup. Example:
            // shown at 0, skipped at 5 minutes without updating the time, shown again at 11
            // minutes.
            if (!lastNotifyTimes.containsKey(imMessage.getFromAccount())) {
                lastNotifyTimes.put(imMessage.getFromAccount(), SystemClock.elapsedRealtime());
                showMessageWindow(imMessage, showTxt);
            } else {
                Long lastNotifyTime = lastNotifyTimes.get(imMessage.getFromAccount());
                if (SystemClock.elapsedRealtime() - lastNotifyTime > 10 * 60 * 1000) {
                    lastNotifyTimes.put(imMessage.getFromAccount(), SystemClock.elapsedRealtime());

                    showMessageWindow(imMessage, showTxt);
                }
            }
        }
    };
    /**
     * Filters out some sender accounts and call attachments, then shows a PrivateMessagePopup with
     * the sender's avatar. It uses the cached user info when present and fetches it first
     * otherwise.
     */
    public void showMessageWindow(IMMessage imMessage, String showTxt) {
        if ("wheat_10000001".equals(imMessage.getFromAccount())) {
            return;
        }
        // For this account the super-promoter flag is set again on each message. For any other
        // sender the field keeps its last value and goes to the popup unchanged.
        if ("wheat_10000000".equals(imMessage.getFromAccount())) {
            if (imMessage.getAttachment() instanceof RefreshSuperPromotersAttachment) {
                return;
            } else if (imMessage.getAttachment() instanceof NotifySuperPromotersAttachment) {
                notifySuperPromoter = true;
            } else {
                notifySuperPromoter = false;
            }
        }
        if (imMessage.getAttachment() instanceof AVChatAttachment) {
            return;
        }
        final PrivateMessagePopup messagePopupWindow = new PrivateMessagePopup(context);
        // Local lookup first; a null result means the info must be fetched.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(imMessage.getFromAccount());
        if (nimUserInfo != null) {
            messagePopupWindow.show();
            messagePopupWindow.setMessage(imMessage.getFromAccount(), imMessage.getFromNick(), showTxt, nimUserInfo.getAvatar(),notifySuperPromoter);
        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add(imMessage.getFromAccount());
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    // The fetch finishes later, so the popup is skipped if this activity is gone
                    // by then. Failures and exceptions show nothing.
                    if (ShareUtil.isDestroy(BaseActivity.this)){
                        return;
                    }
                    if (param != null && param.size() != 0) {
                        NimUserInfo nimUserInfo = param.get(0);
                        messagePopupWindow.show();
                        messagePopupWindow.setMessage(imMessage.getFromAccount(), imMessage.getFromNick(), showTxt, nimUserInfo.getAvatar(),notifySuperPromoter);
                    }
                }
                @Override
                public void onFailed(int code) {
                }
                @Override
                public void onException(Throwable exception) {

                }
            });
        }
    }
    /**
     * 统一Toolbar的设定
     */
    public void setToolBar(int toolbarViewId, ToolBarOptions options) {
        toolBar = findViewById(toolbarViewId);
        // A non-empty titleString is applied after titleId, so it wins when both are set.
        if (options.titleId != 0) {
            toolBar.setTitle(options.titleId);
        }
        if (!TextUtils.isEmpty(options.titleString)) {
            toolBar.setTitle(options.titleString);
        }
        if (options.logoId != 0) {
            toolBar.setLogo(options.logoId);
        }
        setSupportActionBar(toolBar);
        // The navigation click goes to onNavigateUpClicked, the same path as the home menu item,
        // which ends in onBackPressed.
        if (options.isNeedNavigate) {
            toolBar.setNavigationIcon(options.navigateId);
            toolBar.setContentInsetStartWithNavigation(0);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNavigateUpClicked();
                }
            });
        }
    }

    public void setToolBar(int toolbarViewId,int titleRes,int logoRes) {
        toolBar = findViewById(toolbarViewId);
        toolBar.setTitle(titleRes);
        toolBar.setLogo(logoRes);
        setSupportActionBar(toolBar);
    }
    /**
     * @return 获取toolBar
     */
    public Toolbar getToolBar() {
        return toolBar;
    }
    /**
     * 点击toolbar返回按钮监听
     */
    public void onNavigateUpClicked() {
        //默认finish当前界面
        onBackPressed();
    }

    /**
     * 统一Activity的标题设定，同时设置到toolbar
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setToolBar runs, toolBar is null and only the window title changes.
        if (toolBar != null) {
            toolBar.setTitle(title);
        }
    }

    public void setSubTitle(String subTitle){
        if (toolBar != null){
            toolBar.setSubtitle(subTitle);
        }
    }
    /**
     * 获取主线程的handler
     */
    protected final Handler getMainHandler() {
        // Created without locking on the first call and bound to the main looper, whichever thread
        // calls.
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }
    /**
     * 显示或隐藏软键盘，可在子类中重写
     */
    protected void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (visible) {
            // With no focused view the input method is toggled instead of shown for a view. Hiding
            // also needs a focused view and does nothing without one.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 兼容isDestroyed
     */
    public boolean isDestroyedCompatible() {
        // JELLY_BEAN_MR1 is API 17, where Activity.isDestroyed first exists. Below it, the
        // destroyed field set in onDestroy is used together with isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedApi17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedApi17() {
        return super.isDestroyed();
    }

    public TFragment switchContent(TFragment fragment) {
        // Replaces without adding to the back stack, so Back does not return to the previous
        // fragment.
        return replaceFragment(fragment, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key never reaches super.onKeyDown; its result is whatever
                // shouldInterceptMenuKey returns.
                return shouldInterceptMenuKey();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MENU键按下时onKeyDown的返回值，可在子类中重写
     */
    protected boolean shouldInterceptMenuKey() {
        return false;
    }

    /**
     * 替换fragment，提交时忽略异常
     */
    protected TFragment replaceFragment(TFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment supplies its own container id.
        transaction.replace(fragment.getContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            // Commits even after state is saved, so the change can be lost if the activity is
            // restored. Any exception is swallowed and the fragment is returned either way.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * 在{@link #onBackPressed()}中调用，通过反射调用FragmentManager的noteStateNotSaved
     */
    private void noteFragmentStateNotSaved() {
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }


    public <T extends ViewDataBinding>T layoutToBinding(int layoutId) {
        // Inflated with no parent and not attached, so the caller must add the binding's root view
        // itself.
        return DataBindingUtil.inflate(LayoutInflater.from(this), layoutId, null, false);
    }


    protected boolean shouldPostEvent77() {
        return true;
    }

    /**
     * The one hook here whose default depends on FeatureSwitch rather than being always true.
     */
    protected boolean shouldPostEvent78() {
        return FeatureSwitch.getInstance().isEnabled();
    }

    protected boolean shouldPostEvent86() {
        return true;
    }
    protected boolean shouldPostEvent104() {
        return true;
    }

    protected boolean shouldPostEvent110(){
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Posts every enabled numbered event once when the window attaches; onResume handles later
        // posts.
        if (shouldPostEvent77()) {
            postEvent77();
        }
        if (shouldPostEvent78()) {
            postEvent78();
        }
        if (shouldPostEvent86()) {
            postEvent86();
        }
        if (shouldPostEvent104()) {
            postEvent104();
        }
        if (shouldPostEvent110()) {
            postEvent110();
        }
    }

    private void postEvent77() {
        ResultData resultData = new ResultData(77);
        EventBus.getDefault().post(resultData);
    }

    private void postEvent78() {
        ResultData resultData = new ResultData(78);
        EventBus.getDefault().post(resultData);
    }

    private void postEvent86(){
        ResultData resultData = new ResultData(86);
        EventBus.getDefault().post(resultData);
    }

    private void postEvent104(){
        ResultData resultData = new ResultData(104);
        EventBus.getDefault().post(resultData);
    }
    private void postEvent110(){
        ResultData resultData = new ResultData(110);
        EventBus.getDefault().post(resultData);
    }
    /**
     * Subclasses return extra parameters for page reports; null adds none.
     */
    protected HashMap<String, String> getPageParams() {
        return null;
    }
}
