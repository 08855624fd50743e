package com.melneza.livemall.entity;

/**
 * One agent-buy order. order_status 1 can be modified, 0 can only be viewed.
 */
public class AgentBuyOrder {

    private String agency_order_id;
    private String product_name;
    private String product_image;
    private String sell_price;
    private String spec;
    private int count;
    private String order_amount;
    private String promotion_amount;
    private int order_status;
    private String order_status_desc;

    public String getAgency_order_id() {
        return agency_order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getSpec() {
        return spec;
    }

    public int getCount() {
        return count;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getPromotion_amount() {
        return promotion_amount;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }
}
