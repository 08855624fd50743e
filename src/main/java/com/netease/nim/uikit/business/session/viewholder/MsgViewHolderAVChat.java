/*
 * Renders a call-record chat message. It reads the call parameters from the message's
 * AVChatAttachment and shows one status line beside a video or audio icon inside a bubble. The
 * message direction picks the bubble background, which icon slot is visible and the wording of the
 * status. The numeric action type picks the status text. Any failure while reading the parameters
 * falls back to an empty bubble with no icon.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * 视频通话消息项
 */
public class MsgViewHolderAVChat extends MsgViewHolderBase {

    private static final String USER_ID = "user_id";
    private static final String HOME_PAGE = "home_page";
    private static final String GOODS_DETAIL = "goods_detail";

    private LinearLayout ll_content;
    private TextView tv_text;
    private ImageView iv_left, iv_right;

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_av_chat;
    }

    @Override
    protected void inflateContentView() {
        // Looks up the four child views once, and bindContentView reuses them on every bind.
        ll_content = findViewById(R.id.ll_content);
        tv_text = findViewById(R.id.tv_text);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
    }

    @Override
    protected void bindContentView() {//语音类型：0-视频，1-音频
        // A missing attachment returns before any view is changed.
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }
        // Any exception while reading the call parameters is caught. A null getAvChatParam() is
        // one example. The text is then cleared, both icons are hidden and the bubble follows the
        // message direction.
        try {
            // Starts empty, so an action type outside 0 to 6 shows empty text. For example, action
            // type 7 matches no case and setText receives an empty string.
            String value = "";
            int actionType = attachment.getAvChatParam().getAction_type();
            int rtcType = attachment.getAvChatParam().getRtc_type();
            // Outgoing messages use the right bubble and the right icon. Every other direction
            // falls to the left branch.
            if(MsgDirectionEnum.Out == message.getDirect()){//发送方
                ll_content.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
                iv_left.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                // Only rtcType 0 selects the video icon. Any other value, not just 1, shows the
                // audio icon.
                if(rtcType == 0) {
                    iv_right.setImageResource(R.drawable.icon_av_chat_video_right);
                }else {
                    iv_right.setImageResource(R.drawable.icon_av_chat_audio);
                }
                switch (actionType){
                    case 0: value = "邀请您通话";
                        break;
                    case 1: value = "已拒绝";
                        break;
                    // The duration is appended exactly as the parameter object returns it, with no
                    // formatting here.
                    case 2: value = "通话时长："+attachment.getAvChatParam().getDuraiton();
                        break;
                    case 3: value = "已接通";
                        break;
                    case 4: value = "已取消";
                        break;
                    case 5: value = "忙线未接听";
                        break;
                    case 6: value = "未接听";
                        break;
                }
            }else {
                ll_content.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                if(rtcType == 0) {
                    iv_left.setImageResource(R.drawable.icon_av_chat_video_left);
                }else {
                    iv_left.setImageResource(R.drawable.icon_av_chat_audio);
                }
                // Incoming wording differs from outgoing for codes 0, 1, 4, 5 and 6, while 2 and 3
                // read the same. Codes 4 and 6 both read as cancelled by the other side here.
                switch (actionType){
                    case 0: value = "对方邀请您通话";
                        break;
                    case 1: value = "对方已拒绝";
                        break;
                    case 2: value = "通话时长："+attachment.getAvChatParam().getDuraiton();
                        break;
                    case 3: value = "已接通";
                        break;
                    case 4: value = "对方已取消";
                        break;
                    case 5: value = "对方忙线中";
                        break;
                    case 6: value = "对方已取消";
                        break;
                }
            }

            tv_text.setText(value);
        }catch (Exception e){
            tv_text.setText("");
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            ll_content.setBackgroundResource(MsgDirectionEnum.Out == message.getDirect()
                    ? NimUIKitImpl.getOptions().messageRightBackground
                    : NimUIKitImpl.getOptions().messageLeftBackground);
        }
    }

    @Override
    protected int leftBackground() {
        // Returns 0 for both bubble backgrounds, since bindContentView sets the background on
        // ll_content itself.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
