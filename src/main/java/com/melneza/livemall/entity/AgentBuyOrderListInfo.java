/*
 * Carries a list of agent-buy orders together with a last_id string; both fields are private with
 * plain getters and setters, and both stay null until set.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class AgentBuyOrderListInfo {

    private String last_id;
    private List<AgentBuyOrder> agency_order_info_list;

    public List<AgentBuyOrder> getAgency_order_info_list() {
        return agency_order_info_list;
    }

    public void setAgency_order_info_list(List<AgentBuyOrder> agency_order_info_list) {
        this.agency_order_info_list = agency_order_info_list;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

}
