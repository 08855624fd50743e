/*
 * Mutable holder of string fields only, each null until its setter is called, with one getter and
 * setter per field and no validation. Most names match fields of GetPddInfoParams. Unlike that
 * class, this one is not Serializable and has no share, room, position or rr_ fields. It stores
 * goods_id where GetPddInfoParams has pdd_goods_id.
 */
package com.melneza.baseutils.entity;

public class StaticParams {
    private String entrance;

    /**
     * Named goods_id, so code that fills this from a GetPddInfoParams must pass getPdd_goods_id()
     * into setGoods_id().
     */
    private String goods_id;

    private String goods_name;
    private String group_id;
    private String group_name;
    /**
     * These four names are also in ProductNameConf, so its values can be copied here one for one.
     */
    private String product_name, product_name_level1, product_name_level2, product_name_level3;
    private String channel_id;

    private String sn, recall_mark, rec_session_id;

    /**
     * rec_trace_id pairs with the field of the same name in GetPddInfoParams. The rr_sid and
     * rr_mark fields there have no counterpart here, so they are dropped when copying across.
     */
    private String rec_trace_id;

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name_level1() {
        return product_name_level1;
    }

    public void setProduct_name_level1(String product_name_level1) {
        this.product_name_level1 = product_name_level1;
    }

    public String getProduct_name_level2() {
        return product_name_level2;
    }

    public void setProduct_name_level2(String product_name_level2) {
        this.product_name_level2 = product_name_level2;
    }

    public String getProduct_name_level3() {
        return product_name_level3;
    }

    public void setProduct_name_level3(String product_name_level3) {
        this.product_name_level3 = product_name_level3;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRecall_mark() {
        return recall_mark;
    }

    public void setRecall_mark(String recall_mark) {
        this.recall_mark = recall_mark;
    }

    public String getRec_session_id() {
        return rec_session_id;
    }

    public void setRec_session_id(String rec_session_id) {
        this.rec_session_id = rec_session_id;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }
}
