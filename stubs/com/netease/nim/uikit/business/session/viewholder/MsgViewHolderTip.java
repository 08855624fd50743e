/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** Tip and notification messages: their text, centred. */
public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tipText;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_stub_message_text;
    }

    @Override
    protected void inflateContentView() {
        tipText = findViewById(R.id.nim_stub_message_text);
    }

    @Override
    protected void bindContentView() {
        tipText.setText(message.getContent() == null ? "" : message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
