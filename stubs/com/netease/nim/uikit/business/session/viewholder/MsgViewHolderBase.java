/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * One message row. The row is a simple frame (time, head image, nick, status, new-message mark)
 * around the holder's own content layout (getContentResId), which inflateContentView looks up and
 * bindContentView fills for each message. Incoming messages sit left, outgoing right, middle items
 * centred without head. A tap on the content calls onItemClick, a long press goes to the adapter's
 * event listener, a tap on a failed status to its onFailedBtnClick, a tap on a head image posts
 * ResultData(30, account).
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row. */
    protected View view;
    protected IMMessage message;
    protected int position;
    protected FrameLayout contentContainer;
    private TextView timeText;
    private TextView nickText;
    private TextView statusText;
    private TextView markText;
    private ImageView headLeft;
    private ImageView headRight;
    private LinearLayout body;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Content background of incoming messages, 0 for none. */
    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    /** Content background of outgoing messages, 0 for none. */
    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** Middle items (tips) are centred, with no head image, nick or status. */
    protected boolean isMiddleItem() {
        return false;
    }

    /** Nicks are shown on incoming messages of group sessions. */
    protected boolean shouldDisplayNick() {
        return message.getSessionType() == SessionTypeEnum.Team || message.getSessionType() == SessionTypeEnum.ChatRoom;
    }

    protected void onItemClick() {
    }

    /** True when the holder handled the long press itself. */
    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    /** Builds the row with the holder's content in it. */
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_stub_message_item, parent, false);
        timeText = (TextView) view.findViewById(R.id.nim_stub_message_time);
        nickText = (TextView) view.findViewById(R.id.nim_stub_message_nick);
        statusText = (TextView) view.findViewById(R.id.nim_stub_message_status);
        markText = (TextView) view.findViewById(R.id.nim_stub_message_mark);
        headLeft = (ImageView) view.findViewById(R.id.nim_stub_head_left);
        headRight = (ImageView) view.findViewById(R.id.nim_stub_head_right);
        body = (LinearLayout) view.findViewById(R.id.nim_stub_message_body);
        contentContainer = (FrameLayout) view.findViewById(R.id.nim_stub_message_content);
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClick()) {
                    return true;
                }
                MsgAdapter.ViewHolderEventListener listener = getMsgAdapter().getEventListener();
                return listener != null && listener.onViewHolderLongClick(contentContainer, view, message);
            }
        });
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgAdapter.ViewHolderEventListener listener = getMsgAdapter().getEventListener();
                if (listener != null && isFailed()) {
                    listener.onFailedBtnClick(message);
                }
            }
        });
        View.OnClickListener headClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ResultData(30, message.getFromAccount()));
            }
        };
        headLeft.setOnClickListener(headClick);
        headRight.setOnClickListener(headClick);
        return view;
    }

    /** Shows this message in the row. */
    public void bind(IMMessage message, int position) {
        this.message = message;
        this.position = position;
        MsgAdapter msgAdapter = getMsgAdapter();
        boolean in = isReceivedMessage();
        boolean middle = isMiddleItem();

        timeText.setVisibility(msgAdapter.needShowTime(message) ? View.VISIBLE : View.GONE);
        timeText.setText(TimeUtil.getTimeShowString(message.getTime(), false));

        boolean head = !middle && isShowHeadImage();
        headLeft.setVisibility(head && in ? View.VISIBLE : View.GONE);
        headRight.setVisibility(head && !in ? View.VISIBLE : View.GONE);
        if (head) {
            loadHead(in ? headLeft : headRight, in);
        }
        body.setGravity(middle ? Gravity.CENTER_HORIZONTAL : (in ? Gravity.START : Gravity.END));

        boolean nick = !middle && in && shouldDisplayNick();
        nickText.setVisibility(nick ? View.VISIBLE : View.GONE);
        if (nick) {
            nickText.setText(TextUtils.isEmpty(message.getFromNick()) ? msgAdapter.getNickName() : message.getFromNick());
        }

        int background = middle ? 0 : (in ? leftBackground() : rightBackground());
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }

        String status = middle ? null : statusOf(message, msgAdapter);
        statusText.setVisibility(status == null ? View.GONE : View.VISIBLE);
        statusText.setText(status);

        boolean mark = message.getUuid() != null && message.getUuid().equals(msgAdapter.getNewMsgTipMsgId());
        markText.setVisibility(mark ? View.VISIBLE : View.GONE);

        bindContentView();
    }

    private boolean isFailed() {
        return message.getStatus() == MsgStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.fail;
    }

    private String statusOf(IMMessage message, MsgAdapter msgAdapter) {
        if (isFailed()) {
            return message.getDirect() == MsgDirectionEnum.Out ? "发送失败" : "下载失败";
        }
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return null;
        }
        if (message.getStatus() == MsgStatusEnum.sending) {
            Float progress = msgAdapter.getProgress(message);
            return progress == null ? "发送中" : (int) (progress * 100) + "%";
        }
        if (message.getUuid() != null && message.getUuid().equals(msgAdapter.getUuid())) {
            return "已读";
        }
        return null;
    }

    private void loadHead(ImageView head, boolean in) {
        String account = in ? message.getFromAccount() : NimUIKitImpl.getAccount();
        String avatar = in ? getMsgAdapter().getAvatarImage() : null;
        if (TextUtils.isEmpty(avatar) && account != null) {
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            avatar = info == null ? null : info.getAvatar();
        }
        if (TextUtils.isEmpty(avatar)) {
            head.setImageResource(R.drawable.livemall_default_login_avatar);
        } else {
            Glide.with(context).load(avatar).into(head);
        }
    }
}
