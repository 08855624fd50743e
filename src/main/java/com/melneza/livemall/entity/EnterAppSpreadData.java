package com.melneza.livemall.entity;

/**
 * Goods popup shown when the app is entered.
 */
public class EnterAppSpreadData {

    private String title;
    private String content;
    private String source;
    public LiteMallGoods goods_info;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }
}
