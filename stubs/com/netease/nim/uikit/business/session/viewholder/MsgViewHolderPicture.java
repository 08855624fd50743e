/* Stand-in for the NetEase IM UI kit's picture message holder (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import org.greenrobot.eventbus.EventBus;

/** Image messages: the picture (its path, else thumb, else url); a tap posts ResultData(69, that address). */
public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView picture;
    private String address;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_stub_message_picture;
    }

    @Override
    protected void inflateContentView() {
        picture = findViewById(R.id.nim_stub_message_picture);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        address = null;
        if (attachment != null) {
            address = !TextUtils.isEmpty(attachment.getPath()) ? attachment.getPath()
                    : !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath() : attachment.getUrl();
        }
        Glide.with(context).load(address).into(picture);
    }

    @Override
    protected void onItemClick() {
        if (!TextUtils.isEmpty(address)) {
            EventBus.getDefault().post(new ResultData(69, address));
        }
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
