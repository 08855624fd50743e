/*
 * Holds one room entry as a mutable bean: private fields, each read and written through a plain
 * getter and setter with no checks, conversion or derived values. It extends BaseFavoriteItem and
 * overrides its product-name getter, so code holding the base type reads product_name_conf from
 * here. Owner display data sits in a nested OwnerInfoBean object. Unset numeric fields read 0 and
 * unset references read null, so callers must handle both before use.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.share.base.BaseFavoriteItem;

public class FollowAnchorBean extends BaseFavoriteItem {

    private int audit_status;
    private String award_desc;
    private int award_flash_amount;
    private String bind_wheat_user_id;
    /**
     * broad_cast_room_id is an int while im_room_id below is a long, so copying the long into the
     * int needs a cast that drops high bits for any value above 2147483647.
     */
    private int broad_cast_room_id;
    /**
     * Three stream address fields are kept side by side and none is filled from another, so a
     * caller choosing one must null-check it itself.
     */
    private String broad_cast_url;
    private String broad_cast_url_hls;
    private String broad_cast_url_http;
    private String cid;
    private String corner_icon_id;
    private String cover_image;
    /**
     * A second cover field stored independently of cover_image; setting one leaves the other
     * unchanged.
     */
    private String cover_image_1_1;
    private int enforced_level;
    private int flash_amount;
    private String goods_type;
    private long im_room_id;
    private int level;
    private String live_owner;
    private int live_type;
    private String name;
    /**
     * The online count is held as a String, not a number, so arithmetic or sorting on it needs
     * parsing, and a null or non-numeric value must be handled by the caller.
     */
    private String online_count;
    /**
     * Null until set, so a chained call such as getOwner_info().getNick_name() throws
     * NullPointerException on an entry without owner data.
     */
    private OwnerInfoBean owner_info;
    private int status;
    private ProductNameConf product_name_conf;
    /**
     * status and status_desc are set separately; changing one does not update the other.
     */
    private String status_desc;
    private String type;
    private String trace_id;
    private String corner_icon_url;

    @Override
    public ProductNameConf getProduct_name_conf() {
        return product_name_conf;
    }

    public void setProduct_name_conf(final ProductNameConf product_name_conf) {
        this.product_name_conf = product_name_conf;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_flash_amount(int award_flash_amount) {
        this.award_flash_amount = award_flash_amount;
    }

    public int getAward_flash_amount() {
        return award_flash_amount;
    }

    public void setBind_wheat_user_id(String bind_wheat_user_id) {
        this.bind_wheat_user_id = bind_wheat_user_id;
    }

    public String getBind_wheat_user_id() {
        return bind_wheat_user_id;
    }

    public void setBroad_cast_room_id(int broad_cast_room_id) {
        this.broad_cast_room_id = broad_cast_room_id;
    }

    public int getBroad_cast_room_id() {
        return broad_cast_room_id;
    }

    public void setBroad_cast_url(String broad_cast_url) {
        this.broad_cast_url = broad_cast_url;
    }

    public String getBroad_cast_url() {
        return broad_cast_url;
    }

    public void setBroad_cast_url_hls(String broad_cast_url_hls) {
        this.broad_cast_url_hls = broad_cast_url_hls;
    }

    public String getBroad_cast_url_hls() {
        return broad_cast_url_hls;
    }

    public void setBroad_cast_url_http(String broad_cast_url_http) {
        this.broad_cast_url_http = broad_cast_url_http;
    }

    public String getBroad_cast_url_http() {
        return broad_cast_url_http;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setCorner_icon_id(String corner_icon_id) {
        this.corner_icon_id = corner_icon_id;
    }

    public String getCorner_icon_id() {
        return corner_icon_id;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image_1_1(String cover_image_1_1) {
        this.cover_image_1_1 = cover_image_1_1;
    }

    public String getCover_image_1_1() {
        return cover_image_1_1;
    }

    public void setEnforced_level(int enforced_level) {
        this.enforced_level = enforced_level;
    }

    public int getEnforced_level() {
        return enforced_level;
    }

    public void setFlash_amount(int flash_amount) {
        this.flash_amount = flash_amount;
    }

    public int getFlash_amount() {
        return flash_amount;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setIm_room_id(long im_room_id) {
        this.im_room_id = im_room_id;
    }

    public long getIm_room_id() {
        return im_room_id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLive_owner(String live_owner) {
        this.live_owner = live_owner;
    }

    public String getLive_owner() {
        return live_owner;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    public String getOnline_count() {
        return online_count;
    }

    public void setOwner_info(OwnerInfoBean owner_info) {
        this.owner_info = owner_info;
    }

    /**
     * Returns the stored object itself, so changes made through the returned reference show up in
     * this bean.
     */
    public OwnerInfoBean getOwner_info() {
        return owner_info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    /**
     * Static nested class, so it can be created without an enclosing FollowAnchorBean and holds no
     * reference to one; avatar and nickname stay null until set.
     */
    public static class OwnerInfoBean {
        private String avatar_image;
        private String nick_name;

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }

    /**
     * Returns the icon address stored independently of corner_icon_id; the bean does not build one
     * from the other.
     */
    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public void setCorner_icon_url(String corner_icon_url) {
        this.corner_icon_url = corner_icon_url;
    }
}
