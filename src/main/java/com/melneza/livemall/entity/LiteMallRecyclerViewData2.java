/*
 * Carries the data for one list row: a view_type int plus optional payloads for banners,
 * classifications, a live entry, one goods item and a broadcast card. Nothing here ties view_type
 * to a payload; each payload stays null until set. trace_id, position, explosureTime and
 * isExplosured are public fields that nothing in this class reads apart from trace_id in toString.
 */
package com.melneza.livemall.entity;

import com.melneza.livemall.share.base.BaseFavoriteItem;

import java.util.ArrayList;

public class LiteMallRecyclerViewData2 extends BaseFavoriteItem {
    protected int view_type;
    protected ArrayList<LiteMallRecyclerViewDataBanner> bannerList;
    protected ArrayList<AreaClassify> classifyList;
    protected LitemallLive litemallLive;
    /**
     * Holds the row's goods item; toString reads its id and name.
     */
    protected LiteMallGoods LiteMallRecyclerViewDataHotGoods;
    protected BroadCastCard castCard;
    public String trace_id;
    /**
     * Defaults to 0 until assigned.
     */
    public int position = 0;
    public long explosureTime;
    public boolean isExplosured;

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public ArrayList<LiteMallRecyclerViewDataBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<LiteMallRecyclerViewDataBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public LiteMallGoods getLiteMallRecyclerViewDataHotGoods() {
        return LiteMallRecyclerViewDataHotGoods;
    }

    public void setLiteMallRecyclerViewDataHotGoods(LiteMallGoods goodsInfo) {
        this.LiteMallRecyclerViewDataHotGoods = goodsInfo;
    }

    public LitemallLive getLitemallLive() {
        return litemallLive;
    }

    public void setLitemallLive(LitemallLive litemallLive) {
        this.litemallLive = litemallLive;
    }

    public ArrayList<AreaClassify> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(ArrayList<AreaClassify> classifyList) {
        this.classifyList = classifyList;
    }

    public BroadCastCard getCastCard() {
        return castCard;
    }

    public void setCastCard(BroadCastCard castCard) {
        this.castCard = castCard;
    }

    /**
     * If a goods item is present, prints its id, its name and this row's trace_id, for example
     * "_id=…   name=…   trace_id=…". Otherwise falls back to the superclass string.
     */
    @Override
    public String toString() {
        if (LiteMallRecyclerViewDataHotGoods != null)
            return "_id=" + LiteMallRecyclerViewDataHotGoods.getId() + "   name=" + LiteMallRecyclerViewDataHotGoods.getName()
                    + "   trace_id=" + trace_id;
        return super.toString();
    }
}
