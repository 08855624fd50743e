/*
 * One way to earn money: a jump type with its target, a background image, an entrance and a click
 * event name to report.
 */
package com.melneza.livemall.entity;

/**
 * 赚钱途径
 */
public class MakeMoneyWay {

    public static final String VIDEO = "video";
    public static final String H5 = "h5";

    /**
     * Defaults to H5 when the value is never assigned.
     */
    public String jump_type = H5;
    public String jump_target;
    public String background_img;
    public String entrance;
    /**
     * 上报入口名称
     */
    public String click_event_name;

}
