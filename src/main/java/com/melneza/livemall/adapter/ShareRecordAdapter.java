/*
 * Renders share records as goods rows with an image, a name, a share date, a source description, a
 * price and commission text. The RecyclerView callbacks delegate to createRecordViewHolder and
 * bindRecord, which read the list passed to the two-argument constructor. Each record's share_type
 * decides between two layouts of the price area: HOT_GOODS records show a description and hide the
 * commission, and every other record shows the after-coupon price with its commission breakdown.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.ShareRecordsInfo;

import java.util.List;

public class ShareRecordAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ShareRecordsInfo.ShareRecord> records;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRecordViewHolder makes every holder for this adapter.
        bindRecord((ShareRecordViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    public ShareRecordAdapter(){}
    public ShareRecordAdapter(Context context, List<ShareRecordsInfo.ShareRecord> records){
        this.context = context;
        this.records =records;
    }

    @NonNull
    public ShareRecordViewHolder createRecordViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_share_record,parent,false);
        ShareRecordViewHolder viewHolder = new ShareRecordViewHolder(view);
        return viewHolder;
    }

    public void bindRecord(@NonNull ShareRecordViewHolder holder, int position){
        ShareRecordsInfo.ShareRecord record = records.get(position);
        if(record!=null){
            // The goods image is loaded through ImageLoaderUtil, with feed_default_bg passed as
            // the default drawable for the view.
            ImageLoaderUtil.loadImageWithUserAgent(holder.goodsIcon, record.goods_image_url, R.drawable.feed_default_bg);
            holder.goodsName.setText(record.goods_name);
            // The date is prefixed with the label "分享日期：" ("share date:").
            holder.shareTime.setText("分享日期："+record.share_date);
            holder.sourceDesc.setText(record.src_desc);

            // HOT_GOODS records put their desc text in the price slot and hide the income line.
            // Because income is hidden here and shown again in the other branch, a recycled row
            // never keeps the previous record's visibility.
            if(ShareRecordsInfo.ShareRecord.HOT_GOODS == record.share_type){
                holder.price.setText(record.desc);
                holder.income.setVisibility(View.GONE);
            }else{
                holder.price.setText("￥"+ record.after_coupon_price);
                holder.income.setVisibility(View.VISIBLE);
                // With base_rebate_count "1.2" and extra_rebate_count "0.5", the text is
                // "提成￥1.2,补贴￥0.5". With an empty or null extra value, only "提成￥1.2" is shown.
                if(!TextUtils.isEmpty(record.extra_rebate_count)){
                    holder.income.setText("提成￥"+record.base_rebate_count+",补贴￥"+record.extra_rebate_count);
                }else{
                    holder.income.setText("提成￥"+record.base_rebate_count);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records ==null?0: records.size();
    }


    /**
     * Caches the row's child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    static class ShareRecordViewHolder extends RecyclerView.ViewHolder{
        private View root;
        private ImageView goodsIcon; //商品图片
        private TextView goodsName; //商品名称
        private TextView shareTime; //分享时间
        private TextView price;//商品价格
        private TextView income;//佣金
        private TextView sourceDesc;

        public ShareRecordViewHolder(View root){
            super(root);
            this.root = root;
            goodsIcon = root.findViewById(R.id.iv_goods_icon);
            goodsName = root.findViewById(R.id.tv_name);
            shareTime = root.findViewById(R.id.tv_time);
            price = root.findViewById(R.id.tv_price);
            income = root.findViewById(R.id.tv_income);
            sourceDesc =  root.findViewById(R.id.tv_src_desc);
        }
    }
}
