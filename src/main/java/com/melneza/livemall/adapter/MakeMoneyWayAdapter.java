/*
 * Shows a list of earning entries, each as one background image, and turns a tap into navigation
 * chosen by the entry's jump_type. "h5" opens the web view activity with jump_target as its "url"
 * extra, and "video" starts the video activity. RecyclerView's create and bind calls are handed to
 * inflateViewHolder and bindWay. The context given to the constructor is used both to inflate rows
 * and to start activities, so it has to be set before any row is created.
 */
package com.melneza.livemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.MakeMoneyWay;
import com.melneza.livemall.ui.activity.WatchVideoActivity;
import com.melneza.livemall.ui.custom.x5webkit.X5WebViewActivity;
import com.melneza.livemall.share.ProductNameReporter;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.List;

/**
 * 赚钱_任务布局
 */
public class MakeMoneyWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, toasts and starting activities; the video jump additionally needs it to
     * be an Activity.
     */
    private Context context;
    private List<MakeMoneyWay> wayList;


    /**
     * Leaves the context and the list null, so getItemCount reports 0.
     */
    public MakeMoneyWayAdapter() {
    }

    public MakeMoneyWayAdapter(Context context, List<MakeMoneyWay> wayList) {
        this.context = context;
        this.wayList = wayList;
    }

    @NonNull

    public WayViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_make_money_ways, parent, false);
        return new WayViewHolder(view);
    }

    public void bindWay(@NonNull WayViewHolder holder, int position) {

        // RecyclerView only binds positions below getItemCount, so the list is non-null when this
        // runs.
        final MakeMoneyWay way = wayList.get(position);

        if (way != null) {
            // The empty-string concatenation passes the text "null" instead of a null reference
            // when background_img is null; the drawable is the placeholder shown meanwhile.
            ImageLoaderUtil.loadImage(holder.image, way.background_img + "", R.drawable.feed_default_bg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an entry without jump_type does nothing and is not reported.
                    if (way.jump_type == null) {
                        return;
                    }

                    switch (way.jump_type) {
                        case "h5":
                            if (!TextUtils.isEmpty(way.jump_target)) {
                                Intent intent = new Intent();
                                intent.setClass(context, X5WebViewActivity.class);
                                intent.putExtra("url", way.jump_target);
                                context.startActivity(intent);
                            } else {
                                ToastHelper.showToast(context, context.getResources().getString(R.string.error_common_hint));
                            }
                            break;

                        case "video":
                            // The video screen's start method takes an Activity, so a non-Activity
                            // context falls through to the error toast, the same as an empty
                            // target.
                            if (!TextUtils.isEmpty(way.jump_target) && context instanceof Activity) {
                                WatchVideoActivity.start((Activity) context, way.jump_target, true);
                            } else {
                                ToastHelper.showToast(context, context.getResources().getString(R.string.error_common_hint));
                            }
                            break;
                    }
                    // Reached for both known jump types, even when the error toast was shown, and
                    // for any other jump_type value, which opens nothing.
                    ProductNameReporter.reportProductNameWithEntrance(way.click_event_name, way.entrance);
                }
            });


        }
    }

    @Override
    public int getItemCount() {

        return wayList == null ? 0 : wayList.size();
    }

    static class WayViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView image;


        public WayViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.iv_img);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because WayViewHolder is the only holder this adapter creates.
        bindWay((WayViewHolder) holder, position);
    }
}
