/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.module.list;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The "new message" bar shown when a message arrives while the list is not at its end (the
 * TextView nim_stub_new_message_tip of the root view, if it has one). Tapping it scrolls to the end
 * and hides it; so does scrolling to the end.
 */
public class IncomingMsgPrompt {
    private final TextView tip;
    private final RecyclerView listView;
    private final BaseFetchLoadAdapter adapter;

    public IncomingMsgPrompt(Context context, View rootView, RecyclerView listView, BaseFetchLoadAdapter adapter, Handler handler) {
        this.listView = listView;
        this.adapter = adapter;
        this.tip = (TextView) rootView.findViewById(R.id.nim_stub_new_message_tip);
        if (tip == null) {
            return;
        }
        tip.setVisibility(View.GONE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                IncomingMsgPrompt.this.listView.scrollToPosition(IncomingMsgPrompt.this.adapter.getBottomDataPosition());
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    hide();
                }
            }
        });
    }

    public void show(IMMessage message) {
        if (tip == null) {
            return;
        }
        String text = message.getMsgType() == MsgTypeEnum.text && message.getContent() != null ? message.getContent() : "新消息";
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (tip != null) {
            tip.setVisibility(View.GONE);
        }
    }
}
