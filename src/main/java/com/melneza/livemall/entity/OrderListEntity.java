/*
 * One page of an order list: the orders, the paging fields has_next and last_id, a total_count and
 * a trace_id, each with plain accessors and no checks.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class OrderListEntity {
    private boolean has_next;
    private String last_id;
    /**
     * total_count is stored independently and is not checked against order_list's size.
     */
    private int total_count;
    private String trace_id;
    private List<LitemallHomeOrder> order_list;

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    /**
     * Returns the stored list itself; it is null until set, so check before iterating.
     */
    public List<LitemallHomeOrder> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<LitemallHomeOrder> order_list) {
        this.order_list = order_list;
    }
}
