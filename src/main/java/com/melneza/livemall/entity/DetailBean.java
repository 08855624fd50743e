package com.melneza.livemall.entity;

/**
 * One receipt or payment line. amount carries its sign, e.g. "+1.00".
 */
public class DetailBean {

    private String title;
    private String time;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
