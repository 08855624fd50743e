package com.melneza.livemall.entity;

/**
 * Result of an order query: status 0 or 1 with its text.
 */
public class QueryOrderBean {

    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
