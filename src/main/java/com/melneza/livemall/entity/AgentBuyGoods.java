package com.melneza.livemall.entity;

import java.util.List;

/**
 * One goods entry of the agent-buy list. checkedGoodsGalleryUrls and open are
 * local state of the list row (picked images, expanded grid), not sent by the server.
 */
public class AgentBuyGoods {

    private int product_id;
    private String name;
    private String description;
    private String sell_price;
    private String spec;
    private String commission_price;
    private List<String> image_url_list;
    private List<String> checkedGoodsGalleryUrls;
    private boolean open;

    public int getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getSpec() {
        return spec;
    }

    public String getCommission_price() {
        return commission_price;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public List<String> getCheckedGoodsGalleryUrls() {
        return checkedGoodsGalleryUrls;
    }

    public void setCheckedGoodsGalleryUrls(List<String> checkedGoodsGalleryUrls) {
        this.checkedGoodsGalleryUrls = checkedGoodsGalleryUrls;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
