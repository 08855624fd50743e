/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The message list adapter: one MsgViewHolderBase per row, of the class registered for the
 * message's attachment (NimUIKit.registerMsgItemViewHolder), MsgViewHolderPicture for images,
 * MsgViewHolderTip for tips and notifications, MsgViewHolderText otherwise. It also keeps what the rows show around the content
 * (time labels, read receipt, progress, new-message mark) and the session facts holders read.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, RecyclerView.ViewHolder> {
    /** A time label is shown when this much time passed since the last one. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);

        void onFailedBtnClick(IMMessage resendMessage);

        void onFooterClick(IMMessage message);
    }

    private final Container container;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private final Set<String> timedItems = new HashSet<>();
    private final Map<String, Float> progresses = new HashMap<>();
    private IMMessage lastShowTimeItem;
    private ViewHolderEventListener eventListener;
    private String uuid;
    private String newMsgTipMsgId;
    private boolean groupHead;
    private boolean headMember;
    private boolean cannotReplay;
    private String avatarImage;
    private String nickName;
    private String userId;
    private boolean extraActive;
    private boolean canShare = true;
    private double extraPromoterRatio;
    private double basePromoterRatio;
    private double otherRate;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    @Override
    protected int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> type = holderOf(message);
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    private static Class<? extends MsgViewHolderBase> holderOf(IMMessage message) {
        if (message.getAttachment() != null) {
            Class<? extends MsgViewHolderBase> registered = NimUIKitImpl.getViewHolder(message.getAttachment());
            if (registered != null) {
                return registered;
            }
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification) {
            return MsgViewHolderTip.class;
        }
        return MsgViewHolderText.class;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
        return new ItemHolder(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).holder.bind(getItem(position), position);
    }

    public Container getContainer() {
        return container;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Marks which of these messages show a time label: the first, then each one at least five
     * minutes after the last marked. fromStart: start over (else go on from the last marked);
     * update: remember the last marked for the next call.
     */
    public void updateShowTimeItem(List<IMMessage> items, boolean fromStart, boolean update) {
        IMMessage anchor = fromStart ? null : lastShowTimeItem;
        for (IMMessage message : items) {
            if (anchor == null || message.getTime() - anchor.getTime() >= SHOW_TIME_INTERVAL) {
                timedItems.add(message.getUuid());
                anchor = message;
            } else if (fromStart) {
                timedItems.remove(message.getUuid());
            }
        }
        if (update) {
            lastShowTimeItem = anchor;
        }
    }

    public boolean needShowTime(IMMessage message) {
        return timedItems.contains(message.getUuid());
    }

    /** Removes the message; with isRelocateTime its time label moves to the next message. */
    public void deleteItem(IMMessage message, boolean isRelocateTime) {
        if (message == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid() != null && data.get(i).getUuid().equals(message.getUuid())) {
                boolean timed = timedItems.remove(message.getUuid());
                data.remove(i);
                if (isRelocateTime && timed && i < data.size()) {
                    timedItems.add(data.get(i).getUuid());
                }
                if (lastShowTimeItem != null && message.getUuid().equals(lastShowTimeItem.getUuid())) {
                    lastShowTimeItem = null;
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    public Float getProgress(IMMessage message) {
        return progresses.get(message.getUuid());
    }

    /** The uuid of the last outgoing message the peer has read. */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /** The message after which the unread ones begin. */
    public void setNewMsgTipMsgId(String newMsgTipMsgId) {
        this.newMsgTipMsgId = newMsgTipMsgId;
    }

    public String getNewMsgTipMsgId() {
        return newMsgTipMsgId;
    }

    public void setGroupHead(boolean groupHead) {
        this.groupHead = groupHead;
    }

    public boolean isGroupHead() {
        return groupHead;
    }

    public void setHeadMember(boolean headMember) {
        this.headMember = headMember;
    }

    public boolean isHeadMember() {
        return headMember;
    }

    public void setCannotReplay(boolean cannotReplay) {
        this.cannotReplay = cannotReplay;
    }

    public boolean isCannotReplay() {
        return cannotReplay;
    }

    /** The peer's avatar, shown on incoming messages. */
    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    /** The peer's user id on the app's backend. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setExtra_active(boolean extraActive) {
        this.extraActive = extraActive;
    }

    public boolean isExtra_active() {
        return extraActive;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setExtra_promoter_ratio(double ratio) {
        extraPromoterRatio = ratio;
    }

    public double getExtra_promoter_ratio() {
        return extraPromoterRatio;
    }

    public void setBase_promoter_ratio(double ratio) {
        basePromoterRatio = ratio;
    }

    public double getBase_promoter_ratio() {
        return basePromoterRatio;
    }

    public void setOther_rate(double rate) {
        otherRate = rate;
    }

    public double getOther_rate() {
        return otherRate;
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        ItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
