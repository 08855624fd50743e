/*
 * Carries one response for the agent-buy goods list: product_list, last_id, the current date, the
 * list of valid date strings and wechat_auth_url. All fields are private, with plain getters and
 * setters.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class AgentBuyGoodsListInfo {

    private String wechat_auth_url;
    private String last_id;
    private String date;
    private List<AgentBuyGoods> product_list;
    private List<String> date_valid_list;

    /**
     * Returns null, not an empty list, when no product list was set.
     */
    public List<AgentBuyGoods> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<AgentBuyGoods> product_list) {
        this.product_list = product_list;
    }

    public String getWechat_auth_url() {
        return wechat_auth_url;
    }

    public void setWechat_auth_url(String wechat_auth_url) {
        this.wechat_auth_url = wechat_auth_url;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    /**
     * Also null until set; each entry is a plain string.
     */
    public List<String> getDate_valid_list() {
        return date_valid_list;
    }

    public void setDate_valid_list(List<String> date_valid_list) {
        this.date_valid_list = date_valid_list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
