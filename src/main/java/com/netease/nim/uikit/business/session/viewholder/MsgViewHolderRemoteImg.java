/*
 * Shows a message's remote image as a center-cropped thumbnail with rounded corners. Tapping the
 * item posts ResultData tag 69 with the image URL. The imgUrl field links the two steps:
 * bindContentView stores the URL and onItemClick reads it.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.glideprofile.GlideApp;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.RemoteImgAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 远程发送act 图片
 */
public class MsgViewHolderRemoteImg extends MsgViewHolderBase {

    private ImageView iv_remote_img;
    /**
     * Written by bindContentView and read by onItemClick.
     */
    private String imgUrl;

    public MsgViewHolderRemoteImg(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.list_item_remote_img;
    }

    @Override
    protected void inflateContentView() {
        iv_remote_img = (ImageView) findViewById(R.id.iv_remote_img);
    }

    @Override
    protected void bindContentView() {
        RemoteImgAttachment remoteImgAttachment = (RemoteImgAttachment) message.getAttachment();
        if (remoteImgAttachment == null) {
            return;
        }
        // Any exception from the attachment or the Glide chain is swallowed, leaving the view as
        // it was.
        try {
            imgUrl = remoteImgAttachment.getImgUrl();
            // Bypasses the memory cache, and the disk cache stores only the transformed result.
            // The crop runs before the 10 px rounding, so the corners are cut from the cropped
            // bitmap. The same drawable is shown while loading, on error, and as the fallback when
            // the URL is null.
            GlideApp.with(iv_remote_img.getContext()).load(imgUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.nim_message_item_round_bg)
                    .error(R.drawable.nim_message_item_round_bg)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .fallback(R.drawable.nim_message_item_round_bg)
                    .into(iv_remote_img);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemClick() {
        // Clicks with an empty or null URL post nothing.
        if (!TextUtils.isEmpty(imgUrl)) {
            EventBus.getDefault().post(new ResultData(69, imgUrl));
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
