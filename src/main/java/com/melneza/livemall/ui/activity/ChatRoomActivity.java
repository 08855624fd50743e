/*
 * Hosts one chat room channel on the NIM SDK. The static start methods pack channel, group and
 * optional goods-card data into the Intent and save the channel data to preferences; onCreate
 * reads it back, finds the views, registers the SDK and EventBus observers, and enters the room.
 * Once entry succeeds, the embedded ChatRoomMessageFragment is set up and any pending goods card
 * is sent. After that, EventBus ResultData events drive navigation, tracking and membership state.
 * The fields channelType, headMemberStatus, isChannelGroupHead and promote are shared by
 * handleTeamFriendState, the more menu and the spread-goods views, which redraw when they change;
 * switching channel exits the room and re-runs the enter flow.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.FeatureSwitch;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.ChannelAdapter;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ChannelListInfo;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.entity.Guide;
import com.melneza.livemall.entity.PddInfo;
import com.melneza.livemall.entity.request.RequestGoodsShareDetail;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.ProductJumper;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.ui.custom.ConfirmDialog;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.ui.fragment.ChatMenuDialogFragment;
import com.melneza.livemall.ui.fragment.GuideDialogFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;
import com.netease.nim.uikit.entiy.HistoryMsg;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ChannelAdapter.OnChannelChangeListener, so a row picked in the channel list calls
 * changeChannel on this instance.
 */
public class ChatRoomActivity extends BaseActivity implements ChannelAdapter.OnChannelChangeListener {

    /**
     * Request code 16 used for both member-picker screens started from event code 34; their
     * results come back through onActivityResult and are forwarded to the fragment.
     */
    public static final int AIT_REQUEST_CODE = 0X10;
    private ChatRoomMessageFragment chatFragment; //  聊天室聊天组件
    private ImageView groupAvatar;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView closeChannelButton;
    private RelativeLayout changeChannelLayout;  //  切换频道操作层
    private RecyclerView channelListRecycler;
    private TextView roomNameText, tvToBeFriend, tvContactTeamHead;
    private RelativeLayout rlToBeFriend;
    /**
     * Read from the channel_type extra and replaced by code 84 events; isTeamChannel tests only
     * this value.
     */
    private int channelId;
    private int channelType;
    /**
     * The value 1 turns on the promotion-team features: the spread-goods entry, the join label
     * text, the member-list menu item and the event posted after quitting.
     */
    private int promote;
    // 房间号
    private String roomId;

    private String groupId;
    private String groupName;
    private String channelName;
    private String groupAvatarUrl;
    private ProductNameConf productNameConf;
    private boolean isGroupHeadFlag;
    private boolean isGroupMaster;
    private ChannelAdapter channelAdapter;
    /**
     * Set true in onCreate and false in onDestroy, so the channel-list callback can drop a
     * response that arrives after the screen is gone.
     */
    private boolean isActivityAlive;
    private int userMemberType;
    /**
     * False while an enter request is in flight and true after onEnterSuccess; stateObserver only
     * asks for the enter error code on UNLOGIN once this is true.
     */
    private boolean isRoomEntered = false;
    /**
     * Room id that changeChannel compares against, so picking the room already open only closes
     * the channel panel instead of re-entering it.
     */
    private String currentRoomId;
    /**
     * Defaults to -1 when no extra is given; it is sent with page params and used as the second
     * argument when loading the channel list.
     */
    private int fromChannelId;

    private ChatMenuDialogFragment channelMenuFragment;

    private TextView tvSpreadGoodIndicator;
    private ImageView ivSpreadGoods;
    private RelativeLayout rlSpreadGoodsIndicator;
    private RelativeLayout rlSpreadGoodsContainer;

    private boolean isChannelGroupHead;
    /**
     * Starts as UNKNOWN, which handleTeamFriendState's switch ignores, and is later set from code
     * 84 events, the apply response, or a kick-out.
     */
    private int headMemberStatus = GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_UNKNOWN;
    /**
     * Set only by handleTeamFriendState; when true, showMoreMenu adds the quit item with code 2.
     */
    private boolean hasJoinedGroupChannel;
    /**
     * Per-instance guard so showSpreadGuide schedules its guide at most once, even though
     * handleTeamFriendState can run many times.
     */
    private boolean guideShown;
    ConfirmDialog quitGroupDialog;
    /**
     * Filled from code 84 events; until then the contact button click returns without doing
     * anything.
     */
    private String headUserId;

    // 待发送的商品卡片信息
    private boolean isSendGoodsCard;
    /**
     * Filled from extras in onCreate and onNewIntent and passed in the same order to the
     * fragment's sendGoodsCard.
     */
    private String goodsTitle;
    private String couponDiscount;
    private String goodsPrice;
    private String goodsRebateCount;
    private String goodsRebate;
    private String newbieRebateCount;
    private String goodsBaseRebate;
    private String postCouponPrice;
    private String goodsPicUrl;
    private String goodsSrc;
    private String goodsSrcDesc;
    private GetPddInfoParams pddInfoParams;
    private String goodsId;
    private boolean isPromoterGoods;

    /**
     * bean  频道信息
     * groupAvatarUrl  群头像地址
     * groupId  群ID
     * groupName  群名称
     * is_group_head  是否群主
     * user_member_type  用户成员类型
     */
    public static void start(Context context, GroupInfoWithLive.ChannelBean bean, String groupAvatarUrl, String groupId, String groupName, boolean is_group_head, int user_member_type) {
        // Opens the room for a channel bean and saves the same values with saveChatRoomData, so
        // the goods-card overload can reopen this room later without a bean.
        Intent intent = new Intent();
        intent.setClass(context, ChatRoomActivity.class);
        intent.putExtra("from_channel_id", bean.from_channel_id);
        intent.putExtra("ROOM_ID", bean.getIm_room_id());
        intent.putExtra("channel_id", bean.getChannel_id());
        intent.putExtra("channel_name", bean.getName());
        intent.putExtra("group_head", is_group_head);
        intent.putExtra("is_group_master", bean.isGroupMaster());
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        // This is the only overload that writes product_name_config, so rooms opened through the
        // other two get a null productNameConf in onCreate.
        intent.putExtra("product_name_config", bean.getProduct_name_conf());
        intent.putExtra("group_avatar_url", groupAvatarUrl);
        intent.putExtra("user_member_type", user_member_type);
        intent.putExtra("channel_type", bean.getDefault_channel());
        intent.putExtra("promote", bean.getPromote());
        saveChatRoomData(bean.getIm_room_id(), bean.getChannel_id(), bean.from_channel_id, bean.getName(), is_group_head,
                bean.isGroupMaster(), groupId, groupName, groupAvatarUrl, user_member_type,
                bean.getDefault_channel(), bean.getPromote());
        context.startActivity(intent);
    }

    /**
     * Same extras as the bean overload but taken from separate arguments, and also saved with
     * saveChatRoomData.
     */
    public static void start(Context context, String groupAvatarUrl, String groupId, String groupName,
                             boolean is_group_head, int user_member_type, int from_channel_id,
                             String room_id, int channel_id, String channel_name, boolean isGroupMaster, int channel_type, int promote) {
        Intent intent = new Intent();
        intent.setClass(context, ChatRoomActivity.class);
        intent.putExtra("from_channel_id", from_channel_id);
        intent.putExtra("ROOM_ID", room_id);
        intent.putExtra("channel_id", channel_id);
        intent.putExtra("channel_name", channel_name);
        intent.putExtra("group_head", is_group_head);
        intent.putExtra("is_group_master", isGroupMaster);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_avatar_url", groupAvatarUrl);
        intent.putExtra("user_member_type", user_member_type);
        intent.putExtra("channel_type", channel_type);
        intent.putExtra("promote", promote);
        saveChatRoomData(room_id, channel_id, from_channel_id, channel_name, is_group_head, isGroupMaster, groupId, groupName, groupAvatarUrl, user_member_type, channel_type, promote);
        context.startActivity(intent);
    }

    /**
     * Writes the last opened room to the preference file file_chat_room_data, one key per value;
     * each call overwrites what the previous one saved.
     */
    private static void saveChatRoomData(String room_id, int channel_id, int from_channel_id, String channel_name, boolean is_group_head, boolean isGroupMaster, String groupId, String groupName, String groupAvatarUrl, int user_member_type, int channelType, int promote) {
        String file_name = "file_chat_room_data";
        PreferenceUtils.putString(file_name, "key_im_room_id", room_id);
        PreferenceUtils.putInt(file_name, "key_channel_id", channel_id);
        PreferenceUtils.putInt(file_name, "key_from_channel_id", from_channel_id);
        PreferenceUtils.putString(file_name, "key_channel_name", channel_name);
        PreferenceUtils.putBoolean(file_name, "key_is_group_head", is_group_head);
        PreferenceUtils.putBoolean(file_name, "key_group_master", isGroupMaster);
        PreferenceUtils.putString(file_name, "key_group_id", groupId);
        PreferenceUtils.putString(file_name, "key_group_name", groupName);
        PreferenceUtils.putString(file_name, "key_group_avatar_url", groupAvatarUrl);
        PreferenceUtils.putInt(file_name, "key_user_member_type", user_member_type);
        PreferenceUtils.putInt(file_name, "key_default_channel", channelType);
        PreferenceUtils.putInt(file_name, "key_promote", promote);
    }

    /**
     * Reopens the last room saved by saveChatRoomData and marks the Intent with
     * is_send_goods_card, so the goods card is sent once the room is entered, or at once in
     * onNewIntent if the activity already exists.
     */
    public static void start(Context context, Goods goods, GetPddInfoParams params) {
        String file_name = "file_chat_room_data";
        // Defaults apply when nothing was saved: null room id and names, channel 0, from-channel
        // -1, false flags and 0 for the other integers.
        String room_id = PreferenceUtils.getString(file_name, "key_im_room_id", null);
        int channel_id = PreferenceUtils.getInt(file_name, "key_channel_id", 0);
        int from_channel_id = PreferenceUtils.getInt(file_name, "key_from_channel_id", -1);
        String channel_name = PreferenceUtils.getString(file_name, "key_channel_name", null);
        boolean is_group_head = PreferenceUtils.getBoolean(file_name, "key_is_group_head", false);
        boolean isGroupMaster = PreferenceUtils.getBoolean(file_name, "key_group_master", false);
        String groupId = PreferenceUtils.getString(file_name, "key_group_id", null);
        String groupName = PreferenceUtils.getString(file_name, "key_group_name", null);
        String groupAvatarUrl = PreferenceUtils.getString(file_name, "key_group_avatar_url", null);
        int user_member_type = PreferenceUtils.getInt(file_name, "key_user_member_type", 0);
        int channelType = PreferenceUtils.getInt(file_name, "key_default_channel", 0);
        int promote = PreferenceUtils.getInt(file_name, "key_promote", 0);
        Intent intent = new Intent();
        intent.setClass(context, ChatRoomActivity.class);
        intent.putExtra("is_send_goods_card", true);
        intent.putExtra("ROOM_ID", room_id);
        intent.putExtra("from_channel_id", from_channel_id);
        intent.putExtra("channel_id", channel_id);
        intent.putExtra("channel_name", channel_name);
        intent.putExtra("group_head", is_group_head);
        intent.putExtra("is_group_master", isGroupMaster);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_avatar_url", groupAvatarUrl);
        intent.putExtra("user_member_type", user_member_type);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("promote", promote);

        // With a null goods only the channel extras and params are sent, so every goods string
        // read in onCreate or onNewIntent is null.
        if (goods != null) {
            intent.putExtra("goods_title", goods.getName());
            // Numbers become strings by concatenation, for example a discount of 3 becomes "3",
            // because the receiving side reads every goods field with getStringExtra.
            intent.putExtra("coupon_discount", goods.getCoupon_discount() + "");
            intent.putExtra("goods_price", goods.getMin_group_price() + "");
            intent.putExtra("goods_rebeat", goods.getRebate_count());
            intent.putExtra("goods_base_rebeat", goods.base_rebate_count);
            intent.putExtra("goods_pic_url", goods.getGoods_image_url());
            intent.putExtra("post_coupon_price", goods.post_coupon_price + "");
            intent.putExtra("goods_src", goods.getSrc());
            intent.putExtra("goods_rebate_count", goods.goods_rebate_count);
            intent.putExtra("goods_id", goods.get_id());
            intent.putExtra("goods_src_desc", goods.src_desc);
            intent.putExtra("newbie_rebate_count", goods.getNewbie_rebate_count());
        }
        // Params travel as a Serializable extra and are read back with getSerializableExtra into
        // pddInfoParams.
        intent.putExtra("get_pdd_info_params", params);
        context.startActivity(intent);
    }

    /**
     * ********************** 生命周期 **********************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls setContentView directly with chat_room_activity, then copies every Intent extra
        // into fields before any view or SDK work uses them.
        super.onCreate(savedInstanceState);
        isActivityAlive = true;
        setContentView(R.layout.chat_room_activity);
        // 初始化
        roomId = getIntent().getStringExtra("ROOM_ID");
        // Both ids start equal; changeChannel later moves them together.
        currentRoomId = roomId;
        channelId = getIntent().getIntExtra("channel_id", 0);
        fromChannelId = getIntent().getIntExtra("from_channel_id", -1);
        groupAvatarUrl = getIntent().getStringExtra("group_avatar_url");
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        channelName = getIntent().getStringExtra("channel_name");
        userMemberType = getIntent().getIntExtra("user_member_type", 0);
        isGroupHeadFlag = getIntent().getBooleanExtra("group_head", false);
        isGroupMaster = getIntent().getBooleanExtra("is_group_master", false);
        productNameConf = (ProductNameConf) getIntent().getSerializableExtra("product_name_config");
        channelType = getIntent().getIntExtra("channel_type", 0);
        promote = getIntent().getIntExtra("promote", 0);
        goodsTitle = getIntent().getStringExtra("goods_title");
        // None of the start methods shown here put is_promoter_goods, so through them
        // isPromoterGoods reads false.
        isSendGoodsCard = getIntent().getBooleanExtra("is_send_goods_card", false);
        isPromoterGoods = getIntent().getBooleanExtra("is_promoter_goods", false);
        newbieRebateCount = getIntent().getStringExtra("newbie_rebate_count");
        couponDiscount = getIntent().getStringExtra("coupon_discount");
        goodsPrice = getIntent().getStringExtra("goods_price");
        goodsRebateCount = getIntent().getStringExtra("goods_rebate_count");
        goodsRebate = getIntent().getStringExtra("goods_rebeat");
        goodsBaseRebate = getIntent().getStringExtra("goods_base_rebeat");
        postCouponPrice = getIntent().getStringExtra("post_coupon_price");
        goodsPicUrl = getIntent().getStringExtra("goods_pic_url");
        goodsId = getIntent().getStringExtra("goods_id");
        goodsSrc = getIntent().getStringExtra("goods_src");
        goodsSrcDesc = getIntent().getStringExtra("goods_src_desc");
        pddInfoParams = (GetPddInfoParams) getIntent().getSerializableExtra("get_pdd_info_params");
        // 初始化控件
        noteFragmentStateNotSaved();
        // 注册监听
        registerObservers(true);
        // 登录聊天室
        postEvent78();
        // Order matters: views are found first, observers are registered before the enter request
        // so early status events are caught, and the adapter, listeners and membership views are
        // set up only after findViewById has run.
        isDestroyedApi17();
        reportPageEnter();
        handleTeamFriendState();
        // Stores this screen's channel_id and from_channel_id map in the inherited params field.
        params = getPageParams();
    }

    /**
     * 再次启动时更新商品信息，需要时通知fragment发送商品卡片
     *
     * @param intent 带过来的intent Data
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity already exists and is started again, usually through the
        // goods-card start overload.
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls in this method read the new Intent.
        setIntent(intent);
        goodsTitle = intent.getStringExtra("goods_title");
        couponDiscount = intent.getStringExtra("coupon_discount");
        goodsPrice = intent.getStringExtra("goods_price");
        goodsRebateCount = getIntent().getStringExtra("goods_rebate_count");
        goodsRebate = intent.getStringExtra("goods_rebeat");
        goodsBaseRebate = intent.getStringExtra("goods_base_rebeat");
        goodsPicUrl = intent.getStringExtra("goods_pic_url");
        goodsSrc = intent.getStringExtra("goods_src");
        goodsId = intent.getStringExtra("goods_id");
        goodsSrcDesc = intent.getStringExtra("goods_src_desc");
        postCouponPrice = getIntent().getStringExtra("post_coupon_price");
        newbieRebateCount = getIntent().getStringExtra("newbie_rebate_count");
        isSendGoodsCard = intent.getBooleanExtra("is_send_goods_card", false);
        isPromoterGoods = intent.getBooleanExtra("is_promoter_goods", false);
        pddInfoParams = (GetPddInfoParams) intent.getSerializableExtra("get_pdd_info_params");
        // If the fragment is not bound yet, the fields and flag stay set and postEvent104 sends
        // the card after the room is entered.
        if (chatFragment != null && isSendGoodsCard) {
            chatFragment.sendGoodsCard(goodsTitle, goodsPrice, goodsRebateCount, couponDiscount, postCouponPrice, goodsRebate, goodsBaseRebate, goodsPicUrl, goodsSrc, goodsId, pddInfoParams, isPromoterGoods, newbieRebateCount, goodsSrcDesc);
        }
    }

    /**
     * Sets the click listeners for the header buttons, the join button and the spread-goods entry;
     * this must run after noteFragmentStateNotSaved has found those views.
     */
    private void reportPageEnter() {
        closeChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannelLayout.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hides the keyboard, saves the history position in the fragment, then exits
                // the room and finishes.
                reportPageLeave();
                if (chatFragment != null) {
                    chatFragment.updateHistroyMsgLocation();
                }
                postEvent86();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();

            }
        });
        tvContactTeamHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headUserId arrives only with a code 84 event, so clicks before that do nothing.
                if (TextUtils.isEmpty(headUserId)) {
                    return;
                }
                UserHomePageActivity.start(ChatRoomActivity.this, headUserId, "");
            }
        });
        tvToBeFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the NOT_MEMBER state sends an apply request; in APPLYING or any other state
                // the click is ignored.
                boolean flag = (headMemberStatus == GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_NOT_MEMBER);
                if (flag) {
                    LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
                    api.applyToChannel(channelId + "")
                            .enqueue(new NetDataCallback() {

                                @Override
                                protected void success(Object result) {
                                    GroupInfoWithLive.ChannelBean bean = (GroupInfoWithLive.ChannelBean) result;
                                    // The join is tracked before the null check, so it is logged
                                    // even when the response carries no bean.
                                    trackJoinChannel(UserAccount.getInstance().getUserId(), String.valueOf(channelId), channelName, groupName, groupId);
                                    if (bean == null) {
                                        return;
                                    }
                                    // The returned status replaces the local one; only IS_MEMBER
                                    // shows the success toast and posts code 58, and the views are
                                    // redrawn in every non-null case.
                                    headMemberStatus = bean.head_member_status;
                                    if (GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_IS_MEMBER == bean.head_member_status) {
                                        ToastUtils.showShort("申请成功");
                                        EventBus.getDefault().post(new ResultData(58));
                                    }
                                    handleTeamFriendState();
                                }
                            });
                }
            }
        });
        rlSpreadGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hides the badge and saves that it was seen, so updateSpreadGoodsViews
                // keeps it hidden afterwards.
                rlSpreadGoodsIndicator.setVisibility(View.GONE);
                GuidePreferences.getInstance().setSpreadGoodsShowed();
                SpreadGoodsActivity.start(ChatRoomActivity.this, groupId, groupName, channelId + "", "", "", "channel||rec_goods", channelName, 0, "", "spread_channel_spread_goods");
            }
        });
    }

    /**
     * Logs u_join_channel with the channel, group and user identifiers as string parameters.
     */
    private void trackJoinChannel(String userId, String channelId, String channel_name, String group_name, String group_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_name", channel_name);
        params.put("group_name", group_name);
        params.put("channel_id", channelId);
        params.put("group_id", group_id);
        params.put("user_id", userId);
        EventTracker.logEvent("u_join_channel", params);
    }

    private void reportPageLeave() {
        // Hides the soft keyboard using the decor view's window token; used before leaving the
        // room on back and on kick-out.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void isDestroyedApi17() {
        // The adapter starts with a null list and the current room id; jumpToChangeChannel fills
        // it later.
        channelListRecycler.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new ChannelAdapter(this, null, roomId);
        channelAdapter.setOnChannelChangeListener(this);
        channelListRecycler.setAdapter(channelAdapter);

        // Loads the group avatar as a circle into the header.
        Glide.with(this)
                .load(groupAvatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(groupAvatar);
    }

    /**
     * ********************** 处理逻辑 **********************
     */
    // 查找控件并创建退出推广团确认框
    private void noteFragmentStateNotSaved() {
        // Finds every view used elsewhere and builds the quit dialog; the listener setup and
        // handleTeamFriendState rely on these fields, so this runs first in onCreate.
        ivSpreadGoods = (ImageView) findViewById(R.id.iv_spread_goods);
        rlSpreadGoodsContainer = (RelativeLayout) findViewById(R.id.rl_spread_goods_container);
        tvSpreadGoodIndicator = (TextView) findViewById(R.id.tv_spread_good_indicator);
        tvContactTeamHead = (TextView) findViewById(R.id.tv_contact_teamhead);
        rlSpreadGoodsIndicator = (RelativeLayout) findViewById(R.id.rl_spread_goods_indica);
        changeChannelLayout = (RelativeLayout) findViewById(R.id.change_channel);
        channelListRecycler = (RecyclerView) findViewById(R.id.rv_channel_list);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        closeChannelButton = (ImageView) findViewById(R.id.close_channel_list);
        roomNameText = (TextView) findViewById(R.id.chat_room_name);
        backButton = (ImageView) findViewById(R.id.iv_back);
        groupAvatar = (ImageView) findViewById(R.id.group_avatar);
        rlToBeFriend = (RelativeLayout) findViewById(R.id.rl_to_be_frient);
        tvToBeFriend = (TextView) findViewById(R.id.tv_to_be_frient);

        quitGroupDialog = new ConfirmDialog.Builder().setContent("您确定要退出推广团么？").setTitle("退出推广团").setCancelText("确认退出").setConfirmText("我再想想")
                .create(this);
        // onConfirm dismisses the dialog and runs postEvent77; onCancel only dismisses it.
        quitGroupDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                quitGroupDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                quitGroupDialog.dismiss();
                postEvent77();
            }
        });
        roomNameText.setText(channelName);
        // Keeps the keyboard hidden when the window first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void postEvent77() {
        // 团长不能退出
        if (isChannelGroupHead) {
            ToastUtils.showShort("团长暂不能退出");
            return;
        }
        // Only a current member sends the remove request; in any other state the call returns
        // without feedback.
        boolean isMember = (GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_IS_MEMBER == headMemberStatus);
        if (!isMember) {
            return;
        }
        LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
        api.removeChannelMember(channelId + "")
                .enqueue(new NetDataCallback<Object>() {
                    @Override
                    protected void success(Object result) {
                        // On success the screen finishes, and for promotion channels code 42 is
                        // posted with the group id.
                        finish();
                        if (1 == promote) {
                            EventBus.getDefault().post(new ResultData(42, groupId));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the alive flag and removes the SDK and EventBus observers registered in onCreate.
        isActivityAlive = false;
        registerObservers(false);
    }

    @Override
    public void onBackPressed() {
        // An open channel panel takes the back press first and only closes itself.
        if (changeChannelLayout.getVisibility() == View.VISIBLE) {
            changeChannelLayout.setVisibility(View.GONE);
        } else {
            // The fragment may consume the press; super.onBackPressed runs only when it does not
            // or when no fragment is bound.
            if (chatFragment == null || !chatFragment.onBackPressed()) {
                super.onBackPressed();
            }
            // postEvent86 runs on this branch whether or not the fragment consumed the press, so
            // the room is exited and the activity finished.
            postEvent86();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results such as the member picker's AIT_REQUEST_CODE reply to the fragment.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ********************** 聊天室 **********************
     */
    private void postEvent78() {
        // Enters the room held in roomId; it runs from onCreate and again from changeChannel with
        // the new id.
        DialogMaker.showProgressDialog(this, "登陆聊天室");
        isRoomEntered = false;
        // 构建进入聊天室请求
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // 我的昵称
        data.setNick(AccountUtil.getInstance().getNickname());
        // 请求进入聊天室
        enterRoomRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 10);
        // The result is an EnterChatRoomResultData on success; failures finish the activity.
        enterRoomRequest.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                onEnterSuccess((EnterChatRoomResultData) o);
            }

            public void onEnterSuccess(EnterChatRoomResultData response) {
                // The fragment is set up before NimUIKit is told about the room, and the loading
                // dialog is closed in postEvent110.
                postEvent104();
                postEvent110();
                // 通知NimUIKit已进入聊天室
                NimUIKit.enterChatRoomSuccess(response, false);
                // The flag is set last, so only status changes after a completed entry can trigger
                // the error-code lookup.
                isRoomEntered = true;
            }

            @Override
            public void onFailed(int code) {
                // Every failure closes the dialog and finishes; codes 13003, 404 and 1000 also
                // show a specific toast, and other codes only log.
                Log.e("本地异常", "local_exception_code" + code);
                dismissEnterLoading();
                finish();
                if (code == 13003) {
                    ToastHelper.showToast(ChatRoomActivity.this, "你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastHelper.showToast(ChatRoomActivity.this, "聊天室不存在");
                } else if (code == 1000) {
                    ToastHelper.showToast(ChatRoomActivity.this, "网络信号不好，请检查网络");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception in the request also closes the dialog and finishes, with no toast.
                dismissEnterLoading();
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        // Runs on the main thread for each ResultData posted to EventBus while registered; codes
        // not listed fall through to default and are ignored.
        if (resultData == null) {
            return;
        }
        switch (resultData.code) {
            case 28:
                // Opens the profile with stringData as the third argument, while code 60 passes it
                // as the second.
                UserHomePageActivity.start(this, null, resultData.stringData);
                break;
            case 84:
                // Carries the channel state from loaded history; the five fields are copied
                // together and the views are redrawn at once.
                if (resultData.bean instanceof HistoryMsg) {
                    HistoryMsg bean = (HistoryMsg) resultData.bean;
                    promote = bean.promote;
                    isChannelGroupHead = bean.channel_group_head;
                    headMemberStatus = bean.head_member_status;
                    channelType = bean.default_channel;
                    headUserId = bean.head_user_id;
                    handleTeamFriendState();
                }
                break;
            case 45:
                // 打开商品分享页
                GetPddInfoParams bean = (GetPddInfoParams) resultData.bean;
                // Builds the share request from the card's params; entrance and source are fixed
                // strings for chat cards.
                RequestGoodsShareDetail request = new RequestGoodsShareDetail();
                request.channel_id = bean.getChannel_id();
                request.goods_sn = bean.getGoods_sn();
                // When goods_sn is empty or null, the platform goods id is used instead.
                if (TextUtils.isEmpty(request.goods_sn)) {
                    request.goods_sn = bean.getPdd_goods_id();
                }
                request.group_id = bean.getGroup_id();
                request.rr_sid = bean.getRr_sid();
                request.rr_mark = bean.getRr_mark();
                request.rec_trace_id = bean.getRec_trace_id();
                request.product_name = bean.getProduct_name();
                request.product_name_level1 = bean.getProduct_name_level1();
                request.product_name_level2 = bean.getProduct_name_level2();
                request.product_name_level3 = bean.getProduct_name_level3();
                request.entrance = "chat_card";
                request.recall_mark = bean.getRecall_mark();
                request.sn = bean.getSn();
                request.source = "channel||rec_goods";
                // A random UUID with its four dashes removed gives a 32-character session id,
                // shared by the request, the bean and the tracking params so they can be matched.
                String shareSessionId = UUID.randomUUID().toString().trim().replaceAll("-", "");
                request.share_session_id = shareSessionId;
                bean.share_session_id = shareSessionId;
                ShareGoodsActivity.start(this, bean, request);

                // Tracking params are optional; when bean1 is null the event is logged without the
                // extra entrance and session keys.
                HashMap<String, String> params = (HashMap<String, String>) resultData.bean1;
                if (params != null) {
                    params.put("entrance", "chat_card");
                    params.put("share_session_id", shareSessionId);
                }
                trackEvent(params, "u_goods_share_click");
                break;
            case 40:
                // 获取拼多多链接并打开商品页
                GetPddInfoParams pddInfoParams = (GetPddInfoParams) resultData.bean;
                // Logs the click and then resolves and opens the goods page through openPddInfo.
                trackEvent((HashMap) resultData.bean1, "u_click_coinmall_goods");
                openPddInfo(pddInfoParams);
                break;
            case 44:
                // Here bean holds the tracking map and bean1 the optional params, which are forced
                // to non-share mode with the chat source before the detail page opens.
                HashMap<String, String> params1 = (HashMap<String, String>) resultData.bean;
                GetPddInfoParams getPddInfoParams = null;
                if (resultData.bean1 != null && resultData.bean1 instanceof GetPddInfoParams) {
                    getPddInfoParams = (GetPddInfoParams) resultData.bean1;
                    getPddInfoParams.setShare(false);
                    getPddInfoParams.setSource("channel||rec_goods");
                }
                if (null != params1) {
                    params1.put("from", "chat_goods_card");
                }
                GoodDetailActivity.start(this, resultData.stringData, resultData.stringData2, "", "chat_card", String.valueOf(channelId), params1, getPddInfoParams, "channel||rec_goods", null);
                trackEvent(params1, "u_click_coinmall_goods");
                break;
            case 69:
                if (!TextUtils.isEmpty(resultData.stringData)) {
                    // Wraps the single picture URL in a one-item list opened at index 0.
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(resultData.stringData);
                    LookGoodEnlargePicActivity.start(this, pics, 0, false);
                }
                break;
            case 68:
                if (!TextUtils.isEmpty(resultData.stringData)) {
                    WatchVideoActivity.start(this, resultData.stringData);
                }
                break;
            case 71:
                CreateCommonUseMsgActivity.start(this, null);
                break;
            case 66:
                if (resultData.bean != null && resultData.bean instanceof CommonUseMsgsInfo.CommonUseMsg) {
                    // 编辑常用话术
                    CreateCommonUseMsgActivity.start(this, (CommonUseMsgsInfo.CommonUseMsg) resultData.bean);
                }
                break;
            case 60:
                // Opening your own profile is blocked with a toast.
                if (resultData.stringData != null && resultData.stringData.equals(UserAccount.getInstance().getUserId())) {
                    ToastUtils.showShort("无法打开自己的个人信息页");
                    return;
                }
                UserHomePageActivity.start(this, resultData.stringData, null);
                break;
            case 34:
                boolean is_all = false;
                // Team channels pick from channel members and allow @all for group masters or the
                // channel's group head; other channels pick from the team and allow it for masters
                // or GROUP_CONTROL members.
                if (isTeamChannel()) {
                    is_all = (userMemberType == GroupInfoActivity.GROUP_MASTER || isChannelGroupHead);
                    Intent intent = new Intent(this, AitGroupMembersActivity.class);
                    intent.putExtra("channel_id", channelId);
                    intent.putExtra("can_ait_all", is_all);
                    startActivityForResult(intent, AIT_REQUEST_CODE);
                } else {
                    is_all = (userMemberType == GroupInfoActivity.GROUP_MASTER || userMemberType == GroupInfoActivity.GROUP_CONTROL);
                    Intent intent = new Intent(this, AitTeamMembersActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("can_ait_all", is_all);
                    startActivityForResult(intent, AIT_REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    private void openPddInfo(GetPddInfoParams getPddInfoParams) {

        // Non-share mode and the chat source are set before the lookup; a null params is passed on
        // unchanged.
        if (getPddInfoParams != null) {
            getPddInfoParams.setShare(false);
            getPddInfoParams.setSource("channel||rec_goods");
        }
        ProductJumper.getInstance().jumpToProductSilently(this, getPddInfoParams, new ProductJumper.PddInfoCallback() {
            @Override
            public void onInfo(PddInfo response) {
                // A null response opens nothing.
                if (response != null) {
                    String we_app_web_view_short_url = response.getWe_app_web_view_short_url();
                    String mobile_short_url = response.getMobile_short_url();
                    openGoodsWebPage(we_app_web_view_short_url, mobile_short_url);
                }
            }
        });
    }


    /**
     * Thin wrapper so every tracked click goes through EventTracker.logEvent with its event id.
     */
    private void trackEvent(HashMap<String, String> params, String eventId) {
        EventTracker.logEvent(eventId, params);
    }

    /**
     * 注册/注销聊天室在线状态、踢出事件及EventBus监听
     */
    private void registerObservers(boolean register) {
        // One flag toggles both SDK observers and the EventBus subscription, so the onCreate call
        // with true and the onDestroy call with false must stay paired.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(stateObserver, register);
        // 踢出事件监听
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only events for the current roomId are handled, so a late event from a room left by
     * changeChannel is ignored.
     */
    Observer<ChatRoomStatusChangeData> stateObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusChangeData) {
            onStatusChanged(statusChangeData);
        }

        public void onStatusChanged(ChatRoomStatusChangeData statusChangeData) {
            if (statusChangeData.roomId.equals(roomId)) {
                // CONNECTING and LOGINING both update the loading dialog text; LOGINED and
                // NET_BROKEN do nothing.
                if (statusChangeData.status == StatusCode.CONNECTING) {
                    DialogMaker.updateLoadingMessage("连接中...");
                } else if (statusChangeData.status == StatusCode.LOGINING) {
                    DialogMaker.updateLoadingMessage("连接中...");
                } else if (statusChangeData.status == StatusCode.LOGINED) {
                    // 连接成功
                } else if (statusChangeData.status == StatusCode.UNLOGIN) {
                    // 登录失败
                    if (isRoomEntered) {
                        // Reached on UNLOGIN only after a completed entry; the returned code is
                        // not used here.
                        NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);

                    }
                } else if (statusChangeData.status == StatusCode.NET_BROKEN) {
                    // 网络断开
                }
            }
        }
    };

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent kickOutEvent) {
            onKickOut(kickOutEvent);
        }

        public void onKickOut(ChatRoomKickOutEvent kickOutEvent) {
            // In a team channel a kick-out only resets membership to NOT_MEMBER and redraws, so
            // the user stays on the screen with the join button.
            if (isTeamChannel()) {
                headMemberStatus = GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_NOT_MEMBER;
                handleTeamFriendState();
                ToastHelper.showToast(ChatRoomActivity.this, "您被踢出" + channelName);
            } else {
                // In other channels the user is told, code 3 is posted with the group id, the
                // keyboard is hidden, and the room is left and the activity finished.
                ToastHelper.showToast(ChatRoomActivity.this, "您被踢出聊天室");
                EventBus.getDefault().post(new ResultData(3, groupId));
                reportPageLeave();
                onExitedChatRoom();
            }
        }
    };

    /**
     * ********************** 界面事件 **********************
     * <p>
     * 退出聊天室并结束页面
     */
    private void postEvent86() {
        // Leaves the room on the SDK side, then onExitedChatRoom tells NimUIKit and finishes.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        onExitedChatRoom();
    }

    /**
     * Finishes the screen after NimUIKit is told the room is left; used by both the normal exit
     * and the kick-out path.
     */
    public void onExitedChatRoom() {
        NimUIKit.exitedChatRoom(roomId);
        finish();
    }

    /**
     * ********************** ChatRoomMessageFragment **********************
     */
    // 初始化消息列表
    private void postEvent104() {
        // The fragment comes from the layout, but may not be found yet right after entry, so this
        // method retries itself every 50 ms until it is found.
        chatFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment);
        if (chatFragment != null) {
            chatFragment.init(roomId, channelId, groupId, groupName, channelName, productNameConf, isGroupHeadFlag);
            // The flag is cleared before sending, so a later re-entry through changeChannel does
            // not send the same card again.
            if (isSendGoodsCard) {
                isSendGoodsCard = false;
                chatFragment.sendGoodsCard(goodsTitle, goodsPrice, goodsRebateCount, couponDiscount, postCouponPrice, goodsRebate, goodsBaseRebate, goodsPicUrl, goodsSrc, goodsId, pddInfoParams, isPromoterGoods, newbieRebateCount, goodsSrcDesc);
            }
        } else {
            // 等待fragment初始化完成
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postEvent104();
                }
            }, 50);
        }
    }

    // 等待进入聊天室
    private AbortableFuture<EnterChatRoomResultData> enterRoomRequest;

    // 关闭等待框，稍后获取用户成员类型
    private void postEvent110() {
        // Clears the pending request, closes the dialog, and 2.5 seconds later fetches the user's
        // member type for the group.
        enterRoomRequest = null;
        DialogMaker.dismissProgressDialog();
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatRoomHelper.getUserMemberType(groupId);
            }
        }, 2500);
    }

    /**
     * 关闭等待框
     */
    private void dismissEnterLoading() {
        // Failure path: clears the request and closes the dialog without the delayed fetch.
        enterRoomRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    @Override
    protected HashMap<String, String> getPageParams() {
        // For example channel 12 opened with no source gives
        // {"channel_id":"12","from_channel_id":"-1"}.
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId + "");
        params.put("from_channel_id", fromChannelId + "");
        return params;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While visible, the SDK's chatting account is set to "all"; onPause resets it to the NONE
        // constant.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for requests made by the fragment are forwarded to it.
        if (chatFragment != null) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void jumpToChangeChannel() {
        // Called only after handleMenuEntity has checked that chatFragment is not null; it saves
        // the history position, then opens the panel with the current room marked.
        chatFragment.updateHistroyMsgLocation();
        changeChannelLayout.setVisibility(View.VISIBLE);
        channelAdapter.setCurrentRoomId(roomId);
        final LiveMallApi mallApi = ApiClient.getInstance().create(LiveMallApi.class);
        // Loads the group's channels with fromChannelId as a string, so -1 is sent as "-1".
        mallApi.getGroupChannelList(groupId, fromChannelId + "").enqueue(new NetDataCallback() {
            @Override
            protected void success(Object result) {
                ChannelListInfo response = (ChannelListInfo) result;
                onChannelList(response);
            }

            protected void onChannelList(ChannelListInfo info) {
                // Responses that arrive after onDestroy are dropped, as are null lists.
                if (isActivityAlive) {
                    if (info != null && info.getChannel_list() != null) {
                        List<GroupInfoWithLive.ChannelBean> channels = new ArrayList<>();
                        for (GroupInfoWithLive.ChannelBean channel : info.getChannel_list()) {
                            if (channel == null) {
                                continue;
                            }
                            // -1 表示分组，展开其子频道
                            if (-1 == channel.default_channel) {
                                // A group entry contributes only its non-null children. For
                                // example [A, G(-1: B, null, C)] becomes [A, B, C]; null top-level
                                // entries are skipped.
                                for (GroupInfoWithLive.ChannelBean chChannel : channel.child_channel_list) {
                                    if (chChannel == null) {
                                        continue;
                                    }
                                    channels.add(chChannel);
                                }
                            } else {
                                channels.add(channel);
                            }
                        }
                        channelAdapter.setChannels(channels);
                        channelAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void changeChannel(String roomId, int channelId, String channelName) {
        // Choosing the room already open only closes the panel; no exit or re-entry takes place.
        if (currentRoomId.equals(roomId)) {
            if (changeChannelLayout.getVisibility() == View.VISIBLE) {
                changeChannelLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Exits the old room before the fields change, because exitChatRoom and exitedChatRoom
        // need the old id.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(this.roomId);
        NimUIKit.exitedChatRoom(this.roomId);
        currentRoomId = roomId;
        this.roomId = roomId;
        this.channelId = channelId;
        this.channelName = channelName;
        roomNameText.setText(this.channelName);
        // Re-runs the full enter flow with the new id, which sets up the fragment again through
        // postEvent104.
        postEvent78();
        if (changeChannelLayout.getVisibility() == View.VISIBLE) {
            changeChannelLayout.setVisibility(View.GONE);
        }
    }

    public void handleTeamFriendState() {
        // Team channels show a contact-the-head button instead of the avatar, unless this user is
        // the channel's group head.
        if (isTeamChannel() && !isChannelGroupHead) {
            tvContactTeamHead.setVisibility(View.VISIBLE);
            groupAvatar.setVisibility(View.GONE);
        } else {
            groupAvatar.setVisibility(View.VISIBLE);
            tvContactTeamHead.setVisibility(View.GONE);
        }
        // The guard returns before updateSpreadGoodsViews, so that method also does not run when
        // either view is missing.
        if (rlToBeFriend == null || tvToBeFriend == null) {
            return;
        }
        // Non-team channels, group heads, group masters and GROUP_CONTROL members never see the
        // join bar, and the fragment is told they count as joined.
        if (!isTeamChannel() || isChannelGroupHead || isGroupMaster || userMemberType == GroupInfoActivity.GROUP_CONTROL) {
            rlToBeFriend.setVisibility(View.GONE);
            hasJoinedGroupChannel = false;
            if (chatFragment != null) {
                // 无需入团时按已入团处理
                chatFragment.hasJoinGroupChannel(true);
            }
        } else {
            // Shown first, then hidden again only for members. For example NOT_MEMBER with promote
            // 1 shows the join-team label in active colors, and the fragment is told the user has
            // not joined.
            rlToBeFriend.setVisibility(View.VISIBLE);
            switch (headMemberStatus) {
                case GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_IS_MEMBER:
                    rlToBeFriend.setVisibility(View.GONE);
                    hasJoinedGroupChannel = true;
                    if (chatFragment != null) {
                        chatFragment.hasJoinGroupChannel(true);
                    }
                    break;
                case GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_NOT_MEMBER:
                    tvToBeFriend.setVisibility(View.VISIBLE);
                    if (1 == promote) {
                        tvToBeFriend.setText("加入推广团");
                    } else {
                        tvToBeFriend.setText(getResources().getString(R.string.to_be_friend));
                    }
                    tvToBeFriend.setBackgroundResource(R.drawable.bg_share_goods);
                    tvToBeFriend.setTextColor(getResources().getColor(R.color.color_6A3F1D));
                    hasJoinedGroupChannel = false;
                    if (chatFragment != null) {
                        chatFragment.hasJoinGroupChannel(false);
                    }
                    break;
                case GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_APPLYING:
                    tvToBeFriend.setText(getResources().getString(R.string.wait_for_cross_check));
                    tvToBeFriend.setVisibility(View.VISIBLE);
                    tvToBeFriend.setBackgroundResource(R.drawable.bg_shape_f4f4f4_90);
                    tvToBeFriend.setTextColor(getResources().getColor(R.color.color_666666));
                    hasJoinedGroupChannel = false;
                    if (chatFragment != null) {
                        chatFragment.hasJoinGroupChannel(false);
                    }
                    break;
                // Other states, including the initial UNKNOWN, leave the bar visible with its
                // current text and hasJoinedGroupChannel unchanged.
                default:
                    break;
            }
        }
        updateSpreadGoodsViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN the fragment gets the event to decide whether to close its
        // more-actions panel; normal dispatch then goes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (chatFragment != null) {
                // 隐藏更多操作面板
                chatFragment.hideMoreActionPanelLayout(ev);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    private void updateSpreadGoodsViews() {
        // Only promotion channels show the spread-goods entry; otherwise both the entry and its
        // badge are hidden.
        if (1 == promote) {
            // Members cause code 41 to be posted each time this runs while promote is 1.
            if (GroupInfoWithLive.ChannelBean.TEAM_FRIEND_STATE_IS_MEMBER == headMemberStatus) {
                EventBus.getDefault().post(new ResultData(41));
            }
            rlSpreadGoodsContainer.setVisibility(View.VISIBLE);
            // The first-use guide is shown only when the feature switch is on, and showSpreadGuide
            // adds its own once-only checks.
            if (FeatureSwitch.getInstance().isEnabled()) {
                showSpreadGuide();
            }
            // 推广商品入口未点过时显示角标
            if (!GuidePreferences.getInstance().isSpreadGoodsShowed()) {
                // The badge shows until the entry is clicked once, because the click saves
                // setSpreadGoodsShowed.
                rlSpreadGoodsIndicator.setVisibility(View.VISIBLE);
            } else {
                rlSpreadGoodsIndicator.setVisibility(View.GONE);
            }
        } else {
            rlSpreadGoodsContainer.setVisibility(View.GONE);
            rlSpreadGoodsIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageId() {
        return "p_chat_room";
    }

    /**
     * Uses mobile_short_url when the checked package is installed and we_app_web_view_short_url
     * otherwise, and allows scheme links in the web view.
     */
    private void openGoodsWebPage(String we_app_web_view_short_url, String mobile_short_url) {
        Intent intent = new Intent(this, X5WebViewActivity.class);
        if (isAppInstalled(this, "com.xunmeng.pinduoduo")) {
            intent.putExtra("url", mobile_short_url);
        } else {
            intent.putExtra("url", we_app_web_view_short_url);
        }
        intent.putExtra("schemeSupport", true);
        startActivity(intent);
    }

    //判断app是否安装
    private boolean isAppInstalled(Context context, String packagename) {
        // Scans the installed package list and compares names without regard to case; returns
        // false when nothing matches.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packagename))
                return true;
        }
        return false;
    }

    /**
     * Builds the menu each time from current state. For example promote 1, group head, not joined
     * gives [member list(0), switch channel(1)]; switch channel is always there, and quit(2) only
     * when joined.
     */
    private void showMoreMenu() {
        List<CommEntity> dataList = new ArrayList<>();
        if (1 == promote) {
            // 团长或 userMemberType 为 100 时显示成员列表
            if (isChannelGroupHead || userMemberType == GroupInfoActivity.GROUP_MASTER) {
                dataList.add(new CommEntity(0, "成员列表", R.drawable.members));
            }
        }

        dataList.add(new CommEntity(1, "切换频道", R.drawable.channels));

        if (hasJoinedGroupChannel) {
            dataList.add(new CommEntity(2, "退出推广团", R.drawable.exit));
        }
        // The dialog fragment and its listener are created once and reused; only its arguments are
        // replaced before each show.
        if (null == channelMenuFragment) {
            channelMenuFragment = new ChatMenuDialogFragment();
            channelMenuFragment.setOnMenuItemClickListener(new ChatMenuDialogFragment.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(CommEntity commEntity, int position) {
                    if (null != commEntity) {
                        handleMenuEntity(commEntity);
                    }
                }
            });
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("query_member_conditions", (Serializable) dataList);
        channelMenuFragment.setArguments(bundle);
        channelMenuFragment.show(getSupportFragmentManager(), "queryConditionFragment");
    }

    private void handleMenuEntity(CommEntity commEntity) {
        // The menu is dismissed before any action, including when commEntity is null.
        if (null != channelMenuFragment) {
            channelMenuFragment.dismiss();
        }
        if (null == commEntity) {
            return;
        }
        // Codes match those set in showMoreMenu: 0 member list, 1 channel panel, 2 quit
        // confirmation.
        switch (commEntity.code) {
            case 0:
                PromoterGroupMemberActivity.start(this, channelId, channelName, groupId);
                break;
            case 1:
                // The channel panel needs the fragment, so switching is ignored before the room
                // has been entered.
                if (null == chatFragment) {
                    return;
                }
                jumpToChangeChannel();
                break;
            case 2:
                // Group heads get a toast here and never see the quit dialog; postEvent77 checks
                // the same rule again.
                if (isChannelGroupHead) {
                    // 团长暂不能退出
                    ToastUtils.showShort("团长暂不能退出");
                    return;
                }
                if (quitGroupDialog != null) {
                    quitGroupDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Team channels are the two spread channel types; every team-specific branch in this class
     * goes through this test.
     */
    private boolean isTeamChannel() {
        return (GroupInfoWithLive.ChannelBean.TYPE_SPREAD_DEFAULT == channelType || GroupInfoWithLive.ChannelBean.TYPE_SPREAD == channelType);
    }

    private void showSpreadGuide() {
        // Shows nothing if the guide was already saved as done, or if it was scheduled once on
        // this instance.
        if (!GuidePreferences.getInstance().isChannelSpreadGoodsGuided() && !guideShown) {
            guideShown = true;
            // Waits 500 ms so the views are laid out, then returns if the activity can no longer
            // be used.
            rlSpreadGoodsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isActivityUnusable(ChatRoomActivity.this)) {
                        return;
                    }
                    List<Guide> guides = new ArrayList<>();
                    // While the badge is still unseen, the container is highlighted and the guide
                    // image is anchored below the badge; otherwise the image sits below the
                    // container, aligned right with offsets.
                    if (!GuidePreferences.getInstance().isSpreadGoodsShowed()) {
                        Guide guide2 = new Guide(R.id.rl_spread_goods_container, 1);
                        guides.add(guide2);

                        Guide guide3 = new Guide(R.id.tv_spread_good_indicator, R.drawable.guide_channel_spread_goods, 1);
                        guide3.bellow = true;
                        guide3.centerHorizontal = true;
                        guide3.bottomOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
                        guides.add(guide3);
                    } else {
                        Guide guide2 = new Guide(R.id.rl_spread_goods_container, R.drawable.guide_channel_spread_goods, 1);
                        guide2.bellow = true;
                        guide2.alignRight = true;
                        guide2.bottomOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
                        guide2.rightOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30.0F);
                        guides.add(guide2);
                    }
                    GuideDialogFragment fragment = GuideDialogFragment.showGuides(ChatRoomActivity.this, null, guides);
                    if (fragment != null) {
                        // The guide is marked done only when it is dismissed, so a guide that is
                        // never dismissed can show again on a later visit.
                        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                GuidePreferences.getInstance().markChannelSpreadGoodsGuided();
                            }
                        });
                    }
                }
            }, 500);
        }
    }
}
