package com.melneza.livemall.netease.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.AudienceParams;
import com.melneza.livemall.entity.CircleReward;
import com.melneza.livemall.entity.CircleRule;
import com.melneza.livemall.entity.DialogInfo;
import com.melneza.livemall.entity.Goods;
import com.melneza.livemall.entity.GoodsListInfo;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.LiveQuestion;
import com.melneza.livemall.entity.QuestionsOrReward;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.fans.FansLevelUtil;
import com.melneza.livemall.fans.FansLevelView;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.netease.custom.GoodsBottomDialog;
import com.melneza.livemall.netease.custom.RoomStatusAttachment;
import com.melneza.livemall.netease.custom.player.AdvanceTextureView;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.ProductJumper;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.ui.custom.CircleWindowView;
import com.melneza.livemall.ui.custom.LiveQuestionDialog;
import com.melneza.livemall.ui.custom.LiveWindowView;
import com.melneza.livemall.ui.fragment.JoinGroupDialogFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间观众页: plays the room's stream, shows the room's chat, and opens the goods sheet and the
 * room's dialogs. Leaving hands the stream to the floating LiveWindowView.
 *
 * Extras: "_id" (room id, also the chat room id), "pullUrl", "product_name_conf", "rec_trace_id",
 * "rr_mark", "rr_sid", "small_envelope_shortest_time", "name".
 */
public class AudienceActivity extends BaseActivity {
    private String roomId;
    private String roomName;
    private String pullUrl;
    private String recTraceId;
    private String rrMark;
    private String rrSid;
    private int smallEnvelopeShortestTime;
    private ProductNameConf productNameConf;

    private AdvanceTextureView textureView;
    private View playerStateView;
    private View loadingView;
    private View masterNotAvailableView;
    private View topContainer;
    private View bottomContainer;
    private EditText inputView;
    private FansLevelView fansLevelView;
    private CircleWindowView liveCircleWindowView;

    private final List<ChatRoomMessage> messages = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    private RecyclerView messageList;
    private boolean chatRoomEntered;
    private boolean anchorOnline = true;

    private final ArrayList<LiteMallGoods> goodsList = new ArrayList<>();
    private String goodsLastId;
    private GoodsBottomDialog goodsDialog;
    private LiveQuestionDialog questionDialog;

    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> received) {
            for (ChatRoomMessage message : received) {
                if (TextUtils.equals(roomId, message.getSessionId())) {
                    onMessageArrived(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);
        readExtras();
        bindViews();
        // The room takes the stream over from the floating window, which stops its own player.
        FloatWindowManager.getInstance().dismissViewsOfType(LiveWindowView.class);
        EventBus.getDefault().register(this);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
        startPlayer();
        enterChatRoom();
        FansLevelUtil.instance.init(this, fansLevelView, roomId, roomId, roomName, recTraceId, productNameConf);
        FansLevelUtil.instance.refreshData(FansLevelUtil.ENTER);
        loadGoods(null);
        loadQuestion();
    }

    private void readExtras() {
        roomId = getIntent().getStringExtra("_id");
        roomName = getIntent().getStringExtra("name");
        pullUrl = getIntent().getStringExtra("pullUrl");
        recTraceId = getIntent().getStringExtra("rec_trace_id");
        rrMark = getIntent().getStringExtra("rr_mark");
        rrSid = getIntent().getStringExtra("rr_sid");
        smallEnvelopeShortestTime = getIntent().getIntExtra("small_envelope_shortest_time", 0);
        if (getIntent().getSerializableExtra("product_name_conf") instanceof ProductNameConf) {
            productNameConf = (ProductNameConf) getIntent().getSerializableExtra("product_name_conf");
        }
    }

    private void bindViews() {
        textureView = findViewById(R.id.textureview_audience);
        playerStateView = findViewById(R.id.tv_player_state);
        loadingView = findViewById(R.id.pb_loading);
        masterNotAvailableView = findViewById(R.id.ll_master_not_available);
        topContainer = findViewById(R.id.rl_top_container);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        inputView = findViewById(R.id.et_chat_input);
        fansLevelView = findViewById(R.id.fans_level_view);
        messageList = findViewById(R.id.rv_chat_messages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new ChatMessageAdapter();
        messageList.setAdapter(messageAdapter);
        TextView title = findViewById(R.id.tv_room_name);
        title.setText(roomName == null ? "" : roomName);

        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.tv_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsSheet();
            }
        });
        findViewById(R.id.tv_join_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInfo info = new DialogInfo();
                info.room_id = roomId;
                info.content = getString(R.string.join_group_title);
                info.reject_button_content = getString(R.string.join_group_refuse);
                info.join_group_button_content = getString(R.string.join_group_join);
                JoinGroupDialogFragment.show(AudienceActivity.this, null, info);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRoom();
            }
        });
    }

    // ---------------- player ----------------

    private void startPlayer() {
        LivePlayerManager manager = LivePlayerManager.getInstance();
        manager.bindViews(this, textureView);
        manager.createPlayer();
        manager.initWithUrl(pullUrl);
        manager.prepare();
    }

    public void hidePlayerStateView() {
        anchorOnline = true;
        playerStateView.setVisibility(View.GONE);
        masterNotAvailableView.setVisibility(View.GONE);
    }

    public void setLoadingViewShow(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showMasterNotAvailableContainer() {
        anchorOnline = false;
        playerStateView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        masterNotAvailableView.setVisibility(View.VISIBLE);
    }

    public void showCircleView() {
        if (liveCircleWindowView != null) {
            liveCircleWindowView.resumeTimer();
        }
    }

    public void pauseCircleView() {
        if (liveCircleWindowView != null) {
            liveCircleWindowView.pauseTimer();
        }
    }

    // ---------------- chat room ----------------

    private void enterChatRoom() {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick(UserAccount.getInstance().getNickName());
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData param) {
                        chatRoomEntered = true;
                    }

                    @Override
                    public void onFailed(int code) {
                        chatRoomEntered = false;
                        ToastUtils.showShort("进入聊天室失败，请稍后再试");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onFailed(-1);
                    }
                });
    }

    private void sendText() {
        final String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        if (!chatRoomEntered) {
            ToastUtils.showShort("尚未进入聊天室");
            return;
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        inputView.setText("");
                        onMessageArrived(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShort("发送失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onFailed(-1);
                    }
                });
    }

    private void onMessageArrived(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof RoomStatusAttachment) {
            // The room reports a status change: the anchor has left the stream.
            showMasterNotAvailableContainer();
        }
        messages.add(message);
        messageAdapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }

    /**
     * What a chat line shows: "nick: text" for text, the message content (or the attachment's
     * kind) for custom messages.
     */
    static String describe(ChatRoomMessage message) {
        String nick = message.getChatRoomMessageExtension() != null
                ? message.getChatRoomMessageExtension().getSenderNick() : null;
        if (TextUtils.isEmpty(nick)) {
            nick = UserAccount.getInstance().getNickName();
        }
        String body;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = message.getAttachment();
            body = !TextUtils.isEmpty(message.getContent()) ? message.getContent()
                    : attachment instanceof RoomStatusAttachment ? "主播暂时离开" : "[直播间消息]";
        } else {
            body = message.getContent();
        }
        return (TextUtils.isEmpty(nick) ? "" : nick + ": ") + (body == null ? "" : body);
    }

    private class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audience_chat_message, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_chat_message)).setText(describe(messages.get(position)));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    // ---------------- goods ----------------

    private void loadGoods(final String lastId) {
        String productName = productNameConf != null ? productNameConf.getProduct_name() : null;
        ApiClient.getInstance().create(LiveMallApi.class)
                .getPromoteGoodsList(recTraceId, Build.VERSION.RELEASE, "android", null, roomId, "live||goods", productName, lastId)
                .enqueue(new NetDataCallback<GoodsListInfo>() {
                    @Override
                    protected void success(GoodsListInfo data) {
                        int start = goodsList.size();
                        List<Goods> loaded = data == null ? null : data.getGoods_list();
                        if (loaded != null) {
                            for (Goods goods : loaded) {
                                LiteMallGoods item = toLiteMallGoods(goods);
                                if (item != null) {
                                    goodsList.add(item);
                                }
                            }
                        }
                        goodsLastId = data == null ? null : data.getLast_id();
                        if (goodsDialog != null) {
                            goodsDialog.setBottomLoadEnabled(!TextUtils.isEmpty(goodsLastId) && loaded != null && !loaded.isEmpty());
                            goodsDialog.notifyGoodsChanged(start, goodsList.size() - start);
                        }
                    }

                    @Override
                    protected void complete() {
                        if (goodsDialog != null) {
                            goodsDialog.resetLoadingFlag();
                        }
                    }
                });
    }

    /**
     * The sheet's item model is read from the goods' JSON form by LiteMallGoods.fromJSON.
     */
    private LiteMallGoods toLiteMallGoods(Goods goods) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(goods));
            if (!json.has("share_reward_desc")) {
                json.put("share_reward_desc", "");
            }
            LiteMallGoods item = LiteMallGoods.fromJSON(json);
            if (item != null) {
                item.roomId = roomId;
                item.roomName = roomName;
                item.trace_id = recTraceId;
                item.rr_mark = rrMark;
                item.rr_sid = rrSid;
                item.setProductNameConf(goods.product_name_conf != null ? goods.product_name_conf : productNameConf);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public Goods transformToGoods(LiteMallGoods item) {
        Goods goods = new Goods();
        goods._id = item.getId();
        goods.name = item.getName();
        goods.src = item.getSrc();
        goods.goods_image_url = item.getPicUrl();
        goods.min_group_price = item.getPdd_min_group_price();
        goods.post_coupon_price = item.post_coupon_price;
        goods.base_rebate_count = item.base_rebate_count;
        goods.extra_rebate_count = item.extra_rebate_count;
        goods.newbie_rebate_count = item.newbie_rebate_count;
        goods.extra_active = item.extra_active;
        goods.share_reward_desc = item.share_reward_desc;
        goods.product_name_conf = item.getProductNameConf();
        return goods;
    }

    private void showGoodsSheet() {
        if (goodsDialog == null) {
            goodsDialog = new GoodsBottomDialog(this, roomId, roomName, goodsList);
            goodsDialog.setProductNameConf(productNameConf);
            goodsDialog.setLiveToken("live||goods");
            goodsDialog.setSession(roomId, null, roomId);
        }
        goodsDialog.show();
        goodsDialog.showGoodsList(0, goodsList.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        // 97/98: the goods sheet reached its top or bottom edge.
        if (resultData.code == 98 && !TextUtils.isEmpty(goodsLastId)) {
            loadGoods(goodsLastId);
        } else if ((resultData.code == 97 || resultData.code == 98) && goodsDialog != null) {
            goodsDialog.resetLoadingFlag();
        }
    }

    public void postShareGoodsEvent(LiteMallGoods goods, String entrance, String nodeId) {
        HashMap<String, String> params = getCommonAudienceTrackerParams();
        params.put("goods_id", goods.getId());
        params.put("goods_name", goods.getName());
        params.put("entrance", entrance);
        params.put("share_session_id", nodeId);
        EventTracker.logEvent("u_goods_share_click", params);
    }

    public void toDetailClick(String position, String entrance) {
        HashMap<String, String> params = getCommonAudienceTrackerParams();
        params.put("position", position);
        params.put("entrance", entrance);
        EventTracker.logEvent("u_goods_detail_click", params);
    }

    // ---------------- questions ----------------

    private void loadQuestion() {
        ApiClient.getInstance().create(LiveMallApi.class)
                .getQuestionsOrReward(null, roomId)
                .enqueue(new NetDataCallback<QuestionsOrReward>() {
                    @Override
                    protected void success(QuestionsOrReward data) {
                        if (data != null && data.getProblem_info() != null && !ActivityUtils.isFinishingOrDestroyed(AudienceActivity.this)) {
                            showQuestion(data.getProblem_info());
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                    }

                    @Override
                    protected void error(String msg, boolean isNetError) {
                    }
                });
    }

    private void showQuestion(LiveQuestion question) {
        questionDialog = new LiveQuestionDialog(this, R.style.dialog, question);
        questionDialog.setOnOptionSelectedListener(new LiveQuestionDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(LiveQuestion question, int selectedOption) {
                submitAnswer(selectedOption);
            }
        });
        questionDialog.show();
        questionDialog.startCountdown();
    }

    private void submitAnswer(int selectedOption) {
        ApiClient.getInstance().create(LiveMallApi.class)
                .submitReward("problem", roomId, null, selectedOption, null)
                .enqueue(new NetDataCallback<CircleReward>() {
                    @Override
                    protected void success(CircleReward data) {
                        if (data != null && data.getReward_coin() > 0) {
                            ToastUtils.showShort("回答成功 +" + data.getReward_coin());
                        } else {
                            ToastUtils.showShort("回答成功");
                        }
                    }
                });
    }

    // ---------------- groups and coupons ----------------

    /**
     * Asks to join the group of this room (the room id names it).
     */
    public void joinGroup() {
        ProductNameConf conf = productNameConf != null ? productNameConf : new ProductNameConf();
        ApiClient.getInstance().create(LiveMallApi.class)
                .addGroupMember(roomId, conf.getProduct_name(), conf.getProduct_name_level1(),
                        conf.getProduct_name_level2(), conf.getProduct_name_level3(), recTraceId)
                .enqueue(new NetDataCallback<GroupInfoWithLive>() {
                    @Override
                    protected void success(GroupInfoWithLive data) {
                        ToastUtils.showShort("已申请加入");
                    }
                });
    }

    public void invitateJoinTeam(int inviteId) {
        ApiClient.getInstance().create(LiveMallApi.class)
                .inviteToJoinChannel(inviteId)
                .enqueue(new NetDataCallback<GroupInfoWithLive.ChannelBean>() {
                    @Override
                    protected void success(GroupInfoWithLive.ChannelBean data) {
                        ToastUtils.showShort("已加入");
                    }
                });
    }

    /**
     * Opens the coupon of the room's first goods.
     */
    public void getPddUrl() {
        if (goodsList.isEmpty()) {
            return;
        }
        LiteMallGoods goods = goodsList.get(0);
        GetPddInfoParams params = new GetPddInfoParams();
        params.setGoods_sn(goods.getId());
        params.setGoods_name(goods.getName());
        params.setRoom_id(roomId);
        params.setRoom_name(roomName);
        params.setRec_trace_id(recTraceId);
        params.setRr_mark(rrMark);
        params.setRr_sid(rrSid);
        params.setEntrance("live_coupon");
        ProductJumper.getInstance().jumpToProduct(this, params, null);
    }

    // ---------------- share and tracking parameters ----------------

    public HashMap<String, String> getCommonAudienceTrackerParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("room_name", roomName);
        params.put("rec_trace_id", recTraceId);
        params.put("rr_mark", rrMark);
        params.put("rr_sid", rrSid);
        if (productNameConf != null) {
            params.put("product_name", productNameConf.getProduct_name());
            params.put("product_name_level1", productNameConf.getProduct_name_level1());
            params.put("product_name_level2", productNameConf.getProduct_name_level2());
            params.put("product_name_level3", productNameConf.getProduct_name_level3());
        }
        return params;
    }

    public RequestShareUrl getCommonHotGoodsSmallProgramInfoPramas() {
        RequestShareUrl request = new RequestShareUrl();
        try {
            request.room_id = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            request.room_id = 0;
        }
        request.rec_trace_id = recTraceId;
        request.rr_mark = rrMark;
        request.rr_sid = rrSid;
        request.entrance = "live_room";
        if (productNameConf != null) {
            request.product_name = productNameConf.getProduct_name();
            request.product_name_level1 = productNameConf.getProduct_name_level1();
            request.product_name_level2 = productNameConf.getProduct_name_level2();
            request.product_name_level3 = productNameConf.getProduct_name_level3();
        }
        return request;
    }

    public String getRoomId() {
        return roomId;
    }

    // ---------------- guide snapshots ----------------

    public CircleWindowView getLiveCircleWindowView() {
        return liveCircleWindowView;
    }

    public CircleRule getmCircleRule() {
        return liveCircleWindowView != null ? liveCircleWindowView.getmCircleRule() : null;
    }

    public Bitmap getLiveCircleViewCopyBitmap() {
        return liveCircleWindowView != null ? ActivityUtils.getViewBitmap(liveCircleWindowView) : null;
    }

    public Bitmap getFansLevelBitmap() {
        return ActivityUtils.getViewBitmap(fansLevelView);
    }

    public Bitmap getTopIVCopyBitmap() {
        return ActivityUtils.getViewBitmap(topContainer);
    }

    public Bitmap getBottomIVCopyBitmap() {
        return ActivityUtils.getViewBitmap(bottomContainer);
    }

    // ---------------- leaving ----------------

    /**
     * Leaves the room; the stream goes on in the floating window, which the next screen shows
     * (event 77).
     */
    private void leaveRoom() {
        AudienceParams params = new AudienceParams();
        params.roomId = roomId;
        params.pullUrl = pullUrl;
        params.productNameConf = productNameConf;
        params.rec_trace_id = recTraceId;
        params.rr_mark = rrMark;
        params.rr_sid = rrSid;
        params.smallEnvelopeTime = smallEnvelopeShortestTime;
        LiveWindowView windowView = new LiveWindowView(this, params);
        windowView.setAnchorOnline(anchorOnline);
        FloatWindowManager.getInstance().replaceView(windowView);
        finish();
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    @Override
    protected boolean shouldPostEvent77() {
        // The floating window is not shown over the room itself.
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        if (!TextUtils.isEmpty(roomId)) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        }
        if (questionDialog != null) {
            questionDialog.cancelCountdown();
        }
        if (goodsDialog != null) {
            goodsDialog.release();
        }
        FansLevelUtil.instance.release();
        LivePlayerManager manager = LivePlayerManager.getInstance();
        manager.bindViews(null, null);
        manager.releasePlayer();
        manager.destroyInstance();
        super.onDestroy();
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public String getPageId() {
        return "p_live_room";
    }
}
