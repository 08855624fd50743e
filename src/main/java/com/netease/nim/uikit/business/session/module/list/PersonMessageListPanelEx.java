/*
 * Drives the message list of a one-to-one chat screen. It wires a RecyclerView and a
 * SmartRefreshLayout to a MsgAdapter and fills the list either from the app's own history HTTP
 * endpoint or from the IM SDK's local message store, chosen by the remote flag. It keeps the list
 * current as messages arrive, are sent, change status or are deleted. The inner MessageLoader owns
 * paging, and the remote responses also carry the peer's role flags, which are pushed to the
 * adapter and to the MsgStatusChangeListener. The items vector, oldestMessage and newestMessage
 * are the state every loading and update path reads and writes, while MsgItemEventListener handles
 * long-press popups, resend, recall and forwarding; SDK observers are registered in the
 * constructor and released through onDestroy.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.melneza.baseutils.MediaPlayerHelper;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.chatroom.listener.MsgStatusChangeListener;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMessageImpl;
import com.netease.nim.uikit.business.contact.module.P2PMessageImpl;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.robot.parser.elements.group.LinkElement;
import com.netease.nim.uikit.business.session.activity.VoiceTrans;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.extension.AnswerMsgAttachment;
import com.netease.nim.uikit.business.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nim.uikit.business.session.helper.MessageHelper;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.robot.RobotLinkView;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.dialog.PrivateMessageOperationWindow;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.IRecyclerView;
import com.netease.nim.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.entiy.HistoryMsg;
import com.netease.nim.uikit.entiy.RequestBodyChannelMute;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the SmartRefreshLayout callbacks itself. onRefresh pages toward older messages and
 * onLoadMore toward newer ones, each keyed by the timestamp in oldestMessage or newestMessage.
 */
public class PersonMessageListPanelEx implements OnLoadMoreListener, OnRefreshListener {

    // container
    private Container container;
    private View rootView;

    // message list view
    private SmartRefreshLayout messagePullToRefresh;
    private RecyclerView messageListView;

    /**
     * Latest message known to the list. Its time is sent as the timestamp when onLoadMore asks the
     * server for the next newer page, and while it is null onLoadMore finishes the spinner without
     * a request.
     */
    private IMMessage newestMessage;
    /**
     * Earliest loaded message. Its timestamp drives onRefresh and remote onFetchMoreRequested for
     * older pages, and while it is null those requests are skipped.
     */
    private IMMessage oldestMessage;

    private ImageView ivBackground;

    // 新消息到来提示
    private IncomingMsgPrompt incomingMsgPrompt;

    // data 数据源
    private Vector<IMMessage> items;
    /**
     * Returned by getNewestMessage. Incoming messages, sent messages and type-1 page loads update
     * it, but unlike newestMessage the type-0 and type-3 page loads do not.
     */
    private IMMessage newestMsg;
    private boolean cannotReplay;//不能回复
    private boolean groupHead;//是否是群主
    private boolean hisGroupHead;//他是不是群主
    private boolean hisHeadMember;//他是不是管理员
    private boolean isToSuperPromoter;//是否是超级推广员
    private boolean isSuperPromoter;//他是不是超级推广员
    private boolean headMember;//是否是管理员
    private String nickName;
    /**
     * Copied from the server's has_previous_msg flag. Once false, the pull-down refresh is
     * disabled, and the scroll listener also reads it when deciding whether to hide the unread
     * tip.
     */
    private boolean hasPrivosMsg;//还有没有更多消息
    private boolean canSendSuperPromoterTask;//是否可以发送超级推广员邀请
    private boolean call;
    private boolean questionnaire;
    private boolean mIsMyGroupHead;
    private boolean mIsMyGroupMember;

    private String avatarImage;
    private String toUserId;

    public interface OnMemberTypeListener{
        void onMemberType(int memberType);
    }

    /**
     * The message parsed just before the current one. dealWithMessageId compares consecutive pairs
     * through it, and it is kept across responses, so a pair can span two pages.
     */
    private P2PMessageImpl lastMsg;
    /**
     * Server value last_msg_id_client. An empty string makes a type-0 load scroll to the top, and
     * together with no earlier history and the first row visible it hides the unread tip.
     */
    private String lastMessageId;

    /**
     * Set when a forward menu item is clicked and read by doForwardMessage once the contact
     * selector returns through onActivityResult.
     */
    private IMMessage forwardMessage;

    private final static String TAG = "MessageListPanelEx";

    /**
     * Records the type of the last successful remote page request. The numbering matches the type
     * argument of loadFromRemote and the cases in updateLastAndNewMessage.
     */
    private int mPageType;//0:最后一页；1：新消息提示;2:上拉加载,3:下拉加载

    private MessageLoader loader;

    private Handler uiHandler;

    private VoiceTrans voiceTrans;

    private MsgStatusChangeListener mListener;

    /**
     * Static cache of the last decoded chat background keyed by its file path. It is shared by
     * every panel instance, so opening another panel with the same path reuses the bitmap.
     */
    private static Pair<String, Bitmap> background;

    /**
     * Request codes passed to the contact selector and matched again in onActivityResult to pick
     * the session type for forwarding.
     */
    private static final int REQUEST_CODE_FORWARD_PERSON = 1;
    private static final int REQUEST_CODE_FORWARD_TEAM = 2;

    /**
     * Extra message id given to the constructor. loadFromRemote sends it to the server only when
     * canAccept equals 1.
     */
    private String enrollMsgId;

    /**
     * Server last_msg_ts, kept as a string. It is parsed with Long.valueOf at each comparison
     * against IMMessage.getTime(), and the comparisons are skipped when it is null or empty.
     */
    private String lastMsgTime;

    /**
     * True while the first local query is outstanding. loadFromLocal ignores further calls until
     * the shared callback clears it.
     */
    private boolean mIsInitFetchingLocal;

    /**
     * Unread count given by the caller. After a type-1 page, a value above 10 shows the unread tip
     * with this count; otherwise the tip is hidden.
     */
    private int unReadmsgCount;
    private int canAccept;
    /**
     * The listener receives page metadata and unread-tip changes. The type-1 branch of
     * loadFromRemote and the first scroll-listener branch call it directly, so it is expected to
     * be set before the first page arrives.
     */
    public void setUnreadMsgTipStatusListener(MsgStatusChangeListener listener) {
        this.mListener = listener;
    }
    // 是否从远程拉取消息
    private boolean remote = false;

    // 仅显示消息记录
    private boolean recordOnly;

    private MsgAdapter adapter;

    /**
     * Convenience form with no anchor, no unread count, canAccept 0 and no message id. fromSearch
     * is passed in the remote position.
     */
    public PersonMessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean fromSearch) {
        this(container, rootView, null, recordOnly, fromSearch, 0, 0, null);
    }

    /**
     * Stores the arguments and then calls init, which builds the list and starts the first load at
     * once. Any field that loading reads must therefore be assigned before init(anchor).
     */
    public PersonMessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote, int unReadmsgCount, int canAccept, String messageId) {
        this.container = container;
        this.rootView = rootView;
        this.recordOnly = recordOnly;
        this.remote = remote;
        this.unReadmsgCount = unReadmsgCount;
        this.canAccept = canAccept;
        this.enrollMsgId = messageId;

        init(anchor);
    }

    /**
     * Passes update=false, so the stored ear-phone preference is not rewritten on resume.
     */
    public void onResume() {
        // reset ear phone mode
        setEarPhoneMode(false, false);
    }

    public void onPause() {
        MessageAudioControl.getInstance().stopAudio();
    }

    /**
     * Unregisters the observers added in init. Without this call they stay registered and keep
     * calling into this panel.
     */
    public void onDestroy() {
        registerObservers(false);
    }

    // 返回是否需要中断Container的事件分发机制
    public boolean onBackPressed() {
        // Stops audio playback first. Returns true only when the voice-to-text overlay was open
        // and has now been hidden, so the back press is consumed by it.
        uiHandler.removeCallbacks(null);
        MessageAudioControl.getInstance().stopAudio();

        if (voiceTrans != null && voiceTrans.isShow()) {
            voiceTrans.hide();
            return true;
        } else {
            return false;
        }
    }

    // 重新加载消息列表
    public void reload(Container container, IMMessage anchor, int unReadmsgCount) {
        // Replaces the container and unread count and empties the adapter. It then builds a new
        // MessageLoader, whose constructor starts a fresh load, and sets the refresh listeners on
        // the same layout again.
        this.container = container;
        this.unReadmsgCount = unReadmsgCount;
        if (adapter != null) {
            adapter.clearData();
        }

        initFetchLoadListener(anchor);
        initListener();
    }

    /**
     * The list and adapter must exist before IncomingMsgPrompt, which receives both. uiHandler is
     * created only after initListView, so methods that post to it (refreshMessageList,
     * scrollToBottom, refreshViewHolderByIndex) cannot be used until init returns. Observers are
     * registered last, once the adapter they update exists.
     */
    private void init(IMMessage anchor) {
        initListView(anchor);
        initListener();
        uiHandler = new Handler();
        if (!recordOnly) {
            // Record-only panels get no new-message prompt. incomingMsgPrompt then stays null,
            // which onIncomingMessage checks before showing it.
            incomingMsgPrompt = new IncomingMsgPrompt(container.activity, rootView, messageListView, adapter, uiHandler);
        }

        registerObservers(true);
    }

    private void initListener() {
        // The casts route SmartRefreshLayout's refresh and load-more callbacks to this panel's
        // onRefresh and onLoadMore.
        messagePullToRefresh.setOnRefreshListener((OnRefreshListener) this);
        messagePullToRefresh.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * Sets up the header and footer, the scroll listener and the adapter, and then creates the
     * loader through initFetchLoadListener, which already starts loading.
     */
    private void initListView(IMMessage anchor) {
        // 背景
        ivBackground = (ImageView) rootView.findViewById(R.id.message_activity_background);

        // message list view
        messageListView = (RecyclerView) rootView.findViewById(R.id.messageListView);
        messagePullToRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.messagePullToRefresh);

        ClassicsHeader mRefreshHeader = new ClassicsHeader(container.activity);
        // Hides the header's last-refresh-time line.
        mRefreshHeader.setEnableLastTime(false);
        messagePullToRefresh.setRefreshHeader(mRefreshHeader);

        ClassicsFooter mRefreshfooter = new ClassicsFooter(container.activity).setSpinnerStyle(SpinnerStyle.Scale);
        messagePullToRefresh.setRefreshFooter(mRefreshfooter);

        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        messageListView.requestDisallowInterceptTouchEvent(true);
        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling collapses the input panel. Only when scrolling stops is the
                // first visible row checked against the read position.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    container.proxy.shouldCollapseInputPanel();
                } else {
                    int position = 0;
                    RecyclerView.LayoutManager layout = messageListView.getLayoutManager();
                    if (layout instanceof LinearLayoutManager) {
                        position = ((LinearLayoutManager) layout).findFirstVisibleItemPosition();
                    }
                    // When the server sent an empty last message id, reported no earlier history
                    // and the first row is at the top, the unread tip is hidden outright.
                    if ("".equals(lastMessageId) && !(hasPrivosMsg) && position == 0) {
                        mListener.changeUnreadMsgTipStatus(false, 0, false);
                    } else if (items.size() > position && position >= 0 && lastMsgTime != null && !"".equals(lastMsgTime)) {
                        // 第一条可见消息不晚于最后已读时间时，隐藏未读消息提示
                        if (items.get(position).getTime() <= Long.valueOf(lastMsgTime)
                                && mListener != null) {
                            // Example: with lastMsgTime "1000", a first visible row stamped 990
                            // hides the tip, while one stamped 1010 leaves it showing. A position
                            // of -1 from an empty layout fails the bounds check and is ignored.
                            mListener.changeUnreadMsgTipStatus(false, 0, false);
                        }
                    }
                }
            }
        });
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // adapter
        items = new Vector<>();
        // The items vector created just above is passed to the adapter. The panel's own methods
        // read the same vector for index lookups, receipts and sorting.
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setFetchMoreView(new MsgListFetchLoadMoreView());
        adapter.setLoadMoreView(new MsgListFetchLoadMoreView());
        // Row-level events such as failed-button clicks and long presses are delivered to
        // MsgItemEventListener.
        adapter.setEventListener(new MsgItemEventListener());

        // Creating the loader here starts the first load immediately; see MessageLoader's
        // constructor.
        initFetchLoadListener(anchor);
        messageListView.setAdapter(adapter);
        // Child-view clicks inside rows, such as robot links, go to the listener field defined
        // further down.
        messageListView.addOnItemTouchListener(listener);
    }

    /**
     * Live session mode means neither record-only nor remote. Item child clicks are ignored
     * outside it.
     */
    public boolean isSessionMode() {
        return !recordOnly && !remote;
    }

    /**
     * Every branch registers the same new loader for both directions. The adapter's fetch-more
     * (older) and load-more (newer) requests therefore always reach MessageLoader, which picks
     * remote or local by its own remote flag.
     */
    private void initFetchLoadListener(IMMessage anchor) {
        loader = new MessageLoader(anchor, remote);
        if (recordOnly) {
            if (remote) {
                adapter.setOnFetchMoreListener(loader);
                adapter.setOnLoadMoreListener(loader);
            } else {
                adapter.setOnFetchMoreListener(loader);
                adapter.setOnLoadMoreListener(loader);
            }
        } else {
            adapter.setOnFetchMoreListener(loader);
            adapter.setOnLoadMoreListener(loader);
        }
    }

    public void refreshMessageList() {
        // Posting to uiHandler runs the full rebind on the thread that created the panel, so
        // observer and network callbacks can call this method.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void scrollToBottom() {
        // Defers the scroll by 200 ms through uiHandler; doScrollToBottom scrolls immediately
        // instead.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doScrollToBottom();
            }
        }, 200);
    }

    private void doScrollToBottom() {
        // getBottomDataPosition is the adapter position of the last data row, the same value
        // isLastMessageVisible compares against.
        messageListView.scrollToPosition(adapter.getBottomDataPosition());
    }

    /**
     * Filters a batch of SDK messages for this chat, appends the matching ones and re-sorts the
     * whole list by time. It then scrolls or shows the new-message prompt, depending on whether
     * the bottom row was visible before the batch was added. The last element is read
     * unconditionally, so the list must not be empty.
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        // 逐条判断是否是当前会话的消息
        boolean needScroll = false;
        boolean needRefresh = false;
        // Visibility is sampled before rows are added, because adding them moves the bottom
        // position and the check would then fail.
        boolean isLastMessageVisible = isLastMessageVisible();

        List<IMMessage> addedListItems = new ArrayList<>(messages.size());
        for (IMMessage message : messages) {
            //针对关闭选项做消息不显示处理
            MsgAttachment messageAttach = message.getAttachment();
            // Call attachments whose action_type is 0 or 3 are dropped and never shown.
            if (messageAttach instanceof AVChatAttachment) {
                if (((AVChatAttachment) messageAttach).getAvChatParam().getAction_type() == 0
                        || 3 == ((AVChatAttachment) messageAttach).getAvChatParam().getAction_type()) {
                    continue;
                }

            }
            // A delete-tip message removes the listed message with its uuid through deleteItem,
            // which returns early when nothing matched and the result is null. The tip itself then
            // goes through the checks below.
            if (messageAttach instanceof DeleteTipAttachment) {
                //根据判断，来做不同处理
                String uuid = ((DeleteTipAttachment) messageAttach).msgId;
                IMMessage delIMMessage = null;
                for (IMMessage innerItem : items) {
                    if (innerItem.getUuid().equals(uuid)) {
                        delIMMessage = innerItem;
                        break;
                    }
                }
                deleteItem(delIMMessage, true);
            }
            // While the server still has newer pages, nothing is appended. The method returns
            // here, skipping the rest of the batch, the sort, the time labels and the prompt.
            if (hasNext) {
                return;
            }
            // Other custom-attachment messages are not listed.
            if (messageAttach instanceof DefaultCustomAttachment) {
                continue;
            }

            // Only messages whose session type and account both match this chat are added.
            if (isMyMessage(message)) {
                items.add(message);
                addedListItems.add(message);

                needScroll = true;
                needRefresh = true;
            }
        }

        if (needRefresh) {
            // Sorting the whole vector keeps rows in time order even when a batch arrives out of
            // order; see comp.
            sortMessages(items);
            adapter.notifyDataSetChanged();
        }

        // show showTimeItem
        adapter.updateShowTimeItem(addedListItems, false, true);

        // incoming messages tip
        IMMessage lastMsg = messages.get(messages.size() - 1);
        // Both newest markers take the batch's last element, even if it was filtered out above or
        // belongs to another chat.
        newestMsg = lastMsg;
        newestMessage = lastMsg;
        if (isMyMessage(lastMsg)) {
            // If the bottom row was visible and something was added, the list follows it down. If
            // the bottom row was not visible, the prompt is shown instead of jumping, except for
            // chat-room messages.
            if (isLastMessageVisible && needScroll) {
                doScrollToBottom();
            } else if (!isLastMessageVisible) {
                // 有新消息到来，且最后的消息对用户不可见，给出新消息提示
                if (incomingMsgPrompt != null && lastMsg.getSessionType() != SessionTypeEnum.ChatRoom) {
                    incomingMsgPrompt.show(lastMsg);
                }
            }
        }
    }

    public IMMessage getNewestMessage() {
        return newestMsg;
    }

    private boolean isLastMessageVisible() {
        // Assumes the LinearLayoutManager installed in initListView. The result is true when the
        // last visible row is at or past the adapter's bottom data row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
        int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
        return lastVisibleItemIndex >= adapter.getBottomDataPosition();
    }

    /**
     * 扩展信息里添加自己和别人的头像昵称显示
     */
    public void addRemotetionToMsg(IMMessage message, int sessionType, String enrollMsgId) {
        // Writes both sides' nick names, avatars and role flags, as last parsed from the history
        // endpoint, into the message's remote extension. Before any remote page has loaded, the
        // peer fields are still null or false.
        MessageHelper.putNickNameToRemoteExt(AccountUtil.getInstance().getNickname(), nickName, groupHead, headMember, hisGroupHead, hisHeadMember,
                avatarImage, AccountUtil.getInstance().getAvatarImage(), sessionType, enrollMsgId, isSuperPromoter, isToSuperPromoter, message);
    }

    public void onMsgSend(IMMessage message) {
        // Only the account is compared, not the session type; messages for other accounts are
        // ignored.
        if (!container.account.equals(message.getSessionId())) {
            return;
        }
        newestMsg = message;
        newestMessage = message;
        List<IMMessage> addedListItems = new ArrayList<>(1);
        addedListItems.add(message);
        // show showTimeItem
        adapter.updateShowTimeItem(addedListItems, false, true);

        adapter.appendData(message);

        doScrollToBottom();

        // Every message shown here as sent also reports a tracking event through
        // uploadInfoToServer.
        uploadInfoToServer();
    }

    private void uploadInfoToServer() {
        if (container == null) {
            return;
        }

        // Parameters come from the role flags parsed in loadFromRemote. Any exception from the
        // tracker is caught here, so it does not reach onMsgSend.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("to_user_id", toUserId);
            params.put("to_group_head", String.valueOf(groupHead));
            params.put("to_head_member", String.valueOf(headMember));
            params.put("from_group_head", String.valueOf(hisGroupHead));
            params.put("from_head_member", String.valueOf(hisHeadMember));

            MultiProcessBoxTracker.onEvent(container.activity, "u_click_p2p_send_message", params);
        } catch (Exception e) {}
    }

    /**
     * Orders by ascending getTime. It uses the sign of the long difference rather than casting
     * that difference to int, which could overflow. Example: times 1000 and 1500 give -500, so -1,
     * and the first message sorts earlier.
     */
    private static Comparator<IMMessage> comp = new Comparator<IMMessage>() {

        @Override
        public int compare(IMMessage o1, IMMessage o2) {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        }
    };

    private void sortMessages(List<IMMessage> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    /**
     * Registers, or with false unregisters, the status, attachment-progress, user-info and
     * local-message observers. The same instances must be passed both times, which is why they are
     * fields created once per panel.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeAttachmentProgress(attachmentProgressObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(incomingLocalMessageObserver, register);
    }

    /**
     * 消息状态变化观察者
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Status events for other chats are ignored.
            if (isMyMessage(message)) {
                onMessageStatusChange(message);
            }
        }
    };

    /**
     * 消息附件上传/下载进度观察者
     */
    private Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgressChange(progress);
        }
    };

    /**
     * 消息撤回观察者
     */
    private Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
        // Removes a revoked message from this chat only, without relocating time labels, after
        // skipping null notifications and messages for other accounts.
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification == null || notification.getMessage() == null) {
                return;
            }

            IMMessage message = notification.getMessage();
            Log.i(TAG, "notification type = " + notification.getNotificationType());

            if (!container.account.equals(message.getSessionId())) {
                return;
            }

            deleteItem(message, false);
        }
    };

    /**
     * 群消息回执状态刷新监听
     */
    private Observer<List<TeamMessageReceipt>> teamMessageReceiptObserver = new Observer<List<TeamMessageReceipt>>() {
        // Rebinds each listed row whose message id appears in a receipt. Unknown ids give -1 and
        // are skipped.
        @Override
        public void onEvent(List<TeamMessageReceipt> teamMessageReceipts) {
            for (TeamMessageReceipt receipt : teamMessageReceipts) {
                int index = getItemIndex(receipt.getMsgId());
                if (index >= 0 && index < items.size()) {
                    refreshViewHolderByIndex(index);
                }
            }
        }
    };

    /**
     * 用户信息变更观察者
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {

        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // In one-to-one chats, only a change to the peer or to the current account triggers a
            // full rebind; other session types always rebind.
            if (container.sessionType == SessionTypeEnum.P2P) {
                if (accounts.contains(container.account) || accounts.contains(NimUIKit.getAccount())) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 群信息变更，可能有群成员信息，刷新之
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 本地消息接收观察者
     */
    private MessageListPanelHelper.LocalMessageObserver incomingLocalMessageObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            // Local additions for other accounts are dropped. Matching ones follow the same path
            // as a sent message.
            if (message == null || !container.account.equals(message.getSessionId())) {
                return;
            }
            onMsgSend(message);
        }

        @Override
        public void onClearMessages(String account) {
            // Clears the list whatever account is passed and tells the adapter that fetch-more has
            // ended with no data.
            items.clear();
            adapter.notifyDataSetChanged();
            adapter.fetchMoreEnd(null,true);
        }
    };

    // 刷新单条消息
    private void onMessageStatusChange(IMMessage message) {
        // The stored object is replaced by the event's instance so the row binds the new status.
        // Messages not in the list are ignored.
        int index = getItemIndex(message.getUuid());
        if (index >= 0 && index < items.size()) {
            items.set(index, message);

            List<IMMessage> addedListItems = new ArrayList<>(1);
            addedListItems.add(message);
            // show showTimeItem
            adapter.updateShowTimeItem(addedListItems, false, true);

            refreshViewHolderByIndex(index);
        }
    }

    private void onAttachmentProgressChange(AttachmentProgress progress) {
        int index = getItemIndex(progress.getUuid());

        if (index >= 0 && index < items.size()) {
            IMMessage message = items.get(index);
            // The float cast makes this a fractional ratio: 512 of 2048 bytes transferred gives
            // 0.25 rather than integer 0.
            float value = (float) progress.getTransferred() / progress.getTotal();
            adapter.putProgress(message, value);
            refreshViewHolderByIndex(index);
        }
    }

    private boolean isMyMessage(IMMessage message) {
        // Requires both session type and account to match. A null session id never matches.
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    private void refreshViewHolderByIndex(final int index) {
        // Posts to uiHandler so observer callbacks can call it. The index is fixed when posting,
        // not when the post runs.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (index < 0) {
                    return;
                }

                adapter.notifyDataItemChanged(index);
            }
        });
    }

    /**
     * Linear scan that returns the first index whose uuid matches, or -1. TextUtils.equals also
     * treats two null uuids as equal.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            IMMessage message = items.get(i);
            if (TextUtils.equals(message.getUuid(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    public void setChattingBackground(String uri, int color) {
        if (uri != null) {
            Uri imageUri = Uri.parse(uri);

            if (imageUri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_FILE) && imageUri.getPath() != null) {
                Bitmap bitmap = getBackground(imageUri.getPath());
                ivBackground.setImageBitmap(bitmap);
            } else if (imageUri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                List<String> paths = imageUri.getPathSegments();
                if (paths == null || paths.size() != 2) {
                    return;
                }

                String type = paths.get(0);
                String name = paths.get(1);
                String packageName = imageUri.getHost();
                int id = container.activity.getResources().getIdentifier(name, type, packageName);
                if (id != 0) {
                    ivBackground.setBackgroundResource(id);
                }
            }
        } else if (color != 0) {
            ivBackground.setBackgroundColor(color);
        }
    }

    /**
     * When newer pages remain on the server, scrolling would not reach the latest message. In that
     * case it requests a type-1 page with hasNew set to 1; otherwise it only scrolls to the
     * bottom.
     */
    public void onInputPanelExpand() {
        if (hasNext) {
            if (loader != null) {
                loader.loadFromRemote(true, 1, null, null, 1);
            }
        } else {
            scrollToBottom();
        }
    }

    /**
     * Shows a progress dialog and requests a type-1 page loaded at the bottom. Every
     * loadFromRemote callback dismisses the dialog again.
     */
    public void loadHistoryMsg() {
        if (loader != null) {
            DialogMaker.showProgressDialog(container.activity, "数据加载中");
            loader.loadFromRemote(true, 1, null, null, 0);
        }
    }

    /**
     * Server has_next_msg flag, meaning newer messages exist beyond the loaded page. It enables
     * pull-up loading and stops onIncomingMessage from appending. Type-2 responses leave it
     * unchanged.
     */
    private boolean hasNext;

    /**
     * 存放每页最后一条消息ID
     */
    private String lastMsgId;

    /**
     * Marks the boundary between read and unread messages. When the previous parsed message is at
     * or before lastMsgTime and the current one is after it, the previous message's uuid becomes
     * lastMsgId. Example: lastMsgTime "1000", previous 990 and current 1010 set lastMsgId to the
     * 990 message, while 1010 followed by 1020 changes nothing. lastMsg always advances.
     */
    private void dealWithMessageId(P2PMessageImpl msg, String lastMsgTime) {
        if (lastMsg != null && !TextUtils.isEmpty(lastMsgTime) && lastMsg.getTime() <= Long.valueOf(lastMsgTime) && msg.getTime() > Long.valueOf(lastMsgTime)) {
            lastMsgId = lastMsg.getUuid();
        }
        lastMsg = msg;
    }

    //到底部接口方法
    public void getLaestMessage() {
        // Requests a type-0 page with isBottomLoad false, so the rows are prepended and the
        // pull-down spinner is the one finished. After parsing, a type-0 load scrolls to the top
        // or to the read boundary.
        if (loader != null) {
            DialogMaker.showProgressDialog(container.activity, "数据加载中");
            loader.loadFromRemote(false, 0, null, null, 0);
        }
    }

    /**
     * Expects messages to be non-empty and ordered oldest first, so index 0 is the oldest and size
     * - 1 the newest. Types 0 and 1 replace the whole list, so both paging anchors are reset; type
     * 2 moves only oldestMessage back and type 3 moves only newestMessage forward. Any other value
     * changes nothing.
     */
    private void updateLastAndNewMessage(int mPageType, List<IMMessage> messages, int size) {
        switch (mPageType) {
            case 0:
                //到底部
                //到底部和到顶部加载后需要清空数据，只需要保留最新几条数据
                adapter.clearData();
                oldestMessage = messages.get(0);
                newestMessage = messages.get(size - 1);

                break;
            case 1:
                //新消息
                adapter.clearData();
                oldestMessage = messages.get(0);
                newestMessage = messages.get(size - 1);
                newestMsg = messages.get(size - 1);

                break;
            case 2:
                //上拉加载
                //获取有序消息中最早一条消息，拿到时间戳去拉取下一页
                oldestMessage = messages.get(0);
                break;
            case 3:
                //下拉加载
                //获取有序消息中最晚一条消息，拿到时间戳去拉取下一页
                newestMessage = messages.get(size - 1);

                break;
        }
    }

    /**
     * 消息加载器。1. 第一次自动加载。2. 上拉、下拉加载。3. 支持按照消息id加载更多
     */
    private class MessageLoader implements BaseFetchLoadAdapter.RequestFetchMoreListener, BaseFetchLoadAdapter.RequestLoadMoreListener {

        private IMMessage anchor;

        private boolean remote;

        /**
         * Page size from the UI kit options. It is used both for local queries and to decide that
         * a shorter result means no more pages.
         */
        private int loadMsgCount = NimUIKitImpl.getOptions().messageCountLoadOnce;

        /**
         * Direction of the last local query. anchor() and the shared callback read it, so it is
         * set before each query.
         */
        private QueryDirectionEnum direction = null;

        /**
         * True until the first page has been merged; it enables duplicate removal, anchor
         * insertion, the initial scroll and the read receipt.
         */
        private boolean firstLoad = true;

        /**
         * Starts loading at once. Remote mode shows a progress dialog and asks for a type-1 page;
         * local mode queries older messages when there is no anchor, and otherwise loads the
         * messages after the anchor.
         */
        public MessageLoader(IMMessage anchor, boolean fromRemote) {
            this.anchor = anchor;
            this.remote = fromRemote;
            if (this.remote) {
                DialogMaker.showProgressDialog(container.activity, "数据加载中");
                loadFromRemote(true, 1, null, null, 0);
            } else {
                if (anchor == null) {
                    loadFromLocal(QueryDirectionEnum.QUERY_OLD);
                    // The flag is set after loadFromLocal has already issued its query. The first
                    // call therefore passes the guard, and later calls are ignored until the
                    // callback clears it.
                    mIsInitFetchingLocal = true;
                } else {
                    loadAnchorContext();
                }
            }
        }

        /**
         * 第一次加载，或者重新加载，查询最新的一页消息
         */
        private void loadAnchorContext() {
            // Queries newer messages starting at the anchor. Only code 200 without an exception
            // reaches onAnchorContextMessageLoaded; other results are ignored.
            direction = QueryDirectionEnum.QUERY_NEW;

            NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction, loadMsgCount, true)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> messages, Throwable e) {
                            if (code == 200 && e == null) {
                                onAnchorContextMessageLoaded(messages);
                            }
                        }
                    });
        }

        /**
         * 从本地消息数据库查询一页消息
         *
         * @param direction 方向，指定是向前查询，还是向后查询。
         */
        private void loadFromLocal(QueryDirectionEnum direction) {
            if (mIsInitFetchingLocal) {
                return;
            }
            // direction is stored before the query because the callback uses it to tell fetch-more
            // from load-more.
            this.direction = direction;

            NIMClient.getService(MsgService.class).queryMessageListEx(anchor(), direction, loadMsgCount, true)
                    .setCallback(callback);
        }

        /**
         * 从远程拉取一页消息
         *
         * @param isBottomLoad 是否向下加载
         * @param type         页面类型
         */
        public void loadFromRemote(final boolean isBottomLoad, final int type, String msgId, String timestamp, int hasNew) {

            // type goes to the server as the page type and decides how updateLastAndNewMessage
            // treats the result. isBottomLoad decides whether rows are appended or prepended and
            // which spinner is finished, and timestamp is the paging anchor for types 2 and 3. The
            // enroll message id is sent only when canAccept is 1.
            String enrollMsg = null;
            if (canAccept == 1) {
                enrollMsg = enrollMsgId;
            }
            ApiClient.getInstance().apiService.getP2PHistoryMsg(container.account, type, msgId, hasNew, timestamp, enrollMsg)
                    .enqueue(new HttpCallback() {
                        @Override
                        public void OnSucceed(String t) {
                            // mPageType is updated only on a successful response. The progress
                            // dialog is dismissed before parsing, so a parse failure cannot leave
                            // it open.
                            mPageType = type;
                            DialogMaker.dismissProgressDialog();
                            try {
                                List<IMMessage> messageList = new ArrayList<>();
                                JSONObject baseJsonObject = new JSONObject(t);
                                // json is null when data is missing. The inner try below tolerates
                                // that, but optJSONArray then throws and control falls into the
                                // outer catch, which fails the spinner.
                                JSONObject json = baseJsonObject.optJSONObject("data");

                                try {
                                    String s = json.toString();
                                    Gson gsonObj = new Gson();
                                    // The whole data object is also parsed into HistoryMsg and
                                    // posted on EventBus with result code 64. A failure there is
                                    // ignored and does not stop the list update.
                                    HistoryMsg historyMsg = gsonObj.fromJson(s, HistoryMsg.class);
                                    ResultData data = new ResultData<>();
                                    data.code = 64;
                                    data.bean = historyMsg;
                                    org.greenrobot.eventbus.EventBus.getDefault().post(data);
                                } catch (Exception e) {

                                }

                                // message_list entries are parsed further down; the flags read
                                // next apply to the whole response.
                                JSONArray jArray = json.optJSONArray("message_list");
                                hasPrivosMsg = json.optBoolean("has_previous_msg");
                                cannotReplay = json.optBoolean("cannot_replay");
                                canSendSuperPromoterTask = json.optBoolean("can_send_super_promoter_task");
                                lastMessageId = json.optString("last_msg_id_client");
                                lastMsgTime = json.optString("last_msg_ts");

                                call = json.optBoolean("call");
                                questionnaire = json.optBoolean("questionnaire");

                                // Peer and role fields are replaced only when to_user is present;
                                // otherwise the values from an earlier page stay.
                                JSONObject toUserJsonObject = json.optJSONObject("to_user");
                                if (toUserJsonObject != null) {
                                    groupHead = toUserJsonObject.optBoolean("to_group_head");
                                    headMember = toUserJsonObject.optBoolean("to_head_member");
                                    nickName = toUserJsonObject.optString("nick_name");
                                    toUserId = toUserJsonObject.optString("user_id");
                                    avatarImage = toUserJsonObject.optString("avatar_image");
                                    hisGroupHead = toUserJsonObject.optBoolean("from_group_head");
                                    hisHeadMember = toUserJsonObject.optBoolean("from_head_member");
                                    mIsMyGroupHead = toUserJsonObject.optBoolean("is_my_group_head");
                                    mIsMyGroupMember = toUserJsonObject.optBoolean("is_my_head_member");
                                    isSuperPromoter = toUserJsonObject.optBoolean("from_is_super_promoter");
                                    isToSuperPromoter = toUserJsonObject.optBoolean("to_is_super_promoter");
                                    // The adapter receives the peer's role flags, avatar, nick
                                    // name and user id for binding rows.
                                    adapter.setGroupHead(groupHead);
                                    adapter.setHeadMember(headMember);
                                    adapter.setAvatarImage(avatarImage);
                                    adapter.setNickName(nickName);
                                    adapter.setUserId(toUserId);

                                    // Posts the to_is_super_promoter flag on EventBus under result
                                    // code 93.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResultData<>(93, isToSuperPromoter));
                                }
                                // Listener updates pass reply permission, peer user id, role flags
                                // and the call and questionnaire switches, and run only when a
                                // listener is set.
                                if (mListener != null) {
                                    mListener.isShowSendMsgBar(cannotReplay);
                                    mListener.updateUserId(toUserId);
                                    mListener.updateFriendMemType(mIsMyGroupHead, mIsMyGroupMember);
                                    mListener.canSendSuperPromoterTask(canSendSuperPromoterTask);//是否可以发送超级推广员邀请
                                    mListener.canCall(call);
                                    mListener.canCommitChatResult(questionnaire);
                                }
                                adapter.setCannotReplay(cannotReplay);//是否不能回复
                                // Type-2 responses (older pages) leave hasNext as it was, so
                                // paging backward never changes whether newer pages remain.
                                if (type != 2) {
                                    hasNext = json.optBoolean("has_next_msg");
                                }
                                // Pull-up loading is possible only while newer pages remain.
                                if (hasNext) {
                                    messagePullToRefresh.setEnableLoadMore(true);
                                } else {
                                    messagePullToRefresh.setEnableLoadMore(false);
                                }
                                // Only a type-1 load updates the unread tip. A count of 10 or
                                // fewer hides it; 11 or more shows it with the count, so 25 shows
                                // 25.
                                if (type == 1) {
                                    if (unReadmsgCount <= 10) {
                                        mListener.changeUnreadMsgTipStatus(false, 0, false);
                                    } else {
                                        mListener.changeUnreadMsgTipStatus(true, unReadmsgCount, false);
                                    }
                                }
                                // Refresh is turned off here and never turned back on, so once the
                                // first message is reached pull-down stays disabled for this
                                // panel.
                                if (!hasPrivosMsg) {
                                    messagePullToRefresh.setEnableRefresh(false);
                                }

                                if (jArray != null && jArray.length() != 0) {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject messageJson = jArray.getJSONObject(i);
                                        P2PMessageImpl message = new P2PMessageImpl();
                                        // Entries whose parseJson returns false are skipped and
                                        // take no part in the read-boundary check.
                                        if (message.parseJson(messageJson)) {
                                            dealWithMessageId(message, lastMsgTime);
                                            messageList.add(message);
                                        }
                                    }

                                    // lastMsgId may come from an earlier page, because
                                    // dealWithMessageId keeps its state across responses.
                                    adapter.setNewMsgTipMsgId(lastMsgId);

                                    if (messageList != null && messageList.size() != 0) {
                                        // Runs before onMessageLoaded so that types 0 and 1 clear
                                        // the adapter before the new rows are added.
                                        updateLastAndNewMessage(type, messageList, messageList.size());
                                    }
                                    if (messageList != null) {
                                        // isBottomLoad decides whether the page is appended or
                                        // prepended; a type-1 page then scrolls to the bottom
                                        // after the delay.
                                        onMessageLoaded(messageList, isBottomLoad);
                                        if (type == 1) {
                                            scrollToBottom();
                                        }
                                    }
                                } else {
                                    // With an empty page onMessageLoaded is not called, so the
                                    // active spinner has to be finished here.
                                    if (isBottomLoad) {
                                        messagePullToRefresh.finishLoadMore();
                                    } else {
                                        messagePullToRefresh.finishRefresh();
                                    }
                                }

                                // After a type-0 load the view jumps to the top when the server
                                // sent no last id, and otherwise to the row that matches the read
                                // boundary.
                                if (type == 0) {
                                    if ("".equals(lastMessageId)) {
                                        //0:最后一页
                                        messageListView.scrollToPosition(0);
                                    } else {
                                        // Every matching row triggers a scroll; with unique uuids
                                        // that is at most one row.
                                        for (IMMessage message : items) {
                                            if (message.getUuid().equals(lastMsgId)) {
                                                messageListView.scrollToPosition(items.indexOf(message));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse error, including a missing data object, finishes the
                                // active spinner as failed.
                                e.printStackTrace();
                                if (isBottomLoad) {
                                    messagePullToRefresh.finishLoadMore(false);
                                } else {
                                    messagePullToRefresh.finishRefresh(false);
                                }
                            }
                        }

                        @Override
                        public void OnFailed(int code, String error) {
                            // Server errors and transport failures both dismiss the dialog and
                            // finish the active spinner as failed, leaving the list unchanged.
                            DialogMaker.dismissProgressDialog();
                            if (isBottomLoad) {
                                messagePullToRefresh.finishLoadMore(false);
                            } else {
                                messagePullToRefresh.finishRefresh(false);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                            super.onFailure(call, t);
                            DialogMaker.dismissProgressDialog();
                            if (isBottomLoad) {
                                messagePullToRefresh.finishLoadMore(false);
                            } else {
                                messagePullToRefresh.finishRefresh(false);
                            }
                        }
                    });
        }

        /**
         * With an empty list the query starts from the given anchor, or without one from an empty
         * message for this account with 0 as its time. Otherwise it starts from the last row for
         * QUERY_NEW and the first row for QUERY_OLD; five rows with QUERY_NEW give index 4.
         */
        private IMMessage anchor() {
            if (items.size() == 0) {
                return anchor == null ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : anchor;
            }

            int index = (direction == QueryDirectionEnum.QUERY_NEW ? items.size() - 1 : 0);

            return items.get(index);
        }

        /**
         * Shared by every local query. It clears the init guard first, so a failure does not block
         * later loads, then reports failure to the side that matches direction. On success,
         * QUERY_NEW results are treated as a bottom load.
         */
        private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {

            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                mIsInitFetchingLocal = false;
                if (code != 200 || exception != null) {
                    if (direction == QueryDirectionEnum.QUERY_OLD) {
                        adapter.fetchMoreFailed();
                    } else if (direction == QueryDirectionEnum.QUERY_NEW) {
                        adapter.loadMoreFail();
                    }

                    return;
                }

                if (messages != null) {
                    onMessageLoaded(messages, direction == QueryDirectionEnum.QUERY_NEW);
                }
            }
        };

        /**
         * Merges one page into the list. It prefetches file attachments, removes duplicates on the
         * first load, and computes time labels and the read-receipt position over the combined
         * list. It then gives the new rows to the adapter as appended or prepended.
         */
        private void onMessageLoaded(List<IMMessage> messages, boolean isBottomLoad) {
            if (messages == null) {
                return;
            }

            // Computed before the anchor is added, so the anchor does not count toward the page
            // size. With a page size of 20, 12 results mark the end and 20 do not.
            final boolean noMoreLocal = messages.size() < loadMsgCount;

            if (messages != null && messages.size() != 0) {
                for (IMMessage message : messages) {
                    MsgAttachment attachment = message.getAttachment();
                    //处理接收到的文件类消息，让其不需要点击就能下载下来
                    if (attachment != null && attachment instanceof FileAttachment) {
                        // Every file-type message is downloaded at once; getFileAttachment writes
                        // only audio to disk.
                        getFileAttachment(message);
                    }
                }
            }

            // 首次加载时，移除列表中与新加载消息重复的条目
            if (firstLoad && items.size() > 0) {

                // Rows already listed are removed through the adapter when isTheSame matches a
                // loaded message. Matches are tried only between rows of the same one of the three
                // listed message classes, and only the first match for each loaded message is
                // removed.
                for (IMMessage m : messages) {
                    int i = 0;
                    for (IMMessage j : items) {
                        if (m instanceof P2PMessageImpl && j instanceof P2PMessageImpl) {
                            if (j.isTheSame(m)) {
                                adapter.remove(i);
                                break;
                            }
                        } else if (m instanceof com.netease.nimlib.p.a_2 && j instanceof com.netease.nimlib.p.a_2) {
                            if (j.isTheSame(m)) {
                                adapter.remove(i);
                                break;
                            }
                        } else if (m instanceof ChatRoomMessageImpl && j instanceof ChatRoomMessageImpl) {
                            if (j.isTheSame(m)) {
                                adapter.remove(i);
                                break;
                            }
                        }
                        i++;
                    }
                }
            }

            // On the first load the anchor is appended after the page, at the end of the list
            // passed to the adapter.
            if (firstLoad && anchor != null) {
                messages.add(anchor);
            }

            // A copy of the current rows plus the page is used to compute time labels and the
            // receipt position across the combined list. The adapter itself receives only the
            // page, further down.
            List<IMMessage> items = new ArrayList<>(PersonMessageListPanelEx.this.items);
            // Older pages are inserted at the front and newer ones appended, and the matching
            // spinner is finished.
            if (!isBottomLoad) {
                messagePullToRefresh.finishRefresh();
                items.addAll(0, messages);
            } else {
                messagePullToRefresh.finishLoadMore();
                items.addAll(messages);
            }
            adapter.updateShowTimeItem(items, true, firstLoad);

            updateReceipt(items);

            // A page shorter than loadMsgCount ends loading in that direction in the adapter.
            if (isBottomLoad) {
                if (noMoreLocal) {
                    adapter.loadMoreEnd(messages, true);
                } else {
                    adapter.loadMoreComplete(messages);
                }
            } else {
                if (noMoreLocal) {
                    adapter.fetchMoreEnd(messages, true);
                } else {
                    adapter.fetchMoreComplete(messages);
                }
            }

            // Only after the first page does the list jump to the bottom and send a read receipt
            // for the newest incoming message.
            if (firstLoad) {
                // 第一次加载，发送已读回执、滚到底部
                doScrollToBottom();
                sendReceipt();
            }

            // In team chats the SDK is asked to refresh the receipts of the new page;
            // teamMessageReceiptObserver handles the results.
            if (container.sessionType == SessionTypeEnum.Team) {
                NIMSDK.getTeamService().refreshTeamMessageReceipt(messages);
            }

            firstLoad = false;
        }

        /**
         * Remote results are reversed to match the local order. The anchor is placed first, ahead
         * of the messages after it, and count is taken before that so the anchor is not counted.
         */
        private void onAnchorContextMessageLoaded(List<IMMessage> messages) {
            if (messages == null) {
                return;
            }

            if (remote) {
                Collections.reverse(messages);
            }

            final int count = messages.size();

            if (firstLoad && anchor != null) {
                messages.add(0, anchor);
            }
            adapter.updateShowTimeItem(messages, true, firstLoad);

            updateReceipt(messages);

            // Fewer than a full page means nothing newer remains, so the adapter is told that
            // loading has ended.
            if (count < loadMsgCount) {
                adapter.loadMoreEnd(messages, true);
            } else {
                adapter.appendData(messages);
            }

            firstLoad = false;
        }

        /**
         * The adapter's request for older rows. Remote mode asks for a type-2 page before
         * oldestMessage's time and skips when none is known; local mode queries older messages.
         */
        @Override
        public void onFetchMoreRequested() {
            // 判断是从远程拉取，还是从本地拉取
            if (remote) {

                if (oldestMessage == null) {
                    return;
                }
                loadFromRemote(false, 2, null, String.valueOf(oldestMessage.getTime()), 0);

            } else {
                loadFromLocal(QueryDirectionEnum.QUERY_OLD);
            }
        }

        /**
         * The adapter's request for newer rows. Remote mode asks for a type-3 page after
         * newestMessage's time; local mode queries newer messages.
         */
        @Override
        public void onLoadMoreRequested() {

            if (remote) {
                loadFromRemote(true, 3, null, String.valueOf(newestMessage.getTime()), 0);

            } else {
                loadFromLocal(QueryDirectionEnum.QUERY_NEW);
            }
        }
    }

    /**
     * Only child clicks do anything. Robot link views either open a URL or send a robot block
     * message, and only in live session mode.
     */
    private OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(IRecyclerView adapter, View view, int pos) {

        }

        @Override
        public void onItemChildClick(IRecyclerView adapter, View view, int pos) {
            // 交互消息不可点击
            if (!isSessionMode()) {
                return;
            }

            if (view instanceof RobotLinkView) {
                RobotLinkView v = (RobotLinkView) view;
                LinkElement el = v.getElement();
                if (el == null) {
                    return;
                }

                // A URL link opens with ACTION_VIEW. When no activity can handle it, a toast is
                // shown instead of an exception escaping.
                if ("url".equals(el.getType())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(el.getTarget()));
                    try {
                        container.activity.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        ToastHelper.showToast(container.activity, "路径错误");
                    }
                } else if ("block".equals(el.getType())) {
                    // A block link builds a robot message from the clicked row's robot account and
                    // the link's shown text, target and params, then sends it through the
                    // container's proxy.
                    IMMessage msg = PersonMessageListPanelEx.this.adapter.getItem(pos);
                    if (msg != null) {
                        String robotAccount = ((RobotAttachment) msg.getAttachment()).getFromRobotAccount();
                        IMMessage pmsg = MessageBuilder.createRobotMessage(msg.getSessionId(),
                                msg.getSessionType(), robotAccount, v.getShowContent(), "03",
                                "", el.getTarget(), el.getParams());

                        container.proxy.sendMessage(pmsg);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(IRecyclerView adapter, View view, int pos) {

        }
    };

    // adapter proxy
    private class MsgItemEventListener implements MsgAdapter.ViewHolderEventListener {

        /**
         * Outgoing messages in fail status are resent. Outgoing messages in any other status are
         * resent unless they carry a file attachment; those offer a re-download only when both
         * path and thumbnail path are empty, and otherwise nothing happens. Incoming messages
         * always offer a re-download.
         */
        @Override
        public void onFailedBtnClick(IMMessage message) {
            // 重发/重收消息，不检测可发送状态
            if (message.getDirect() == MsgDirectionEnum.Out) {
                MsgStatusEnum status = message.getStatus();
                if (status != MsgStatusEnum.fail) {
                    if (message.getAttachment() instanceof FileAttachment) {
                        FileAttachment attachment = (FileAttachment) message.getAttachment();
                        String path = attachment.getPath();
                        String thumbPath = attachment.getThumbPath();
                        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(thumbPath)) {
                            // 如果path和thumbPath都为空，走下载逻辑
                            showReDownloadConfirmDlg(message);
                        }
                    } else {
                        resendMessage(message);
                    }
                } else {
                    resendMessage(message);
                }
            } else {
                // 如果是接收的消息，点击重试，走下载逻辑
                showReDownloadConfirmDlg(message);
            }
        }

        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolder, final IMMessage item) {

            // When long clicks are disabled the event is consumed without a menu. Incoming
            // messages return false, so only outgoing ones get the popup.
            if (!container.proxy.isLongClickEnabled()) {
                return true;
            }

            if (item.getDirect() == MsgDirectionEnum.In) {
                return false;
            }
            int clickViewHeight = clickView.getHeight();
            int clickViewWidth = clickView.getWidth();

            PrivateMessageOperationWindow operationWindow = new PrivateMessageOperationWindow(container.activity);
            operationWindow.setOutsideTouchable(true);
            operationWindow.setBackgroundDrawable(new BitmapDrawable());
            // The popup is placed relative to the clicked view: width 400 and height 100 give an x
            // offset of 70 and a y offset of -230, which puts it above the view.
            operationWindow.showAsDropDown(clickView, (clickViewWidth / 4) - 30, -clickViewHeight - 130);
            operationWindow.setIsReceiverMsg(false);
            operationWindow.setOnCopyItemOperationListener(new PrivateMessageOperationWindow.OnCopyItemOperationListener() {
                @Override
                public void copy() {
                    // Copy is limited to text and to robot messages not sent by the robot; for
                    // other types it only closes the popup.
                    MsgTypeEnum msgType = item.getMsgType();
                    if (msgType == MsgTypeEnum.text
                            || (msgType == MsgTypeEnum.robot && item.getAttachment() != null
                            && !((RobotAttachment) item.getAttachment()).isRobotSend())) {
                        onCopyMessageItem(item);
                        if (container != null) {
                            ToastHelper.showToast(container.activity, "复制成功");
                        }
                    }
                    operationWindow.dismiss();

                }

                @Override
                public void answer() {
                    // Text replies quote the content and answer messages quote their answer text,
                    // both with the sender's nick name and account; other types show a toast.
                    if (item.getMsgType() == MsgTypeEnum.text) {

                        if (mListener != null) {
                            String fromNick = item instanceof ChatRoomMessage ? ChatRoomHelper.getNickNameFromRemoteExt((ChatRoomMessage) item) : AccountUtil.getInstance().getNickname();
                            mListener.clickAnswer(item.getContent(), fromNick, item.getFromAccount());

                        }

                    } else if (item.getAttachment() instanceof AnswerMsgAttachment) {
                        AnswerMsgAttachment answerMsgAttachment = (AnswerMsgAttachment) item.getAttachment();
                        if (mListener != null && answerMsgAttachment != null) {
                            mListener.clickAnswer(answerMsgAttachment.getAnswerContent(), item instanceof ChatRoomMessage ? ChatRoomHelper.getNickNameFromRemoteExt((ChatRoomMessage) item) : AccountUtil.getInstance().getNickname(), item.getFromAccount());
                        }
                    } else {
                        ToastUtils.showShort("不支持回复的消息类型");
                    }
                    operationWindow.dismiss();
                }

                @Override
                public void recall() {
                    // Recall goes through deleteHistoryMsg, the app server's recall endpoint, not
                    // the SDK revoke used by longClickRevokeMsg.
                    deleteHistoryMsg(item);
                    operationWindow.dismiss();
                }


            });
            return true;
        }

        @Override
        public void onFooterClick(IMMessage message) {
            container.proxy.onItemFooterClick(message);
        }

        /**
         * On OK, only messages with a FileAttachment are downloaded again through the SDK; cancel
         * does nothing.
         */
        private void showReDownloadConfirmDlg(final IMMessage message) {

            EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                @Override
                public void doCancelAction() {

                }

                @Override
                public void doOkAction() {
                    if (message.getAttachment() == null || !(message.getAttachment() instanceof FileAttachment)) {
                        return;
                    }
                    NIMClient.getService(MsgService.class).downloadAttachment(message, true);
                }
            };

            EasyAlertDialogHelper.createOkCancelDiolag(container.activity, null,
                    container.activity.getString(R.string.repeat_download_message), true, listener)
                    .show();
        }

        private void showLongClickAction(IMMessage message) {
            onNormalLongClick(message);
        }

        /**
         * Stops any playing audio, then adds menu entries in a fixed order. Each helper adds its
         * entry only when its own condition holds.
         */
        private void prepareDialogItems(IMMessage message, CustomAlertDialog alertDialog) {

            MsgTypeEnum msgType = message.getMsgType();

            MessageAudioControl.getInstance().stopAudio();
            // 扬声器/听筒切换
            longClickItemEarPhoneMode(alertDialog, msgType);
            // 重发
            longClickItemResend(message, alertDialog);
            // 复制文本
            longClickItemCopy(message, alertDialog, msgType);
            // 撤回消息
            if (enableRevokeButton(message)) {
                longClickRevokeMsg(message, alertDialog);
            }
            // 消息删除
            longClickItemDelete(message, alertDialog);
            // 语音消息转文字
            longClickItemVoidToText(message, alertDialog, msgType);
        }

        /**
         * 是否可以撤回消息
         */
        private boolean enableRevokeButton(IMMessage item) {
            // Requires success status, a message the revoke filter does not ignore, and a panel
            // that is not record-only. Outgoing messages qualify directly; others qualify only in
            // team chats with the option on and the current account as owner or manager.
            MsgStatusEnum status = item.getStatus();
            if (status == MsgStatusEnum.success
                    && !NimUIKitImpl.getMsgRevokeFilter().shouldIgnore(item)
                    && !recordOnly) {
                if (item.getDirect() == MsgDirectionEnum.Out) {
                    return true;
                }
                if (NimUIKit.getOptions().enableTeamManagerRevokeMsg
                        && item.getSessionType() == SessionTypeEnum.Team) {
                    TeamMember teamMember = NimUIKit.getTeamProvider().getTeamMember(item.getSessionId(), NimUIKit.getAccount());
                    return teamMember != null
                            && (teamMember.getType() == TeamMemberType.Owner
                            || teamMember.getType() == TeamMemberType.Manager);
                }
            }
            return false;
        }

        /**
         * *重发某条消息
         */
        private void longClickItemResend(final IMMessage item, CustomAlertDialog alertDialog) {
            // Resend is offered only for messages in fail status.
            if (item.getStatus() != MsgStatusEnum.fail) {
                return;
            }
            alertDialog.addItem(container.activity.getString(R.string.repeat_send_has_blank), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    onResendMessageItem(item);
                }
            });
        }

        // 重发消息到服务器
        private void onResendMessageItem(IMMessage message) {
            // A confirmation is shown only if the message is still in the list.
            int index = getItemIndex(message.getUuid());
            if (index < 0) {
                return;
            }

            showResendConfirm(message);
        }

        private void showResendConfirm(final IMMessage message) {
            EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                @Override
                public void doCancelAction() {

                }

                @Override
                public void doOkAction() {
                    resendMessage(message);
                }
            };
            EasyAlertDialogHelper.createOkCancelDiolag(container.activity, null,
                    container.activity.getString(R.string.repeat_send_message),
                    true, listener).show();
        }

        // 重发消息到服务器
        private void resendMessage(IMMessage message) {
            // 重置状态为sending
            int index = getItemIndex(message.getUuid());
            // The listed copy is set to sending and moved to the bottom. deleteItem drops it,
            // including from the SDK's local history, and onMsgSend re-adds it with a fresh time
            // label.
            if (index >= 0 && index < items.size()) {
                IMMessage item = items.get(index);
                item.setStatus(MsgStatusEnum.sending);
                // 增加对点击重发 id 不变的以及时间戳问题做处理
                deleteItem(item, true);
                onMsgSend(item);
            }

            // 重发
            if (message instanceof ChatRoomMessage) {
                // The message object passed in is what gets sent: through the chat-room service
                // for chat-room messages and through the message service otherwise.
                NIMClient.getService(ChatRoomService.class)
                        .sendMessage((ChatRoomMessage) message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        // Two specific failure codes get their own toast text; every other code
                        // and any exception shows a generic failure toast.
                        if (code == 13004) {
                            ToastHelper.showToast(NimUIKit.getContext(), "您被禁言了");
                        } else if (code == 13006) {
                            ToastHelper.showToast(NimUIKit.getContext(), "全体禁言");
                        } else {
                            ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
                    }
                });
            } else {
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void param) {
                        ToastHelper.showToast(NimUIKit.getContext(), "发送成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 13004) {
                            ToastHelper.showToast(NimUIKit.getContext(), "您被禁言了");
                        } else if (code == 13006) {
                            ToastHelper.showToast(NimUIKit.getContext(), "全体禁言");
                        } else {
                            ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(NimUIKit.getContext(), "消息发送失败！");
                    }
                });
            }
        }

        /**
         * 复制消息内容
         */
        private void longClickItemCopy(final IMMessage item, CustomAlertDialog alertDialog, MsgTypeEnum msgType) {
            // The cast to RobotAttachment is reached only for robot messages that have an
            // attachment.
            if (msgType == MsgTypeEnum.text
                    || (msgType == MsgTypeEnum.robot && item.getAttachment() != null
                    && !((RobotAttachment) item.getAttachment()).isRobotSend())) {
                alertDialog.addItem(container.activity.getString(R.string.copy_has_blank), new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        onCopyMessageItem(item);
                    }
                });
            }
        }

        /**
         * Copies getContent() to the clipboard, so only messages with text content give useful
         * results.
         */
        private void onCopyMessageItem(IMMessage message) {
            ClipboardUtil.clipboardCopyText(container.activity, message.getContent());
        }

        // 删除消息
        private void longClickItemDelete(final IMMessage selectedItem, CustomAlertDialog alertDialog) {
            // 查询模式下，不允许删除
            if (recordOnly) {
                // Record-only panels get no delete entry.
                return;
            }

            alertDialog.addItem(container.activity.getString(R.string.delete_has_blank), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    deleteItem(selectedItem, true);
                }
            });
        }

        // 长按语音消息 转文字
        private void longClickItemVoidToText(final IMMessage item, CustomAlertDialog alertDialog, MsgTypeEnum msgType) {
            if (msgType != MsgTypeEnum.audio) {
                return;
            }
            // Voice-to-text is offered only for audio whose attachment has finished transferring,
            // in either direction.
            if ((item.getDirect() == MsgDirectionEnum.In && item.getAttachStatus() != AttachStatusEnum.transferred)) {
                return;
            }
            if (item.getDirect() == MsgDirectionEnum.Out && item.getAttachStatus() != AttachStatusEnum.transferred) {
                return;
            }

            alertDialog.addItem(container.activity.getString(R.string.voice_to_text), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    onVoiceToText(item);
                }
            });
        }

        // 语音消息转文字
        private void onVoiceToText(IMMessage message) {
            // VoiceTrans is created lazily and reused; it is also the overlay that onBackPressed
            // hides. An unread incoming message is marked read locally and in the SDK, and the
            // list is rebound.
            if (voiceTrans == null) {
                voiceTrans = new VoiceTrans(container.activity);
            }
            voiceTrans.voiceToText(message);
            if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
                message.setStatus(MsgStatusEnum.read);
                NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                adapter.notifyDataSetChanged();
            }
        }

        // 听筒扬声器切换
        private void longClickItemEarPhoneMode(CustomAlertDialog alertDialog, MsgTypeEnum msgType) {
            if (msgType != MsgTypeEnum.audio) {
                return;
            }

            String content;
            // The label follows the stored preference. The click passes false with update=true, so
            // the preference is written as false.
            if (UserPreferences.isEarPhoneModeEnable()) {
                content = "切换成扬声器播放";
            } else {
                content = "切换成听筒播放";
            }
            final String finalContent = content;
            alertDialog.addItem(content, new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    ToastHelper.showToast(container.activity, finalContent);
                    setEarPhoneMode(false, true);
                }
            });
        }

        // 转发给个人
        private void longClickItemForwardToPerson(final IMMessage item, CustomAlertDialog alertDialog) {
            alertDialog.addItem(container.activity.getString(R.string.forward_to_person), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    // The message is stored in forwardMessage before the selector opens. The
                    // single-choice buddy picker returns through onActivityResult with
                    // REQUEST_CODE_FORWARD_PERSON.
                    forwardMessage = item;
                    ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                    option.title = "选择转发的人";
                    option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                    option.multi = false;
                    option.maxSelectNum = 1;

                    NimUIKit.startContactSelector(container.activity, option, REQUEST_CODE_FORWARD_PERSON);
                }
            });
        }

        // 转发给群
        private void longClickItemForwardToTeam(final IMMessage item, CustomAlertDialog alertDialog) {
            alertDialog.addItem(container.activity.getString(R.string.forward_to_team), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    // Same flow as forwarding to a person, but with the team picker and
                    // REQUEST_CODE_FORWARD_TEAM.
                    forwardMessage = item;
                    ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                    option.title = "选择转发的群";
                    option.type = ContactSelectActivity.ContactSelectType.TEAM;
                    option.multi = false;
                    option.maxSelectNum = 1;

                    NimUIKit.startContactSelector(container.activity, option, REQUEST_CODE_FORWARD_TEAM);
                }
            });
        }

        /**
         * 撤回消息
         */
        private void longClickRevokeMsg(final IMMessage item, CustomAlertDialog alertDialog) {
            alertDialog.addItem(container.activity.getString(R.string.withdrawn_msg), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    // Checks the network first. The push payload comes from the custom push
                    // provider when one is configured and is null otherwise.
                    if (!NetworkUtil.isNetAvailable(container.activity)) {
                        ToastHelper.showToast(container.activity, R.string.network_is_not_available);
                        return;
                    }

                    CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
                    Map<String, Object> content = null;
                    if (customConfig != null) {
                        content = customConfig.getPushPayload(item);
                    }

                    NIMClient.getService(MsgService.class).revokeMessageEx(item, "撤回一条消息", content)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    // On success the row is removed without relocating time
                                    // labels, and MessageHelper is told about the revoke on behalf
                                    // of the current account.
                                    deleteItem(item, false);
                                    MessageHelper.getInstance().onRevokeMessage(item, NimUIKit.getAccount());
                                }

                                @Override
                                public void onFailed(int code) {
                                    // Code 508 shows a dedicated string resource; any other code
                                    // is shown raw in the toast.
                                    if (code == 508) {
                                        ToastHelper.showToast(container.activity, R.string.revoke_failed);
                                    } else {
                                        ToastHelper.showToast(container.activity, "revoke msg failed, code:" + code);
                                    }
                                }

                                @Override
                                public void onException(Throwable exception) {
                                }
                            });
                }
            });
        }

        /**
         * *取消上传
         */
        private void longClickItemCancelUpload(final IMMessage selectedItem,
                                               CustomAlertDialog alertDialog) {
            // The entry appears only for outgoing file messages that are still transferring and in
            // sending status.
            MsgAttachment attachment;
            if (selectedItem.getDirect() != MsgDirectionEnum.Out) {
                return;
            }
            attachment = selectedItem.getAttachment();
            if (attachment == null || !(attachment instanceof FileAttachment)) {
                return;
            }
            if (selectedItem.getAttachStatus() != AttachStatusEnum.transferring || selectedItem.getStatus() != MsgStatusEnum.sending) {
                return;
            }
            alertDialog.addItem("取消上传", new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    NIMClient.getService(MsgService.class).cancelUploadAttachment(selectedItem);
                }
            });
        }

        // 长按监听
        private void onNormalLongClick(IMMessage selectedItem) {

        }
    }

    /**
     * Ignores cancelled results and empty selections. Only the first selected id is used, matching
     * the single-choice selector, and the request code picks P2P or team.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
        if (CommonUtil.isEmpty(selected)) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FORWARD_PERSON:
                doForwardMessage(selected.get(0), SessionTypeEnum.P2P);
                break;
            case REQUEST_CODE_FORWARD_TEAM:
                doForwardMessage(selected.get(0), SessionTypeEnum.Team);
                break;
            default:
                break;
        }
    }

    /**
     * 转发消息
     */
    private void doForwardMessage(String sessionId, SessionTypeEnum sessionType) {
        // Robot messages are forwarded as plain text built from their content. A null result, such
        // as for a robot-sent message, shows a toast. Without a proxy the SDK sends directly, and
        // the message is echoed into this list only when it was forwarded to the current chat's
        // account.
        IMMessage message;
        if (forwardMessage.getMsgType() == MsgTypeEnum.robot) {
            message = buildForwardRobotMessage(sessionId, sessionType);
        } else {
            message = MessageBuilder.createForwardMessage(forwardMessage, sessionId, sessionType);
        }

        if (message == null) {
            ToastHelper.showToast(container.activity, "该类型不支持转发");
            return;
        }

        if (container.proxySend) {
            container.proxy.sendMessage(message);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(message, false);
            if (container.account.equals(sessionId)) {
                onMsgSend(message);
            }
        }
    }



    /**
     * 转发机器人消息
     */
    private IMMessage buildForwardRobotMessage(String sessionId, SessionTypeEnum sessionType) {
        // Returns null for non-robot messages, for robot messages without an attachment and for
        // messages the robot sent itself.
        if (forwardMessage.getMsgType() != MsgTypeEnum.robot || forwardMessage.getAttachment() == null) {
            return null;
        }

        if (((RobotAttachment) forwardMessage.getAttachment()).isRobotSend()) {
            return null;
        }

        return MessageBuilder.createTextMessage(sessionId, sessionType, forwardMessage.getContent());
    }


    /**
     * 设置听筒/扬声器
     */
    private void setEarPhoneMode(boolean earPhoneMode, boolean update) {
        // The preference is written only when update is true. The audio control is set to false
        // whatever earPhoneMode holds.
        if (update) {
            UserPreferences.setEarPhoneModeEnable(earPhoneMode);
        }

        MessageAudioControl.getInstance().setEarPhoneModeEnable(false);
    }

    /**
     * 预先下载文件类消息的附件，语音消息保存到本地
     */
    private void getFileAttachment(IMMessage message) {
        // Downloads the attachment URL through the app's HTTP client. Only audio responses are
        // written to disk, named by the message uuid; other types and failures are ignored.
        final String url = ((FileAttachment) message.getAttachment()).getUrl();

        ApiClient.getInstance()
                .apiService
                .downloadFile(url)
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(Response<ResponseBody> response) {
                        try {
                            switch (message.getMsgType()) {
                                case audio:
                                    byte[] bytes = response.body().bytes();
                                    saveAudioToLocal(bytes, message.getUuid());
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnSucceed(String t) {
                    }

                    @Override
                    public void OnFailed(int code, String error) {
                    }
                });
    }

    /**
     * 保存音频文件到本地
     */
    private void saveAudioToLocal(byte[] bytes, String uuid) {
        // Writes to the voice directory as uuid + ".mp3", replacing any existing file of that
        // name; errors are only printed.
        File voiceFile = MediaPlayerHelper.getVoiceDir();
        File out = new File(voiceFile, uuid + ".mp3");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            os.write(bytes);

            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * SmartRefreshLayout pull-up. With no newest message the spinner is finished at once;
     * otherwise a type-3 page newer than that time is requested and appended.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (newestMessage == null) {
            messagePullToRefresh.finishLoadMore();
            return;
        }
        loader.loadFromRemote(true, 3, null, String.valueOf(newestMessage.getTime()), 0);

    }

    /**
     * SmartRefreshLayout pull-down. With no oldest message the spinner is finished at once;
     * otherwise a type-2 page older than that time is requested and prepended.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (oldestMessage == null) {
            messagePullToRefresh.finishRefresh();
            return;
        }
        loader.loadFromRemote(false, 2, null, String.valueOf(oldestMessage.getTime()), 0);
    }

    //禁言
    private void forbiddenSpeaking(String accid, String userId) {
        RequestBodyChannelMute channelMute = new RequestBodyChannelMute();
        channelMute.channel_id = String.valueOf(container.channelId);
        // The mute length is 6 * 60 * 60 = 21600 seconds, six hours. The request carries the
        // container's channel id and the target user id, and the response is ignored.
        channelMute.mute_seconds = String.valueOf(6 * 60 * 60);
        channelMute.mute_user_accid = userId;
        ApiClient.getInstance()
                .create(HttpInterface.class)
                .channelMute(channelMute)
                .enqueue(new NetDataCallback<Object>() {
                    @Override
                    protected void success(Object object) {

                    }
                });
    }

    //踢出
    private void kickOutMember(String accid, String userId) {
        // Returns on a null container or user id and shows a toast when the target is the current
        // account; no request is sent in any case.
        if (container == null || userId == null) {
            return;
        }
        String currentUserId = "";
        if (AccountUtil.getInstance().getUserInfo() != null) {
            currentUserId = AccountUtil.getInstance().getUserInfo().getAccount();
        }
        if (userId.equals(currentUserId)) {
            Toast.makeText(container.activity, "不能踢自己", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Sends the chat account, message uuid and timestamp to the app server. On success the row is
     * removed with time labels relocated, a server error shows its message, and a transport
     * failure shows a permission toast.
     */
    private void deleteHistoryMsg(final IMMessage item) {
        if (container == null) {
            return;
        }
        String uuid = container.account;
        String msgId = item.getUuid();
        String msgTS = String.valueOf(item.getTime());
        ApiClient.getInstance()
                .create(HttpInterface.class)
                .recallHistoryMsg(uuid, msgId, msgTS)
                .enqueue(new NetDataCallback<Object>() {
                    @Override
                    protected void success(Object object) {
                        Toast.makeText(container.activity, "撤回成功", Toast.LENGTH_SHORT).show();
                        deleteItem(item, true);
                    }

                    @Override
                    protected void fail(int error, String msg) {
                        Toast.makeText(container.activity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        super.onFailure(call, t);
                        Toast.makeText(container.activity, "没有权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the cached bitmap when the path matches and the bitmap is not null. Otherwise the
     * previous bitmap is recycled before decoding the new one, so a view still showing it must get
     * the returned bitmap, as setChattingBackground does.
     */
    private Bitmap getBackground(String path) {
        if (background != null && path.equals(background.first)) {
            if (background.second != null) {
                return background.second;
            }
        }

        if (background != null && background.second != null) {
            background.second.recycle();
        }

        Bitmap bitmap = null;

        // Asset paths drop their first segment, so /android_asset/bg/a.png becomes bg/a.png. Both
        // branches decode scaled to the screen size, and a failed decode caches null for that
        // path.
        if (path.startsWith("/android_asset")) {
            String asset = path.substring(path.indexOf("/", 1) + 1);

            InputStream is;
            try {
                is = container.activity.getAssets().open(asset);
                bitmap = BitmapDecoder.decodeSampled(is, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapDecoder.decodeSampled(path, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        }

        background = new Pair<>(path, bitmap);

        return bitmap;
    }

    /**
     * Recomputes which outgoing message carries the read mark and rebinds the whole list.
     */
    public void receiveReceipt() {
        updateReceipt(items);
        refreshMessageList();
    }

    /**
     * 单聊消息回执
     */
    // 更新已读回执显示位置
    private void updateReceipt(List<IMMessage> messages) {
        // Scans from the newest row down and gives the adapter the uuid of the first qualifying
        // message. If none qualifies, the adapter's previous uuid stays.
        for (int i = messages.size() - 1; i >= 0; --i) {
            IMMessage message = messages.get(i);
            if (receiveReceiptCheck(message)) {
                adapter.setUuid(messages.get(i).getUuid());
                break;
            }
        }
    }

    // 收到已读回执判断条件
    private boolean receiveReceiptCheck(IMMessage msg) {
        // Qualifies outgoing P2P messages, other than tips and notifications, that the peer has
        // read.
        return msg != null && msg.getSessionType() == SessionTypeEnum.P2P
                && msg.getDirect() == MsgDirectionEnum.Out
                && (msg.getMsgType() != MsgTypeEnum.tip
                && msg.getMsgType() != MsgTypeEnum.notification)
                && msg.isRemoteRead();
    }

    // 发送已读回执
    public void sendReceipt() {
        // feature = false，不处理
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return;
        }

        // Only P2P chats with an account send receipts, and only for the newest incoming message
        // that is not a tip or notification. When there is none, sendReceiptCheck(null) is false
        // and nothing is sent.
        if (container.account == null || container.sessionType != SessionTypeEnum.P2P) {
            return;
        }

        IMMessage msg = getLastReceivedMessage();
        if (!sendReceiptCheck(msg)) {
            return;
        }
        NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, msg);
    }

    private IMMessage getLastReceivedMessage() {
        IMMessage lastMsg = null;
        for (int i = items.size() - 1; i >= 0; --i) {
            if (sendReceiptCheck(items.get(i))) {
                lastMsg = items.get(i);
                break;
            }
        }

        return lastMsg;
    }

    // 发送已读回执判断条件
    private boolean sendReceiptCheck(IMMessage msg) {
        return msg != null && msg.getDirect() == MsgDirectionEnum.In
                && (msg.getMsgType() != MsgTypeEnum.tip
                && msg.getMsgType() != MsgTypeEnum.notification);
    }

    // 从消息列表删除某条消息
    private void deleteItem(IMMessage messageItem, boolean isRelocateTime) {
        // Deletes the message from the SDK's local history first. It then recomputes the read
        // receipt over a copy of the list without that uuid, so the receipt can move to an earlier
        // message, and finally lets the adapter remove the row; isRelocateTime is passed through
        // to the adapter.
        if (messageItem == null) {
            return;
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(messageItem);

        List<IMMessage> items = new ArrayList<>();
        if (PersonMessageListPanelEx.this.items == null && PersonMessageListPanelEx.this.items.size() == 0) {
            return;
        }

        for (IMMessage iMMessage : PersonMessageListPanelEx.this.items) {
            if (iMMessage.getUuid().equals(messageItem.getUuid())) {
                continue;
            }

            items.add(iMMessage);
        }

        updateReceipt(items);
        adapter.deleteItem(messageItem, isRelocateTime);
    }

}
