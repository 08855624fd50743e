/*
 * Shows a recommended-goods message as a vertical RecyclerView with a "more" row below it, both
 * fed from a ChoiceGoodsAttachment. Tapping any list item or the more row records a share-list
 * analytics event. It also posts a ResultData with code 59 on the EventBus, carrying the
 * attachment's channel and group ids and names. The more row also records a link-click event whose
 * user and sender ids are ordered by message direction. Both private helpers build string maps and
 * send them through MultiProcessBoxTracker.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.entity.GoodsListParams;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.adapter.ChoiceGoodsListAdapter;
import com.netease.nim.uikit.business.session.extension.ChoiceGoodsAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderChoiceGood extends MsgViewHolderBase {

    private static final String USER_ID = "user_id";
    private static final String FROM_USER_ID = "from_user_id";
    private static final String ENTRANCE = "entrance";
    private static final String CHANNEL_ID = "channel_id";
    private RecyclerView rvGoodsList;
    private LinearLayout moreChoiceGoods;

    public MsgViewHolderChoiceGood(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_choice_good;
    }

    @Override
    protected void inflateContentView() {
        rvGoodsList = findViewById(R.id.rv_choice_goods);
        moreChoiceGoods = findViewById(R.id.more_choice_goods);
    }

    @Override
    protected void bindContentView() {
        ChoiceGoodsAttachment attachment = (ChoiceGoodsAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }
        // A new layout manager and adapter are created on every bind, so a recycled holder does
        // not keep the previous message's goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGoodsList.setLayoutManager(layoutManager);
        List<GoodsListParams> goodsListParams = attachment.getGoods_list();
        ChoiceGoodsListAdapter adapter = new ChoiceGoodsListAdapter(context,goodsListParams);
        // The item callback receives no position, so every item posts the same channel and group
        // data.
        adapter.setOnItemClickListener(new ChoiceGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                updateShareListClickEvent("user_message","u_share_goods_list_click");
                EventBus.getDefault().post(new ResultData(59,attachment.getChannelId(),attachment.getChannelName(),attachment.getGroupId(),attachment.getGroupName()));
            }
        });
        rvGoodsList.setAdapter(adapter);
        moreChoiceGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShareListClickEvent("user_message","u_share_goods_list_click");
                EventBus.getDefault().post(new ResultData(59,attachment.getChannelId(),attachment.getChannelName(),attachment.getGroupId(),attachment.getGroupName()));
                // For an incoming message, the current account goes in as user_id and the message
                // adapter's user id as from_user_id. Outgoing messages swap the two. Example:
                // incoming with own id A and adapter id B logs user_id=A, from_user_id=B.
                if(message.getDirect() == MsgDirectionEnum.In){
                    uploadPrivateMsgToGoodsList(attachment.getChannelId(), AccountUtil.getInstance().getUserId(),getMsgAdapter().getUserId());
                }else {
                    uploadPrivateMsgToGoodsList(attachment.getChannelId(),getMsgAdapter().getUserId(), AccountUtil.getInstance().getUserId());
                }
            }
        });
    }

    /**
     * Logs eventName with the current account as user_id and the given entrance. Both callers pass
     * user_message.
     */
    private void updateShareListClickEvent(String entrance,String eventName) {
        HashMap<String, String> map = new HashMap<>();
        map.put(USER_ID, AccountUtil.getInstance().getUserId());
        map.put(ENTRANCE, entrance);
        MultiProcessBoxTracker.onEvent(context,eventName, map);
    }

    /**
     * Logs u_message_click_link with the channel, both ids in the order passed and a fixed
     * entrance value. The caller decides which id is the sender.
     */
    private void uploadPrivateMsgToGoodsList(String channelId, String userId, String fromUserId){
        HashMap<String, String> map = new HashMap<>();
        map.put(CHANNEL_ID,channelId );
        map.put(USER_ID, userId);
        map.put(FROM_USER_ID,fromUserId);
        map.put(ENTRANCE, "goods_manul");
        MultiProcessBoxTracker.onEvent(context, "u_message_click_link", map);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
