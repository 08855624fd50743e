/*
 * Renders goods rows that an agent can buy: name, unit price with an optional spec, commission, a
 * description and a three-column image grid whose checked images can be saved to the device. Each
 * row's expanded state is stored on its goods object, so the toggle flips that flag and bindImages
 * redraws the description and grid from it. The grid's width is measured on the first grid laid
 * out and kept in expandedWidth for every later row. Saving runs on a worker thread and reports
 * back through the hosting Activity. The launch button opens SelectGoodsNeederActivity for the
 * row's product id.
 */
package com.melneza.livemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.AgentBuyGoods;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.ui.activity.SelectGoodsNeederActivity;
import com.melneza.livemall.wxapi.ImageSaver;
import com.lannevel.baseframe.util.FragmentPathUtils;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AgentBuyGoodsAdapter extends BaseListAdapter<AgentBuyGoods> {
    /**
     * Image grid width in pixels. It is 0 until the first grid has been laid out; after that,
     * bindImages hands it straight to ImageSelectAdapter without waiting for layout.
     */
    private int expandedWidth;
    /**
     * Arrow shown while a row is collapsed; arrowShowDrawable is shown while it is expanded. Both
     * are loaded once in the constructor and shared by all rows.
     */
    private Drawable arrowHideDrawable;
    private Drawable arrowShowDrawable;

    public AgentBuyGoodsAdapter(Context context, List<AgentBuyGoods> items) {
        super(context, items);
        arrowShowDrawable = FragmentPathUtils.loadBoundedDrawable(context, R.drawable.icon_arrow_show_part);
        arrowHideDrawable = FragmentPathUtils.loadBoundedDrawable(context, R.drawable.icon_arrow_show_all);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.list_item_agent_buy_goods, parent);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AgentBuyGoods goods = items.get(position);
        // A null entry returns before anything is set, so the holder keeps whatever it showed
        // before.
        if (goods == null) return;
        final GoodsViewHolder viewHolder = (GoodsViewHolder) holder;

        viewHolder.nameView.setText(goods.getName());
        // The price line appears only when sell_price is non-empty. With price "9.9" and spec
        // "box" it reads 单价￥9.9/box; without a spec it reads just 单价￥9.9.
        if (!TextUtils.isEmpty(goods.getSell_price())) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(goods.getSpec())) {
                viewHolder.priceView.setText("单价￥" + goods.getSell_price() + "/" + goods.getSpec());
            }else {
                viewHolder.priceView.setText("单价￥" + goods.getSell_price());
            }
        }else {
            viewHolder.priceView.setVisibility(View.GONE);
        }

        // Visibility is set in both branches because a recycled holder may still be showing the
        // previous row's commission.
        if (!TextUtils.isEmpty(goods.getCommission_price())) {
            viewHolder.commissionView.setVisibility(View.VISIBLE);
            viewHolder.commissionView.setText("提成￥" + goods.getCommission_price());
        } else {
            viewHolder.commissionView.setVisibility(View.GONE);
        }

        viewHolder.descView.setText(goods.getDescription());
        bindImages(viewHolder, goods);

        // Listeners are attached again on every bind, so a recycled holder acts on the goods now
        // bound to it. The toggle rebinds only this row's label, arrow, description and grid, not
        // the whole item.
        viewHolder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setOpen(!goods.isOpen());
                bindImages(viewHolder, goods);
            }
        });

        viewHolder.saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the save is refused before any thread is started.
                if (goods.getCheckedGoodsGalleryUrls().size() < 1) {
                    ToastHelper.showToastS(context, "请选择图片");
                    return;
                }
                ToastHelper.showToastS(context, "正在保存图片");
                // Saving runs off the main thread. The result is only posted back when the context
                // is an Activity. On an exception the trace is printed and, for an Activity, a
                // failure toast is posted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the worker thread and reads the goods' checked-URL list
                            // there.
                            ImageSaver.getInstance(context).saveImages(goods.getCheckedGoodsGalleryUrls());
                            if (context instanceof Activity) {
                                final Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skipped once the activity is finished. Clearing the
                                        // checked list and rebinding the row removes the check
                                        // marks. The row's current position is looked up again.
                                        if (ActivityUtils.isActivityFinished(activity)) return;
                                        ToastHelper.showToastS(activity, "图片已保存");
                                        goods.getCheckedGoodsGalleryUrls().clear();
                                        int current = items.indexOf(goods);
                                        if (current >= 0) notifyItemChanged(current);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (context instanceof Activity) {
                                final Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ActivityUtils.isActivityFinished(activity)) return;
                                        ToastHelper.showToastS(activity, "图片保存失败");
                                    }
                                });
                            }
                        }
                    }
                }).start();


            }
        });

        viewHolder.launchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the needer-selection screen; the goods' product_id is the only value
                // passed.
                SelectGoodsNeederActivity.start(context, goods.getProduct_id());
            }
        });
    }

    /**
     * Builds the URLs to show: every image when the row is open, otherwise the first three, so 5
     * images give 3 and 2 images give 2. It also sets the toggle label, the arrow and the
     * description visibility to match. The goods' checked-URL list is passed to each new
     * ImageSelectAdapter.
     */
    private void bindImages(final GoodsViewHolder viewHolder, final AgentBuyGoods goods) {
        final List<String> imgUrls = new ArrayList<>();
        if (goods.isOpen()) {
            viewHolder.switchView.setText("收起");
            viewHolder.switchView.setCompoundDrawables(null, null, arrowShowDrawable, null);
            viewHolder.descView.setVisibility(View.VISIBLE);
            imgUrls.addAll(goods.getImage_url_list());
        }else {
            viewHolder.switchView.setText("显示全部");
            viewHolder.switchView.setCompoundDrawables(null, null, arrowHideDrawable, null);
            viewHolder.descView.setVisibility(View.GONE);
            int imgCount = goods.getImage_url_list().size() <= 3 ? goods.getImage_url_list().size() : 3;
            for (int i = 0; i < imgCount; i++) {
                imgUrls.add(goods.getImage_url_list().get(i));
            }
        }
        // While no grid has a width yet, the adapter waits for the first global layout. The
        // listener removes itself on its first call, so it runs once: it records the width and
        // only then creates the adapter. Until then the grid keeps any adapter it already had.
        if (expandedWidth == 0) {
            viewHolder.imagesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.imagesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 获取图片列表可见的宽度
                    expandedWidth = viewHolder.imagesView.getWidth();
                    // The 3 matches the GridLayoutManager span count set in GoodsViewHolder.
                    viewHolder.imagesView.setAdapter(new ImageSelectAdapter(context, imgUrls, goods.getCheckedGoodsGalleryUrls(), expandedWidth, 3));
                }
            });
        } else {
            viewHolder.imagesView.setAdapter(new ImageSelectAdapter(context, imgUrls, goods.getCheckedGoodsGalleryUrls(), expandedWidth, 3));
        }
    }

    /**
     * Inner, non-static class, so it can use the adapter's context for its layout manager. Field
     * initializers run after super(itemView) returns, so the four lookups declared above the
     * constructor happen at the same point as the ones in its body.
     */
    public class GoodsViewHolder extends BaseViewHolder {
        private TextView nameView = (TextView) findView(R.id.tv_name);
        private TextView priceView = (TextView) findView(R.id.tv_price);
        private TextView descView = (TextView) findView(R.id.tv_desc);
        private RecyclerView imagesView = (RecyclerView) findView(R.id.rv_imgs);
        private TextView switchView;
        private TextView saveView;
        private TextView launchView;
        private TextView commissionView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Three columns, matching the span passed to ImageSelectAdapter. Nested scrolling is
            // off, so the grid moves with the outer list instead of scrolling on its own, and the
            // grid cannot take focus.
            imagesView.setLayoutManager(new GridLayoutManager(context, 3));
            imagesView.setFocusable(false);
            imagesView.setNestedScrollingEnabled(false);
            switchView = (TextView) findView(R.id.tv_switch);
            saveView = (TextView) findView(R.id.tv_save_imgs);
            launchView = (TextView) findView(R.id.tv_launch_order);
            commissionView = (TextView) findView(R.id.tv_commission);
        }
    }
}
