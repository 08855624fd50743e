/*
 * Holder pairing an int order status with a trace id string; they are 0 and null until set, and no
 * status values are mapped here.
 */
package com.melneza.livemall.entity;

public class CheckOrderStatus {
    private int order_status;
    private String trace_id;

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }
}
