/*
 * Renders a custom text message whose descriptor list turns ranges of the text into colored,
 * clickable links. Each valid range gets a ClickableSpan whose action depends on the entry's
 * activity value. It either posts a ResultData with code 30 and the target account, shows a toast
 * when that account is missing or is the current user, or posts code 82 with a goods-detail bean.
 * Other activity values are colored but do nothing on tap. The finished text goes into one
 * TextView with LinkMovementMethod, so the spans receive taps.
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
import com.melneza.baseutils.ToastUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.extension.CustomTextMsgAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.entiy.CustomTextMsgDescData;
import com.netease.nim.uikit.entiy.PrivateMsgToGoodsDetailsBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义文本消息的消息项
 */
public class MsgViewHolderCustomTextMsg extends MsgViewHolderBase {

    private TextView newerReceiptMsg;
    /**
     * Rebuilt from the message text on every bind, and holds the spans set below.
     */
    SpannableStringBuilder ssb ;
    private static final String HOME_PAGE = "home_page";
    private static final String GOODS_DETAIL = "goods_detail";
    private static final String USER_ID = "user_id";

    public MsgViewHolderCustomTextMsg(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_newer_receipt;
    }

    @Override
    protected void inflateContentView() {
        newerReceiptMsg = findViewById(R.id.newer_receipt_msg);
    }


    @Override
    protected void bindContentView() {
        CustomTextMsgAttachment attachment = (CustomTextMsgAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        List<CustomTextMsgDescData> descData = attachment.getDesc_list();
        // A null message text returns before the view is set. A null or empty descriptor list
        // still shows the plain text.
        if (attachment.getMsg() == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(attachment.getMsg());
        ssb = new SpannableStringBuilder(spannableString);

        if(descData != null && descData.size() != 0){
            for (CustomTextMsgDescData customTextMsgDescData : descData) {
                // Skips null entries and ranges that setSpan would reject: start below 0, end past
                // the text, or start after end. Example: for 10 characters, start 2 and end 12 is
                // skipped, while start 2 and end 10 is kept. start equal to end passes.
                if (customTextMsgDescData == null
                        || customTextMsgDescData.getStart_index() < 0
                        || customTextMsgDescData.getEnd_index() > ssb.length()
                        || customTextMsgDescData.getStart_index() > customTextMsgDescData.getEnd_index()) {
                    continue;
                }
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if(HOME_PAGE.equals(customTextMsgDescData.getActivity())){
                            //进入个人主页
                            if (customTextMsgDescData.getAccid()!=null&&!customTextMsgDescData.getAccid().equals(AccountUtil.getInstance().getAccid())){
                                EventBus.getDefault().post(new ResultData(30, customTextMsgDescData.getAccid()));
                            }else {
                                ToastUtils.showShort("无法进入个人主页");
                            }
                        }else if(GOODS_DETAIL.equals(customTextMsgDescData.getActivity())){
                            //打开商品详情
                            PrivateMsgToGoodsDetailsBean privateMsgToGoodsDetailsBean = new PrivateMsgToGoodsDetailsBean();
                            // Copies the descriptor's goods fields as given, then fixes the
                            // position to user_message.
                            privateMsgToGoodsDetailsBean.setGoods_id(customTextMsgDescData.getGoods_id());
                            privateMsgToGoodsDetailsBean.setGoods_name(customTextMsgDescData.getGoods_name());
                            privateMsgToGoodsDetailsBean.setRec_trace_id(customTextMsgDescData.getRec_trace_id());
                            privateMsgToGoodsDetailsBean.setSource(customTextMsgDescData.getSource());
                            privateMsgToGoodsDetailsBean.setSrc(customTextMsgDescData.getSrc());
                            privateMsgToGoodsDetailsBean.setPosition("user_message");
                            EventBus.getDefault().post(new ResultData(82, privateMsgToGoodsDetailsBean));
                        }

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {//可以设置样式
                        super.updateDrawState(ds);
                        // Runs after the superclass styling, so this color replaces the default
                        // link color while the underline from ClickableSpan stays.
                        ds.setColor(MsgViewHolderCustomTextMsg.this.context.getResources().getColor(R.color.color_5F83F6));
                    }
                }, customTextMsgDescData.getStart_index(), customTextMsgDescData.getEnd_index(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        newerReceiptMsg.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        newerReceiptMsg.setMovementMethod(LinkMovementMethod.getInstance());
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
