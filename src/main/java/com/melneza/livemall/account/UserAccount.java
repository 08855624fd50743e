/*
 * Keeps the signed-in user's profile as one process-wide object, restoring it from a JSON
 * preference entry when first built and writing it back when it changes. WeChat login, silent
 * auto-login and profile refresh all pass the server's User to saveUser, which stores it, puts yid
 * and user_id into CookieStore for later requests and copies identity data to the IM and ad SDKs.
 * After a login, refreshAfterLogin fetches the profile again and signs into the NetEase IM
 * service, using the accid and token with SessionStore as fallback. logout clears the stored
 * profile, cookie parameters and IM session.
 */
package com.melneza.livemall.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.RequestBodyLogin;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.netease.storage.SessionStore;
import com.melneza.livemall.risk.RiskResultCallback;
import com.melneza.livemall.share.AppConfigManager;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.CookieStore;
import com.melneza.retrofithttp.ResponseListener;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.chatroom.module.UserInfoImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAccount {

    private Context context = null;
    private LoginListener listener;
    private Gson gson = new Gson();
    /**
     * Replaced wholesale by saveUser, loadUser and logout, and read without null checks by most
     * accessors, so every assignment here must leave a non-null User; loadUser and logout both end
     * with a fresh one.
     */
    private User user = new User();

    /**
     * volatile so that a thread skipping the lock in getInstance never sees a partly built
     * instance.
     */
    private static volatile UserAccount instance;
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] lock = new byte[0];

    /**
     * loadUser runs first so that a profile restored from preferences has its yid and user_id
     * attached to requests from startup; with nothing stored, the values come from an empty User.
     */
    private UserAccount() {
        context = AppContext.getContext();
        loadUser();
        CookieStore.putParam("yid", user.getYid());
        CookieStore.putParam("user_id", user.getUser_id());
        ApiClient.getInstance().setListener(new ResponseListener() {

        });
    }

    public User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * Persists at once, unlike setAvatarImage and setNickName, which change only the in-memory
     * profile.
     */
    public void setPromoter(boolean isPromoter) {
        user.setPromoter(isPromoter);
        persistUser();
    }

    public static UserAccount getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserAccount();
                }
            }
        }
        return instance;
    }

    public String getWechatOpenId() {
        return user.getWechat_open_id();
    }

    /**
     * The listener is kept in a shared field, so a second call before the first answers replaces
     * the listener that both callbacks will notify.
     */
    public void loginByWechat(String code, LoginListener listener) {
        this.listener = listener;
        RequestBodyLogin body = new RequestBodyLogin(code, "wechat");
        ApiClient.getInstance().create(LiveMallApi.class).login(body)
                .enqueue(new RiskResultCallback() {
                    @Override
                    protected void success(Object object) {
                        User user = (User) object;
                        onUserLoaded(user);
                    }

                    protected void onUserLoaded(User user) {
                        // Order: the base success handling, then saveUser, then the listener
                        // (banners, tabs and keywords are always empty strings), then
                        // refreshAfterLogin.
                        super.success(user);
                        UserAccount.this.saveUser(user);
                        if (UserAccount.this.listener != null)
                            UserAccount.this.listener.onLoginSuccess(user, "", "",
                                    "");
                        refreshAfterLogin();
                    }

                    @Override
                    protected void fail(int errorCode, String errorDescription) {
                        // The server's errorCode is dropped; listeners always receive -1 with the
                        // description.
                        if (UserAccount.this.listener != null)
                            UserAccount.this.listener.onLoginFailed(-1,
                                    errorDescription);
                    }

                });
    }

    /**
     * A null user is ignored and the current profile stays. The cookie parameters are set before
     * persisting, and updateImUserInfo reads this.user, so the field must be assigned first.
     */
    public void saveUser(User user) {
        if (user == null) {
            return;
        }
        this.user = user;
        AccountUtil.getInstance().setLogin(true);
        CookieStore.putParam("yid", this.user.getYid());
        CookieStore.putParam("user_id", this.user.getUser_id());
        persistUser();
        uploadAdxUserInfo(user);
        updateImUserInfo();
        AccountUtil.getInstance().setUserId(this.user.getUser_id());

    }

    /**
     * Writes only the JSON entry; unlike persistUser it leaves SessionStore's accid and token
     * unchanged.
     */
    public void saveUserInfo() {
        if (this.user == null || this.gson == null) {
            return;
        }
        PreferenceUtils.putString("file_user_account_data",
                "key_user_account_user_info",
                this.gson.toJson(this.user));
    }

    /**
     * Any failure building the JSON or calling the ad SDK is printed and swallowed. Gender is
     * always sent as "0".
     */
    public void uploadAdxUserInfo(User user) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", user.getUser_id());
            jsonObject.put("create_time", user.getCreate_time());
            jsonObject.put("gender", "0");
            AdTool.getAdTool().getAdxManager().setUserInfo(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides overwriting the JSON entry, mirrors accid and token into SessionStore, the fallback
     * read by loginIm, getAccidOrDefault and getTokenOrDefault.
     */
    private void persistUser() {
        PreferenceUtils.putString("file_user_account_data",
                "key_user_account_user_info",
                this.gson.toJson(this.user));
        SessionStore.setAccount(this.user.getAccid());
        SessionStore.setToken(this.user.getToken());
    }

    /**
     * An empty yid triggers a reload from preferences first, so a profile saved after this object
     * was built still counts as logged in.
     */
    public boolean isLoggedIn() {
        if (TextUtils.isEmpty(this.user.getYid())) {
            loadUser();
        }
        return !TextUtils.isEmpty(this.user.getYid());
    }

    /**
     * A missing entry yields "", which Gson turns into null; malformed JSON throws and is ignored.
     * Both cases end with a fresh empty User.
     */
    private void loadUser() {
        try {
            this.user = this.gson
                    .fromJson(
                            PreferenceUtils
                                    .getString(
                                            "file_user_account_data",
                                            "key_user_account_user_info",
                                            ""), User.class);
        } catch (Exception e) {

        }
        if (this.user == null) {
            this.user = new User();
        }
    }

    /**
     * refreshUser only enqueues a request, so loginIm runs with the profile already in memory, not
     * the refreshed one.
     */
    private void refreshAfterLogin() {
        refreshUser();
        loginIm();
    }

    /**
     * Copies account, nickname, avatar and group-head flag into AccountUtil, which the chat-room
     * UI reads.
     */
    private void updateImUserInfo() {
        UserInfoImpl info = new UserInfoImpl();
        info.setAccount(this.user.getAccid());
        info.setUserName(this.user.getNick_name());
        info.setAvatar(this.user.getAvatar_image());
        AccountUtil.getInstance().setUserInfo(info);
        AccountUtil.getInstance().setNickName(this.user.getNick_name());
        AccountUtil.getInstance().setGroupHead(this.user.isGroup_head());
        AccountUtil.getInstance().setAccid(this.user.getAccid());
        AccountUtil.getInstance().setAvatarImage(this.user.getAvatar_image());
    }

    /**
     * If either accid or token is missing, both are taken from SessionStore. If one is still
     * missing, it returns without contacting the IM service or logging the attempt event.
     */
    public void loginIm() {
        Log.i("autoLogin", "login account = " + this.user.getAccid());
        if (this.user.getAccid() == null ||
                this.user.getAccid().equals("") ||
                this.user.getToken() == null ||
                this.user.getToken().equals("")) {
            this.user.setAccid(SessionStore.getAccount());
            this.user.setToken(SessionStore.getToken());
            // 如果没有则不再登陆网易云信
        }

        if (this.user.getAccid() == null ||
                this.user.getAccid().equals("") ||
                this.user.getToken() == null ||
                this.user.getToken().equals("")) {

            return;
        }

        Map<String, String> imLoginParams = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_login_im", imLoginParams);

        // Success hands off to ImLoginHelper and applies notification settings; failure and
        // exception are both logged as "u_login_im_fail", with the code or the throwable's message
        // as the value.
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(this.user.getAccid(), this.user.getToken()))
                .setCallback(new RequestCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        com.melneza.livemall.netease.im.ImLoginHelper.onLoginSuccess(UserAccount.this.user.getAccid());
                        applyNotificationSettings();
                    }

                    @Override
                    public void onFailed(int code) {
                        Map<String, String> failParams = new HashMap<>();
                        failParams.put("login_im_fail", String.valueOf(code));
                        MultiProcessBoxTracker.onEvent(context, "u_login_im_fail", failParams);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Map<String, String> exParams = new HashMap<>();
                        exParams.put("login_im_excep", throwable.getMessage());
                        MultiProcessBoxTracker.onEvent(context, "u_login_im_fail", exParams);
                    }
                });

    }

    /**
     * When chat notifications are on, it enables IM notifications, turns off message notification
     * for one fixed account and reapplies the status-bar config if the application options exist;
     * otherwise it only disables notifications.
     */
    private void applyNotificationSettings() {
        if (this.user.getChat_notify()) {
            NIMClient.toggleNotification(true);
            NIMClient.getService(FriendService.class).setMessageNotify("wheat_10000001", false);
            if (BoxMallApplication.options != null) {
                NIMClient.updateStatusBarNotificationConfig(BoxMallApplication.options.statusBarNotificationConfig);
            }
        } else {
            NIMClient.toggleNotification(false);
        }
    }

    /**
     * Clears the stored JSON but not the install flag, drops the cookie parameters and session,
     * re-requests app config, then logs out of IM and marks AccountUtil logged out.
     */
    public void logout() {
        this.user = null;
        this.user = new User();
        PreferenceUtils.putString("file_user_account_data",
                "key_user_account_user_info", "");

        CookieStore.removeParam("yid");
        CookieStore.removeParam("user_id");
        SessionStore.setAccount(null);
        SessionStore.setToken(null);

        AppConfigManager.getInstance().requestConfig();

        //断开云信连接
        NIMClient.getService(AuthService.class).logout();
        AccountUtil.getInstance().setLogin(false);
    }

    /**
     * Only success is handled, and saveUser ignores a null result, so a failed refresh leaves the
     * current profile untouched.
     */
    public void refreshUser() {
        ApiClient.getInstance().create(LiveMallApi.class).getUserInfo()
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object object) {
                        User user = (User) object;
                        onUserLoaded(user);
                    }

                    protected void onUserLoaded(User user) {
                        UserAccount.this.saveUser(user);
                    }

                });
    }

    public String getPhoneNumber() {
        return this.user.getPhone_number();
    }

    /**
     * Runs only when a yid is known. Failures are ignored. Notifications are applied right after
     * saving and again once the IM login started by refreshAfterLogin succeeds.
     */
    public void reloadUser() {
        if (!isLoggedIn()) {
            return;
        }
        ApiClient.getInstance().create(LiveMallApi.class).autoLogin()
                .enqueue(new RiskResultCallback() {
                    @Override
                    protected void success(Object object) {
                        User user = (User) object;
                        onUserLoaded(user);
                    }

                    @Override
                    protected void fail(int errorCode, String errorDescription) {

                    }

                    protected void onUserLoaded(User user) {
                        super.success(user);
                        UserAccount.this.saveUser(user);

                        applyNotificationSettings();
                        refreshAfterLogin();
                    }

                });
    }

    /**
     * Only exceptions thrown while starting the request are caught; errors inside the later
     * callbacks are outside this try.
     */
    public void reloadUserSafely() {
        try {
            reloadUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getYid() {
        return user.getYid();
    }

    /**
     * Not persisted; the change is written only when persistUser or saveUserInfo next runs.
     */
    public void setAvatarImage(String avatar_image) {
        this.user.setAvatar_image(avatar_image);

    }

    public String getAvatarImage() {
        return this.user.getAvatar_image();
    }

    public String getNickName() {
        return this.user.getNick_name();
    }

    public String getSpDailyTaskUrl() {
        return this.user.getSp_daily_task_url();
    }

    public interface LoginListener {
        void onLoginFailed(int errorCode, String description);

        void onLoginSuccess(User user, String banners, String tabs, String keywords);
    }

    public void setNickName(String nickName) {
        this.user.setNick_name(nickName);
    }

    public String getUserNickName() {
        return this.user.getNick_name();
    }

    public String getUserId() {
        return this.user.getUser_id();
    }

    public String getBalance() {
        return this.user.getBalance();
    }

    public boolean isChatNotify() {
        return this.user.getChat_notify();

    }

    public boolean isSuperPromoterReceptionNotify() {
        return this.user.isSuper_promoter_reception_notify();
    }

    public boolean isShowSuperPromoterReceptionNotify() {
        return this.user.isShow_super_promoter_reception_notify();
    }


    public boolean isJoinGroupNotifyShow() {
        return this.user.isJoin_group_notify_show();
    }

    public boolean isJoinGroupNotify() {
        return this.user.isJoin_group_notify();
    }

    public boolean isGroupHead() {
        return user.isGroup_head();
    }

    public boolean isHasSpDayTask() {
        return this.user.isHas_sp_day_task();
    }

    /**
     * Prefers the profile's accid and falls back to the one mirrored in SessionStore when it is
     * empty; getTokenOrDefault does the same for the token.
     */
    public String getAccidOrDefault() {
        if (!TextUtils.isEmpty(this.user.getAccid())) {
            return this.user.getAccid();
        } else {
            return SessionStore.getAccount();
        }
    }

    public String getTokenOrDefault() {
        if (!TextUtils.isEmpty(this.user.getToken())) {
            return this.user.getToken();
        } else {
            return SessionStore.getToken();
        }
    }

    /**
     * Stored under its own key in the same preference file, so logout, which rewrites only the
     * profile key, leaves it set.
     */
    public boolean isInstalled() {
        return PreferenceUtils.getBoolean("file_user_account_data",
                "key_user_is_installed",
                false);
    }

    public void markInstalled() {
        PreferenceUtils.putBoolean("file_user_account_data",
                "key_user_is_installed", true);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public boolean isNewUserRewardPopup() {
        return user.isNew_user_reward_popup();
    }

    public void setNewUserRewardPopup(boolean newUserRewardPopup) {
        this.user.setNew_user_reward_popup(newUserRewardPopup);
        persistUser();
    }

    /**
     * Goes through getUser, which replaces a null profile with an empty one before reading.
     */
    public boolean isAgencyUser() {
        return getUser().isIs_agency_user();
    }

    public void setAgencyUser(boolean agency_user) {
        getUser().setIs_agency_user(agency_user);
        persistUser();
    }

    public String getEmptyString() {
        return "";
    }

    public String getEmptyText() {
        return "";
    }
}
