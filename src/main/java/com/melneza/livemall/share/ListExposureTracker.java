/*
 * Records when rows of a RecyclerView list come on screen and, once a row has been shown for at
 * least 600 ms, sends one exposure event per data item through EventTracker. The tracker registers
 * itself as a child attach listener on the RecyclerView. Attaching a row stamps the item's
 * explosureTime, and detaching calls reportExposure. reportExposure turns the adapter position
 * into an index in items, picks the event and parameters by the item's entity type, and sets
 * isExplosured so the item is counted once. reportVisibleExposure runs the same check over the
 * rows on screen; setRecyclerView must come before startListening, and nothing is sent while
 * listening is false.
 */
package com.melneza.livemall.share;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.entity.FollowAnchorBean;
import com.melneza.livemall.entity.HomeLitemallOrderItemForHomemall;
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.LitemallLive;
import com.melneza.livemall.entity.LiveRoom;
import com.melneza.livemall.entity.OrderCommentDataForHomemall;
import com.melneza.livemall.entity.SpSignEntranceEntry;
import com.melneza.livemall.entity.UserFavorite;
import com.melneza.livemall.share.base.BaseFavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * T is the adapter whose getItemCount bounds every position the callbacks accept before items is
 * read.
 */
public class ListExposureTracker<T extends RecyclerView.Adapter, V extends BaseFavoriteItem> implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;

    private T adapter;

    /**
     * Backing data read by index. With a header, adapter position p maps to items index p - 1, so
     * the list must hold the rows in adapter order after the header.
     */
    private ArrayList items ;

    /**
     * Gates every report: it is true only between a startListening and a stopListening that found
     * a non-null recyclerView, so calling reportExposure before startListening sends nothing.
     */
    private boolean listening = false;

    /**
     * When non-null, adapter position 0 is treated as a header row with no entry in items, and
     * every other position shifts down by one.
     */
    private SpSignEntranceEntry headerEntry ;

    private String roomId ;
    private String roomName ;
    private String roomGoodsType;
    /**
     * When empty, several branches fall back to a fixed default product name instead.
     */
    private String productName;


    public ListExposureTracker(){}

    /**
     * For lists without a header row. setRecyclerView and startListening still have to be called
     * before any callback arrives.
     */
    public ListExposureTracker(@NonNull T adapter,ArrayList items) {
        this.adapter = adapter;
        this.items = items ;
    }

    /**
     * Same as above, but position 0 is skipped as a header while headerEntry is non-null.
     */
    public ListExposureTracker(@NonNull T adapter,ArrayList items,SpSignEntranceEntry headerEntry) {
        this.adapter = adapter;
        this.items = items ;
        this.headerEntry = headerEntry ;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 开启曝光统计
     */
    public void startListening() {
        // Without a RecyclerView the call does nothing and listening stays false, so
        // setRecyclerView has to come first.
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            listening = true;
        }
    }

    /**
     * 停止曝光统计
     */
    public void stopListening() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            listening = false;
        }
    }

    /**
     * Setting null later removes the one-position shift. Setting it after rows are shown changes
     * how later positions map into items.
     */
    public void setHeaderEntry(SpSignEntranceEntry headerEntry) {
        this.headerEntry = headerEntry;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Stamps the current time on the item so the detach callback can measure how long the row
        // was on screen.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
            // pending changes; the range check drops those rows without stamping.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            Object item ;
            if(headerEntry != null){
                // position 0 is the header
                if(position == 0){
                    return ;
                }
                // Example: with a header, adapter position 3 reads items.get(2).
                item = items.get(position - 1);
            }else{
                item = items.get(position);
            }
            // Only BaseFavoriteItem instances are stamped; other objects in items are left
            // untouched.
            if (item != null && item instanceof BaseFavoriteItem) {
                ((BaseFavoriteItem) item).explosureTime = System.currentTimeMillis();
            }


        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // The duration check happens at detach, so an item is reported when its row scrolls off or
        // is recycled, not when it appears.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {
            reportExposure(holder.getAdapterPosition());
        }
    }

    /**
     * Maps the adapter position to an item exactly as the attach callback does. For a known entity
     * type it then checks listening, isExplosured and the time since explosureTime. Null items,
     * the header row and items of any other type are ignored.
     */
    public void reportExposure(int position) {
        int itemCount = adapter.getItemCount();
        if (position < 0 || position >= itemCount) {
            return;
        }
        Object item ;
        if(headerEntry != null){

            if(position == 0){
                return ;
            }
            item = items.get(position - 1);
        }else{
            item = items.get(position);
        }
        if (item != null) {

            // 商品栏统计
            if(item instanceof LiteMallGoods) {
                LiteMallGoods model = (LiteMallGoods) item;
                // Example: stamped at 10,000 ms and checked at 10,450 ms gives 450, below the 600
                // ms floor, so isExplosured stays false and a later pass may still report it.
                // Checked at 10,700 ms, it gives 700 and the item is marked.
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    // The flag is set before the parameters are built, so each item object is
                    // processed at most once even if its row is shown again. A fresh object from a
                    // reload starts unmarked.
                    model.isExplosured = true;


                    if (model != null) {

                        // Only the position argument is passed to TrackParams.buildParams. It
                        // comes from the model's own position field, not from the adapter
                        // position.
                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                        params.put("goods_id", model.getId());
                        params.put("goods_name", model.getName());
                        params.put("room_id",roomId);
                        params.put("room_name",roomName);
                        params.put("room_goods_type",roomGoodsType);
                        params.put("product_version", "1.0");

                        // An empty or null productName falls back to a fixed default product name.
                        if (StringUtils.isEmpty(productName)) {
                            params.put("product_name", "guangyiguang");
                        } else {
                            params.put("product_name", productName);
                        }
                        LogUtils.logDebugWithTag("exposureUtils_for_live","曝光直播间的商品栏统计-> @newsTitle = "+ model.toString());

                    }
                }
            }else if(item instanceof UserFavorite) {
                UserFavorite model = (UserFavorite) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    if (model != null) {
                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                        params.put("goods_id", model.getId());
                        params.put("goods_name", model.getName());
                        params.put("product_version", "1.0");
                        if (StringUtils.isEmpty(productName)) {
                            params.put("product_name", "guangyiguang");
                        } else {
                            params.put("product_name", productName);
                        }
                        // UserFavorite, HomeLitemallOrderItemForHomemall and
                        // OrderCommentDataForHomemall rows share this event name. They differ only
                        // in where goods_id and goods_name come from.
                        EventTracker.logEvent("u_coinmall_list_exposure", params);
                        LogUtils.logDebugWithTag("exposureUtils_for_live","我的 评论 曝光统计-> @newsTitle = "+ model.toString());
                    }
                }
            }else if(item instanceof HomeLitemallOrderItemForHomemall){
                HomeLitemallOrderItemForHomemall model = (HomeLitemallOrderItemForHomemall) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    if (model != null) {
                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                        params.put("goods_id", String.valueOf(model.get_id()));
                        params.put("goods_name", model.getGoods_name());
                        params.put("product_version", "1.0");
                        if (StringUtils.isEmpty(productName)) {
                            params.put("product_name", "guangyiguang");
                        } else {
                            params.put("product_name", productName);
                        }
                        EventTracker.logEvent("u_coinmall_list_exposure", params);
                        LogUtils.logDebugWithTag("exposureUtils_for_live","我的 评论 曝光统计-> @newsTitle = "+ model.toString());
                    }
                }
            }else if(item instanceof OrderCommentDataForHomemall){
                OrderCommentDataForHomemall model = (OrderCommentDataForHomemall) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    if (model != null) {
                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                        params.put("goods_id", String.valueOf(model.get_id()));
                        params.put("goods_name", model.getGoods_name());
                        params.put("product_version", "1.0");
                        if (StringUtils.isEmpty(productName)) {
                            params.put("product_name", "guangyiguang");
                        } else {
                            params.put("product_name", productName);
                        }
                        EventTracker.logEvent("u_coinmall_list_exposure", params);
                        LogUtils.logDebugWithTag("exposureUtils_for_live","我的 评论 曝光统计-> @newsTitle = "+ model.toString());
                    }
                }
            }
            else if(item instanceof LitemallLive) {
                LitemallLive model = (LitemallLive) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                    // Live rows report room fields taken from the model itself rather than from
                    // the tracker's room fields.
                    params.put("room_id", String.valueOf(model.get_id()));
                    params.put("room_name", model.getName());
                    params.put("room_goods_type", model.getType());
                    params.put("rec_trace_id", model.getRec_trace_id());
                    if (StringUtils.isEmpty(productName)) {
                        params.put("product_name", "guangyiguang");
                    } else {
                        params.put("product_name", productName);
                    }
                    EventTracker.logEvent("u_live_list_exposure", params);
                    LogUtils.logDebugWithTag("exposureUtils_for_live","曝光直播专区的直播不见统计-> @newsTitle = "+ model.toString());
                }
            }else if(item instanceof LiveRoom) {

                LiveRoom model = (LiveRoom) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    // isExplosured is set even when the status test below skips the event, so a
                    // room whose status is not 1 is never reported from this item object.
                    model.isExplosured = true;
                    HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                    params.put("room_id", model.getBroad_cast_room_id() + "");
                    params.put("room_name", model.getName());
                    params.put("room_goods_type", model.getType());
                    params.put("rr_mark", model.getRr_mark());
                    params.put("rr_sid", model.getRr_sid());
                    params.put("rec_trace_id", model.getTrace_id());
                    // The product name keys are added only when the model carries a product name
                    // config; otherwise the event has no product_name at all.
                    if(model.getProduct_name_conf() != null) {
                        params.put("product_name", model.getProduct_name_conf().getProduct_name());
                        params.put("product_name_level1", model.getProduct_name_conf().getProduct_name_level1());
                        params.put("product_name_level2", model.getProduct_name_conf().getProduct_name_level2());
                        params.put("product_name_level3", model.getProduct_name_conf().getProduct_name_level3());
                    }
                    if(model.getStatus() == 1) {
                        EventTracker.logEvent("u_room_exposure", params);
                    }
                    LogUtils.logDebugWithTag("exposureUtils_for_live","曝光发现群直播间统计-> @newsTitle = "+ model.toString());
                }
            }else if(item instanceof FollowAnchorBean) {

                // Same parameters as the LiveRoom branch, minus rr_mark and rr_sid, and the same
                // status 1 rule for sending.
                FollowAnchorBean model = (FollowAnchorBean) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                    params.put("room_id", model.getBroad_cast_room_id() + "");
                    params.put("room_name", model.getName());
                    params.put("room_goods_type", model.getType());
                    params.put("rec_trace_id", model.getTrace_id());
                    if(model.getProduct_name_conf() != null) {
                        params.put("product_name", model.getProduct_name_conf().getProduct_name());
                        params.put("product_name_level1", model.getProduct_name_conf().getProduct_name_level1());
                        params.put("product_name_level2", model.getProduct_name_conf().getProduct_name_level2());
                        params.put("product_name_level3", model.getProduct_name_conf().getProduct_name_level3());
                    }
                    if(model.getStatus() == 1) {
                        EventTracker.logEvent("u_room_exposure", params);
                    }
                    LogUtils.logDebugWithTag("exposureUtils_for_live","曝光发现群直播间统计-> @newsTitle = "+ model.toString());
                }
            }
        }
    }

    /**
     * 统计列表当前屏幕显示的item的曝光
     */
    public void reportVisibleExposure() {
        // Reports rows that are on screen without waiting for them to detach. Only
        // LinearLayoutManager and its subclasses are handled; with any other layout manager
        // nothing happens.
        if(recyclerView != null){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof  LinearLayoutManager){
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取尾部位置item的索引
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //获取头部位置item的索引
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                LogUtils.logDebugWithTag("exposureUtils_for_live","统计新闻列表当前屏的曝光  @firstItemPosition = "+firstItemPosition+", @lastItemPosition = "+lastItemPosition);
                // On an empty list both positions are RecyclerView.NO_POSITION (-1), so the loop
                // runs once with -1 and reportExposure's range check returns at once. Each row
                // still needs 600 ms since its attach stamp to be sent.
                while (firstItemPosition <= lastItemPosition){
                    reportExposure(firstItemPosition);
                    firstItemPosition++;
                }
            }
        }
    }

}
