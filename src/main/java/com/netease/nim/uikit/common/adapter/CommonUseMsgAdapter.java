/*
 * RecyclerView adapter that lists saved common-use messages by name, with an edit and a send
 * control on each row. Edit and send taps do not call back into the host. They post ResultData
 * events on the default EventBus, code 66 for edit and code 74 for send, and each event carries
 * the row's message in bean. A send event also carries the sendType given to the constructor. A
 * tap on the row itself goes to the optional OnItemClickListener instead. The three-argument
 * constructor supplies the context used for inflation and the list that is shown.
 */
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonUseMsgAdapter extends RecyclerView.Adapter<CommonUseMsgAdapter.ViewHolder> {
    private Context context;
    private List<CommonUseMsgsInfo.CommonUseMsg> commonUseMsgs;
    /**
     * Constants for the constructor's sendType argument. The adapter never branches on them; it
     * only copies the value into the send event's intData.
     */
    public static final int CHAT_ROOM = 0;
    public static final int P2P = 1;
    private int mSendType;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Optional. When it is null, row taps do nothing, while edit and send still post their events.
     */
    private OnItemClickListener onItemClickListener;

    public CommonUseMsgAdapter(){}

    public CommonUseMsgAdapter(Context context, List<CommonUseMsgsInfo.CommonUseMsg> commonUseMsgs, int sendType){
        this.context = context;
        this.commonUseMsgs = commonUseMsgs;
        this.mSendType = sendType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_common_use_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CommonUseMsgsInfo.CommonUseMsg commonUseMsg = commonUseMsgs.get(position);
        // A null entry returns before any view is set, so the recycled row keeps the text and
        // click handlers of whatever item it showed before.
        if(commonUseMsg == null){
            return;
        }
        holder.tv_name.setText(commonUseMsg.name);
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit event carries only the message; the subscriber decides what happens
                // next.
                ResultData<CommonUseMsgsInfo.CommonUseMsg, Object> resultData = new ResultData<>(66);
                resultData.bean = commonUseMsg;
                EventBus.getDefault().post(resultData);
            }
        });
        holder.iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultData<CommonUseMsgsInfo.CommonUseMsg, Object> resultData = new ResultData(74);
                resultData.bean = commonUseMsg;
                // The sendType travels as intData so the subscriber can route the send. For
                // example, an adapter built with P2P posts code 74 with intData 1.
                resultData.intData = mSendType;
                EventBus.getDefault().post(resultData);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The item is read from the list again when the click happens, using the
                    // position captured at bind time.
                    onItemClickListener.onItemClick(commonUseMsgs.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the no-argument constructor produces an adapter with no
        // rows.
        return commonUseMsgs == null ? 0 : commonUseMsgs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private ImageView iv_edit;
        private TextView iv_send;
        private View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_send = itemView.findViewById(R.id.iv_send);
        }
    }

    /**
     * Only the whole-row tap reaches this listener; edit and send go through EventBus instead.
     */
    public interface OnItemClickListener {
        void onItemClick(CommonUseMsgsInfo.CommonUseMsg bean, int position);
    }
}
