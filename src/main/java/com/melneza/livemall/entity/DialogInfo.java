/*
 * Serializable bundle of public popup-dialog fields with no methods or defaults, so each starts at
 * 0, false or null until assigned.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class DialogInfo implements Serializable{

    public boolean nohint_show;//是否展示免提示开关
    public String content;//弹窗内容
    public String imgUrl;//弹窗的图片
    public String join_group_button_content;//加入群的按钮UI
    public String reject_button_content;//取消的按钮UI
    public String makeMoney;
    public int popup_interval;//弹窗的间隔
    public String room_id;//房间ID

}
