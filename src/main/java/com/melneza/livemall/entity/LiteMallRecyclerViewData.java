/*
 * Plain data holder for one item of a list view: an int view type plus three optional payloads (a
 * banner list, a hot-goods object and a classify list). Each field is read and written only
 * through its getter and setter, with no checks or copying.
 */
package com.melneza.livemall.entity;

import java.util.ArrayList;

public class LiteMallRecyclerViewData {
    /**
     * Set and read as given; nothing here ties a type value to which payload is filled, so the
     * caller must keep them consistent.
     */
    protected int view_type;
    protected ArrayList<LiteMallRecyclerViewDataBanner> bannerList;
    /**
     * The field has the same name as its type. In expressions the bare name resolves to the field,
     * or to the parameter in the setter.
     */
    protected LiteMallRecyclerViewDataHotGoods LiteMallRecyclerViewDataHotGoods;
    protected ArrayList<LiteMallRecyclerViewDataClassify> classifyList;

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

    public LiteMallRecyclerViewDataHotGoods getLiteMallRecyclerViewDataHotGoods() {
        return LiteMallRecyclerViewDataHotGoods;
    }

    public void setLiteMallRecyclerViewDataHotGoods(LiteMallRecyclerViewDataHotGoods LiteMallRecyclerViewDataHotGoods) {
        this.LiteMallRecyclerViewDataHotGoods = LiteMallRecyclerViewDataHotGoods;
    }

    public ArrayList<LiteMallRecyclerViewDataClassify> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(ArrayList<LiteMallRecyclerViewDataClassify> classifyList) {
        this.classifyList = classifyList;
    }
}
