/*
 * Renders goods promotion records in one of three modes fixed by type at construction: 0 shows
 * order (conversion) records, 1 shows click records and 2 shows share records. bindRecord sets the
 * goods name and source for every record, optionally wires a tap that logs a tracking event and
 * opens GoodDetailActivity, and then hands off to bindOrderRecord, bindClickRecord or
 * bindShareRecord. showBuyer and clickEnabled are read at bind time, so they take effect only for
 * rows bound after they are set. recTraceId is read when a row is tapped.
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
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.entity.GoodsSpreadRecord;
import com.melneza.livemall.ui.activity.GoodDetailActivity;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class SpreadIncomeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GoodsSpreadRecord> records;
    /**
     * Sent both in the tracking event and to the detail screen. It is null unless setRecTraceId
     * has been called.
     */
    private String recTraceId; // 推荐Id
    /**
     * Off by default. Rows get a tap listener only while this is true at bind time.
     */
    private boolean clickEnabled;
    /**
     * Read only by bindOrderRecord, so it affects type 0 alone.
     */
    private boolean showBuyer;

    /**
     * Set only by the three-argument constructor, so every row of one adapter uses the same mode.
     * Values outside 0 to 2 bind only the name and the source.
     */
    private int type = 0; // 0表示转化记录, 1表示点击记录，2表示分享记录

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRecordViewHolder makes every holder here.
        bindRecord((SpreadIncomeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    public SpreadIncomeAdapter(){}
    public SpreadIncomeAdapter(Context context, List<GoodsSpreadRecord> records, int type){
        this.context = context;
        this.records = records;
        this.type = type;
    }

    public void setShowBuyer(boolean showBuyer){
        this.showBuyer = showBuyer;
    }

    public void setRecTraceId(String recTraceId){
        this.recTraceId = recTraceId;
    }

    public void setClickEnabled(boolean clickEnabled){
        this.clickEnabled = clickEnabled;
    }

    @NonNull
    public SpreadIncomeViewHolder createRecordViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_spread_income,parent,false);
        SpreadIncomeViewHolder viewHolder = new SpreadIncomeViewHolder(view);
        return viewHolder;
    }

    public void bindRecord(@NonNull SpreadIncomeViewHolder holder, int position){
        // Declared final so the click listener below can capture it.
        final GoodsSpreadRecord record = records.get(position);
        if(record!=null){
            if(clickEnabled){
                holder.root.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Records with share_type 1 ignore taps: no event is logged and no screen
                        // opens.
                        if(1 != record.share_type){
                            // The same map is logged as event parameters and then passed to the
                            // detail screen.
                            HashMap<String, String > map = new HashMap<>();
                            map.put("goods_id", record.goods_id);
                            map.put("goods_name",record.getGoods_name());
                            map.put("rec_trace_id", recTraceId);
                            map.put("entrance","promoter_record");
                            // The event is logged before goods_id is checked. A record with an
                            // empty goods_id is therefore still tracked, and it shows the common
                            // error toast instead of opening details.
                            EventTracker.logEvent("u_click_coinmall_goods", map);

                            if(TextUtils.isEmpty(record.goods_id)){
                                ToastHelper.showToast(context,context.getResources().getString(R.string.error_common_hint));
                                return;
                            }
                            // Opens the goods detail screen with the goods id, the trace id, the
                            // tracking map, record.src, the entrance "promoter_record" and
                            // record.source. The remaining arguments are empty strings or null.
                            GoodDetailActivity.start(context,record.goods_id,"","", recTraceId,null,map
                                    , "","",record.src,"","promoter_record","", record.source );
                        }
                    }
                });
            }


            holder.goodsName.setText(record.getGoods_name());
            holder.sourceDesc.setText(record.src_desc);

            // Only the fields that differ by mode are set after this point. The name and source
            // above are shared by all modes.
            switch (type){
                case 0: // 转化记录
                    bindOrderRecord(holder, record);
                    break;
                case 1: // 点击记录
                    bindClickRecord(holder, record);
                    break;
                case 2: // 分享记录
                    bindShareRecord(holder, record);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 绑定订单记录
     */
    private void bindOrderRecord(SpreadIncomeViewHolder holder, GoodsSpreadRecord record){
        // Order records use the thumbnail URL, while the click and share modes use
        // goods_image_url.
        ImageLoaderUtil.loadImageWithUserAgent(holder.goodsIcon, record.getGoods_thumbnail_url(), R.drawable.feed_default_bg);
        holder.time.setText(record.getOrder_create_time());
        // Joining with "" turns the amount into text whatever its type.
        holder.price.setText(""+record.getOrder_amount());
        // For example, base 3 and extra 1 give "提成￥3,补贴￥1". An empty extra value gives "提成￥3"
        // alone.
        if(!TextUtils.isEmpty(record.extra_rebate_count)){
            holder.income.setText("提成￥"+record.base_rebate_count+",补贴￥"+record.extra_rebate_count);
        }else{
            holder.income.setText("提成￥"+record.base_rebate_count);
        }
        holder.state.setText(record.status_desc);
        // has_settled 2 greys both the income and the state. A value of 1 gives dark income and a
        // green state, and any other value gives dark income and a red state.
        if(2 == record.has_settled){
            holder.income.setTextColor(context.getResources().getColor(R.color.color_9496A3));
            holder.state.setTextColor(context.getResources().getColor(R.color.color_9496A3));
        }else{
            holder.income.setTextColor(context.getResources().getColor(R.color.color_121816));
            if(1 == record.has_settled){
                holder.state.setTextColor(context.getResources().getColor(R.color.color_19B55F));
            }else{
                holder.state.setTextColor(context.getResources().getColor(R.color.color_F75658));
            }
        }
        // The buyer line needs showBuyer. An empty buyer_nick_name falls back to "您的好友" ("your
        // friend"), and the verb reads "购买了" ("bought").
        if(showBuyer){ //显示购买者信息
            if(TextUtils.isEmpty(record.buyer_nick_name)){
                holder.nickname.setText("您的好友");
            }else{
                holder.nickname.setText(record.buyer_nick_name);
            }
            holder.buyedText.setText("购买了");
            holder.nickname.setVisibility(View.VISIBLE);
            holder.buyedText.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.nickname.setVisibility(View.GONE);
            holder.buyedText.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点击记录
     */
    private void bindClickRecord(SpreadIncomeViewHolder holder, GoodsSpreadRecord record){
        // Fills click records, which always show who clicked regardless of showBuyer.
        ImageLoaderUtil.loadImageWithUserAgent(holder.goodsIcon, record.goods_image_url, R.drawable.feed_default_bg);
        holder.time.setText(record.click_time);
        holder.nickname.setVisibility(View.VISIBLE);
        holder.buyedText.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        // An empty click_user_nick_name shows "您的好友" in its place.
        if(TextUtils.isEmpty(record.click_user_nick_name)){
            holder.nickname.setText("您的好友");
        }else{
            holder.nickname.setText(record.click_user_nick_name);
        }
        holder.buyedText.setText("点击了您分享的");
        // The state view is hidden and nothing in this adapter shows it again. That holds because
        // the mode is fixed, so no row here needs the state.
        holder.state.setVisibility(View.GONE);
        // share_type 1 puts desc in the price slot and hides the currency sign and the income
        // line. Other records show the after-coupon price next to the currency sign, plus the
        // commission text.
        if(1 == record.share_type){
            holder.price.setText(record.desc);
            holder.moneyChar.setVisibility(View.GONE);
            holder.income.setVisibility(View.GONE);
        }else{
            holder.price.setText(record.after_coupon_price);
            holder.moneyChar.setVisibility(View.VISIBLE);
            holder.income.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(record.extra_rebate_count)){
                holder.income.setText("提成￥"+record.base_rebate_count+",补贴￥"+record.extra_rebate_count);
            }else{
                holder.income.setText("提成￥"+record.base_rebate_count);
            }
        }
    }

    /**
     * 绑定分享记录
     */
    private void bindShareRecord(SpreadIncomeViewHolder holder, GoodsSpreadRecord record){
        // Fills share records. The nickname, verb and divider are not touched here, so they keep
        // the visibility set in the layout.
        ImageLoaderUtil.loadImageWithUserAgent(holder.goodsIcon, record.goods_image_url, R.drawable.feed_default_bg);
        holder.time.setText(record.share_date);
        holder.state.setVisibility(View.GONE);
        // share_type is handled the same way as in click records: type 1 shows desc and hides the
        // money views.
        if(1 == record.share_type){
            holder.price.setText(record.desc);
            holder.moneyChar.setVisibility(View.GONE);
            holder.income.setVisibility(View.GONE);
        }else{
            holder.price.setText(record.after_coupon_price);
            holder.moneyChar.setVisibility(View.VISIBLE);
            holder.income.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(record.extra_rebate_count)){
                holder.income.setText("提成￥"+record.base_rebate_count+",补贴￥"+record.extra_rebate_count);
            }else{
                holder.income.setText("提成￥"+record.base_rebate_count);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records==null?0:records.size();
    }

    /**
     * Caches every view that the three modes use, so a single layout serves all of them.
     */
    static class SpreadIncomeViewHolder extends RecyclerView.ViewHolder{
        private View root;
        private ImageView goodsIcon; //商品图片
        private TextView goodsName; //商品名称
        private TextView time; //时间
        private TextView price;//商品价格

        private TextView income;//佣金
        private TextView moneyChar; // 货币符号
        private TextView state; //转化状态
        private TextView nickname; //用户昵称
        private TextView buyedText; // 购买了
        private View line;
        private TextView sourceDesc; //来源标志

        public SpreadIncomeViewHolder(View root){
            super(root);
            this.root = root;
            goodsIcon = root.findViewById(R.id.iv_goods_icon);
            goodsName = root.findViewById(R.id.tv_name);
            time = root.findViewById(R.id.tv_time);
            price = root.findViewById(R.id.tv_price);
            income = root.findViewById(R.id.tv_income);
            state = root.findViewById(R.id.tv_state);
            nickname = root.findViewById(R.id.tv_nickname);
            buyedText = root.findViewById(R.id.tv_buyed);
            line = root.findViewById(R.id.line);
            moneyChar = root.findViewById(R.id.tv_money_char);
            sourceDesc = root.findViewById(R.id.tv_src_desc);
        }
    }
}
