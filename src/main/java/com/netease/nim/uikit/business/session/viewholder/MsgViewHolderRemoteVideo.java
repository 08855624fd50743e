/*
 * Shows a thumbnail for a message's remote video and, on tap, posts ResultData tag 68 with the
 * video URL. bindContentView stores the URL in the videoUrl field and onItemClick reads it back. A
 * thumbnail is requested only when the URL's last path segment has a non-empty extension.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.RemoteVideoAttachment;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 远程发送act 视频
 */
public class MsgViewHolderRemoteVideo extends MsgViewHolderBase {

    /**
     * Set during binding and read when the item is clicked.
     */
    private String videoUrl;
    private MsgThumbImageView message_item_thumb_thumbnail;

    public MsgViewHolderRemoteVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.list_item_remote_video;
    }

    @Override
    protected void inflateContentView() {
        message_item_thumb_thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        // Cleared first, so a recycled row shows no stale thumbnail even when the attachment is
        // missing or the URL cannot be used.
        message_item_thumb_thumbnail.setImageDrawable(null);
        RemoteVideoAttachment remoteVideoAttachment = (RemoteVideoAttachment) message.getAttachment();
        if (remoteVideoAttachment == null) {
            return;
        }
        try {
            videoUrl = remoteVideoAttachment.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                int slashSplit = videoUrl.lastIndexOf("/");
                if (-1 != slashSplit) {
                    String videoName = videoUrl.substring(slashSplit + 1);
                    int dotSplit = videoName.lastIndexOf(".");
                    if (-1 != dotSplit) {
                        String suffix = videoName.substring(dotSplit + 1);
                        if (!TextUtils.isEmpty(suffix)) {
                            // Requests a 100 dp square thumbnail and passes the extracted suffix
                            // along.
                            message_item_thumb_thumbnail.loadAsPath(videoUrl, DensityUtil.dp2px(100), DensityUtil.dp2px(100), R.drawable.nim_message_item_round_bg, suffix);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemClick() {
        // Clicks with an empty or null URL post nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            EventBus.getDefault().post(new ResultData(68, videoUrl));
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
