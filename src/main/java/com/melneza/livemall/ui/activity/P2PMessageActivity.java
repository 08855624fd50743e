/*
 * Shows a one-to-one chat screen built on the NIM UI kit's BaseMessageActivity. start() packs the
 * peer account, nickname, avatar, order-taking flag and enrollment id into an Intent.
 * parseIntent() reads them back, or takes them from the first message when the screen is opened
 * from a push, and fragment() forwards them to the MessageFragment that draws the conversation.
 * onCreate() registers the NIM observers and EventBus, and onDestroy() unregisters them, so the
 * two calls stay paired. Events posted by chat items arrive in onMessageEvent() and open other
 * screens such as video, pictures, goods detail, web pages and voice or video calls.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.PddInfo;
import com.melneza.livemall.share.ProductJumper;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.entiy.AVChatParam;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;
import com.netease.nim.uikit.entiy.InviteAddGroupData;
import com.netease.nim.uikit.entiy.PrivateMsgToGoodsDetailsBean;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity {
    /**
     * True only between onResume and onStop; showCustomNotification drops notifications while it
     * is false.
     */
    private boolean isResumed = false;
    private ImageView backButton;
    private ImageView friendAvatar;
    private TextView friendName;
    private FrameLayout friendAvatarContainer;
    private LinearLayout friendNameContainer;
    private String nickName;
    private String avatarUrl;
    private TextView superPromoterSmallIcon;
    private ImageView superPromoterIcon;
    /**
     * Peer account; opens the peer's home page and is compared against a fixed account in event
     * 91.
     */
    private String account;
    private int canAccept;
    private String enrollMsgId;
    /**
     * Circle-cropped avatar with the default avatar shown while loading, on error and for a null
     * URL.
     */
    private RequestOptions requestOptions;
    /**
     * Read from the "to_user_Id" extra, so it stays null when the shorter start() overload was
     * used.
     */
    private String toUserId;
    /**
     * Parameter keys shared by the tracking events in trackPrivateMessageClick.
     */
    private final String userIdKey = "user_id";
    private final String toAccountIdKey = "to_acc_id";

    /**
     * 跳转到单聊界面
     * @param account 账号
     * @param nickName 昵称
     * @param avatarUrl 头像
     * @param canAccept 能否接单
     * @param enrollMsdId 报名id
     */
    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor, String nickName, String avatarUrl, int canAccept, String enrollMsdId) {
        // Setting app_self_awake to true, even with the empty notify-content extra present, sends
        // parseIntent down its normal branch rather than the push branch.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("avatar_url", avatarUrl);
        intent.putExtra("can_accept", canAccept);
        intent.putExtra("enroll_msg_id", enrollMsdId);
        intent.putExtra("app_self_awake", true);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "");
        intent.putExtra("customization", customization);
        // The anchor extra is optional, so a null anchor leaves no key in the Intent.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing chat screen in the task and removes the
        // screens above it, so a second chat screen is not stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到单聊界面
     * @param account 账号
     * @param nickName 昵称
     * @param avatarUrl 头像
     * @param canAccept 能否接单
     * @param enrollMsdId 报名id
     * @param toUserId 被跳转的用户
     */
    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor, String nickName, String avatarUrl, int canAccept, String enrollMsdId, String toUserId) {
        // Same as the first overload plus the "to_user_Id" extra, whose exact key casing must
        // match the read in parseIntent.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("avatar_url", avatarUrl);
        intent.putExtra("can_accept", canAccept);
        intent.putExtra("enroll_msg_id", enrollMsdId);
        intent.putExtra("app_self_awake", true);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "");
        intent.putExtra("customization", customization);
        intent.putExtra("to_user_Id", toUserId);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        // Only a launch that has the notify-content extra but lacks app_self_awake is treated as a
        // push. Both start() methods set app_self_awake, so their launches always take the else
        // branch.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                && !getIntent().getBooleanExtra("app_self_awake", false)) { // 解析自定义推送消息
            parseNotifyIntent(getIntent());
        } else {
            super.parseIntent();
            toUserId = getIntent().getStringExtra("to_user_Id");
            nickName = getIntent().getStringExtra("nick_name");
            avatarUrl = getIntent().getStringExtra("avatar_url");
            account = getIntent().getStringExtra("account");
            // Missing extra means 0 for the order-taking flag.
            canAccept = getIntent().getIntExtra("can_accept", 0);
            enrollMsgId = getIntent().getStringExtra("enroll_msg_id");
            friendName.setText(nickName);
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.livemall_default_login_avatar)
                    .error(R.drawable.livemall_default_login_avatar)
                    .fallback(R.drawable.livemall_default_login_avatar);
            // A null or failing avatar URL falls back to the default avatar through
            // requestOptions.
            Glide.with(this)
                    .load(avatarUrl)
                    .apply(requestOptions)
                    .into(friendAvatar);
        }

    }

    /**
     * Rebuilds the peer fields from a push launch, whose extra holds a list of IMMessage.
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Nothing to show without messages, so the screen closes itself.
        if (messages == null) {
            finish();
            return;
        }
        // Only the first message is read, so the list is expected to hold at least one entry.
        IMMessage message = messages.get(0);
        // Messages from this fixed account open MainActivity and post a code-92 ResultData instead
        // of filling in the chat header.
        if ("wheat_10000000".equals(message.getFromAccount())) {
            startActivity(new Intent(this,MainActivity.class));
            EventBus.getDefault().post(new ResultData(92));
            return;
        }
        // Session id and account both come from the message, and nickname and avatar come from its
        // remote extension through MessageHelper.
        sessionId = message.getSessionId();
        nickName = MessageHelper.getNickNameFromRemoteExt(message);
        account = message.getSessionId();
        avatarUrl = MessageHelper.getAvatarImageFromRemoteExt(message);
        friendName.setText(nickName);
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.livemall_default_login_avatar)
                .error(R.drawable.livemall_default_login_avatar)
                .fallback(R.drawable.livemall_default_login_avatar);
        Glide.with(this)
                .load(avatarUrl)
                .apply(requestOptions)
                .into(friendAvatar);
        // The fragment may not exist yet, hence the null check before scrolling to the newest
        // message.
        if (null != messageFragment)
            messageFragment.scrollToBottom();
        // Records the entry as "message_push"; event 91 uses "liver_push" for the same tracking
        // event.
        trackPrivateMessageClick(sessionId, "message_push");
    }

    /**
     * Sends the private-message click event; user_id is left out when no logged-in user info is
     * available, while to_acc_id and entrance are always set.
     */
    private void trackPrivateMessageClick(String toAccountId, String entrance) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put(userIdKey, userInfo.getAccount());
        }
        params.put(toAccountIdKey, toAccountId);
        params.put("entrance", entrance);
        MultiProcessBoxTracker.onEvent(this, "u_private_message_click", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_black_f5f5f5));
        }
        // Title and subtitle are both derived from sessionId for a P2P session.
        refreshTitle();
        refreshSubTitle();
        // Must be matched by registerObservers(false) in onDestroy, or the observers and EventBus
        // keep a reference to this screen.
        registerObservers(true);

        // Keeps the keyboard closed when the chat opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // Hides the keyboard and lets the fragment store the history scroll position before the
        // screen closes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (null != messageFragment)
                    messageFragment.updateHistroyMsgLocation();
                finish();
            }
        });

        // Name and avatar both open the peer's home page for account.
        friendNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.start(P2PMessageActivity.this, null, account);
            }
        });

        friendAvatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomePageActivity.start(P2PMessageActivity.this, null, account);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Uses the decor view's window token, so it closes the keyboard whichever view holds focus.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Created in fragment() and null until then, which is why every use of it is null-checked.
     */
    private MessageFragment messageFragment;

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;

    }

    /**
     * Adds the P2P session type and the parsed peer fields to the Intent's extras and hands them
     * to a new MessageFragment in message_fragment_container. It returns null when the Intent
     * carries no extras, and it passes whatever values parseIntent has set when it runs.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.P2P);
            arguments.putString("another_friend_name", nickName);
            arguments.putString("enroll_msg_id", enrollMsgId);
            arguments.putInt("can_accept", canAccept);
            arguments.putString("account", account);
            messageFragment = new MessageFragment();
            messageFragment.setArguments(arguments);
            messageFragment.setContainerId(R.id.message_fragment_container);
            return messageFragment;
        }

        return null;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        friendAvatar = (ImageView) findViewById(R.id.friend_avatar);
        friendName = (TextView) findViewById(R.id.friend_name);
        superPromoterSmallIcon = (TextView) findViewById(R.id.super_promoter_small_icon);
        superPromoterIcon = (ImageView) findViewById(R.id.super_promoter_icon);
        friendAvatarContainer = (FrameLayout) findViewById(R.id.friend_avatar_container);
        friendNameContainer = (LinearLayout) findViewById(R.id.friend_name_container);
    }

    /**
     * Title text comes from UserInfoHelper for sessionId as a P2P session.
     */
    private void refreshTitle() {
        setTitle(UserInfoHelper.getInstance().getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Does nothing unless the UI kit's online-state feature is on; otherwise the subtitle is the
     * provider's detail text for sessionId.
     */
    private void refreshSubTitle() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId));
    }

    /**
     * Ignores notifications for other sessions or non-P2P sessions, so only the current peer's
     * notifications reach showCustomNotification.
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCustomNotification(message);
        }
    };

    /**
     * Refreshes the title only when the changed accounts include the current peer.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
            refreshTitle();
        }
    };

    /**
     * Every friend or blacklist change recomputes the title, whichever accounts the list holds,
     * because none of the four callbacks checks it.
     */
    private ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getInstance().getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getInstance().getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getInstance().getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getInstance().getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Subtitle is refreshed only when the peer's online state is among the changed accounts.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                return;
            }
            refreshSubTitle();
        }
    };

    /**
     * One flag drives both registering and unregistering. The online-state observer is gated by
     * the same enableOnlineState check in both directions, so the two calls stay symmetric.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread for each ResultData posted to EventBus and routes by code; codes not
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ResultData data) {
        switch (data.code) {
            case 68://点击查看视频
                if (!TextUtils.isEmpty(data.stringData)) {
                    WatchVideoActivity.start(this, data.stringData);//查看视频
                }
                break;
            case 66: //编辑常用语
                if (data.bean != null && data.bean instanceof CommonUseMsgsInfo.CommonUseMsg) {
                    CreateCommonUseMsgActivity.start(P2PMessageActivity.this, (CommonUseMsgsInfo.CommonUseMsg) data.bean);
                }
                break;
            case 69://点击查看图片
                if (!TextUtils.isEmpty(data.stringData)) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(data.stringData);
                    LookGoodEnlargePicActivity.start(this, imgs, 0, false);
                }
                break;
            case 71://添加常用语
                CreateCommonUseMsgActivity.start(P2PMessageActivity.this, null);
                break;
            // Posts code 49, then code 50 carrying the group id with booleanData3 set, and then
            // opens MainActivity with switch_to_group and the group data.
            case 73: //点击群聊天消息item,进入到群聊天会话界面
                EventBus.getDefault().post(new ResultData(49));
                ResultData teamEvent = new ResultData<>(50, ((InviteAddGroupData) data.bean).getGroup_id(), false);
                teamEvent.booleanData3 = true;
                EventBus.getDefault().post(teamEvent);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("switch_to_group", true);
                intent.putExtra("group_chat_data", (InviteAddGroupData) data.bean);
                startActivity(intent);
                break;
            // Forwards stringData3, stringData4, stringData and stringData2 to the spread-goods
            // screen with fixed channel and source labels.
            case 59:
                SpreadGoodsActivity.start(P2PMessageActivity.this, data.stringData3, data.stringData4, data.stringData,
                        null, null, "channel||rec_goods", data.stringData2, 1, "user_message", "user_message");
                break;
            // Only the URL is passed, in the same slot where case 59 passes its channel label.
            case 75:
                String url = data.stringData;
                SpreadGoodsActivity.start(P2PMessageActivity.this, null, null, null, null, null,
                        url, null, 1, "new_user_message", "new_user_message");
                break;
            case 76:
                url = data.stringData;
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("url", url);
                // Opens the event's URL in the in-app web view without an emptiness check, unlike
                // case 90.
                startActivity(intent);
                break;
            // Builds goods-info parameters from the bean. A src of "pdd" opens the in-app goods
            // detail, and any other src resolves short links through openPddGoodsDetail.
            case 82: //拼多多商品点击
                PrivateMsgToGoodsDetailsBean bean = (PrivateMsgToGoodsDetailsBean) data.bean;
                if (bean != null) {
                    GetPddInfoParams pddInfo = new GetPddInfoParams();
                    pddInfo.setGoods_sn(bean.getGoods_id());
                    pddInfo.setGoods_name(bean.getGoods_name());
                    pddInfo.setSource(bean.getSource());
                    pddInfo.setRec_session_id(bean.getRec_trace_id());
                    pddInfo.setPosition(bean.getPosition());
                    String src = bean.getSrc();
                    if ("pdd".equals(src)) {
                        GoodDetailActivity.start(P2PMessageActivity.this, bean.getGoods_id(), bean.getSrc(),
                                null, null, null, null, pddInfo, bean.getSource(), null);
                    } else {
                        openPddGoodsDetail(pddInfo);
                    }
                }
                break;
            case 89://提交超推素材
                url = data.stringData;
                SubmitPromoterMaterialActivity.start(this, url);
                break;
            // An empty link returns early and opens nothing.
            case 90://打开链接
                String shortUrl = data.stringData;
                if (StringUtils.isEmpty(shortUrl)) return;
                intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("url", shortUrl);
                startActivity(intent);
                break;
            // After a 2000 ms delay, and only when this chat's peer is the fixed account below and
            // the screen is still alive, the user info for the account in stringData is fetched
            // and a chat with that user is opened.
            case 91://延迟打开与该用户的单聊界面
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isEmpty(data.stringData)) {
                            return;
                        }
                        if ("wheat_16882782646".equals(account)) {
                            if (!isDestroyed()) {
                                List<String> accounts = new ArrayList<>();
                                accounts.add(data.stringData);
                                NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                                      .setCallback(new RequestCallback() {
                                          @Override
                                          public void onSuccess(Object param) {
                                              handleUserInfo((List<NimUserInfo>) param);
                                          }

                                          // Uses the first fetched entry; a null or empty list or
                                          // a null entry stops without opening anything.
                                          public void handleUserInfo(List<NimUserInfo> userInfoList) {
                                              if (userInfoList == null || userInfoList.size() == 0) {
                                                  return;
                                              }

                                              NimUserInfo userInfo = userInfoList.get(0);
                                              if (userInfo == null) {
                                                  return;
                                              }
                                              // Opens the new chat with order-taking flag 0 and no
                                              // enrollment id; the start flags make it replace
                                              // this screen rather than stack on it.
                                              P2PMessageActivity.start(P2PMessageActivity.this, data.stringData, null, null,
                                                    userInfo.getName(), userInfo.getAvatar(),
                                                    0, null);
                                              trackPrivateMessageClick(data.stringData, "liver_push");
                                          }

                                          // A failed fetch or an exception leaves the screen
                                          // unchanged.
                                          @Override
                                          public void onFailed(int code) {
                                          }

                                          @Override
                                          public void onException(Throwable e) {
                                          }
                                      });
                            }
                        }
                    }
                }, 2000);
                break;

            //超推图标显隐
            case 93:
                if (superPromoterIcon == null || superPromoterSmallIcon == null) return;
                if (data.booleanData) {
                    superPromoterIcon.setVisibility(View.VISIBLE);
                    superPromoterSmallIcon.setVisibility(View.VISIBLE);
                } else {
                    superPromoterIcon.setVisibility(View.INVISIBLE);
                    superPromoterSmallIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case 30://头像点击事件
                UserHomePageActivity.start(this, null, data.stringData);
                break;
            // Calls the user id in stringData, showing this chat's nickname and avatar on the call
            // screen.
            case 105://语音通话
                AVChatParam mParam1 = AVChatParam.newInstance()
                        .setToUserNickName(nickName)
                        .setToUserAvatarImage(avatarUrl)
                        .setRtc_type(AVChatParam.AUDIO)
                        .setCallFrom(true)
                        .setToUserId(data.stringData);

                RtcChatActivity.start(this, mParam1);
                break;
            case 106://视频通话
                // Group heads start video calls with the local camera closed (CLOSE) and everyone
                // else with it open (OPEN); the boolean form of the same flag is also passed.
                int videoLocalCameraOpen = !UserAccount.getInstance().isGroupHead() ? AVChatParam.OPEN : AVChatParam.CLOSE;
                boolean groupHead = UserAccount.getInstance().isGroupHead();
                AVChatParam mParam2 = AVChatParam.newInstance()
                        .setToUserNickName(nickName)
                        .setToUserAvatarImage(avatarUrl)
                        .setRtc_type(AVChatParam.VIDEO)
                        .setCallFrom(true)
                        .setVideo_local_camera_open(videoLocalCameraOpen)
                        .setVideoLocalCameraOpen(groupHead)
                        .setToUserId(data.stringData);

                RtcChatActivity.start(this, mParam2);
                break;
        }
    }

    /**
     * 打开商品详情
     */
    private void openPddGoodsDetail(GetPddInfoParams pddInfo) {
        if (pddInfo != null) {
            pddInfo.setShare(false);
            pddInfo.setSource("channel||rec_goods");
        }

        ProductJumper.getInstance().jumpToProductSilently(this, pddInfo, new ProductJumper.PddInfoCallback() {
            @Override
            public void onInfo(PddInfo pddInfo) {
                if (pddInfo != null) {
                    String weApp = pddInfo.getWe_app_web_view_short_url();
                    String pddH5Url = pddInfo.getMobile_short_url();

                    openGoodsUrl(weApp, pddH5Url);
                }
            }
        });
    }

    /**
     * 打开商品地址
     * @param pddUrl 小程序网页短链（未安装拼多多时打开）
     * @param pddShortUrl h5短链（已安装拼多多时打开）
     */
    private void openGoodsUrl(String pddUrl, String pddShortUrl) {
        Intent intent = new Intent(this, X5WebViewActivity.class);

        // The choice between the two links depends on whether the app with this package name is
        // present.
        boolean isInstalled = isPackageInstalled(this, "com.xunmeng.pinduoduo");
        if (isInstalled) {
            intent.putExtra("url", pddShortUrl);
        } else {
            intent.putExtra("url", pddUrl);
        }
        // Asks the web view to handle non-http schemes in the loaded page.
        intent.putExtra("schemeSupport", true);

        startActivity(intent);
    }

    /**
     * 判断手机上是否安装某个应用
     * @param pkgName 应用包名,如qq"com.tencent.mobileqq",微信"com.tencent.mm"
     * @return true:已安装    false:未安装
     */
    private boolean isPackageInstalled(Context context, String pkgName) {
        // Scans every installed package with flags 0 and matches the name case-insensitively; the
        // first match returns true.
        List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase(pkgName))
                return true;
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each first touch anywhere on the screen the fragment may close its bottom panel, and
        // the event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != messageFragment)
                messageFragment.hideMoreActionPanelLayout(ev);//隐藏聊天底部面板布局
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Parses the notification content as JSON while the screen is resumed. An id of 1 shows a long
     * "typing" toast; any other id, including a missing one that fastjson reads as 0, shows the
     * raw content. Parse errors are swallowed, so no toast appears.
     */
    protected void showCustomNotification(CustomNotification message) {
        if (!isResumed) {
            return;
        }
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception e) {
        }
    }
}
