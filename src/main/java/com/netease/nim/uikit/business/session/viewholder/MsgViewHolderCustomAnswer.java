/*
 * Renders a question-and-answer message. The answer text gets red highlighting on @mentions and
 * inline emoji images, and the source text is shown alongside it. Incoming messages fill the left
 * layout and hide the right one, and any other direction does the reverse. The mention scan keeps
 * its state in fields, and its flag is reset at the start of each bind.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.extension.AnswerMsgAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.regex.Matcher;

/**
 * 问答的消息项
 */
public class MsgViewHolderCustomAnswer extends MsgViewHolderBase {
    private ConstraintLayout llCustomAnswerLeft;
    private ConstraintLayout llCustomAnswerRight;
    private TextView mSourceContentRight;
    private TextView mAnswerContentRight;
    private TextView mSourceContent;
    private TextView mAnswerContent;
    /**
     * Scan state for the mention loop. hasAit marks an open @, and indexAit and indexSpace hold
     * its start and the closing space.
     */
    private boolean hasAit;
    private int indexAit,indexSpace;

    public MsgViewHolderCustomAnswer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_custom_answer;
    }

    @Override
    protected void inflateContentView() {
        llCustomAnswerLeft = findViewById(R.id.custom_answer_msg_left);
        llCustomAnswerRight = findViewById(R.id.custom_answer_msg_right);
        mSourceContentRight = findViewById(R.id.message_item_source_content_right);
        mAnswerContentRight = findViewById(R.id.message_item_answer_content_right);
        mSourceContent = findViewById(R.id.message_item_source_content);
        mAnswerContent = findViewById(R.id.message_item_answer_content);
    }

    @Override
    protected void bindContentView() {
        AnswerMsgAttachment attachment = (AnswerMsgAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }

        String answerContent = attachment.getAnswerContent();
        SpannableString spannableString = new SpannableString(answerContent);
        // Cleared per bind because the field outlives one message. A leftover true would color
        // text from an earlier message's index.
        hasAit = false;
        // Each space closes a mention opened by the latest @ before it and colors [indexAit,
        // indexSpace). Example: "hi @Tom ok" colors indices 3 to 6, "@Tom". In "@a@b c" only "@b"
        // is colored, and an @ with no later space gets no color.
        for (int j = 0 ; j < answerContent.length() ; j++){
            if(answerContent.charAt(j) == '@'){
                indexAit = j;
                hasAit = true;
            }
            if(answerContent.charAt(j) == ' '){
                indexSpace = j;
                if(hasAit){
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F75658"));
                    spannableString.setSpan(span,indexAit,indexSpace,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                hasAit = false;
            }
        }

        //遍历匹配表情的文本，替换为表情图片
        Matcher matcher = EmojiManager.getPattern().matcher(answerContent);
        while (matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            String emotion = answerContent.substring(start, end);
            Drawable emotDrawable = MoonUtil.getEmotDrawable(context, emotion, 0.6f);
            // A match with no drawable stays as plain characters. Matched emoji are drawn at 0.6
            // scale, aligned to the bottom.
            if(emotDrawable != null){
                spannableString.setSpan(new ImageSpan(emotDrawable,ImageSpan.ALIGN_BOTTOM),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(MsgDirectionEnum.In == message.getDirect()) {//显示左侧
            // Both layouts are toggled on every bind, so a recycled holder never shows both sides
            // at once.
            llCustomAnswerRight.setVisibility(View.GONE);
            llCustomAnswerLeft.setVisibility(View.VISIBLE);

            mAnswerContent.setText(spannableString);
            mSourceContent.setText(attachment.getSourceContent());
        }else {
            llCustomAnswerRight.setVisibility(View.VISIBLE);
            llCustomAnswerLeft.setVisibility(View.GONE);

            mAnswerContentRight.setText(spannableString);
            mSourceContentRight.setText(attachment.getSourceContent());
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
