/*
 * Tracks how long goods and live-room rows stay on screen in a RecyclerView and sends one exposure
 * event per item once a row has been shown for at least 600 ms. Attaching a row stamps time fields
 * on the item at that adapter position. Detaching a row, or a reportVisibleExposure pass over the
 * rows on screen, calls reportExposure, which picks an event by entity type and sets isExplosured
 * so the item counts once. Room fields from setRoomInfo, entrance and productName are copied into
 * the events. setAdapter, setItems and setRecyclerView have to be called before startListening,
 * since the callbacks read adapter and items without null checks.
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
import com.melneza.livemall.entity.LiteMallGoods;
import com.melneza.livemall.entity.LiteMallRecyclerViewData2;
import com.melneza.livemall.entity.LitemallLive;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveExposureTracker<T extends RecyclerView.Adapter, V extends TimeHolder> implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;

    /**
     * Added to goods events only when non-empty.
     */
    private String entrance;

    private T adapter;

    /**
     * Read by adapter position with no offset, so it must line up one-to-one with the adapter's
     * rows.
     */
    private ArrayList items ;

    private boolean listening = false;

    private String roomId ;
    private String roomName ;
    private String roomGoodsType;
    /**
     * roomId, roomName and roomGoodsType come from setRoomInfo and go only into goods events.
     * productName is used by live-room events and falls back to a fixed default when empty.
     */
    private String productName;


    public LiveExposureTracker() {

    }

    public void setAdapter(@NonNull T adapter) {
        this.adapter = adapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 开启曝光统计
     */
    public void startListening() {
        // When no RecyclerView was set, this does nothing and listening stays false.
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

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Replacing the list does not reset isExplosured on the item objects; only new objects can be
     * reported again.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {

            // RecyclerView.NO_POSITION (-1), or a position past the adapter's count, returns
            // before items is read.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }

            Object item = items.get(position);
            // TimeHolder items get their time field stamped as well. The entity checks below are
            // separate, so one object can get both stamps.
            if (item != null && item instanceof TimeHolder) {
                ((TimeHolder) item).time = System.currentTimeMillis();
            }
            // Only these three types get explosureTime, matching the three types reportExposure
            // handles.
            if (item instanceof LiteMallGoods) {
                ((LiteMallGoods) item).explosureTime = System.currentTimeMillis();
            } else if (item instanceof LitemallLive) {
                ((LitemallLive) item).explosureTime = System.currentTimeMillis();
            } else if (item instanceof LiteMallRecyclerViewData2) {
                ((LiteMallRecyclerViewData2) item).explosureTime = System.currentTimeMillis();
            }


        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {
            // Measured at detach: the row's time on screen runs from its last attach to this
            // moment.
            reportExposure(holder.getAdapterPosition());
        }
    }

    /**
     * Looks up the item at the adapter position and, for one of three entity types, sends its
     * event. It does so only when listening is true, the item is not yet marked, and at least 600
     * ms have passed since its explosureTime stamp.
     */
    public void reportExposure(int position) {
        int itemCount = adapter.getItemCount();
        if (position < 0 || position >= itemCount) {
            return;
        }
        Object item = items.get(position);
        if (item != null) {

            // 商品栏统计
            if(item instanceof LiteMallGoods) {
                LiteMallGoods model = (LiteMallGoods) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    // Example: attached at 5,000 ms and detached at 5,650 ms gives 650 ms, so the
                    // goods event is sent and the item is marked. Detached at 5,400 ms, it would
                    // stay unmarked for a later pass.
                    model.isExplosured = true;


                    if (model != null) {

                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
                        params.put("goods_id", model.getId());
                        params.put("goods_name", model.getName());
                        params.put("rec_trace_id", model.getTrace_id());
                        params.put("room_id",roomId);
                        params.put("room_name",roomName);
                        params.put("room_goods_type",roomGoodsType);
                        params.put("rr_mark",model.getRr_mark());
                        params.put("rr_sid",model.getRr_sid());
                        // Goods events take the product name fields from the model's config, not
                        // from productName; without a config no product_name key is sent.
                        if(model.getProductNameConf() != null){
                            params.put("product_name",model.getProductNameConf().getProduct_name());
                            params.put("product_name_level1",model.getProductNameConf().getProduct_name_level1());
                            params.put("product_name_level2",model.getProductNameConf().getProduct_name_level2());
                            params.put("product_name_level3",model.getProductNameConf().getProduct_name_level3());
                        }
                        if (StringUtils.isNotEmpty(getEntrance())) {
                            params.put("entrance", getEntrance());
                        }

                        EventTracker.logEvent("u_live_goods_exposure", params);
                        LogUtils.logDebugWithTag("exposureUtils_for_live","曝光直播间的商品栏统计-> @newsTitle = "+ model.toString());

                    }
                }
            }
            else if(item instanceof LitemallLive) {
                LitemallLive model = (LitemallLive) item;
                long exposureDuration = System.currentTimeMillis() - model.explosureTime;
                if (listening && !model.isExplosured && exposureDuration >= 600) {
                    model.isExplosured = true;
                    HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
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
            }else if(item instanceof LiteMallRecyclerViewData2) {
                LiteMallRecyclerViewData2 itemData = (LiteMallRecyclerViewData2) item;
                long exposureDuration = System.currentTimeMillis() - itemData.explosureTime;
                if (listening && !itemData.isExplosured && exposureDuration >= 600) {
                    // The wrapper is marked before its LitemallLive is read, so a wrapper without
                    // a live object is marked and never sends anything.
                    itemData.isExplosured = true;
                    LitemallLive model = itemData.getLitemallLive();
                    if(model != null) {
                        // Parameters mirror the plain LitemallLive branch, so both kinds of row
                        // produce the same event shape.
                        HashMap<String, String> params = TrackParams.buildParams(null, null, null, null, model.position + "");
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
                        LogUtils.logDebugWithTag("exposureUtils_for_live", "曝光直播专区的直播不见统计---set--> @newsTitle = " + model.toString());
                    }
                }
            }
        }
    }

    /**
     * 统计列表当前屏幕显示的item的曝光
     */
    public void reportVisibleExposure() {
        if(recyclerView != null){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof  LinearLayoutManager){
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取尾部位置item的索引
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //获取头部位置item的索引
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                LogUtils.logDebugWithTag("exposureUtils_for_live","统计新闻列表当前屏的曝光  @firstItemPosition = "+firstItemPosition+", @lastItemPosition = "+lastItemPosition);
                // An empty list gives -1 for both ends, so reportExposure(-1) is called once and
                // returns on the range check.
                while (firstItemPosition <= lastItemPosition){
                    reportExposure(firstItemPosition);
                    firstItemPosition++;
                }
            }
        }
    }

    /**
     * Call before goods rows are reported; values set later only affect items not yet marked.
     */
    public void setRoomInfo(String roomId,String roomName,String roomGoodsType) {
        this.roomId = roomId ;
        this.roomName = roomName ;
        this.roomGoodsType = roomGoodsType ;
    }
}
