/*
 * One promotion group or channel entry in a list: group identity, latest message time, unread
 * count, channel, room, member role and an @ flag.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;

public class SpreadTeam {

    public String group_id;
    public String group_name;
    public String group_avatar;
    public String lastest_msg_time;
    public int unread_count;//未读数
    public int channel_id;
    public String channel_name;
    public String room_id;
    public String msg_type;
    public ProductNameConf product_name_conf;
    public int user_member_type;//當前成員類型 CHAIRMAN = 1;群主 ADMIN = 2;管理 COMMON_MEMBER = 3;普通
    public String attach;
    public boolean has_at;//是否被@
    public boolean channel_group_head;
    public int default_channel;
    /**
     * Starts at 1 on every new instance and changes only when code or a mapper overwrites it.
     */
    public int promote = 1;//公会：0  超推：1
}
