package com.melneza.livemall.entity;

import java.util.List;

/**
 * A page of the user's orders.
 */
public class OrderListInfo {

    private String last_id;
    private List<OrderBean> order_list;

    public String getLast_id() {
        return last_id;
    }

    public List<OrderBean> getOrder_list() {
        return order_list;
    }

    public static class OrderBean extends HomeLitemallOrderItem {
    }
}
