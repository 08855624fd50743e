/*
 * Request body for building a share link. It carries the channel and room ids, the source link ids
 * in processed and raw form, recommendation and entrance tracking tags, the target group, recall
 * marks, promotion type, source, position, the share session id and the one-click forwarding flag.
 */
package com.melneza.livemall.entity.request;

import java.io.Serializable;

public class RequestShareUrl  implements Serializable {
    public int channel_id; //频道id
    public int room_id; //房间id
    public boolean share;  //是否分享
    public String sn; //生成的链接id，源id
    public String goods_sn; //生成的链接id，源id 未处理
    public String rec_trace_id; //精选id
    public String product_name; //推荐频道(埋点)
    public String product_name_level1; //一级频道(埋点)
    public String product_name_level2; //二级频道(埋点)
    public String product_name_level3; //三级频道(埋点)
    public String entrance;//入口（埋点）
    public String group_id; //群组号，即用户分享的群
    public String rr_mark;
    public String rr_sid;
    public String recall_mark;

    public int promotion_type;      // 商品推广类型
    public String source;
    public String position;
    public String share_session_id;

    //一键转发
    public boolean one_click_share;
}
