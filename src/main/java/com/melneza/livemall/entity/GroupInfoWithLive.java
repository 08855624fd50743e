/*
 * Plain data holder that pairs a ChatGroup with a list of ChannelBean entries and one
 * BroadCastRoomInfoBean, each reachable both as a public field and through a getter and setter.
 * The nested BroadCastRoomInfoBean carries a room's stream addresses, cover images, counters and
 * status, and holds an OwnerInfoBean with an avatar image and nickname. The nested ChannelBean is
 * Serializable and can hold further ChannelBean children, so a channel list can form a tree. Only
 * getChannel_list does more than a plain read or write: it creates the list on demand.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoWithLive {

    public ChatGroup group_info;

    /**
     * May be null until it is set or until getChannel_list first runs, so code that reads this
     * public field directly, bypassing the getter, must handle null itself.
     */
    public List<ChannelBean> channel_list;

    /**
     * Null unless set; its getter returns it as is, with no lazy default like the one the channel
     * list gets.
     */
    public BroadCastRoomInfoBean broad_cast_room_info;

    public ChatGroup getGroup_info() {
        return group_info;
    }

    public void setGroup_info(ChatGroup group_info) {
        this.group_info = group_info;
    }

    /**
     * Creates and stores an empty ArrayList on the first call when the field is null, so callers
     * can iterate without a null check. Example: for an instance whose channel_list was never set,
     * the first call returns a new empty list; an item added to that list is still there on the
     * next call, because the same list is kept in the field. After setChannel_list(null), the next
     * call creates a fresh empty list again.
     */
    public List<ChannelBean> getChannel_list() {
        if (channel_list == null) {
            channel_list = new ArrayList<>();
        }
        return channel_list;
    }

    public void setChannel_list(List<ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }

    public BroadCastRoomInfoBean getBroad_cast_room_info() {
        return broad_cast_room_info;
    }

    public void setBroad_cast_room_info(BroadCastRoomInfoBean broad_cast_room_info) {
        this.broad_cast_room_info = broad_cast_room_info;
    }


    /**
     * Flat record of one broadcast room, with every field public and backed by a matching getter
     * and setter that do no checks. Fields that are never set stay at Java defaults, 0 for ints
     * and null for strings and objects. So an unset status reads 0, the same as the offline value
     * in its own legend.
     */
    public static class BroadCastRoomInfoBean {
        public int audit_status;          //直播审核状态
        public String award_desc;         //奖励计划文案
        public int award_flash_amount;    //本次直播共领取闪币数
        public int broad_cast_room_id;    //直播间id
        /**
         * Three separate stream addresses are kept side by side; nothing in this class picks one
         * of them or checks that any is set.
         */
        public String broad_cast_url;
        public String broad_cast_url_hls;
        public String broad_cast_url_http;
        public String cid;                //直播间分类id
        public String corner_icon_id;
        public String corner_icon_url;    //左上角图
        public String cover_image;        //直播间封面
        public String cover_image_1_1;
        public int enforced_level;        //强制领取闪币等级
        public int flash_amount;          //领取闪币数
        public String goods_type;         //直播间商品类型
        /**
         * Stored as an int here, whereas ChannelBean keeps its im_room_id as a String, so moving a
         * value between the two needs a conversion.
         */
        public int im_room_id;
        public int level;                 //直播间层级
        public String live_owner;         //直播间主播id
        public String name;               //直播间名称
        /**
         * Held as a String rather than a number, so any arithmetic or comparison on it needs
         * parsing first.
         */
        public String online_count;
        public OwnerInfoBean owner_info;  //主播用户信息
        public int status;                //直播状态 0:离线 1:开播中
        public String status_desc;        //状态描述
        public String type;               //直播平台
        public ProductNameConf product_name_conf;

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

        public String getCover_image_1_1() {
            return cover_image_1_1;
        }

        public void setCover_image_1_1(String cover_image_1_1) {
            this.cover_image_1_1 = cover_image_1_1;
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

        public OwnerInfoBean getOwner_info() {
            return owner_info;
        }

        public void setOwner_info(OwnerInfoBean owner_info) {
            this.owner_info = owner_info;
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

        public String getCorner_icon_url() {
            return corner_icon_url;
        }

        public void setCorner_icon_url(String corner_icon_url) {
            this.corner_icon_url = corner_icon_url;
        }

        public ProductNameConf getProduct_name_conf() {
            return product_name_conf;
        }

        public void setProduct_name_conf(ProductNameConf product_name_conf) {
            this.product_name_conf = product_name_conf;
        }

        /**
         * Reached only through owner_info, which stays null unless set, so callers must check it
         * before reading the avatar or nickname.
         */
        public static class OwnerInfoBean {

            public String avatar_image;
            public String nick_name;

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
    }

    /**
     * Implements Serializable, so when it is serialized its reference fields, the ImMsgInfo, the
     * nested ChannelBean children and the ProductNameConf, are written with it. Each of those
     * objects must be serializable at run time for that to succeed.
     */
    public static class ChannelBean implements Serializable {
        /**
         * Type codes take the consecutive values -1 through 4, so a new code needs a value outside
         * that range to stay distinct from these.
         */
        public static final int TYPE_SPREAD_FOLDER = -1;
        public static final int TYPE_GENERAL = 0;//一般商品
        public static final int TYPE_GENERAL_DEFAULT = 1;//一般商品---->默认群

        public static final int TYPE_SPREAD_DEFAULT = 2;//拼团商品---->默认群
        public static final int TYPE_SPREAD = 3;//拼团商品
        public static final int TYPE_NEW_USER = 4;//新手拼团

        /**
         * 用户不是群成员
         */
        public static final int TEAM_FRIEND_STATE_NOT_MEMBER = 0;
        /**
         * 用户是群成员
         */
        public static final int TEAM_FRIEND_STATE_IS_MEMBER = 1;
        /**
         * 用户入群申请审核中
         */
        public static final int TEAM_FRIEND_STATE_APPLYING = 2;
        /**
         * Set to -1, outside the 0-to-2 range of the membership states above, so it cannot be
         * mistaken for any of them.
         */
        public static final int TEAM_FRIEND_STATE_UNKNOWN = -1;

        public String group_id;
        public String group_name;
        public int member_count;
        public boolean has_permission;
        public int channel_id;
        public int from_channel_id;
        public String name;
        public boolean channel_group_head;
        public ProductNameConf product_name_conf;

        public boolean groupMaster;

        public int user_member_type; //	当前用户在该频道下的类型 0-普通用户 1-管理员 2-负责人

        /**
         * lastest_msg_info 最近一条消息
         */
        public ImMsgInfo lastest_msg_info;

        /**
         * Each child is another ChannelBean that can hold its own children, so code walking this
         * tree has to recurse or go level by level. The list is null for a channel whose children
         * were never set.
         */
        public List<ChannelBean> child_channel_list; //子channel
        public String group_avatar; // channel 头像
        public boolean has_at; // 是否有at

        public String im_room_id;

        public int unread_count;// 未读数量
        public String channel_name;
        public int can_edit;
        /**
         * isOpen, isLastInInFloder and isFirstInInFloder have no accessors and default to false,
         * so they are read and written directly as public fields.
         */
        public boolean isOpen;
        public boolean isLastInInFloder;
        public boolean isFirstInInFloder;
        /**
         * 0 否 1 是
         * 注意：这个是int 不是 boolean！！！
         */
        public int default_channel = -1;
        public int promote;
        public int head_member_status;


        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        /**
         * Returns -1 when the value was never set, because the field starts at -1 rather than
         * Java's default of 0. Since -1 is neither of the documented values 0 or 1, an unset value
         * can be told apart from an explicit 0.
         */
        public int getDefault_channel() {
            return default_channel;
        }

        public void setDefault_channel(int default_channel) {
            this.default_channel = default_channel;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }


        public boolean isHas_permission() {
            return has_permission;
        }

        public void setHas_permission(boolean has_permission) {
            this.has_permission = has_permission;
        }

        public String getIm_room_id() {
            return im_room_id;
        }

        public void setIm_room_id(String im_room_id) {
            this.im_room_id = im_room_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public ProductNameConf getProduct_name_conf() {
            return product_name_conf;
        }

        public void setProduct_name_conf(ProductNameConf product_name_conf) {
            this.product_name_conf = product_name_conf;
        }

        public boolean isChannel_group_head() {
            return channel_group_head;
        }

        public void setChannel_group_head(boolean channel_group_head) {
            this.channel_group_head = channel_group_head;
        }

        public boolean isGroupMaster() {
            return groupMaster;
        }

        public void setGroupMaster(boolean groupMaster) {
            this.groupMaster = groupMaster;
        }

        public boolean isHas_at() {
            return has_at;
        }

        public void setHas_at(boolean has_at) {
            this.has_at = has_at;
        }

        public int getPromote() {
            return promote;
        }

        public void setPromote(int promote) {
            this.promote = promote;
        }
    }


}
