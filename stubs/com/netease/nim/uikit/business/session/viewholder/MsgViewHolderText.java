/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/** Text messages, and any message no holder is registered for, shown as text ([语音], [视频]...). */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_stub_message_text;
    }

    @Override
    protected void inflateContentView() {
        bodyText = findViewById(R.id.nim_stub_message_text);
    }

    @Override
    protected void bindContentView() {
        bodyText.setText(textOf());
    }

    private String textOf() {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.audio) {
            return "[语音]";
        } else if (type == MsgTypeEnum.video) {
            return "[视频]";
        } else if (type == MsgTypeEnum.custom && message.getContent() == null) {
            return "[自定义消息]";
        }
        return message.getContent() == null ? "" : message.getContent();
    }
}
