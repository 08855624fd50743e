/*
 * Renders a message with two tappable links inside one TextView. The attachment's msg is split at
 * "%s>" markers, and the first two desc_list entries supply the link texts placed between the
 * pieces. Tapping the first link records a tracking event and posts ResultData tag 76 with that
 * entry's URL. Tapping the second records two tracking events and posts tag 75 with that entry's
 * source. Both tracking helpers send a map keyed by user_id through MultiProcessBoxTracker.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.extension.NewerPrivateMsgAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderNewerReceipt extends MsgViewHolderBase {

    private TextView newerReceiptMsg;
    /**
     * Key used by both tracking helpers for the current user's id.
     */
    private static final String USER_ID = "user_id";
    /**
     * Rebuilt on every bind and set to null when msg does not have the expected shape, so a
     * recycled row never keeps an earlier message's text.
     */
    SpannableStringBuilder ssb;

    public MsgViewHolderNewerReceipt(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_newer_receipt;
    }

    @Override
    protected void inflateContentView() {
        newerReceiptMsg = (TextView) findViewById(R.id.newer_receipt_msg);
    }

    @Override
    protected void bindContentView() {
        final NewerPrivateMsgAttachment attachment = (NewerPrivateMsgAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // split takes a regex, but "%s>" has no metacharacters and so matches literally:
        // "A%s>B%s>C" gives ["A","B","C"], and pieces after the third are ignored. split drops
        // trailing empty strings, so "A%s>B%s>" yields only two pieces and takes the else branch.
        String[] stringArray = attachment.getMsg().split("%s>");
        if (stringArray != null && stringArray.length >= 3) {
            SpannableString spannableStringStart = new SpannableString(stringArray[0]);
            ssb = new SpannableStringBuilder(spannableStringStart);
            SpannableString spannableStringLink;
            // Needs desc_list to hold at least two entries. The appended ">" sits inside the span,
            // so it is clickable too.
            spannableStringLink = new SpannableString(attachment.getDesc_list().get(0).getMsg() + ">");
            spannableStringLink.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    uploadMessagEvent(AccountUtil.getInstance().getUserId(), "u_message_make_money_tips_click", "new_user_message");
                    EventBus.getDefault().post(new ResultData(76, attachment.getDesc_list().get(0).getUrl()));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The super call applies the default link styling first; the colour is then
                    // overridden while the rest of that styling stays.
                    ds.setColor(context.getResources().getColor(R.color.color_5F83F6));
                }
            }, 0, spannableStringLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableStringLink);

            SpannableString spannableStringMid = new SpannableString(stringArray[1]);
            ssb.append(spannableStringMid);

            spannableStringLink = new SpannableString(attachment.getDesc_list().get(1).getMsg() + ">");
            spannableStringLink.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The entrance argument is null, so the tracking map for this event carries
                    // only the user id.
                    uploadMessagEvent(AccountUtil.getInstance().getUserId(), "u_message_hot_product_click", null);
                    // 信息流用户分享点击数
                    updateShareListClickEvent("new_user_message", "u_share_goods_list_click");
                    EventBus.getDefault().post(new ResultData(75, attachment.getDesc_list().get(1).getSource()));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_5F83F6));
                }
            }, 0, spannableStringLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableStringLink);

            SpannableString spannableStringEnd = new SpannableString(stringArray[2]);
            ssb.append(spannableStringEnd);
        } else {
            ssb = null;
        }
        // A null text leaves the view empty.
        newerReceiptMsg.setText(ssb);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        newerReceiptMsg.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
    }

    /**
     * 上传事件
     */
    private void uploadMessagEvent(String userId, String eventId, String entrance) {
        // The entrance key is added only when non-null, so callers can leave it out.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put(USER_ID, userId);
        if (entrance != null) {
            stringMap.put("entrance", entrance);
        }
        MultiProcessBoxTracker.onEvent(context, eventId, stringMap);
    }

    /**
     * 上传埋点
     */
    private void updateShareListClickEvent(String entrance, String eventId) {
        // Always sends entrance, and reads the user id from AccountUtil at call time.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put(USER_ID, AccountUtil.getInstance().getUserId());
        stringMap.put("entrance", entrance);
        MultiProcessBoxTracker.onEvent(context, eventId, stringMap);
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
