/*
 * Holds one live room's data, extends BaseFavoriteItem, and has no parsing or logic of its own.
 * Only private fields with plain getters and setters. It carries three separate broadcast URLs,
 * two cover images, a nested owner User and a ProductNameConf. Whatever fills it sets each field
 * independently.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.share.base.BaseFavoriteItem;

public class LiveRoom extends BaseFavoriteItem {

    /**
     * Like every int field here, this reads 0 when never set, while object fields read null.
     */
    private int audit_status;
    private String award_desc;
    private int award_flash_amount;
    private int broad_cast_room_id;
    /**
     * broad_cast_url, broad_cast_url_hls and broad_cast_url_http are independent fields. Setting
     * one never updates the others.
     */
    private String broad_cast_url;
    private String cid;
    /**
     * corner_icon_id and corner_icon_url are stored separately, and neither is derived from the
     * other.
     */
    private String corner_icon_id;
    /**
     * cover_image and cover_image_1_1 are independent, and either may be null while the other is
     * set.
     */
    private String cover_image;
    private int enforced_level;
    private int flash_amount;
    /**
     * goods_type and type are distinct fields here. LitemallLive instead stores its "goods_type"
     * value in its type field.
     */
    private String goods_type;
    private int im_room_id;
    private int level;
    private String live_owner;
    private int live_type;
    private String name;
    /**
     * A String, not a number, matching LitemallLive's online_count.
     */
    private String online_count;
    /**
     * Owner kept as a whole User object, whereas LitemallLive flattens the owner's avatar and
     * nickname into its own fields.
     */
    private User owner_info;
    private String shop_social_owner_accid;
    private int status;
    private String status_desc;
    private String type;
    private ProductNameConf product_name_conf;
    private String broad_cast_url_hls;
    private String broad_cast_url_http;
    private String trace_id;
    private String cover_image_1_1;
    private String rr_mark;
    private String rr_sid;
    private String corner_icon_url;

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }

    public int getAward_flash_amount() {
        return award_flash_amount;
    }

    public void setAward_flash_amount(int award_flash_amount) {
        this.award_flash_amount = award_flash_amount;
    }

    public int getBroad_cast_room_id() {
        return broad_cast_room_id;
    }

    public void setBroad_cast_room_id(int broad_cast_room_id) {
        this.broad_cast_room_id = broad_cast_room_id;
    }

    public String getBroad_cast_url() {
        return broad_cast_url;
    }

    public void setBroad_cast_url(String broad_cast_url) {
        this.broad_cast_url = broad_cast_url;
    }

    public String getBroad_cast_url_hls() {
        return broad_cast_url_hls;
    }

    public void setBroad_cast_url_hls(String broad_cast_url_hls) {
        this.broad_cast_url_hls = broad_cast_url_hls;
    }

    public String getBroad_cast_url_http() {
        return broad_cast_url_http;
    }

    public void setBroad_cast_url_http(String broad_cast_url_http) {
        this.broad_cast_url_http = broad_cast_url_http;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCorner_icon_id() {
        return corner_icon_id;
    }

    public void setCorner_icon_id(String corner_icon_id) {
        this.corner_icon_id = corner_icon_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public int getEnforced_level() {
        return enforced_level;
    }

    public void setEnforced_level(int enforced_level) {
        this.enforced_level = enforced_level;
    }

    public int getFlash_amount() {
        return flash_amount;
    }

    public void setFlash_amount(int flash_amount) {
        this.flash_amount = flash_amount;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public int getIm_room_id() {
        return im_room_id;
    }

    public void setIm_room_id(int im_room_id) {
        this.im_room_id = im_room_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLive_owner() {
        return live_owner;
    }

    public void setLive_owner(String live_owner) {
        this.live_owner = live_owner;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnline_count() {
        return online_count;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    /**
     * Returns the stored User itself, so changes made through the returned object are visible
     * through this room.
     */
    public User getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(User owner_info) {
        this.owner_info = owner_info;
    }

    public String getShop_social_owner_accid() {
        return shop_social_owner_accid;
    }

    public void setShop_social_owner_accid(String shop_social_owner_accid) {
        this.shop_social_owner_accid = shop_social_owner_accid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored ProductNameConf reference, or null when none was set.
     */
    public ProductNameConf getProduct_name_conf() {
        return product_name_conf;
    }

    public void setProduct_name_conf(ProductNameConf product_name_conf) {
        this.product_name_conf = product_name_conf;
    }


    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getCover_image_1_1() {
        return cover_image_1_1;
    }

    public void setCover_image_1_1(String cover_image_1_1) {
        this.cover_image_1_1 = cover_image_1_1;
    }

    public String getRr_mark() {
        return rr_mark;
    }

    public void setRr_mark(String rr_mark) {
        this.rr_mark = rr_mark;
    }

    public String getRr_sid() {
        return rr_sid;
    }

    public void setRr_sid(String rr_sid) {
        this.rr_sid = rr_sid;
    }

    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public void setCorner_icon_url(String corner_icon_url) {
        this.corner_icon_url = corner_icon_url;
    }

}
