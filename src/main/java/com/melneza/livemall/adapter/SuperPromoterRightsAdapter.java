/*
 * Renders the super promoter rights list from the items list held by BaseListAdapter, numbering
 * each row from 1 and styling it by whether the right is owned. Row titles are not set here
 * directly: when the adapter was created with a MyRightsActivity context, the title text is handed
 * to that activity's fillMultiColorTVText. Two optional corner tags come from the item: the right
 * one carries a style suffix after "@" that picks a black or yellow look, and the left one is
 * shown as plain text. The divider above the first row and the one below the last row are hidden.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.SuperPromoterRights;
import com.melneza.livemall.ui.activity.MyRightsActivity;

import java.util.List;

/**
 * 超级推广权益列表适配器
 */
public class SuperPromoterRightsAdapter extends BaseListAdapter<SuperPromoterRights> {

    /**
     * 带黑色底的标记
     */
    private final String blackMarkKey = "BLACK";
    /**
     * 带黄色底的标记
     */
    private final String yellowMarkKey = "YELLOW";

    /**
     * Set only when the constructor's context is a MyRightsActivity; stays null otherwise, and
     * titles are then not filled by this adapter.
     */
    private MyRightsActivity rightsActivity;


    public SuperPromoterRightsAdapter(Context context, List<SuperPromoterRights> items) {
        super(context, items);

        if (context != null && context instanceof  MyRightsActivity) {

            rightsActivity = (MyRightsActivity) context;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperPromoterRightsViewHolder(inflateItem(R.layout.item_super_promoter_rights, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled holder as it was last bound.
        SuperPromoterRights rightsInfo = items.get(position);
        if (rightsInfo == null) {
            return;
        }
        SuperPromoterRightsViewHolder tempHolder = (SuperPromoterRightsViewHolder)holder;
        // INVISIBLE rather than GONE keeps the divider's space so rows stay aligned. With one
        // item, position 0 is also the last, so both dividers are hidden.
        if (position == 0) {
            ((SuperPromoterRightsViewHolder) holder).topDivider.setVisibility(View.INVISIBLE);
        } else {
            ((SuperPromoterRightsViewHolder) holder).topDivider.setVisibility(View.VISIBLE);
        }

        if (position == items.size() - 1) {
            ((SuperPromoterRightsViewHolder) holder).bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            ((SuperPromoterRightsViewHolder) holder).bottomDivider.setVisibility(View.VISIBLE);
        }

        tempHolder.descText.setText(rightsInfo.getContent());
        //序号从1开始
        tempHolder.numberText.setText(position + 1 + "");

        // Owned and not-owned rights differ in title, description and number colours and in the
        // inner background; both branches set all four so a recycled row never mixes styles.
        if (rightsInfo.isOwned()) {
            //已拥有
            tempHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_744A28));
            tempHolder.descText.setTextColor(context.getResources().getColor(R.color.color_A5753A));
            tempHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_EA542D));
            tempHolder.innerLayout.setBackgroundResource(R.drawable.bg_f4e1c5_3);

        } else {
            //未拥有
            tempHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_7E766B));
            tempHolder.descText.setTextColor(context.getResources().getColor(R.color.color_7E766B));
            tempHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_504A42));
            tempHolder.innerLayout.setBackgroundResource(R.drawable.bg_f8f2ea_3);
        }

        //标题交由页面做多色显示
        if (rightsActivity != null) {
            // Runs after the colour branch above, so the activity receives a title view whose
            // colour is already set.
            rightsActivity.fillMultiColorTVText(tempHolder.titleText, rightsInfo.getTitle());
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the tag.
        if (!TextUtils.isEmpty(rightsInfo.getRight_corner_mark())) {

            tempHolder.tagText.setVisibility(View.VISIBLE);
            String cornerMark = rightsInfo.getRight_corner_mark();
            // Any exception while splitting or styling is swallowed; the tag then stays visible
            // with whatever was set before the failure.
            try {
                //标记格式: 文字@样式
                String[] markInfo = cornerMark.split("@");
                // "New@BLACK" shows "New" on the black style, and "New@YELLOW" or any other suffix
                // shows the yellow style. With no "@", or nothing after it, the text is shown on
                // the yellow style.
                tempHolder.tagText.setText(markInfo.length > 0 ? markInfo[0] : "");

                if (markInfo.length > 1 && blackMarkKey.equals(markInfo[1])) {
                    //BLACK为黑色底样式，其他为黄色底样式
                    tempHolder.tagText.setTextColor(context.getResources().getColor(R.color.color_E8E1C3));
                    tempHolder.tagText.setBackgroundResource(R.drawable.bg_3c3519_2c2310_lt3_rb3_lb1_rt1);
                } else {
                    tempHolder.tagText.setTextColor(context.getResources().getColor(R.color.color_6A3F1D));
                    tempHolder.tagText.setBackgroundResource(R.drawable.bg_f1d5b2_d3b587_lt3_rb3_lb1_rt1);
                }
            } catch (Exception e) {
                //标记格式不正确时忽略
            }
        } else {
            // GONE is needed so a recycled row that showed a tag does not keep it.
            tempHolder.tagText.setVisibility(View.GONE);
        }

        // The left tag has no style suffix; its whole string is shown as is.
        if (!TextUtils.isEmpty(rightsInfo.getLeft_corner_mark())) {
            tempHolder.tagText2.setVisibility(View.VISIBLE);
            tempHolder.tagText2.setText(rightsInfo.getLeft_corner_mark());
        } else {
            tempHolder.tagText2.setVisibility(View.GONE);
        }
    }

    static class SuperPromoterRightsViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private TextView numberText;
        private View bottomDivider;
        private TextView titleText;
        private TextView descText;
        private TextView tagText;
        private TextView tagText2;
        private RelativeLayout innerLayout;

        public SuperPromoterRightsViewHolder(@NonNull View itemView) {

            super(itemView);

            topDivider = itemView.findViewById(R.id.view_divider_top);
            numberText = itemView.findViewById(R.id.tv_number);
            bottomDivider = itemView.findViewById(R.id.view_divider_bottom);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            tagText = itemView.findViewById(R.id.tv_tag);
            tagText2 = itemView.findViewById(R.id.tv_tag2);
            innerLayout = itemView.findViewById(R.id.rl_inner_content);
        }
    }
}
