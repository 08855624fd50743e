/*
 * Mutable, Serializable bag of string values plus one boolean, filled by callers and read back
 * unchanged. Five fields are public, and of those only source also has a getter and setter. The
 * private fields are reached through accessors that store and return the reference as given. No
 * field has a check or a default beyond null and false.
 */
package com.melneza.baseutils.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change no longer deserialize.
 */
public class GetPddInfoParams implements Serializable {

    /**
     * share_session_id, cate_ids, cate_name and from have no accessors, so code using this class
     * must read and write these fields directly.
     */
    public String source, share_session_id, cate_ids, cate_name, from;
    private String entrance;
    /**
     * StaticParams declares goods_id instead of pdd_goods_id, so any copying between the two
     * classes must map those names explicitly.
     */
    private String pdd_goods_id;
    private String goods_name;
    private String group_name;
    private String channel_id;
    private String channel_name;
    private String room_id;
    private String room_name;
    /**
     * The same four product name fields appear with matching names in ProductNameConf and
     * StaticParams.
     */
    private String product_name, product_name_level1, product_name_level2, product_name_level3;
    private String sn, recall_mark, rec_session_id;
    private String goods_sn;
    private String position;

    /**
     * This field is a primitive, so it reads false until setShare(true) is called, while the
     * String fields read null.
     */
    private boolean share;

    private String group_id;
    private String rec_trace_id;
    private String rr_sid;
    private String rr_mark;

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }

    public String getRr_sid() {
        return rr_sid;
    }

    public void setRr_sid(String rr_sid) {
        this.rr_sid = rr_sid;
    }

    public String getRr_mark() {
        return rr_mark;
    }

    public void setRr_mark(String rr_mark) {
        this.rr_mark = rr_mark;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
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

    public String getPdd_goods_id() {
        return pdd_goods_id;
    }

    public void setPdd_goods_id(String pdd_goods_id) {
        this.pdd_goods_id = pdd_goods_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * The is prefix follows the JavaBeans convention for a boolean property, so the property name
     * is share.
     */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getRec_session_id() {
        return rec_session_id;
    }

    public void setRec_session_id(String rec_session_id) {
        this.rec_session_id = rec_session_id;
    }

    public String getRecall_mark() {
        return recall_mark;
    }

    public void setRecall_mark(String recall_mark) {
        this.recall_mark = recall_mark;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    /**
     * source is public, so this getter and direct field reads see the same value.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
