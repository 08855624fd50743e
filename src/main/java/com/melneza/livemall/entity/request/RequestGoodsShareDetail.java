package com.melneza.livemall.entity.request;

import java.io.Serializable;

public class RequestGoodsShareDetail implements Serializable {

    public String group_id; //群组号，即用户分享的群
    public int from_chat; //是否来自于私聊 0=群聊，1=私聊，
    public String rr_mark  ;
    public String recall_mark  ;
    public String rr_sid;
    public String source; //来源字符串
    public String broad_cast_room_id; //分享所在直播间id
    public String sn; //生成的链接id，源id（来源于分享接口）
    public String goods_sn; //生成的链接id，源id 未处理
    public String rec_trace_id; //精选id
    public String product_name; //推荐频道(埋点)
    public String product_name_level1; //一级频道(埋点)
    public String product_name_level2; //二级频道(埋点)
    public String product_name_level3; //三级频道(埋点)
    public String channel_id; //频道id
    public String share_session_id; //分享的session_id
    public String room_name;//房间名称（埋点）
    public String entrance;//入口（埋点）
}
