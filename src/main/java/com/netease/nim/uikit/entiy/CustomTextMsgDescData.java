package com.netease.nim.uikit.entiy;

// 富文本消息里的一段可点击文字 [start_index, end_index): activity 为 home_page 或 goods_detail
public class CustomTextMsgDescData {
    private int start_index;
    private int end_index;
    private String activity;
    private String accid;
    private String goods_id;
    private String goods_name;
    private String rec_trace_id;
    private String source;
    private String src;

    public int getStart_index() {
        return start_index;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    public int getEnd_index() {
        return end_index;
    }

    public void setEnd_index(int end_index) {
        this.end_index = end_index;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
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

    public String getRec_trace_id() {
        return rec_trace_id;
    }

    public void setRec_trace_id(String rec_trace_id) {
        this.rec_trace_id = rec_trace_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
