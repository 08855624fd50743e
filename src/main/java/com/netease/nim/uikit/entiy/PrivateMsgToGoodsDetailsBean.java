/*
 * Holds six String fields for one goods item (goods_id, goods_name, rec_trace_id, src, source and
 * position) through plain getters and setters, with no checks, so any field may be null.
 */
package com.netease.nim.uikit.entiy;

public class PrivateMsgToGoodsDetailsBean {
    private String goods_id;
    private String rec_trace_id;
    /**
     * src and source are separate fields; setting one leaves the other unchanged.
     */
    private String src;
    private String goods_name;
    private String source;
    /**
     * Kept as a String, so a caller that needs a numeric index has to parse it and handle text
     * that is not a number.
     */
    private String position;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
