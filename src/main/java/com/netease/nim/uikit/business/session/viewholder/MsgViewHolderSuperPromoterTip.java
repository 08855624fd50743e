/*
 * Shows a centered system tip whose text can contain one red span between the attachment's start
 * and end indexes. The attachment's status chooses what the span does. Status 1 opens the task
 * sign-up dialog with a false flag, status 2 opens the material dialog with the attachment's URL,
 * and status -1 only colors the text. Any other status, or an invalid index range, leaves plain
 * text. Both dialogs are built once per holder in inflateContentView and refilled on each tap. The
 * overrides at the end place the tip in the middle of the list, without head image or nick.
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

import com.melneza.baseutils.StringUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTipAttachment;
import com.netease.nim.uikit.common.ui.dialog.SignUpMaterialDialog;
import com.netease.nim.uikit.common.ui.dialog.SuperPromoterSignUpDialog;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSuperPromoterTip extends MsgViewHolderBase {

    private TextView systemMsgNotify;
    private SuperPromoterSignUpDialog dialog;
    /**
     * Rebuilt on every bind from the current spannable, so it holds only the last message's text.
     */
    SpannableStringBuilder ssb;
    private SignUpMaterialDialog signUpMaterialDialog;

    public MsgViewHolderSuperPromoterTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_super_promoter_tip;
    }

    @Override
    protected void inflateContentView() {
        systemMsgNotify = findViewById(R.id.system_msg_notify);
        dialog = new SuperPromoterSignUpDialog(context);
        signUpMaterialDialog = new SignUpMaterialDialog(context);

    }

    @Override
    protected void bindContentView() {
        final SuperPromoterTipAttachment attachment = (SuperPromoterTipAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // Missing or empty text clears the row, so no span work is attempted.
        if (StringUtils.isEmpty(attachment.getMsg())) {
            systemMsgNotify.setText("");
            return;
        }
        SpannableString spannableString = new SpannableString(attachment.getMsg());
        // The check runs before any setSpan, because SpannableString.setSpan throws for offsets
        // outside the text or reversed offsets. For a 6-character message, start 2 and end 5
        // passes. Start 4 with end 4 fails because the range is empty, and end 7 fails because it
        // runs past the text.
        boolean spanInRange = isSpanInRange(attachment.getStartIndex(), attachment.getEndIndex(), spannableString.length());
        if (spanInRange && attachment.getStatus() == 1) {
            ClickableSpan dialogClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The dialog is refilled on each tap from the attachment captured at bind
                    // time. The false flag marks this call apart from the task card's call, which
                    // passes true.
                    dialog.setTaskData(attachment.getLevel(), attachment.getTaskId(), attachment.getGroupHeadId(),
                            attachment.getDeadlineDays(), attachment.getPromotionAmountTarget(), attachment.getGmvTarget(),
                            attachment.getSignUpCondition(), attachment.getAwardAmount(),
                            false);
                    dialog.show();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color is applied in updateDrawState after super, so the span keeps the
                    // default link underline and only its color changes.
                    ds.setColor(context.getResources().getColor(R.color.color_f75658));
                }
            };
            spannableString.setSpan(dialogClick, attachment.getStartIndex(), attachment.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (spanInRange && attachment.getStatus() == 2) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // With an empty URL the tap does nothing, and the span still draws red.
                    if (StringUtils.isNotEmpty(attachment.getUrl())) {
                        signUpMaterialDialog.setTaskData(attachment.getUrl());
                        signUpMaterialDialog.show();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_f75658));
                }
            };
            spannableString.setSpan(clickableSpan, attachment.getStartIndex(), attachment.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(spanInRange && attachment.getStatus()==-1){
            // Highlighted but not clickable
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Only this status removes the underline, so the span reads as colored text
                    // rather than a link.
                    ds.setUnderlineText(false);
                    ds.setColor(context.getResources().getColor(R.color.color_f75658));
                }
            };
            spannableString.setSpan(clickableSpan, attachment.getStartIndex(), attachment.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb = new SpannableStringBuilder(spannableString);
        systemMsgNotify.setText(ssb);
        // The movement method must be set for ClickableSpan taps to reach onClick. It is set even
        // when no span was added, and it is skipped only on the empty-text early return above.
        systemMsgNotify.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The range must be non-empty, must start at or after 0, and must end within the text. For
     * example, (0, 3, 3) passes and (0, 0, 3) fails.
     */
    private static boolean isSpanInRange(int start, int end, int length) {
        return start >= 0 && start < end && end <= length;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayNick() {
        return false;
    }
}
